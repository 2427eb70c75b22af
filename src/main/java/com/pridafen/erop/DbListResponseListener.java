/*
 * Turns the downloaded JSON array into Ringtone objects appended to the shared
 * SplashActivity.ringtones list, then either opens MainActivity or shows an error. A JSON parse
 * failure switches to the cached list through loadLocalDatabase.
 */
package com.pridafen.erop;

import android.os.Environment;
import android.widget.Toast;

import com.android.volley.Response;
import com.pridafen.erop.model.Ringtone;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DbListResponseListener implements Response.Listener<JSONArray> {
    final SplashActivity activity;
    DbListResponseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        try {
            for(int i = 0; i< response.length(); i++){
                JSONObject oj = (JSONObject) response.get(i);

                Ringtone ringtone = new Ringtone();
                // Each getX call throws JSONException when a key is missing or has the wrong type;
                // entries added before that point stay in the shared list.
                ringtone.setId(oj.getInt("id"));
                ringtone.setColor(oj.getString("color"));
                ringtone.setTitle(oj.getString("title"));
                ringtone.setDescription(oj.getString("description"));
                ringtone.setFavorite(oj.getBoolean("favorite"));
                ringtone.setImageUrl(oj.getString("image"));
                ringtone.setKeyword(oj.getString("keyword"));
                ringtone.setAudioExtension(oj.getString("audio_extention"));
                ringtone.setAudioName(oj.getString("audio_name"));
                ringtone.setAudioHost(oj.getString("audio_host"));
                ringtone.setTag(oj.getString("tag"));
                // The stream URL is host, "/", name, ".", extension; host "h", name "rain",
                // extension "ogg" gives "h/rain.ogg".
                ringtone.setUrl(ringtone.getAudioHost() + "/" + ringtone.getAudioName() + "." + ringtone.getAudioExtension());

                if(ringtone.getTitle() == null || ringtone.getTitle().equals("")) {
                    // An empty title becomes the default name plus the 1-based position, so the
                    // third item is "<default> 3".
                    ringtone.setTitle(activity.getString(R.string.default_ringtone_name ) + " " + (i + 1));
                }

                // The file name joins name, id and extension, so name "rain", id 12, extension
                // "ogg" gives rain_12.ogg inside Music/erop.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC + File.separator + "erop" + File.separator), ringtone.getAudioName() + "_" + ringtone.getId() + "." + ringtone.getAudioExtension());
                ringtone.setLocalPath(file.getPath());

                // Offline only says whether that file already exists on disk.
                if(file.exists()) {
                    ringtone.setOffline(true);
                } else {
                    ringtone.setOffline(false);
                }

                SplashActivity.ringtones.add(ringtone);
            }
            // An empty array reaches here with nothing added and shows the error text instead of
            // continuing.
            if(SplashActivity.ringtones.size() > 0) {
                activity.messageView.setText("");
                Toast.makeText(activity, activity.getString(R.string.list_is_correct), Toast.LENGTH_SHORT).show();
                activity.openMainActivity();
            } else {
                activity.messageView.setText(R.string.error_after_download_db);
            }
        } catch (JSONException e) {
            activity.loadLocalDatabase();
        }
    }
}
