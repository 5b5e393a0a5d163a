/*
 * Plain holder for one red bonus with public fields. Only qitouMoney is an int; the other fields
 * stay as text, so amounts, rates and times must be converted wherever they are used.
 */
package unnamed;

/**
 * One red bonus of the red-bonus lists.
 */
public class RedBonus {
    public String userRedbonusId;
    public String description;
    public String redbonusValue;
    /** Minimum investment for the bonus to apply. */
    public int qitouMoney;
    public String periodLang;
    public String productAprMin;
    public String productAprMax;
    public String conditionMoney;
    public String conditionDay;
    public String conditionApr;
    public String useCondition;
    public String coldStatus;
    public String startTime;
    public String endTime;
}
