/*
 * Plays the first-launch intro. Two PullView strips report pulls, and each pull fades in the next
 * picture using one shared fade-in animation, while looping arrow and button drawables play. The
 * first pull shows the second page's picture and its overlay; later pulls show the third picture.
 * Tapping the button or the third picture opens HomeActivity and closes the intro, and the back
 * key does nothing.
 */
package com.belnodex.wangcai.welcome.activities;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.common.utils.MainApplication;
import com.belnodex.wangcai.welcome.views.PullView;

public class SplashActivity extends BaseActivity implements View.OnClickListener, PullView.PullCallback {
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private ImageView picture1;
    private ImageView picture2;
    private ImageView picture3;
    private ImageView picture2Overlay;
    private ImageView button;
    private PullView pullView1;
    private PullView pullView2;
    private AnimationDrawable arrow1Anim;
    private AnimationDrawable arrow2Anim;
    private AnimationDrawable buttonAnim;
    private AnimationDrawable arrow3Anim;
    /**
     * One Animation object, loaded in onCreate and started on picture1, picture2, the overlay and
     * picture3.
     */
    private Animation fadeInAnim;
    /**
     * False until the first pull; it decides which picture onPulled reveals.
     */
    private boolean introPlayed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        MainApplication.pushActivity(this);
        this.fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        this.pullView1 = (PullView) this.findViewById(R.id.pullView1);
        // Both strips share onPulled, which takes no argument, so it makes no difference which
        // strip was pulled.
        this.pullView1.setCallback(this);
        this.pullView2 = (PullView) this.findViewById(R.id.pullView2);
        this.pullView2.setCallback(this);
        this.picture1 = (ImageView) this.findViewById(R.id.iv_pic1);
        this.picture1.startAnimation(this.fadeInAnim);
        this.arrow1 = (ImageView) this.findViewById(R.id.iv_arrow1);
        // The cast below requires splash_arrow_animation to inflate to an AnimationDrawable; all
        // three arrows use it and are started at once.
        this.arrow1.setBackgroundResource(R.drawable.splash_arrow_animation);
        this.arrow1Anim = (AnimationDrawable) this.arrow1.getBackground();
        this.arrow1Anim.start();
        this.arrow2 = (ImageView) this.findViewById(R.id.iv_arrow2);
        this.arrow2.setBackgroundResource(R.drawable.splash_arrow_animation);
        this.arrow2Anim = (AnimationDrawable) this.arrow2.getBackground();
        this.arrow2Anim.start();
        this.picture2 = (ImageView) this.findViewById(R.id.iv_pic2);
        this.arrow3 = (ImageView) this.findViewById(R.id.iv_arrow3);
        this.arrow3.setBackgroundResource(R.drawable.splash_arrow_animation);
        this.arrow3Anim = (AnimationDrawable) this.arrow3.getBackground();
        this.arrow3Anim.start();
        this.picture2Overlay = (ImageView) this.findViewById(R.id.iv_pic2_1);
        this.picture3 = (ImageView) this.findViewById(R.id.iv_pic3);
        // The third picture is clickable too, giving a second way into HomeActivity.
        this.picture3.setOnClickListener(this);
        this.button = (ImageView) this.findViewById(R.id.iv_button);
        // The button's background is likewise an animation that starts immediately.
        this.button.setBackgroundResource(R.drawable.splash_botton_anim);
        this.button.setOnClickListener(this);
        this.buttonAnim = (AnimationDrawable) this.button.getBackground();
        this.buttonAnim.start();
    }

    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.iv_button://fall through
            case R.id.iv_pic3: {
                Intent intent = new Intent(this, HomeActivity.class);
                // The extra marks the launch as coming from the welcome flow, and finish keeps
                // back from returning to the intro.
                intent.putExtra("from_welcomeactivity", true);
                this.startActivity(intent);
                this.finish();
                break;
            }
        }
    }

    /**
     * Overriding without calling super swallows the back key, so the only ways out are the button
     * and the third picture.
     */
    public void onBackPressed() {
    }

    @Override
    public final void onPulled() {
        // Example: the first pull shows picture2 and its overlay and sets introPlayed; the second
        // and every later pull restart the fade-in on picture3.
        if (this.introPlayed) {
            this.fadeInAnim.setAnimationListener(new Picture3FadeInListener(this));
            this.picture3.startAnimation(this.fadeInAnim);
            return;
        }
        this.fadeInAnim.setAnimationListener(new Picture2FadeInListener(this));
        this.picture2.startAnimation(this.fadeInAnim);
        this.fadeInAnim.setAnimationListener(new Picture2OverlayFadeInListener(this));
        this.picture2Overlay.startAnimation(this.fadeInAnim);
        this.introPlayed = true;
    }
}
