/*
 * Plain holder of one amount, 0 until a callback sets it.
 */
package unnamed;

/**
 * The account balance shown by the recharge and withdraw screens; their balance callbacks fill it.
 */
public final class BalanceModel {
    public double balance;
}
