/*
 * For each gesture, stop arrives only after start has been sent.
 */
package com.belnodex.wangcai.widget.wheel;

/**
 * 轮盘滚动状态监听: start when a drag begins, stop when the finger is lifted.
 */
public interface OnWheelScrollListener {

    void onScrollStart();

    void onScrollStop();
}
