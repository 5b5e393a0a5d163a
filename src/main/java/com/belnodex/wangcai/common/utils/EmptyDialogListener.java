/*
 * A confirm-dialog listener whose two callbacks do nothing. AppUtils.showMessageDialog uses it for
 * plain message dialogs.
 */
package com.belnodex.wangcai.common.utils;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

final class EmptyDialogListener implements ConfirmDialogListener {
  @Override
  public final void onCancelClick()
  {
  }

  @Override
  public final void onOKClick()
  {
  }
}
