/*
 * Click listener created per message row with the adapter and that row's position; the item is
 * fetched at click time and its contents handed to AppUtils.showMessageDialog.
 */
package com.belnodex.wangcai.usercenter;

import android.text.Html;
import android.view.View;

import com.belnodex.wangcai.common.utils.AppUtils;

/**
 * Tap on a row of the message center: the whole message is shown in a dialog.
 */
final class ItemClickListener implements View.OnClickListener {

	final MessageCenterActivity.MessageAdapter adapter;
	final int position;

	ItemClickListener(MessageCenterActivity.MessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		MessageCenterActivity.MessageItem item = (MessageCenterActivity.MessageItem) adapter.getItem(position);
		// Html.fromHtml parses the markup and toString drops its styling, so the dialog receives
		// plain text.
		AppUtils.showMessageDialog(v.getContext(), Html.fromHtml(item.contents).toString());
	}
}
