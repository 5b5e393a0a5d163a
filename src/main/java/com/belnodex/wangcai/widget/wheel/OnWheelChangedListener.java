package com.belnodex.wangcai.widget.wheel;

/**
 * 轮盘选中项变化监听
 */
public interface OnWheelChangedListener {

    /**
     * Called after the wheel's current item has changed to newIndex.
     */
    void onItemChanged(int newIndex);
}
