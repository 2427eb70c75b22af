/*
 * Launch screen that loads the ringtone catalogue into the static ringtones list. Storage write
 * permission is requested first, with request code 1 linking the request to
 * onRequestPermissionsResult. Once permission is granted, the list is fetched from
 * MyConfig.eropUrl through the app's Volley queue. DbListResponseListener parses the response and
 * opens MainActivity. DbErrorListener and parse errors fall back to LoadLocalDbTask, which
 * rebuilds the list from Volley's cached copy of the same URL. A Reload or Permission button is
 * shown when a step fails.
 */
package com.pridafen.erop;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pridafen.erop.application.StarterApplication;
import com.pridafen.erop.config.MyConfig;
import com.pridafen.erop.model.Ringtone;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared across the app: the download receivers and the list parser read and add to this same
     * list.
     */
    public static ArrayList<Ringtone> ringtones;
    static {
        // Runs once when the class loads, before any activity inflates a layout, so AppCompat can
        // use vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ringtones = new ArrayList<>();
    }

    TextView messageView;
    private Button reloadButton;
    private Button permissionButton;

    @Override
    public void onClick(View v) {
        if(v == permissionButton) {
            messageView.setText(getString(R.string.you_need_permission_stockage));
            requestStoragePermission();
        } else if(v == reloadButton) {
            loadRingtonesFromServer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The static list outlives the activity and every loader only appends, so clearing here
        // keeps a relaunch from duplicating entries.
        ringtones.clear();

        messageView = findViewById(R.id.tvMessage);

        reloadButton = findViewById(R.id.btnReloadDB);
        reloadButton.setVisibility(View.GONE);
        reloadButton.setOnClickListener(this);
        permissionButton = findViewById(R.id.btnAskPermission);
        permissionButton.setVisibility(View.GONE);
        permissionButton.setOnClickListener(this);

        // With permission already granted, the download starts at once; otherwise the system
        // prompt comes first.
        if(hasStoragePermission()) {
            loadRingtonesFromServer();
        } else {
            messageView.setText(getString(R.string.you_need_permission_stockage));
            Toast.makeText(this, getString(R.string.you_need_permission_stockage), Toast.LENGTH_SHORT).show();
            requestStoragePermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as when the prompt is interrupted, counts as refused, and
                // the button for asking again appears.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadRingtonesFromServer();
                } else {
                    messageView.setText(getString(R.string.you_need_permission_stockage_after_ask));
                    permissionButton.setVisibility(View.VISIBLE);
                }
        }
    }

    private boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void requestStoragePermission() {
        // Request code 1 is the value matched in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Background loader that rebuilds the list from Volley's cache entry for the list URL. failed
     * and cacheEntry carry the result from doInBackground to onPostExecute on the main thread.
     */
    private class LoadLocalDbTask extends AsyncTask<String, Integer, String> {
        private boolean failed = false;
        private Cache cache;
        private Cache.Entry cacheEntry;

        @Override
        protected String doInBackground(String... commands) {

            cache = StarterApplication.getInstance().getRequestQueue().getCache();
            // The lookup key is the same URL string used by the network request, so this finds the
            // last successful response, if one was cached.
            cacheEntry = cache.get(MyConfig.eropUrl);

            if(cacheEntry != null) {
                try {
                    // The cached bytes are decoded as UTF-8 and then parsed with the same field
                    // mapping as DbListResponseListener.
                    String data = new String(cacheEntry.data, "UTF-8");
                    JSONArray jsonArray = new JSONArray(data);
                    for(int i = 0; i< jsonArray.length(); i++){
                        JSONObject oj = (JSONObject) jsonArray.get(i);

                        Ringtone ringtone = new Ringtone();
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
                        ringtone.setUrl(ringtone.getAudioHost() + "/" + ringtone.getAudioName() + "." + ringtone.getAudioExtension());

                        if(ringtone.getTitle() == null || ringtone.getTitle().equals("")) {
                            ringtone.setTitle(getString(R.string.default_ringtone_name ) + " " + (i + 1));
                        }

                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC + File.separator + "erop" + File.separator), ringtone.getAudioName() + "_" + ringtone.getId() + "." + ringtone.getAudioExtension());
                        ringtone.setLocalPath(file.getPath());

                        if(file.exists()) {
                            ringtone.setOffline(true);
                        } else {
                            ringtone.setOffline(false);
                        }

                        // Entries parsed before an exception stay in the list even though failed
                        // is then set.
                        ringtones.add(ringtone);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    // Any decoding or JSON error marks the load failed; without a cache entry,
                    // failed stays false.
                    failed = true;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            reloadButton.setVisibility(View.GONE);
            permissionButton.setVisibility(View.GONE);
            messageView.setText(R.string.please_wait_to_download_local_db);
        }

        @Override
        protected void onPostExecute(String output) {
            // Three outcomes: a parse error, a usable or empty cache, or no cache at all. Every
            // path except a non-empty list shows the Reload button.
            if(failed) {
                messageView.setText(R.string.error_in_use_old_db);
                reloadButton.setVisibility(View.VISIBLE);
            } else if(cacheEntry != null) {
                if(ringtones.size() > 0) {
                    messageView.setText("");
                    Toast.makeText(SplashActivity.this, getString(R.string.message_use_old_db), Toast.LENGTH_SHORT).show();
                    openMainActivity();
                } else {
                    messageView.setText(R.string.error_after_get_old_db);
                    reloadButton.setVisibility(View.VISIBLE);
                }
            } else {
                messageView.setText(R.string.error_internet_in_download_db);
                reloadButton.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    final void loadLocalDatabase() {
        // A new task is created on each call, because an AsyncTask instance can run only once.
        new LoadLocalDbTask().execute("");
    }

    private void loadRingtonesFromServer() {
        reloadButton.setVisibility(View.GONE);
        permissionButton.setVisibility(View.GONE);
        messageView.setText(R.string.please_wait_to_download_db);

        // A GET for a JSON array; Volley delivers the success and error callbacks on the main
        // thread.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(MyConfig.eropUrl, new DbListResponseListener(SplashActivity.this), new DbErrorListener(SplashActivity.this));

        StarterApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

}
