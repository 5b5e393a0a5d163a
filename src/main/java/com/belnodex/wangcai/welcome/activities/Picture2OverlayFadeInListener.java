/*
 * Behaves like Picture2FadeInListener: start, end and repeat all return without doing work, and
 * none of them uses the stored SplashActivity.
 */
package com.belnodex.wangcai.welcome.activities;

import android.view.animation.Animation;

/**
 * Holds the activity but reacts to none of the animation events. Attaching it only replaces the
 * previous listener on the shared fade.
 */
final class Picture2OverlayFadeInListener implements Animation.AnimationListener {
    final SplashActivity activity;

    Picture2OverlayFadeInListener(SplashActivity thisActivity) {
        this.activity = thisActivity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
