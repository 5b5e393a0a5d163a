/*
 * Runs the animated splash. Each of two PullViews calls onPulled when swiped away, and onPulled
 * fades in the next picture. Tapping the button or the light image opens HomeActivity and closes
 * the splash. onCreate loads one shared fade-in Animation, starts the arrow and button frame
 * animations, and gives the person and light images their drawables for later. The back key is
 * ignored, so those taps are the way forward.
 */
package com.belnodex.wangcai.splash;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belnodex.wangcai.common.activities.HomeActivity;
import com.belnodex.wangcai.R;
import com.belnodex.wangcai.common.activities.BaseActivity;
import com.belnodex.wangcai.common.utils.MainApplication;

public class SplashActivity extends BaseActivity implements View.OnClickListener,
		PullView.OnPullListener {

	private ImageView arrow1View;

	private ImageView arrow2View;

	private ImageView picView1;

	ImageView personView;

	ImageView lightView;

	private ImageView buttonView;

	private PullView pullView1;

	private PullView pullView2;

	private AnimationDrawable arrow1Animation;

	private AnimationDrawable arrow2Animation;

	AnimationDrawable personAnimation;

	AnimationDrawable lightAnimation;

	private AnimationDrawable buttonAnimation;

	private Animation fadeInAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		MainApplication.addActivity(this);

		// One Animation object serves picView1, personView and lightView. onPulled replaces its
		// listener each time, so only the latest listener receives callbacks.
		fadeInAnimation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_fade_in);

		pullView1 = (PullView) findViewById(R.id.pullView1);
		pullView1.setCallback(this);

		pullView2 = (PullView) findViewById(R.id.pullView2);
		pullView2.setCallback(this);

		picView1 = (ImageView) findViewById(R.id.iv_pic1);
		picView1.startAnimation(fadeInAnimation);

		arrow1View = (ImageView) findViewById(R.id.iv_arrow1);
		arrow1View.setBackgroundResource(R.drawable.splash_arrow_animation);
		// The cast assumes splash_arrow_animation inflates to an AnimationDrawable; any other
		// drawable type throws ClassCastException.
		arrow1Animation = (AnimationDrawable) arrow1View.getBackground();
		arrow1Animation.start();

		arrow2View = (ImageView) findViewById(R.id.iv_arrow2);
		arrow2View.setBackgroundResource(R.drawable.splash_arrow_animation);
		arrow2Animation = (AnimationDrawable) arrow2View.getBackground();
		arrow2Animation.start();

		personView = (ImageView) findViewById(R.id.iv_pic2);
		// The frame animations of the person and light images are not started here, and
		// personAnimation and lightAnimation are not assigned in this class.
		personView.setBackgroundResource(R.drawable.splash_person_anim);
		
		lightView = (ImageView) findViewById(R.id.iv_pic3);
		lightView.setBackgroundResource(R.drawable.splash_light_anim);
		lightView.setOnClickListener(this);

		buttonView = (ImageView) findViewById(R.id.iv_button);
		buttonView.setBackgroundResource(R.drawable.splash_botton_anim);
		buttonView.setOnClickListener(this);
		buttonAnimation = (AnimationDrawable) buttonView.getBackground();
		buttonAnimation.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_button:
		// Both ids share one branch.
		case R.id.iv_pic3:
			startActivity(new Intent(this, HomeActivity.class));
			// finish runs after startActivity, so the splash is not left in the back stack.
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
	}

	
	
	/**
	 * The field starts as false. The first pull plays the person fade-in and every later pull
	 * plays the light fade-in.
	 */
	private boolean firstPlayed ;
	@Override
	public final void onPulled() {
		if (!firstPlayed) {
			// The listener is set before startAnimation so that it receives the start and end of
			// this run.
			fadeInAnimation.setAnimationListener(new PersonFadeInListener(this));
			personView.startAnimation(fadeInAnimation);
			firstPlayed = true;
		}else {
			fadeInAnimation.setAnimationListener(new LightFadeInListener(this));
			lightView.startAnimation(fadeInAnimation);
		}		
	}

	
}
