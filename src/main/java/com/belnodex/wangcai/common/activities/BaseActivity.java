package com.belnodex.wangcai.common.activities;

import android.app.Activity;

/**
 * Base of the app's screens. Each screen does its own lifecycle work (activity stack, push,
 * statistics), so nothing is shared here.
 */
public class BaseActivity extends Activity {
}
