/*
 * The callbacks take no arguments, so an implementation must capture any state it needs.
 */
package unnamed;

/**
 * The two buttons of a DecisionDialog. The dialog is already dismissed when either runs.
 */
public interface DecisionCallback {
    void onConfirm();

    void onCancel();
}
