// Stand-in for the Umeng update SDK. update() asks the update service, here the backend stand-in's
// upgrade information (AppConfig.UPGRADE_INFO_URL, the same the app reads), for the newest version
// and compares it with the installed versionName: Yes with an UpdateResponse (that version, its
// download path) when newer, else No; Timeout when the service cannot be reached. The answer is
// posted to the main Looper and goes to whichever listener is set when it is delivered.
// startDownload hands the download to the host's DownloadManager.
package com.umeng.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belnodex.wangcai.common.utils.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public final class UmengUpdateAgent {
    private static volatile UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    /**
     * Ignores setUpdateOnlyWifi and setUpdateAutoPopup, so NoneWifi is never reported and no
     * dialog is shown. Umeng's agent by default checks only on Wi-Fi and pops up its own update
     * dialog.
     */
    public static void update(final Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Timeout here also covers failures that have nothing to do with the network, such
                // as unreadable JSON or a missing latest_version. Umeng's agent uses it for a
                // server it cannot reach.
                int status = UpdateStatus.Timeout;
                UpdateResponse response = null;
                try {
                    String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    JSONObject info = new JSONObject(read(AppConfig.UPGRADE_INFO_URL));
                    String latest = info.getString("latest_version");
                    status = UpdateStatus.No;
                    if (isNewer(latest, installed)) {
                        status = UpdateStatus.Yes;
                        response = new UpdateResponse(latest, info.getString("download_url"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int updateStatus = status;
                final UpdateResponse updateInfo = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UmengUpdateListener current = listener;
                        if (current != null) {
                            current.onUpdateReturned(updateStatus, updateInfo);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Dotted versions compared part by part as numbers, a missing part counting as 0. */
    private static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void startDownload(Context context, UpdateResponse updateInfo) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.path));
        request.setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + updateInfo.version);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
