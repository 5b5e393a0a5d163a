/*
 * A transparent full-size layout holding one stretched ImageView that the user can drag upward.
 * Touch moves scroll the content up with the finger. On release, a drag longer than a third of the
 * screen height notifies the OnPullListener and animates the content off the top, while shorter
 * drags bounce back. The Scroller drives these animations through computeScroll, which hides the
 * view once a dismissing scroll ends.
 */
package com.belnodex.wangcai.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

@SuppressLint("NewApi")
public class PullView extends RelativeLayout {

	private Scroller scroller;
	private Context context;
	private ImageView imageView;

	private int screenWidth = 0;
	private int screenHeight = 0;

	private int downY;
	private int upY;
	private int deltaY = 0;

	private OnPullListener callback;

	private boolean dismissed = false;

	public PullView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public PullView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void setCallback(OnPullListener callback) {
		this.callback = callback;
	}

	/**
	 * The screen size is read once, at construction, from the default display, and is not updated
	 * afterwards.
	 */
	private void initView() {
		BounceInterpolator inter = new BounceInterpolator();
		scroller = new Scroller(context, inter);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;
		screenWidth = outMetrics.widthPixels;

		// An alpha of 0 makes the background fully transparent, so only the image is drawn.
		this.setBackgroundColor(Color.argb(0, 0, 0, 0));

		imageView = new ImageView(context);
		imageView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView);
	}

	/**
	 * startScroll moves from start to start + dy over the given number of milliseconds. invalidate
	 * triggers a draw, and the draw calls computeScroll frame by frame.
	 */
	private void animateScroll(int start, int dy, int duration) {
		scroller.startScroll(0, start, 0, dy, duration);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) e.getY();
			// Returning true here is what lets this view receive the MOVE and UP events of the
			// same gesture.
			return true;
		case MotionEvent.ACTION_UP:
			upY = (int) e.getY();
			deltaY = upY - downY;
			if (deltaY < 0) {
				// For example, with screenHeight 1920 the threshold is 640, so an upward drag of
				// 700 px dismisses the view and one of 500 px bounces back.
				if (Math.abs(deltaY) > screenHeight / 3) {// 上拉超过屏幕高度的三分之一，整体收起
					if (callback != null) {
						callback.onPulled();
					}
					// Scrolls from the current scrollY, say 700, to 700 + 1920, which pushes the
					// image fully above the top over 450 ms with the bounce interpolator.
					animateScroll(getScrollY(), screenHeight, 450);
					// The flag is read in computeScroll only after the Scroller finishes, and then
					// the view is hidden.
					dismissed = true;
				} else {// 否则回弹到原位
					// Scrolling by -scrollY returns the content to 0 over 1000 ms.
					animateScroll(getScrollY(), -getScrollY(), 1000);
				}

			} else {
				// Released at or below the start point: an earlier upward move springs back.
				animateScroll(getScrollY(), -getScrollY(), 1000);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			upY = (int) e.getY();
			deltaY = upY - downY;
			// Only upward drags move the content. For example, a finger moving from y 800 to y 600
			// gives deltaY -200 and scrollTo(0, 200).
			if (deltaY < 0)
				scrollTo(0, -deltaY);
			break;
		}
		// MOVE and UP return the result of the superclass; DOWN has already returned true.
		return super.onTouchEvent(e);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame applies the Scroller's current position and posts another redraw until
			// the Scroller reports it is finished.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else {
			// Setting GONE removes the dismissed view from layout and touch handling, so whatever
			// is beneath it shows.
			if (dismissed) {
				setVisibility(View.GONE);
			}
		}
	}

	public interface OnPullListener {
		public void onPulled();
	}

}
