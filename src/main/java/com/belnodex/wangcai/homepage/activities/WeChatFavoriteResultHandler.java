/*
 * Shows a toast for WeChat responses whose transaction is "favorite_wx", with the text chosen by
 * the response's error code. Responses with any other transaction, including null, and all
 * incoming requests are ignored. ShareClickListener creates it, and that listener's ShareActivity
 * serves as the toast context.
 */
package com.belnodex.wangcai.homepage.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.belnodex.wangcai.common.utils.ToastUtil;

final class WeChatFavoriteResultHandler implements IWXAPIEventHandler {
    final ShareClickListener parent;

    WeChatFavoriteResultHandler(ShareClickListener shareclicklistener) {
        parent = shareclicklistener;
    }

    @Override
    public final void onReq(BaseReq basereq) {
    }

    @Override
    public final void onResp(BaseResp baseresp) {
        if (TextUtils.equals("favorite_wx", baseresp.transaction)) {
            String message;
            // Codes 0, -2 and -4 are the SDK's success, user-cancel and auth-denied codes, and any
            // other code gets the default text.
            switch (baseresp.errCode) {
                default:
                    message = "\u6536\u85CF\u8FD4\u56DE";
                    break;
                case -2:
                    message = "\u6536\u85CF\u53D6\u6D88";
                    break;
                case -4:
                    message = "\u6536\u85CF\u88AB\u62D2\u7EDD";
                    break;
                case 0:
                    message = "\u6536\u85CF\u6210\u529F";
                    break;
            }
            ToastUtil.showToast(parent.activity, message, Toast.LENGTH_LONG);
        }
    }
}
