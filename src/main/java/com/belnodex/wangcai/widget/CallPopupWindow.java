/*
 * Builds the popup's whole view in code: a white vertical LinearLayout holding the hotline text, a
 * call button and a cancel button, each stretched to the popup's width. The popup fills the
 * window's width and wraps its height. Both buttons dismiss the popup first, and only the call
 * button then starts a phone call. show and showPopup both place the popup against the bottom of
 * the window that holds the anchor.
 */
package com.belnodex.wangcai.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 客服电话弹窗: shown at the bottom of the anchor's window with the hotline number, a call button
 * and a cancel button.
 */
public class CallPopupWindow extends PopupWindow {

    /**
     * Used only for the displayed text; the number dialled below is its own literal, so changing
     * this alone changes only what is shown.
     */
    private static final String HOTLINE = "400-000-0000";

    private final Activity activity;
    private final View anchor;

    public CallPopupWindow(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;

        // Converts 12dp to pixels for the current screen; at density 2.0 it gives 24 pixels, used
        // as the inner padding and as the text's top and bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);

        TextView numberText = new TextView(activity);
        numberText.setText("客服热线：" + HOTLINE);
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        numberText.setTextColor(Color.DKGRAY);
        numberText.setGravity(Gravity.CENTER);
        numberText.setPadding(0, padding, 0, padding);
        content.addView(numberText, matchWidth());

        Button callButton = new Button(activity);
        callButton.setText("拨打");
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // ACTION_CALL dials at once rather than opening the dialler, which Android allows
                // only when the app holds the CALL_PHONE permission.
                CallPopupWindow.this.activity.startActivity(
                        new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
            }
        });
        content.addView(callButton, matchWidth());

        Button cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancelButton, matchWidth());

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with focusable and a background drawable, this lets a touch outside the popup
        // dismiss it; older Android versions dismiss on an outside touch only when a background is
        // set.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Returns a new instance on each call, so no two child views share one LayoutParams object.
     */
    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        // The anchor supplies only the window; the popup sits at that window's bottom centre with
        // no offset.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Same as show.
     */
    public void showPopup() {
        show();
    }
}
