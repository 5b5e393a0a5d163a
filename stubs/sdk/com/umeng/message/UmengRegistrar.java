// Stand-in for the Umeng push SDK's UmengRegistrar: telemetry; there is no device registration,
// so the id is always "".
package com.umeng.message;

import android.content.Context;

public final class UmengRegistrar {
    private UmengRegistrar() {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }
}
