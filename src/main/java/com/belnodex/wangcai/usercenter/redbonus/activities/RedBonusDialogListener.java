/*
 * Handles the dialog shown when a code redemption fails: OK clears the code field and refreshes
 * the session, and Cancel does nothing.
 */
package com.belnodex.wangcai.usercenter.redbonus.activities;

import com.belnodex.wangcai.common.utils.SessionUtils;
import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

final class RedBonusDialogListener
		implements ConfirmDialogListener {

	final RedBonusResponseListener parent;

	RedBonusDialogListener(RedBonusResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onOKClick() {
		parent.activity.codeEdit.setText("");
		SessionUtils.refresh(parent.activity);
	}

	@Override
	public final void onCancelClick() {
	}

}
