// Stand-in for the Umeng feedback SDK: sync() is telemetry (no-op); startFeedbackActivity() opens
// the stand-in's own feedback screen, FeedbackActivity.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /**
     * No replies are fetched here, while Umeng's sync pulls new developer replies into the
     * conversation.
     */
    public void sync() {
    }

    public void startFeedbackActivity() {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
