/*
 * Plain holder with public fields and no logic. Every amount defaults to 0 and endTime to null
 * until filled; only awardStatus starts at -1, so an unfilled value can be told apart from a real
 * one.
 */
package unnamed;

/**
 * The account summary of the user center (/mobile/v2/wc_user_account), also read back from its
 * offline copy. Amounts in yuan.
 */
public final class AccountInfo {
    /**
     * The unprefixed amounts and the wc, qb and old groups are separate fields; nothing here
     * relates one group to another.
     */
    public double total;
    public double income;
    public double balance;
    public double frost;
    public double await;
    public double gains;
    public double wcTotal;
    public double wcAwait;
    public double wcBalance;
    public double wcFrost;
    public double qbTotal;
    public double qbAwait;
    public double qbBalance;
    public double qbFrost;
    public double oldTotal;
    public double oldAwait;
    public double oldBalance;
    public double oldFrost;
    public String endTime;
    /** The reply fills isBilateralUser and isCheckHistory, the offline copy the other two. */
    public int isBilateralUser;
    public int bilateralUser;
    public int isCheckHistory;
    public int checkHistory;
    /** Trial-money (体验金) state from "award_status"; -1 until it is known. */
    public int awardStatus = -1;
}
