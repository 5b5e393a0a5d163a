package com.belnodex.wangcai.homepage.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnodex.wangcai.common.utils.ToastUtil;

import unnamed.DepositHelper;

final class ShareEntryCallback implements DepositHelper.DepositInfoCallback {
    final IndexActivity activity;

    ShareEntryCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDepositInfo(String status, String code, String userName, String idNumber) {
        // Status "0" shows the open-account dialog instead of sharing. Otherwise ShareActivity
        // opens only once activity.enabled is set.
        if (TextUtils.equals(status, "0")) {
            DepositHelper.showOpenAccountDialog(activity);
        } else if (activity.enabled){
            final Intent intent = new Intent(activity, ShareActivity.class);
            activity.startActivity(intent);
        }else {
            ToastUtil.showToast(activity, "加载数据中，请稍等", Toast.LENGTH_LONG);
        }
    }
}
