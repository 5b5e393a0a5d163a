package com.belnodex.wangcai.common.widgets;

/**
 * The two buttons of a confirm dialog built by DialogUtils.
 */
public interface ConfirmDialogListener {
    void onOKClick();

    void onCancelClick();
}
