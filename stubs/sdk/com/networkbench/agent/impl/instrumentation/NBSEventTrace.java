// Stand-in for the Tingyun (NetworkBench) click tracing: telemetry, a no-op.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSEventTrace {
    private NBSEventTrace() {
    }

    /**
     * Records nothing in this stub; the real tracer logs the click for its performance data.
     */
    public static void onClickEvent(View view) {
    }
}
