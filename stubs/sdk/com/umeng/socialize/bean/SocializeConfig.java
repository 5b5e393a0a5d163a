// Stand-in for the Umeng social SDK's share configuration: platform changes are no-ops and there
// is no SSO flow, so getSsoHandler always returns null.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public void addCustomPlatform(CustomPlatform platform) {
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    /**
     * Umeng's version returns the handler registered for that request code.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
