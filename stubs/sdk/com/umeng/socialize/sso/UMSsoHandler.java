// Stand-in for the Umeng social SDK's platform handler base: there is no share panel or SSO flow
// here, so registering and the authorisation callback are no-ops.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
