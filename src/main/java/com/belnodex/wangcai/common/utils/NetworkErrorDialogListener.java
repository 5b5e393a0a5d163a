/*
 * Listener for the network-error dialog: OK sends the user to the system wireless settings through
 * the held context.
 */
package com.belnodex.wangcai.common.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.belnodex.wangcai.common.widgets.ConfirmDialogListener;

/**
 * OK opens the system network settings. Cancel has no action.
 */
final class NetworkErrorDialogListener implements ConfirmDialogListener {
  private final Context context;

  NetworkErrorDialogListener(Context context)
  {
    this.context = context;
  }

  @Override
  public final void onCancelClick()
  {
  }

  @Override
  public final void onOKClick()
  {
    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    // Needed when the context is not an Activity, because starting an activity from any other
    // context requires a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
