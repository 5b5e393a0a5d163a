/*
 * Custom view that draws a 270-degree ring gauge: a grey-by-default background arc, with a
 * progress arc of the same width drawn over it. Colours, stroke width and max come from styled
 * attributes, with defaults. setProgress rejects negatives, caps at max and asks for a redraw, and
 * onDraw turns progress/max into a share of the 270 degrees.
 */
package com.belnodex.wangcai.homepage.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belnodex.wangcai.R;

public class RoundProgressBar extends View {
    private Paint paint = new Paint();
    private int circleColor;
    private int circleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private float max;
    private float progress;
    private boolean showText;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index 0 to 4, so they depend on the attribute order inside the
        // RoundProgressBar styleable. roundWidth defaults to 2 pixels and max to 100.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        this.circleColor = mTypedArray.getColor(0, getResources().getColor(R.color.color_221));
        this.circleProgressColor = mTypedArray.getColor(1, getResources().getColor(R.color.color_red));
        this.roundWidth = mTypedArray.getDimension(2, 2.0f);
        this.max = mTypedArray.getInteger(3, 100);
        this.showText = mTypedArray.getBoolean(4, true);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc is sized from the width alone, and the integer division truncates. For example,
        // width 200 with roundWidth 10 gives centre 100 and radius 95, so the stroke ends exactly
        // at the edge. A view taller than it is wide keeps the ring at the top.
        float centre = getWidth() / 2;
        System.out.println(centre);
        float radius = (int) (centre - (this.roundWidth / 2.0f));
        System.out.println(radius + "  " + this.roundWidth);
        this.paint.setColor(this.circleColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.roundWidth);
        this.paint.setAntiAlias(true);
        // background arc: 270 degrees starting at the lower left
        canvas.drawArc(new RectF(centre - radius, centre - radius, radius + centre, radius + centre), 135.0f, 270.0f, false, this.paint);
        this.paint.setStrokeWidth(this.roundWidth);
        this.paint.setColor(this.circleProgressColor);
        RectF oval = new RectF(centre - radius, centre - radius, radius + centre, radius + centre);
        this.paint.setStyle(Paint.Style.STROKE);
        // The sweep scales with progress/max. Progress 25 of max 100 gives 67.5 degrees, starting
        // at the same 135-degree point as the background arc.
        canvas.drawArc(oval, 135.0f, (270.0f * this.progress) / this.max, false, this.paint);
    }

    public synchronized float getMax() {
        return this.max;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized float getProgress() {
        return this.progress;
    }

    /**
     * Values above max are clamped, so 150 with max 100 stores 100. postInvalidate lets this be
     * called off the UI thread.
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0.0f) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > this.max) {
            progress = this.max;
        }
        if (progress <= this.max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public int getCircleColor() {
        return this.circleColor;
    }

    /**
     * The colour setters do not invalidate, so a new colour shows only at the next redraw, such as
     * the next setProgress.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleProgressColor() {
        return this.circleProgressColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return this.roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
