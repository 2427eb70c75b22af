/*
 * Dialog button handler that opens the system screen where the user can allow this app to modify
 * system settings.
 */
package com.pridafen.erop;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class WriteSettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    WriteSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        activity.startActivity(intent);
        Intent intentWs = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package URI, package:<name>, opens the screen for this app. It is started after the
        // general screen, so it appears on top.
        intentWs.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intentWs);
    }
}
