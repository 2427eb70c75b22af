/*
 * Click handler whose only effect is to dismiss the dialog given at construction.
 */
package com.pridafen.erop;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    CloseDialogListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
