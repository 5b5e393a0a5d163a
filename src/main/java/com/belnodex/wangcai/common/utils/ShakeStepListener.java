/*
 * Chains animations. Each listener, attached to one animation, starts its held next animation on
 * the same view as soon as its own animation ends, so linked legs play back to back. The four
 * numbered subclasses add nothing and behave exactly like the base.
 */
package com.belnodex.wangcai.common.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * One leg of AppUtils.shakeView: when it ends, the next leg starts on the same view.
 */
class ShakeStepListener implements Animation.AnimationListener {
    private final View view;
    private final Animation next;

    ShakeStepListener(View view, Animation next) {
        this.view = view;
        this.next = next;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Starts next with no delay, on every end of the attached animation.
        view.startAnimation(next);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

/**
 * Same behaviour as ShakeStepListener; only the type differs.
 */
final class FirstShakeStepListener extends ShakeStepListener {
    FirstShakeStepListener(View view, Animation next) {
        super(view, next);
    }
}

final class SecondShakeStepListener extends ShakeStepListener {
    SecondShakeStepListener(View view, Animation next) {
        super(view, next);
    }
}

final class ThirdShakeStepListener extends ShakeStepListener {
    ThirdShakeStepListener(View view, Animation next) {
        super(view, next);
    }
}

final class FourthShakeStepListener extends ShakeStepListener {
    FourthShakeStepListener(View view, Animation next) {
        super(view, next);
    }
}
