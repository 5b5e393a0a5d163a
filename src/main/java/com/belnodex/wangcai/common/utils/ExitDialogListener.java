/*
 * A confirm-dialog listener for the exit prompt in AppUtils.showExitDialog. Cancel does nothing,
 * and OK asks MainApplication to restart the app.
 */
package com.belnodex.wangcai.common.utils;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

final class ExitDialogListener implements ConfirmDialogListener {
  @Override
  public final void onCancelClick()
  {
  }

  @Override
  public final void onOKClick()
  {
    MainApplication.getInstance().restartApp();
  }
}
