/*
 * AnimationListener for SplashActivity that acts only when the person view's fade-in ends,
 * switching to a frame animation kept on the activity; start and repeat events are ignored.
 */
package com.belnodex.wangcai.splash;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;

/**
 * When the person picture has faded in, starts its frame animation (its background).
 */
final class PersonFadeInListener implements Animation.AnimationListener {
	final SplashActivity activity;

	PersonFadeInListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The background must be an AnimationDrawable or this cast throws ClassCastException; the
		// drawable is saved in personAnimation before start.
		activity.personAnimation = (AnimationDrawable) activity.personView.getBackground();
		activity.personAnimation.start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
