/*
 * Plain holder with no logic; amounts default to 0, and promptContent and bilateralUser start as
 * null and 0.
 */
package unnamed;

/**
 * The asset breakdown shown by the amount-detail screen.
 */
public final class AmountInfo {
    public double total;
    public double balance;
    public double frost;
    /** Pending (待收) amount, the "await" key. */
    public double dueIn;
    /** 1 shows the note promptContent, 0 hides it. */
    public int bilateralUser;
    public String promptContent;
}
