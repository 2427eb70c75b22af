/*
 * Click handler that only dismisses the dialog given at construction and leaves all other state
 * unchanged.
 */
package com.pridafen.erop;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog Dismiss Click Listener Class
 */

class DialogDismissListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
