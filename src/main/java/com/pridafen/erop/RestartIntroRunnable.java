/*
 * Reopens the intro: it starts IntroActivity, records in settingsPrefs that the intro was shown,
 * and finishes the main activity so Back does not return to it.
 */
package com.pridafen.erop;

import android.content.Intent;

class RestartIntroRunnable implements Runnable {
    final MainActivity activity;
    RestartIntroRunnable(MainActivity activity) {this.activity = activity;}

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, IntroActivity.class));
        activity.settingsPrefs.setIntroShown(true);
        activity.finish();
    }
}
