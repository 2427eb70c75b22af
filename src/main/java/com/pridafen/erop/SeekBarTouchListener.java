/*
 * Touch handler on the playback SeekBar that seeks the player to the bar's progress value, read as
 * milliseconds, but only while audio is playing.
 */
package com.pridafen.erop;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

class SeekBarTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    SeekBarTouchListener(MainActivity activity) {this.activity = activity;}
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            int playPositionInMillisecconds = sb.getProgress();
            activity.mediaPlayer.seekTo(playPositionInMillisecconds);
        }
        // Returning false lets the SeekBar handle the touch itself as usual.
        return false;
    }
}
