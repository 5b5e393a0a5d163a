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
    final IndexDetailActivity activity;

    BorrowDetailCallback(IndexDetailActivity indexdetailactivity) {
        activity = indexdetailactivity;
    }

    @Override
    public final void onResponse(JSONObject respObject) {
        try {
            BorrowInfo borrowInfo = new BorrowInfo();
            int closeIndex;
            // The section arrives as a string value and is parsed again as a JSON object.
            if (respObject.has("new_borrow_info")) {
                JSONObject jsonobject = NBSJSONObjectInstrumentation.init(respObject.getString("new_borrow_info"));
                if (jsonobject.has("realname"))
                    borrowInfo.realName = jsonobject.getString("realname");
                if (jsonobject.has("borrower_gender"))
                    borrowInfo.borrowerGender = jsonobject.getString("borrower_gender");
                if (jsonobject.has("borrower_company_name"))
                    borrowInfo.borrowerCompanyName = jsonobject.getString("borrower_company_name");
                if (jsonobject.has("borrower_company_generate"))
                    borrowInfo.borrowerCompanyGenerate = jsonobject.getString("borrower_company_generate");
                if (jsonobject.has("borrower_house"))
                    borrowInfo.borrowerHouse = jsonobject.getString("borrower_house");
                if (jsonobject.has("borrower_house_generate"))
                    borrowInfo.borrowerHouseGenerate = jsonobject.getString("borrower_house_generate");
            }
            // Only this section assigns activity.borrowInfo. Without it there is no name, and the
            // response is reported below as unreadable.
            if (respObject.has("borrowInfo")) {
                JSONObject jsonobject1 = NBSJSONObjectInstrumentation.init(respObject.getString("borrowInfo"));
                if (jsonobject1.has("borrow_apr"))
                    borrowInfo.borrowApr = jsonobject1.getString("borrow_apr");
                if (jsonobject1.has("borrow_period"))
                    borrowInfo.borrowPeriod = jsonobject1.getString("borrow_period");
                if (jsonobject1.has("name"))
                    borrowInfo.name = jsonobject1.getString("name");
                if (jsonobject1.has("borrow_account_wait"))
                    borrowInfo.borrowAccountWait = jsonobject1.getString("borrow_account_wait");
                if (jsonobject1.has("borrow_style"))
                    borrowInfo.borrowStyle = jsonobject1.getString("borrow_style");
                if (jsonobject1.has("borrow_end_time"))
                    borrowInfo.borrowEndTime = jsonobject1.getString("borrow_end_time");
                if (jsonobject1.has("borrow_account_scale"))
                    borrowInfo.borrowAccountScale = jsonobject1.getString("borrow_account_scale");
                if (jsonobject1.has("account"))
                    borrowInfo.account = jsonobject1.getString("account");
                if (jsonobject1.has("tender_account_max"))
                    borrowInfo.tenderAccountMax = jsonobject1.getString("tender_account_max");
                if (jsonobject1.has("borrow_pawn_formalities_url"))
                    borrowInfo.borrowPawnFormalitiesUrl = jsonobject1.getString("borrow_pawn_formalities_url");
                if (jsonobject1.has("borrow_pawn_app_url"))
                    borrowInfo.borrowPawnAppUrl = jsonobject1.getString("borrow_pawn_app_url");
                if (jsonobject1.has("borrow_nid"))
                    borrowInfo.borrowNid = jsonobject1.getString("borrow_nid");
                if (jsonobject1.has("borrow_contents"))
                    borrowInfo.borrowContents = jsonobject1.getString("borrow_contents");
                if (jsonobject1.has("borrow_use"))
                    borrowInfo.borrowUse = jsonobject1.getString("borrow_use");
                if (jsonobject1.has("borrow_valid_time"))
                    borrowInfo.borrowValidTime = jsonobject1.getString("borrow_valid_time");
                if (jsonobject1.has("tender_account_max"))
                    borrowInfo.tenderAccountMax = jsonobject1.getString("tender_account_max");
                if (jsonobject1.has("tender_account_min"))
                    borrowInfo.tenderAccountMin = jsonobject1.getString("tender_account_min");
                if (jsonobject1.has("borrow_introduction"))
                    borrowInfo.borrowIntroduction = jsonobject1.getString("borrow_introduction");
                if (jsonobject1.has("flag"))
                    borrowInfo.flag = jsonobject1.getString("flag");
                if (jsonobject1.has("subflag"))
                    borrowInfo.subflag = jsonobject1.getString("subflag");
                activity.borrowInfo = borrowInfo;
                // Sent only after borrowInfo is assigned, so the new detail is in place when the
                // buy button appears.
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
            int openIndex = name.indexOf("\u3010");
            closeIndex = name.indexOf("\u3011");
            // The full name is kept when no closing bracket follows index 0 or the brackets are
            // out of order. Example: "A【B】C" shows "B". "X】Y" has no opening bracket
            // (openIndex = -1), so it shows "X".
            if (closeIndex <= 0 || openIndex >= closeIndex)
                activity.itemNameView.setText(name);
            else
                activity.itemNameView.setText(name.substring(openIndex + 1, closeIndex));
            activity.yieldView.setText(AppUtils.formatTwoDecimals(borrowInfo.borrowApr));
            activity.balanceView.setText(AppUtils.formatTwoDecimals(borrowInfo.borrowAccountWait));
            activity.totalView.setText(AppUtils.formatTwoDecimals(borrowInfo.account));
            // Example: a period of "3" shows "90". A period that is not an integer string is
            // reported like an unreadable response.
            activity.deadlineView.setText(String.valueOf(30 * Integer.valueOf(borrowInfo.borrowPeriod).intValue()));
            activity.limitAmountView.setText((new StringBuilder(String.valueOf(AppUtils.formatTwoDecimals(borrowInfo.tenderAccountMax)))).append("\u5143").toString());
            activity.minAmountView.setText((new StringBuilder(String.valueOf(AppUtils.formatTwoDecimals(borrowInfo.tenderAccountMin)))).append("\u5143").toString());
            activity.styleView.setText(IndexDetailActivity.formatBorrowStyle(borrowInfo.borrowStyle));
        } catch (JSONException | NumberFormatException jsonexception) {
            // A parse error shows one toast; views already set keep their values.
            ToastUtil.showToast(activity, activity.getString(R.string.http_exception), Toast.LENGTH_LONG);
        }
    }
}
