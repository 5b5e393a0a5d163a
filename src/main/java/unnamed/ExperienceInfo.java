/*
 * Plain holder with no logic. Amounts, rates, counts and times all stay text, so a reader must
 * parse them. awardStatus is a String here, while AccountInfo keeps award_status as an int, so
 * code comparing the two has to convert one of them.
 */
package unnamed;

/**
 * One trial-money (体验金) record as parsed by ExperienceMoneyActivity.parseExperience. All values
 * are kept as the server's text.
 */
public final class ExperienceInfo {
    public String productName;
    /** The trial amount; it is also the principal shown while invested. */
    public String tryMoneyCount;
    public String principal;
    public String apr;
    public String validFrom;
    public String validTo;
    public String termDays;
    public String participantCount;
    /** Expected interest of the investment. */
    public String profit;
    /** Interest earned so far; the whole interest once finished. */
    public String finishedProfit;
    public String awardStatus;
    public String status;
    public String productNid;
    public String buyNid;
    public String buyTime;
    public String beginTime;
    public String finishTime;
    public String redeemInterestWait;
    public String dayIncome;
    public String yesterdayInterest;
    public String yesterdayTotalInterest;
}
