/*
 * Stores two app settings, the last ringtone index and whether the intro was shown, in one private
 * preferences file. Both setters reuse the single editor from the constructor, and commit() writes
 * each change synchronously.
 */
package com.pridafen.erop.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreferences {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;

    public SettingsPreferences(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("com.pridafen.erop", mode);
        editor = preferences.edit();}

    public void setLastRingtone(int i) {
        editor.putInt("last_ringtone", i);
        editor.commit();
    }

    public int getLastRingtone() {
        // Returns 0 when no ringtone has been saved yet.
        return preferences.getInt("last_ringtone", 0);
    }

    public boolean isIntroShown() {
        return preferences.getBoolean("my_intro_in_start", false);
    }

    public void setIntroShown(boolean b) {
        editor.putBoolean("my_intro_in_start", b);
        editor.commit();
    }
}
