/*
 * Handles DownloadManager completion broadcasts for the main screen. It queries the static
 * MainActivity.downloadManager for the finished id. On success it marks the matching shared
 * ringtone offline, clears its download id and refreshes the activity's list. On failure it shows
 * the reason's constant name; pending, running and paused states fall through without action.
 */
package com.pridafen.erop;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

/**
 * Main Activity Download Receiver
 */

class MainDownloadReceiver extends BroadcastReceiver {

    final MainActivity activity;
    MainDownloadReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context mainContext, Intent intent) {
        // A missing extra gives -1, which matches no download, so the cursor below is empty.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if(MainActivity.downloadManager != null) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = MainActivity.downloadManager.query(query);
            // An unknown id yields no row; only the cursor close then runs.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                // Reason is read for every row but used only when the status is failed.
                int reason = cursor.getInt(columnReason);
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        for(int i = 0; i < SplashActivity.ringtones.size(); i++) {
                            if(SplashActivity.ringtones.get(i).getDownloadId() == downloadId)
                            {
                                // loading_end is used as a format template filled with the
                                // ringtone title.
                                Toast.makeText(mainContext, String.format(activity.getString(R.string.loading_end), SplashActivity.ringtones.get(i).getTitle()), Toast.LENGTH_LONG).show();
                                // Resetting the id to 0 keeps this entry from matching the same
                                // download id again.
                                SplashActivity.ringtones.get(i).setDownloadId(0);
                                SplashActivity.ringtones.get(i).setOffline(true);
                                // When the static filter is 2, the finished ringtone is also
                                // appended to the activity's displayed list before the refresh;
                                // for any other filter the rows are only redrawn so the new
                                // offline state shows.
                                if(MainActivity.currentFilter == 2) {
                                    activity.ringtones.add(SplashActivity.ringtones.get(i));
                                    activity.ringtonesAdapter.notifyDataSetChanged();
                                } else {
                                    activity.ringtonesAdapter.notifyDataSetChanged();
                                }
                                // Stops after the first matching ringtone.
                                break;
                            }
                        }
                        break;
                    case DownloadManager.STATUS_FAILED: {
                        String statusText = "";
                        // Maps the DownloadManager reason code to its constant name for the toast.
                        switch (reason) {
                            case DownloadManager.ERROR_CANNOT_RESUME:
                                statusText = "ERROR_CANNOT_RESUME";
                                break;
                            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                                statusText = "ERROR_DEVICE_NOT_FOUND";
                                break;
                            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                                statusText = "ERROR_FILE_ALREADY_EXISTS";
                                break;
                            case DownloadManager.ERROR_FILE_ERROR:
                                statusText = "ERROR_FILE_ERROR";
                                break;
                            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                                statusText = "ERROR_HTTP_DATA_ERROR";
                                break;
                            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                                statusText = "ERROR_INSUFFICIENT_SPACE";
                                break;
                            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                                statusText = "ERROR_TOO_MANY_REDIRECTS";
                                break;
                            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                                statusText = "ERROR_UNHANDLED_HTTP_CODE";
                                break;
                            case DownloadManager.ERROR_UNKNOWN:
                                statusText = "ERROR_UNKNOWN";
                                break;
                        }
                        Toast.makeText(mainContext, statusText, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
            // Runs whether or not a row was found, so the cursor is always released once the
            // manager is present.
            cursor.close();
        }
    }

}
