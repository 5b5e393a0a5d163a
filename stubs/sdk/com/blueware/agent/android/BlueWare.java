// Stand-in for the OneAPM (BlueWare) agent: telemetry, a fluent no-op.
package com.blueware.agent.android;

import android.content.Context;

public final class BlueWare {
    private BlueWare() {
    }

    public static BlueWare withApplicationToken(String token) {
        return new BlueWare();
    }

    /**
     * Empty in this stub, and the token is never read; the real agent starts collecting and
     * reporting app data here.
     */
    public void start(Context context) {
    }
}
