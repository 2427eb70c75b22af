/*
 * Confirm-button handler for a delete dialog: it passes the request code chosen when the dialog
 * was built to the activity's deleteFile, then dismisses the dialog.
 */
package com.pridafen.erop;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog Button Click Listener Class
 */

class DialogButtonClickListener implements View.OnClickListener {

    final MainActivity activity;
    final int requestCode;
    final Dialog dialog;
    DialogButtonClickListener(MainActivity activity, int requestCode, Dialog dialog) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.deleteFile(requestCode);
        dialog.dismiss();
    }
}
