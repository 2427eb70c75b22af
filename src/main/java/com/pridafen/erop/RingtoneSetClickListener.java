/*
 * Confirm button of the set-as dialog. It makes the ringtone's downloaded file the system default
 * for the given RingtoneManager type and shows the supplied message. If the file is not on disk
 * yet, it asks the user to download it first.
 */
package com.pridafen.erop;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.pridafen.erop.model.Ringtone;

import java.io.File;

/**
 * Confirm button of the set-as dialog
 */

class RingtoneSetClickListener implements View.OnClickListener {

    final MainActivity activity;
    final Ringtone ringtone;
    final int streamType;
    final String toastMessage;
    final Dialog dialog;
    RingtoneSetClickListener(MainActivity activity, Ringtone ringtone, int streamType, String toastMessage, Dialog dialog) {
        this.activity = activity;
        this.ringtone = ringtone;
        this.streamType = streamType;
        this.toastMessage = toastMessage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The local path is the one built by the list parser, e.g. Music/erop/bell_7.mp3.
        File file = new File(ringtone.getLocalPath());
        // A file URI is built from the path even if the file is missing; it is only used when the
        // file exists.
        Uri uri = Uri.fromFile(file);
        if (file.exists()) {

            // Writes the system default sound for streamType, which is expected to be a
            // RingtoneManager TYPE_ constant.
            RingtoneManager.setActualDefaultRingtoneUri(
                    activity,
                    streamType,
                    uri
            );

            // Each of the three known types shows the same supplied message; any other value shows
            // no toast.
            if (streamType == RingtoneManager.TYPE_RINGTONE) {
                Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
            } else if (streamType == RingtoneManager.TYPE_NOTIFICATION) {
                Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
            } else if (streamType == RingtoneManager.TYPE_ALARM) {
                Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
            }

        } else {
            // A missing file changes no setting.
            Toast.makeText(activity, activity.getString(R.string.download_file_first), Toast.LENGTH_LONG).show();
        }
        // The dialog closes in both the success and the missing-file cases.
        dialog.dismiss();
    }
}
