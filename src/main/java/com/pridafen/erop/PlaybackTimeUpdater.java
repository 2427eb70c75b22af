/*
 * Runnable that keeps the playback readout current. It first calls the activity's
 * startProgressUpdates, then shows total and remaining seconds in front of the current ringtone
 * title.
 */
package com.pridafen.erop;

/**
 * Playback Time Updater
 */

class PlaybackTimeUpdater implements Runnable {

    final MainActivity activity;
    PlaybackTimeUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startProgressUpdates();
        // Skipped once less than a second remains; at duration 30500 ms and position 12000 ms the
        // title reads "(30s / 18s) <title>", since integer division truncates.
        if (activity.mediaPlayer.getCurrentPosition() < activity.mediaPlayer.getDuration() && activity.mediaPlayer.getDuration() - activity.mediaPlayer.getCurrentPosition() > 999) {
            activity.titleView.setText("(" + (activity.mediaPlayer.getDuration() / 1000) + "s / " + ((activity.mediaPlayer.getDuration() - activity.mediaPlayer.getCurrentPosition()) / 1000) + "s) " + MainActivity.currentRingtone.getTitle());
        }
    }
}
