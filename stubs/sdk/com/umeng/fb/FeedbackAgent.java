// Stand-in for the Umeng feedback SDK: sync() is telemetry and the SDK's own feedback screen does
// not exist here, so both calls are no-ops.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }

    public void startFeedbackActivity() {
    }
}
