/*
 * AnimationListener for SplashActivity that acts only at the end of the light view's fade-in,
 * handing over to a frame animation stored on the activity; start and repeat events are ignored.
 */
package com.belnodex.wangcai.splash;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;

/**
 * When the light picture has faded in, starts its frame animation (its background).
 */
final class LightFadeInListener implements Animation.AnimationListener {
	final SplashActivity activity;

	LightFadeInListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The background must be an AnimationDrawable or this cast throws ClassCastException; the
		// drawable is saved on the activity before it starts.
		activity.lightAnimation = (AnimationDrawable) activity.lightView.getBackground();
		activity.lightAnimation.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
