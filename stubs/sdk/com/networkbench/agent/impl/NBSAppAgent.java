// Stand-in for the Tingyun (NetworkBench) APM agent: telemetry, a fluent no-op.
package com.networkbench.agent.impl;

import android.content.Context;

public final class NBSAppAgent {
    private NBSAppAgent() {
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    /**
     * Starts nothing in this stub, and the license key and location flag go unread; the real agent
     * begins reporting performance data.
     */
    public void start(Context context) {
    }
}
