/*
 * Touch events drive the header: ACTION_MOVE grows or shrinks the header text's layout height by
 * the finger's travel. On release the header either snaps to headerHeight and calls onRefresh, or
 * closes. Load-more starts from a footer tap, a user scroll reaching the end, or an upward drag
 * while the last row shows; all three go through startLoadMore, whose loading flag allows one load
 * until stopLoadMore. The list installs itself as its own scroll listener and forwards to the
 * caller's.
 */
package com.belnodex.wangcai.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. The header (always the first header view) is a
 * text line whose height follows a downward pull at the top of the list; released past its full
 * height it starts a refresh. The footer reads "加载更多": tapping it, or scrolling to the end of
 * the list, starts a load. stopRefresh and stopLoadMore end the two states.
 */
public class XRiskListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header's full height in dp: pulling past it arms a refresh, and a running refresh holds
     * the header at it.
     */
    private static final int HEADER_HEIGHT_DP = 60;

    /**
     * 下拉刷新、加载更多回调
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Receives onRefresh and onLoadMore; while it is null the states still change, but nobody is
     * told.
     */
    private XListViewListener listener;
    /** The caller's scroll listener, called from this list's own one. */
    private OnScrollListener scrollListener;
    /**
     * Kept so that onScroll starts a load only while the list is moving.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    private final TextView headerText;
    /**
     * In pixels, so 60 dp at density 2.0 gives 120 px.
     */
    private final int headerHeight;
    private final TextView footerText;
    private boolean pullRefreshEnabled = true;
    /**
     * Off until setPullLoadEnable(true), so the footer starts hidden and no load can start.
     */
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime;
    /**
     * -1 means no gesture is being tracked; onTouchEvent then takes the first point it sees.
     */
    private float lastY = -1;
    private float downY = -1;

    public XRiskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density);

        // The text sits inside a wrapping container: a ListView would not keep a 0-high header.
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.GRAY);
        // A height of 0 hides the text, and the pull changes this layout height directly.
        header.addView(headerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Not selectable; as the first header its position is 0, which the pull check in
        // onTouchEvent relies on.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        // Vertical padding of a quarter of headerHeight, 30 px at density 2.0.
        footerText.setPadding(0, headerHeight / 4, 0, headerHeight / 4);
        footerText.setText("加载更多");
        footerText.setVisibility(View.GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // Calls super because this class's own setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);
        // Sets the initial pull hint while the header is still 0 high.
        updateHeaderText();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // Disabling ends any refresh without telling the listener and closes the header.
        if (!enable) {
            refreshing = false;
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!enable) {
            // Clears the loading flag without any callback.
            loading = false;
        }
        // Resets the footer text in case a load was still showing the loading text.
        footerText.setText("加载更多");
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    /** Ends a refresh: the header closes and shows the pull hint again. */
    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        // The footer stays shown; only its text goes back to the load hint.
        loading = false;
        footerText.setText("加载更多");
    }

    /** Time of the last refresh, shown under the header's state text. */
    public void setRefreshTime(String time) {
        refreshTime = time;
        updateHeaderText();
    }

    /**
     * Keeps the caller's listener and calls it from this list's own listener, which watches for
     * the end of the list.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Stored before forwarding, so onScroll sees the current state.
        scrollState = state;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Loads on a user scroll that brings the last row into view. A list that fits on screen
        // (first row still shown) is left to the upward drag in onTouchEvent, so a pull-down on
        // it does not load.
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getRawY();
        // Starts tracking from the current point when no ACTION_DOWN was seen first, for example
        // when the first event to arrive is a move.
        if (lastY == -1) {
            lastY = y;
            downY = y;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = y;
            downY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            // Movement since the previous event; a positive value means the finger moved down.
            float deltaY = y - lastY;
            lastY = y;
            int visible = headerText.getLayoutParams().height;
            // Resizes only at the top of the list with no refresh running, and only when the
            // header is already open or the finger moves down; an open header also shrinks on an
            // upward move.
            if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                    && (visible > 0 || deltaY > 0) && isAtTop()) {
                // The height follows the finger one to one and is floored at 0. A header open 90
                // px plus a 40 px move becomes 130, which passes 120 and shows the release hint.
                setHeaderHeight(Math.max(0, (int) (visible + deltaY)));
                // Keeps the list pinned to its first row while the header changes size.
                setSelection(0);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // On release of an open header, only ACTION_UP past headerHeight refreshes;
            // ACTION_CANCEL or a shorter pull closes it.
            if (!refreshing && headerText.getLayoutParams().height > 0) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && headerText.getLayoutParams().height > headerHeight) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && y < downY
                    && getLastVisiblePosition() == getCount() - 1) {
                // An upward drag while the footer is on screen, e.g. on a list too short to scroll.
                startLoadMore();
            }
            // Resets the sentinel so the next gesture starts fresh.
            lastY = -1;
            downY = -1;
            break;
        default:
            break;
        }
        // Always passes the event on, so normal scrolling and clicks keep working alongside the
        // pull.
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // True when the first child's top has not moved above the list padding; an empty list
        // counts as at the top.
        return getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop();
    }

    private void startRefresh() {
        // Set before the callback, so a listener that calls stopRefresh at once still closes the
        // header.
        refreshing = true;
        // Snaps the header from its pulled height back to its full height for the duration of the
        // refresh.
        setHeaderHeight(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Three paths lead here, so this guard prevents a second load while one runs, and any load
        // while the feature is disabled.
        if (!pullLoadEnabled || loading) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // The header text's own layout height holds the pull state; every check reads it from
        // here.
        params.height = height;
        headerText.setLayoutParams(params);
        // Every height change refreshes the text, so the hint switches as the pull crosses
        // headerHeight.
        updateHeaderText();
    }

    private void updateHeaderText() {
        String state;
        if (refreshing) {
            state = "正在刷新...";
        } else if (headerText.getLayoutParams() != null
                && headerText.getLayoutParams().height > headerHeight) {
            state = "松开刷新";
        } else {
            state = "下拉刷新";
        }
        // Once a refresh time is set, the text gets a second line with the "最后更新：" label and that
        // time.
        headerText.setText(refreshTime == null ? state : state + "\n最后更新：" + refreshTime);
    }
}
