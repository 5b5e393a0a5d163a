/*
 * Parses the borrow detail response for IndexDetailActivity and fills its header views. A fresh
 * BorrowInfo is filled from two JSON strings: new_borrow_info for the borrower and borrowInfo for
 * the borrow itself. Only a response with the second section stores the object on the activity.
 * When the activity's state is 1, a message with what = 1 goes to its handler, which
 * DetailMessageHandler uses to show the buy button. Views are then set in order, and any JSON or
 * number error stops that sequence and shows a single error toast.
 */
package com.belnodex.wangcai.homepage.activities;

import android.os.Message;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.utils.AppUtils;
import com.belnodex.wangcai.common.utils.ImageLoaderManager;
import com.belnodex.wangcai.common.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BorrowInfo;

/**
 * Builds a new BorrowInfo from the detail response and fills the detail views. The borrower
 * section is optional, and absent keys leave fields at their defaults.
 */
final class BorrowDetailCallback implements ImageLoaderManager.JsonCallback {
    /**
     * Activity whose fields receive the parsed borrow and whose views display it.
     */
    final IndexDetailActivity activity;

    BorrowDetailCallback(IndexDetailActivity indexdetailactivity) {
        activity = indexdetailactivity;
    }

    @Override
    public final void onResponse(JSONObject respObject) {
        try {
            // A new object for each response, so values from an earlier response never carry over.
            BorrowInfo borrowInfo = new BorrowInfo();
            int closeIndex;
            // An absent section leaves the borrower fields unset, and nothing later in this method
            // reads them.
            if (respObject.has("new_borrow_info")) {
                // The section is a JSON string rather than a nested object, so it is read with
                // getString and parsed again. A malformed string throws JSONException into the
                // toast below.
                JSONObject borrowerJson = NBSJSONObjectInstrumentation.init(respObject.getString("new_borrow_info"));
                if (borrowerJson.has("realname"))
                    borrowInfo.realName = borrowerJson.getString("realname");
                if (borrowerJson.has("borrower_gender"))
                    borrowInfo.borrowerGender = borrowerJson.getString("borrower_gender");
                if (borrowerJson.has("borrower_company_name"))
                    borrowInfo.borrowerCompanyName = borrowerJson.getString("borrower_company_name");
                if (borrowerJson.has("borrower_company_generate"))
                    borrowInfo.borrowerCompanyGenerate = borrowerJson.getString("borrower_company_generate");
                if (borrowerJson.has("borrower_house"))
                    borrowInfo.borrowerHouse = borrowerJson.getString("borrower_house");
                if (borrowerJson.has("borrower_house_generate"))
                    borrowInfo.borrowerHouseGenerate = borrowerJson.getString("borrower_house_generate");
            }
            // Only this section assigns activity.borrowInfo. Without it there is no name, and the
            // response is reported below as unreadable.
            if (respObject.has("borrowInfo")) {
                // Parsed again from a string, the same way as the borrower section.
                JSONObject borrowJson = NBSJSONObjectInstrumentation.init(respObject.getString("borrowInfo"));
                if (borrowJson.has("borrow_apr"))
                    borrowInfo.borrowApr = borrowJson.getString("borrow_apr");
                if (borrowJson.has("borrow_period"))
                    borrowInfo.borrowPeriod = borrowJson.getString("borrow_period");
                if (borrowJson.has("name"))
                    borrowInfo.name = borrowJson.getString("name");
                if (borrowJson.has("borrow_account_wait"))
                    borrowInfo.borrowAccountWait = borrowJson.getString("borrow_account_wait");
                if (borrowJson.has("borrow_style"))
                    borrowInfo.borrowStyle = borrowJson.getString("borrow_style");
                if (borrowJson.has("borrow_end_time"))
                    borrowInfo.borrowEndTime = borrowJson.getString("borrow_end_time");
                if (borrowJson.has("borrow_account_scale"))
                    borrowInfo.borrowAccountScale = borrowJson.getString("borrow_account_scale");
                if (borrowJson.has("account"))
                    borrowInfo.account = borrowJson.getString("account");
                if (borrowJson.has("tender_account_max"))
                    borrowInfo.tenderAccountMax = borrowJson.getString("tender_account_max");
                if (borrowJson.has("borrow_pawn_formalities_url"))
                    borrowInfo.borrowPawnFormalitiesUrl = borrowJson.getString("borrow_pawn_formalities_url");
                if (borrowJson.has("borrow_pawn_app_url"))
                    borrowInfo.borrowPawnAppUrl = borrowJson.getString("borrow_pawn_app_url");
                if (borrowJson.has("borrow_nid"))
                    borrowInfo.borrowNid = borrowJson.getString("borrow_nid");
                if (borrowJson.has("borrow_contents"))
                    borrowInfo.borrowContents = borrowJson.getString("borrow_contents");
                if (borrowJson.has("borrow_use"))
                    borrowInfo.borrowUse = borrowJson.getString("borrow_use");
                if (borrowJson.has("borrow_valid_time"))
                    borrowInfo.borrowValidTime = borrowJson.getString("borrow_valid_time");
                if (borrowJson.has("tender_account_max"))
                    borrowInfo.tenderAccountMax = borrowJson.getString("tender_account_max");
                if (borrowJson.has("tender_account_min"))
                    borrowInfo.tenderAccountMin = borrowJson.getString("tender_account_min");
                if (borrowJson.has("borrow_introduction"))
                    borrowInfo.borrowIntroduction = borrowJson.getString("borrow_introduction");
                if (borrowJson.has("flag"))
                    borrowInfo.flag = borrowJson.getString("flag");
                if (borrowJson.has("subflag"))
                    borrowInfo.subflag = borrowJson.getString("subflag");
                // Assigned only after every field is read, so other code sees a complete object.
                // It stays assigned even if the display steps below fail.
                activity.borrowInfo = borrowInfo;
                // Message code 1 is the only code DetailMessageHandler acts on, and it makes the
                // buy button visible. Any other state leaves the button as it is.
                if (activity.state == 1) {
                    Message message = new Message();
                    message.what = 1;
                    activity.handler.sendMessage(message);
                }
            }
            // Show only the text inside the 【】 brackets when present. A response without the
            // borrow or its name is reported like an unreadable one.
            String name = borrowInfo.name;
            if (name == null)
                throw new JSONException("no borrow name");
            // Both indexes are -1 when the bracket is absent.
            int openIndex = name.indexOf("\u3010");
            closeIndex = name.indexOf("\u3011");
            // The full name is kept when no closing bracket follows index 0 or the brackets are
            // out of order. Example: "A【B】C" shows "B". "X】Y" has no opening bracket
            // (openIndex = -1), so it shows "X".
            if (closeIndex <= 0 || openIndex >= closeIndex)
                activity.itemNameView.setText(name);
            else
                activity.itemNameView.setText(name.substring(openIndex + 1, closeIndex));
            // Amounts are shown as the server strings formatted by AppUtils.formatTwoDecimals,
            // with no unit conversion, unlike the list response, where account is divided by
            // 10000.
            activity.yieldView.setText(AppUtils.formatTwoDecimals(borrowInfo.borrowApr));
            activity.balanceView.setText(AppUtils.formatTwoDecimals(borrowInfo.borrowAccountWait));
            activity.totalView.setText(AppUtils.formatTwoDecimals(borrowInfo.account));
            // Example: a period of "3" shows "90". A period that is not an integer string is
            // reported like an unreadable response.
            activity.deadlineView.setText(String.valueOf(30 * Integer.valueOf(borrowInfo.borrowPeriod).intValue()));
            // Both limits get the same suffix after formatting. The maximum comes from
            // tender_account_max and the minimum from tender_account_min of the borrow section.
            activity.limitAmountView.setText((new StringBuilder(String.valueOf(AppUtils.formatTwoDecimals(borrowInfo.tenderAccountMax)))).append("\u5143").toString());
            activity.minAmountView.setText((new StringBuilder(String.valueOf(AppUtils.formatTwoDecimals(borrowInfo.tenderAccountMin)))).append("\u5143").toString());
            // The raw style value is converted by the static IndexDetailActivity.formatBorrowStyle
            // before display.
            activity.styleView.setText(IndexDetailActivity.formatBorrowStyle(borrowInfo.borrowStyle));
        } catch (JSONException | NumberFormatException jsonexception) {
            // Views set before the failing step keep their new text. A bad period, for example,
            // leaves name, yield, balance and total updated, while deadline, limits and style keep
            // their old values. A missing period also lands here, since Integer.valueOf(null)
            // throws NumberFormatException.
            ToastUtil.showToast(activity, activity.getString(R.string.http_exception), Toast.LENGTH_LONG);
        }
    }
}
