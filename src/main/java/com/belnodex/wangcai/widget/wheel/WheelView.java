/*
 * Draws five adapter item views stacked in rows, with currentItem in the middle row, and overlays
 * an optional foreground on that row and shadow gradients on the two rows above and below it. On
 * touch-down the view records the finger's y and the selected item. Each later move turns the
 * distance from that down point into a whole number of rows and applies it to the recorded item
 * through setCurrentItem, which notifies the changed listeners. What is left of the drag, less
 * than one row, goes into scrollOffset, which onDraw adds to every row's position. Release rounds
 * to the nearest row and resets the offset.
 */
package com.belnodex.wangcai.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.TextWheelAdapter;

/**
 * 滚轮选择控件. Five rows are shown with the current item in the middle row. A vertical drag moves
 * the selection one item per row height (dragging up selects the next item); the scroll listeners
 * hear start when the drag begins and stop when the finger is lifted, and the changed listeners
 * hear every step.
 */
public class WheelView extends View {

    /**
     * The middle row is VISIBLE_ITEMS / 2, which is row 2 of rows 0 to 4.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int MIN_ITEM_HEIGHT_DP = 40;

    private TextWheelAdapter adapter;
    /**
     * Index into the adapter; it is kept in range by setViewAdapter and setCurrentItem.
     */
    private int currentItem;
    /**
     * When set, indices before the first item or past the last wrap round, both in drawing and in
     * dragging.
     */
    private boolean cyclic;
    /**
     * Drawn only over the middle row, above the item views.
     */
    private Drawable foreground;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    /** Item views reused per visible row. */
    private final View[] itemViews = new View[VISIBLE_ITEMS];

    /**
     * The add methods refuse null and duplicates, so each listener is called at most once per
     * event.
     */
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Distance a finger must move before a drag counts as a scroll.
     */
    private final int touchSlop;
    private float downY;
    /**
     * Steps are counted from this item each time, not added to the last move's result, so repeated
     * move events never compound.
     */
    private int downItem;
    private boolean scrolling;
    /** Part of the drag, in pixels, not yet turned into a whole item; used only for drawing. */
    private float scrollOffset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The touch slop is scaled for the screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setWheelBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    public void setWheelForeground(int drawableRes) {
        // Context.getDrawable exists from API level 21 on.
        foreground = getContext().getDrawable(drawableRes);
        invalidate();
    }

    /**
     * Shadow gradients over the top and bottom rows, from the edge (start) to the centre (end).
     */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[] { start, middle, end };
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // Both gradients take the same three colours; the bottom one runs upward, so start is at
        // the top edge for the top gradient and at the bottom edge for the bottom one.
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    /**
     * Sets the adapter. The current item is kept, or moved to the last item if the new adapter is
     * shorter; no listener is called.
     */
    public void setViewAdapter(TextWheelAdapter viewAdapter) {
        adapter = viewAdapter;
        // Drops views built by the old adapter, so they are never handed back to the new one for
        // reuse.
        Arrays.fill(itemViews, null);
        int count = getItemsCount();
        if (currentItem >= count) {
            // With currentItem 7 and a new count of 5 this gives 4; with an empty adapter it gives
            // 0.
            currentItem = Math.max(0, count - 1);
        }
        // A new layout is needed because onMeasure sizes the view from the middle item.
        requestLayout();
        invalidate();
    }

    /**
     * Selects index and notifies the changed listeners if the item changed. An index out of range
     * wraps round on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Java's % keeps the sign of the dividend, so count is added before a second %; with
            // count 10, -1 becomes 9 and 12 becomes 2.
            index = (index % count + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        currentItem = index;
        invalidate();
        // Iterating over a copy lets a listener add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changedListeners)) {
            listener.onItemChanged(index);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        if (listener != null && !changedListeners.contains(listener)) {
            changedListeners.add(listener);
        }
    }

    /**
     * Same as addChangedListener.
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        addChangedListener(listener);
    }

    /**
     * Same as addChangedListener.
     */
    public void a(OnWheelChangedListener listener) {
        addChangedListener(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    /**
     * Same as addScrollListener.
     */
    public void addScrollingListener(OnWheelScrollListener listener) {
        addScrollListener(listener);
    }

    /**
     * Same as addScrollListener.
     */
    public void a(OnWheelScrollListener listener) {
        addScrollListener(listener);
    }

    private int getItemsCount() {
        // With no adapter the count is 0, so drawing skips every row and touches are not handled.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int minItemHeight() {
        // 40dp in pixels; at density 3.0 this is 120.
        return (int) (MIN_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /** Height of one row: a fifth of the view, or the minimum before layout. */
    private int getItemHeight() {
        // A 500-pixel-tall view gives 100 per row. Before layout the height is 0, so the minimum
        // is used; the floor of 1 keeps the divisions in drag from dividing by zero.
        int height = getHeight() > 0 ? getHeight() / VISIBLE_ITEMS : minItemHeight();
        return Math.max(1, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = minItemHeight();
        int itemWidth = getSuggestedMinimumWidth();
        if (getItemsCount() > 0) {
            // Only the current item is measured. The view it returns is kept in the middle slot,
            // so onDraw can reuse it.
            View view = adapter.getItemView(currentItem, itemViews[VISIBLE_ITEMS / 2], null);
            if (view != null) {
                itemViews[VISIBLE_ITEMS / 2] = view;
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(unspecified, unspecified);
                // The row is at least the minimum height, or taller if the item asks for more; the
                // view then asks for five such rows.
                itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
                itemWidth = Math.max(itemWidth, view.getMeasuredWidth());
            }
        }
        // resolveSize keeps the wanted size within what the parent's measure spec allows.
        setMeasuredDimension(resolveSize(itemWidth, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int itemHeight = getItemHeight();
        int half = VISIBLE_ITEMS / 2;
        int count = getItemsCount();
        for (int row = 0; row < VISIBLE_ITEMS && count > 0; row++) {
            // Row 0 shows the item two before currentItem. With currentItem 0 and 10 items, a
            // cyclic wheel shows items 8 and 9 above it, while a non-cyclic wheel leaves the top
            // two rows blank.
            int index = currentItem + row - half;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = adapter.getItemView(index, itemViews[row], null);
            if (view == null) {
                continue;
            }
            itemViews[row] = view;
            // Each item is measured and laid out at the origin with the full width and one row's
            // height; the canvas translation then places it.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            // The same scrollOffset shifts every row, so a partial drag moves the whole column
            // smoothly between whole-item steps.
            canvas.translate(0, row * itemHeight + scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // Top of the middle row, which is two rows down.
        int centerTop = half * itemHeight;
        if (foreground != null) {
            foreground.setBounds(0, centerTop, width, centerTop + itemHeight);
            foreground.draw(canvas);
        }
        if (topShadow != null) {
            topShadow.setBounds(0, 0, width, centerTop);
            topShadow.draw(canvas);
            // setShadowColor always sets both gradients together. The bottom gradient mirrors the
            // top one and covers the last two rows.
            bottomShadow.setBounds(0, getHeight() - centerTop, width, getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Returning false leaves the gesture to the parent.
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            downItem = currentItem;
            scrolling = false;
            scrollOffset = 0;
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the vertical drag once this view has
                // the touch-down.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            // dy is always measured from the down point, not from the previous move event.
            drag(event.getY() - downY, false);
            return true;
        case MotionEvent.ACTION_UP:
            drag(event.getY() - downY, true);
            // The release first settles the selection on the nearest row, then sends the stop
            // notice.
            finishScroll();
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancel applies no rounding, so the selection stays where the last move put it.
            finishScroll();
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the selection by whole rows for a drag of dy pixels from the down point. The scroll
     * starts once the drag passes the touch slop. On release the drag is rounded to the nearest row.
     */
    private void drag(float dy, boolean release) {
        // The start notice goes out once per gesture, at the first event whose distance passes the
        // slop.
        if (!scrolling && Math.abs(dy) > touchSlop) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
                listener.onScrollStart();
            }
        }
        if (!scrolling) {
            return;
        }
        int itemHeight = getItemHeight();
        // A downward drag has positive dy and gives negative steps. With rows of 100 pixels and a
        // drag of -250, moving gives (int) 2.5 = 2 while release gives round(2.5) = 3; a drag of
        // +130 gives -1 either way.
        int steps = release ? Math.round(-dy / itemHeight) : (int) (-dy / itemHeight);
        int target = downItem + steps;
        int count = getItemsCount();
        // On a non-cyclic wheel the target is clamped: from item 1, a step of -3 gives -2, which
        // becomes 0.
        int item = cyclic ? (target % count + count) % count : Math.max(0, Math.min(count - 1, target));
        setCurrentItem(item);
        // The leftover is dy plus the pixels already counted as steps; a drag of -250 with 2 steps
        // leaves -50, drawing the rows 50 pixels higher. The offset is 0 on release, and also when
        // the target was clamped at an end, so the wheel does not drift past its first or last
        // item.
        scrollOffset = release || (!cyclic && item != target) ? 0 : dy + steps * itemHeight;
        invalidate();
    }

    /**
     * Always clears the offset, but sends stop only if a start was sent for this gesture.
     */
    private void finishScroll() {
        scrollOffset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
                listener.onScrollStop();
            }
        }
    }
}
