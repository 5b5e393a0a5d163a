/*
 * A full-screen overlay showing a stretched image that the user drags upward. Letting go after
 * pulling more than a third of the screen height fires the callback, scrolls the overlay off the
 * top and then hides it; a shorter pull springs back. During a drag, touch events set the scroll
 * offset directly. On release, a Scroller drives the animation through computeScroll, which keeps
 * redrawing until the scroll ends. The dismissed flag set on release tells computeScroll to hide
 * the view once that animation finishes.
 */
package com.belnodex.wangcai.welcome.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class PullView extends RelativeLayout {

    private Context context;
    private ImageView imageView;

    /**
     * Filled from display metrics in init; screenHeight sets both the dismiss threshold and the
     * dismiss scroll distance.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int startY = 0;
    private int endY;
    private int deltaY;
    /**
     * Set only when a release passes the threshold, and read by computeScroll after the animation
     * stops.
     */
    private boolean dismissed = false;

    private Scroller scroller;
    private PullCallback callback;

    public PullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PullView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setCallback(PullCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("NewApi")
    private void init() {
        BounceInterpolator interpolator = new BounceInterpolator();
        // The bounce interpolator makes every release animation bounce as it settles.
        scroller = new Scroller(context, interpolator);
        //获得屏幕长和宽
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        //初始化背景颜色
        this.setBackgroundColor(Color.argb(0x00, 0x00, 0x00, 0x00));
        //初始化ImageView
        this.imageView = new ImageView(context);
        this.imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(imageView);
    }

    /**
     * startScroll only records the animation; invalidate triggers the draw pass that calls
     * computeScroll to step it.
     */
    private void animateScroll(int start, int dy, int duration) {
        scroller.startScroll(0, start, 0, dy, duration);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.startY = (int) event.getY();
                // Returning true claims the gesture, so the move and up events reach this view.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                this.endY = (int)event.getY();
                this.deltaY = this.endY - this.startY;
                if (this.deltaY < 0) {
                    // Only upward drags move the view: a finger going from 800 to 500 gives deltaY
                    // -300 and scrollTo(0, 300), shifting the content 300 px up.
                    scrollTo(0, -deltaY);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.endY = (int)event.getY();
                this.deltaY = this.endY - this.startY;
                if (this.deltaY < 0) {
                    // On a 1920 px tall screen, the finger must rise more than 640 px.
                    if (Math.abs(this.deltaY) > screenHeight / 3) {
                        //向上滚
                        if (callback != null) {
                            callback.onPulled();
                        }
                        // Scrolls a further full screen height from the current offset, so from
                        // 700 it ends at 2620, past the top.
                        animateScroll(getScrollY(), screenHeight, 450);
                        this.dismissed = true;
                    }
                    else {
                        //回滚
                        animateScroll(getScrollY(), -getScrollY(), 1000);
                    }
                } else {
                    // Released at or below the start point: an earlier upward move springs back.
                    animateScroll(getScrollY(), -getScrollY(), 1000);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // computeScrollOffset returns true while the animation runs; postInvalidate schedules
            // the next frame.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            if (this.dismissed) {
                this.setVisibility(GONE);
            }
        }
    }

    public interface PullCallback {
        void onPulled();
    }
}
