/*
 * Handles the update-check result for UpgradeActivity: only when an update exists and its details
 * came back does it start the download, and then it closes the screen unless the upgrade is
 * forced.
 */
package com.belnodex.wangcai.common.activities;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

final class UpgradeUpdateListener implements UmengUpdateListener {
	final UpgradeActivity activity;

	UpgradeUpdateListener(UpgradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {

		switch (updateStatus) {
		case UpdateStatus.Yes:
			/** 有更新 */
		{
			if (updateInfo != null) {
				UmengUpdateAgent.startDownload(activity, updateInfo);

				// A forced upgrade keeps UpgradeActivity open while the download runs.
				if (!activity.forceUpgrade) {
					activity.finish();
				}

			}
		}
			break;
		case UpdateStatus.No: /** 无更新 */
			break;
		case UpdateStatus.NoneWifi: /** none wifi */
			break;
		case UpdateStatus.Timeout:/** 超时 */
			break;
		}
	}
}
