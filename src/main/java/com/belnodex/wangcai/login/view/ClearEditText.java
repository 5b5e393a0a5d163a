/*
 * An EditText that shows a clear icon on its right edge while it has focus and holds text, and
 * empties the text when a touch is released over that icon. The constructor takes the right
 * compound drawable from attributes, or a default resource, then hides it and registers the view
 * as its own focus and text listener. onFocusChange and onTextChanged both pass the shared focused
 * flag and the text length into setClearIconVisible, which swaps only the right drawable.
 * onTouchEvent hit-tests the icon only while it is shown.
 */
package com.belnodex.wangcai.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.belnodex.wangcai.R;

public class ClearEditText extends EditText implements
		View.OnFocusChangeListener, TextWatcher {

	private Drawable clearIcon;
	/**
	 * Mirrors the last focus state so onTextChanged shows the icon only while editing; starts
	 * false.
	 */
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 of getCompoundDrawables is the right drawable, so an icon set in XML takes
		// precedence over the default.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.ic_login_cancel);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
		// the icon would have no size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());

		// Starts hidden until the field has both focus and text.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// With the icon hidden there is no right drawable, so a tap there is an ordinary
			// touch.
			if (getCompoundDrawables()[2] != null) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				int iconHeight = getCompoundDrawables()[2].getBounds().height();
				int textHeight = getHeight();
				// The icon is vertically centred: a 100px-tall field with a 40px icon gives top
				// 30, so y must fall strictly between 30 and 70.
				int topOfCancelIcon = (textHeight - iconHeight) / 2;
				// The icon's column lies between the total right padding, which includes the
				// drawable, and the plain right padding.
				boolean isInnerWidth = x > getWidth() - getTotalPaddingRight()
						&& x < getWidth() - getPaddingRight();
				boolean isInnerHeight = y > topOfCancelIcon
						&& y < topOfCancelIcon + iconHeight;
				if (isInnerWidth && isInnerHeight) {
					setText("");
				}
			}
		}
		// Still passes the event on so normal cursor and selection handling runs.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Stored first so later text changes know whether the user is editing.
		focused = hasFocus;
		if (hasFocus) {
			// On gaining focus the icon follows the current text; on losing focus it is always
			// removed.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// Re-reads the left, top and bottom drawables so that only the right one changes.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (focused) {
			// Ignored while unfocused, so text set from code does not reveal the icon.
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
