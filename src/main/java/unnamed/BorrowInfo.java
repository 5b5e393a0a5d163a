/*
 * Plain serializable holder with no logic. Every field is a String, which is Serializable, so any
 * field of another type added later must be Serializable too or passing the object will fail.
 * Numbers such as borrowApr, borrowPeriod or the tender limits stay text here; each reader parses
 * them.
 */
package unnamed;

import java.io.Serializable;

/**
 * One borrow (product) as read from the borrow list and the borrow detail. Every field holds the
 * server's text as is; the list keeps account in units of ten thousand. The detail screen passes
 * the whole object to MoreDetailActivity, so every field must stay serializable.
 */
public final class BorrowInfo implements Serializable {
    public String borrowNid;
    public String name;
    public String account;
    public String addTime;
    public String username;
    public String status;
    public String vipSign;

    /**
     * Kept exactly as the server sent it; no unit or format is checked here.
     */
    public String borrowApr;
    public String borrowPeriod;
    public String borrowStyle;
    public String borrowStatus;
    public String borrowFullStatus;
    public String borrowEndTime;
    public String borrowValidTime;
    public String borrowAccountWait;
    public String borrowAccountYes;
    public String borrowAccountScale;
    public String borrowContents;
    public String borrowUse;
    public String borrowIntroduction;
    public String borrowPawnFormalitiesUrl;
    public String borrowPawnAppUrl;
    public String flag;
    public String subflag;

    /**
     * The tender limits stay text too; nothing here checks that the minimum is below the maximum.
     */
    public String tenderAccountMin;
    public String tenderAccountMax;
    public String repayAccountWait;
    public String repayAccountYes;
    public String repayAdvanceStatus;

    /** The borrower, from the detail's new_borrow_info. */
    public String realName;
    public String borrowerGender;
    public String borrowerCompanyName;
    public String borrowerCompanyGenerate;
    public String borrowerHouse;
    public String borrowerHouseGenerate;

    /** Sold share in percent, drawn by the list's ring; the list sets it from borrowAccountScale. */
    public String progress = "0";
}
