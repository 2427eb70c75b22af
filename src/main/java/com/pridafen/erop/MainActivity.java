/*
 * Shows a list of ringtones drawn from SplashActivity's shared list and filtered by category or
 * search. From each row the user can play, download, delete, share or set the ringtone as
 * ringtone, notification or alarm. One MediaPlayer field plays one row at a time: onItemClick sets
 * currentRingtone, stopPlayback releases the old player, and preparePlayer builds a new one whose
 * onPrepared callback starts sound and progress updates. Playback state lives in currentRingtone,
 * playlistMode, repeatMode and the last-played index kept in playbackPrefs, which onCompletion
 * reads to move on in playlist mode. Downloads go through DownloadManager, with each row's
 * download id marking a pending download. Ads show as a banner and as interstitials keyed to row
 * press counts.
 */
package com.pridafen.erop;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pridafen.erop.adapter.RingtonesRecyclerViewAdapter;
import com.pridafen.erop.config.MyConfig;
import com.pridafen.erop.layout_manager.RingtonesGridLayoutManager;
import com.pridafen.erop.model.Ringtone;
import com.pridafen.erop.util.GlideApp;
import com.pridafen.erop.util.SettingsPreferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity registers itself as the listener for adapter row clicks, MediaPlayer events, the
 * fab and repeat button, and drawer items, so all of those callbacks read and change the same
 * fields declared below.
 */
public class MainActivity extends AppCompatActivity implements RingtonesRecyclerViewAdapter.ItemClickCallback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener, MediaPlayer.OnBufferingUpdateListener{
    private RecyclerView ringtonesList;
    /**
     * Built in onCreate over the ringtones list and only notified of changes afterwards, so the
     * list it wraps must be changed in place rather than replaced.
     */
    RingtonesRecyclerViewAdapter ringtonesAdapter;
    /**
     * Holds the same ringtones list as the adapter; onBackPressed swaps in a new instance and
     * onCompletion scrolls it to the last-played row.
     */
    private RingtonesGridLayoutManager gridLayoutManager;
    private Toolbar toolbar;
    private TextView messageView;
    private SeekBar seekBar;
    private ImageButton repeatButton;
    private RelativeLayout seekBarContainer;
    /**
     * Assigned in onCreateOptionsMenu, so it stays null until the options menu has been inflated;
     * the playlist toggles change its icon between the black and red variants.
     */
    private MenuItem playlistMenuItem;
    private AdView bannerAd;
    /**
     * Parent view that loadBannerAd adds the banner AdView to.
     */
    RelativeLayout adContainer;
    /**
     * Loaded in onCreate and reloaded with the same request each time an ad is closed;
     * showInterstitialAd checks it for null and for a finished load.
     */
    InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;

    static {
        // Runs once when the class loads, before any layout is inflated, so vector drawable
        // resources can be used through the compat widgets on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }



    /**
     * Static, so the chosen filter outlives a single activity instance; onCreate resets it to 0
     * and onBackPressed returns to 0 before it will finish.
     */
    static int currentFilter=0;
    /**
     * Separate preferences instance used for the index of the last-played row, read by
     * onCompletion to find the next row in playlist mode.
     */
    private SettingsPreferences playbackPrefs;
    /**
     * Preferences instance read in onCreate to decide whether the intro still has to be shown.
     */
    SettingsPreferences settingsPrefs;
    /**
     * Static count of every row button press in the process; this class only increments it, so it
     * keeps growing across category changes and activity restarts.
     */
    private static int itemClickCount=0;

    /**
     * Each ad network is checked on its own: an ad shows only when it has finished loading and the
     * current press count is one of the counts listed for that network in MyConfig. For example,
     * with a list holding 3 and 10, the ad appears on the third and tenth presses if loaded by
     * then. If both lists hold the same count and both ads are loaded, both show calls run on that
     * press.
     */
    private void showInterstitialAd(){
        // Facebook
        if (facebookInterstitialAd!=null){
            if (facebookInterstitialAd.isAdLoaded()) {
                List itemsList= Arrays.asList(MyConfig.facebookInterstitialClicks);
                if (itemsList.contains(itemClickCount)){
                    facebookInterstitialAd.show();
                }
            }
        }
        // Admob
        if (interstitialAd!=null){
            // isLoaded stays false until the request from onCreate completes, and again after an
            // ad closes until the reload in onAdClosed finishes.
            if (interstitialAd.isLoaded()) {
                List itemsList= Arrays.asList(MyConfig.admobInterstitialClicks);
                if (itemsList.contains(itemClickCount)){
                    interstitialAd.show();
                }
            }
        }
    }

    /**
     * Static row that is playing or about to play; onCompletion, onError and loadCategory set it
     * to null, and stopPlayback does nothing while it is null.
     */
    static Ringtone currentRingtone;
    /**
     * Starts as an unprepared instance; stopPlayback releases it and sets the field to null, and
     * preparePlayer only builds a new player when it finds null here.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Created by startProgressUpdates and removed from the handler by stopPlayback, which ends the
     * progress updates.
     */
    private Runnable progressRunnable;
    /**
     * When true, onCompletion plays the next row, the repeat button is hidden, and stopPlayback
     * leaves the playback notification in place.
     */
    private boolean playlistMode=false;
    /**
     * Kept in step with the player's looping flag by the repeat button; stopPlayback resets it to
     * false for every new playback.
     */
    private boolean repeatMode=false;
    private Handler handler = new Handler();
    /**
     * Only fetched in onPause when the playback notification is posted, so it is null until then
     * and every cancel call checks it first.
     */
    private NotificationManager notificationManager;
    TextView titleView;
    /**
     * Public static field set by enqueueDownload; it stays null until the first download is
     * queued, so the cancel button does nothing before then.
     */
    public static DownloadManager downloadManager;
    /**
     * Read only by filter code 5 in loadCategory; an empty or null value leaves the search result
     * empty.
     */
    public String searchQuery="";

    /**
     * Visible list, emptied and refilled by loadCategory with the same Ringtone objects held by
     * SplashActivity.ringtones; indices into it are what playbackPrefs stores.
     */
    ArrayList<Ringtone> ringtones = new ArrayList<Ringtone>();

    // The download id field holds the DownloadManager id while a download is pending; the
    // receiver matches the finished download by it, marks that row offline and clears the id.
    private BroadcastReceiver downloadReceiver = new MainDownloadReceiver(this);
    /**
     * Opens the vote dialog in onClick.
     */
    private FloatingActionButton fab;

    /**
     * Acts only when a row is current, even if a player exists. It turns off repeat, hides and
     * zeroes the seek bar, stops and releases the player and removes the pending progress update.
     * In playlist mode the notification is kept, so it can stay up between rows.
     */
    private void stopPlayback() {
        if(currentRingtone!=null) {
            repeatMode=false;
            if (notificationManager != null && !playlistMode) {
                // Same notification id that onPause uses to post the playback notification.
                notificationManager.cancel(1019001001);
            }
            if (mediaPlayer != null) {
                seekBar.setProgress(0);
                seekBarContainer.setVisibility(View.GONE);
                mediaPlayer.stop();
                mediaPlayer.release();
                // Setting the field to null lets the next preparePlayer call build a fresh player
                // instead of reusing the released one.
                mediaPlayer = null;
            }
            handler.removeCallbacks(progressRunnable);
        }
    }
    /**
     * Back is handled in steps: an open drawer is closed first, then playlist mode is switched
     * off, then playback is stopped and a filtered list returns to All. The activity finishes only
     * when none of these applied. For example, in Favorites with the drawer closed and playlist
     * mode off, the first back shows All and the second back finishes.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if(playlistMode){
                // Leaving playlist mode attaches a new layout manager over the same list but
                // leaves the current row playing.
                gridLayoutManager = new RingtonesGridLayoutManager(MainActivity.this,1,ringtones);
                ringtonesList.setLayoutManager(gridLayoutManager);
                playlistMode=false;
                repeatButton.setVisibility(View.VISIBLE);
                playlistMenuItem.setIcon(R.drawable.ic_subscriptions_black_24dp);
                Toast.makeText(MainActivity.this, getResources().getString(R.string.not_playlist_ringtone), Toast.LENGTH_SHORT).show();
            }else {
                stopPlayback();

                if (currentFilter!=0){
                    currentFilter =0;
                    // loadCategory also stops playback, resets selection and switches playlist
                    // mode off.
                    loadCategory(0);
                }else{
                    finish();
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mpr, int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    /**
     * Only the fab and the repeat button send clicks here; the fab branch returns right after
     * showing its dialog.
     */
    @Override
    public void onClick(View v) {
        if(v==fab){

            /** custom dialog
             * show dialog
             * */
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_vote);

            TextView titleTxtview = dialog.findViewById(R.id.tvDialogTitle);
            Button negativeBtn = dialog.findViewById(R.id.btnExit);
            Button positiveBtn = dialog.findViewById(R.id.btnConfirm);
            // The vote prompt is the vote_message string with the app name inserted.
            titleTxtview.setText(String.format(getString(R.string.vote_message), getString(R.string.app_name)));

            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The negative button also closes the activity, not only the dialog.
                    finish();
                }
            });
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Store page address built from this app's package name.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
            });
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            dialog.show();
            return;

        }
        // The flag, the icon and the player's looping setting change together; when no player
        // exists only the flag and icon change.
        if(v==repeatButton){
            if(repeatMode){
                repeatMode=false;
                repeatButton.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                if (mediaPlayer != null) mediaPlayer.setLooping(false);
                Toast.makeText(MainActivity.this, getResources().getString(R.string.not_repeat_ringtone), Toast.LENGTH_SHORT).show();
            }else{
                repeatMode=true;
                Toast.makeText(MainActivity.this, getResources().getString(R.string.repeat_ringtone), Toast.LENGTH_SHORT).show();
                repeatButton.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                if (mediaPlayer != null) mediaPlayer.setLooping(true);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        seekBar.setProgress(0);
        seekBarContainer.setVisibility(View.GONE);
        ringtones.get(playbackPrefs.getLastRingtone()).setSelected(false);
        titleView.setText(R.string.app_name);
        if (notificationManager!= null && !playlistMode) notificationManager.cancel(1019001001);
        repeatButton.setVisibility(View.GONE);
        // Cleared before the next row is chosen, so outside playlist mode currentRingtone stays
        // null and later stopPlayback calls do nothing.
        currentRingtone= null;
        if ( playlistMode && (playbackPrefs.getLastRingtone()+1 < ringtones.size())){
            currentRingtone = ringtones.get(playbackPrefs.getLastRingtone()+1);
            if (currentRingtone!=null){
                ringtones.get(playbackPrefs.getLastRingtone()+1).setPlayed(true);
                playbackPrefs.setLastRingtone(playbackPrefs.getLastRingtone()+1);
                // currentRingtone already points to the next row, so stopPlayback does act: it
                // releases the finished player so preparePlayer can build a new one. It also
                // clears repeatMode, so the next row starts without looping.
                stopPlayback();
                repeatButton.setVisibility(View.VISIBLE);
                currentRingtone.setSelected(true);
                titleView.setText(currentRingtone.getTitle());
                preparePlayer();
                if(repeatMode){
                    repeatButton.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                }else{
                    repeatButton.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                }
                // playlistMode is always true in this branch, so the repeat button is hidden again
                // right after being shown.
                if(playlistMode){
                    repeatButton.setVisibility(View.GONE);
                    playlistMenuItem.setIcon(R.drawable.ic_subscriptions_red_24dp);
                }else{
                    playlistMenuItem.setIcon(R.drawable.ic_subscriptions_black_24dp);
                }
                // Leaves only the newly started row marked as selected.
                for (int i=0 ; i<ringtones.size();i++){
                    if (i!=playbackPrefs.getLastRingtone()){
                        ringtones.get(i).setSelected(false);
                    }
                }
            }
        }else {
            // Reached at the end of the list or outside playlist mode; here the notification is
            // cancelled even in playlist mode.
            if (notificationManager!=null) notificationManager.cancel(1019001001);
        }
        ringtonesAdapter.notifyDataSetChanged();
        // Scrolls to the stored last-played index, which the branch above may have advanced by
        // one.
        gridLayoutManager.scrollToPosition(playbackPrefs.getLastRingtone());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        adContainer = findViewById(R.id.containerAds);
        // Two preferences instances are built for the same context: this one for the intro flag,
        // playbackPrefs for the last-played index.
        settingsPrefs = new SettingsPreferences(MainActivity.this);



        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);


        playbackPrefs = new SettingsPreferences(MainActivity.this);

        repeatButton = findViewById(R.id.ibRepeat);
        repeatButton.setOnClickListener(this);

        seekBarContainer = findViewById(R.id.containerSB);
        seekBar = findViewById(R.id.sbTime);

        toolbar = findViewById(R.id.toolbar);


        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        ringtonesList = findViewById(R.id.rvRingtones);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Navigation
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Links the drawer to the toolbar's navigation icon; syncState below puts the indicator in
        // line with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this ,drawer ,toolbar , R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        NavigationView navigationView = findViewById(R.id.nav_view);

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);


        // All four list margins get the same dimension. getDimension already returns pixels, and
        // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so a 16.0 px dimension
        // gives margins of 16 after the int cast.
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams)ringtonesList.getLayoutParams();
        marginLayoutParams.bottomMargin=(int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.doubl_half_dimen), getResources().getDisplayMetrics());
        marginLayoutParams.topMargin=(int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.doubl_half_dimen), getResources().getDisplayMetrics());
        marginLayoutParams.rightMargin=(int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.doubl_half_dimen), getResources().getDisplayMetrics());
        marginLayoutParams.leftMargin=(int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.doubl_half_dimen), getResources().getDisplayMetrics());
        ringtonesList.setLayoutParams(marginLayoutParams);


        // Static filter is reset so a new instance always starts on All, whatever filter a
        // previous instance left.
        currentFilter = 0 ;
        // Fills ringtones before the adapter exists; the adapter created next wraps the already
        // filled list.
        loadCategory(currentFilter);

        ringtonesList.setHasFixedSize(false);
        ringtonesAdapter = new RingtonesRecyclerViewAdapter(ringtones, this);
        ringtonesList.setAdapter(ringtonesAdapter);
        ringtonesAdapter.setItemClickCallback(this);
        gridLayoutManager = new RingtonesGridLayoutManager(MainActivity.this,1,ringtones);
        ringtonesList.setLayoutManager(gridLayoutManager);


        // Each touch on the seek bar seeks the player to the bar's progress, which is in
        // milliseconds because onPrepared sets the maximum to the duration. Returning false lets
        // the SeekBar still handle the touch and move its thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.sbTime) {
                    if (mediaPlayer!=null) {
                        SeekBar sb = (SeekBar) view;
                        mediaPlayer.seekTo(sb.getProgress());
                    }
                    return false;
                }
                return false;
            }
        });
        // Receives download completion broadcasts; onDestroy unregisters the same receiver.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        registerReceiver(downloadReceiver, filter);


        // Intro on start
        if (!settingsPrefs.isIntroShown()){

            // Until the intro has been marked as shown, starting here opens the intro screen, marks
            // it as shown and closes this activity.
            new Thread(new RestartIntroRunnable(this)).start();
        }


        // Create and load an interstitial ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // One request object is built and reused for every reload after an ad closes.
        final AdRequest request = new AdRequest.Builder().build();

        interstitialAd.loadAd(request);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Interstitial ad is closed; we can now start loading the next ad.
                if (interstitialAd!=null) interstitialAd.loadAd(request);
            }
        });

        // Banner loading runs last, after the list and the interstitial are set up.
        loadBannerAd();
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ringtones, menu);

        playlistMenuItem = menu.findItem(R.id.action_playlist);


        final MenuItem item = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setQueryHint(getString(R.string.action_search));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return true;
    }

    @Override
    public void onDestroy() {
        // Playback is stopped here so the player is released before the activity goes away, also
        // when no row is current, such as after a row has finished playing.
        stopPlayback();
        // Releases the player when stopPlayback skipped it because no row was current, such as
        // after onCompletion cleared currentRingtone.
        if (mediaPlayer != null) mediaPlayer.release();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            Toast.makeText(MainActivity.this, getString(R.string.error_media_player_io), Toast.LENGTH_SHORT).show();
        } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            Toast.makeText(MainActivity.this, getString(R.string.error_media_player_timedout), Toast.LENGTH_SHORT).show();
        } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            Toast.makeText(MainActivity.this, getString(R.string.error_media_player_unsupported), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MainActivity.this, getString(R.string.error_media_player), Toast.LENGTH_SHORT).show();
        }
        // stopPlayback only acts while currentRingtone is set, so the field is cleared only after
        // this call.
        stopPlayback();
        currentRingtone=null;
        titleView.setText(R.string.app_name);
        for(int i=0; i<ringtones.size();i++) {
            ringtones.get(i).setSelected(false);
        }
        ringtonesAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_all) {
            currentFilter=0;
            loadCategory(currentFilter);
        } else if (id == R.id.nav_offline) {
            currentFilter=2;
            loadCategory(currentFilter);
        } else if (id == R.id.nav_history) {
            currentFilter=3;
            loadCategory(currentFilter);
        } else if (id == R.id.nav_favorite) {
            currentFilter=1;
            loadCategory(currentFilter);
        } else if (id == R.id.nav_about) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.ringtoneapp"));
            // queryIntentActivities returns the activities able to handle the view intent; an
            // empty list means nothing can open the link.
            if (getPackageManager().queryIntentActivities(browserIntent, 0).size() > 0){

                startActivity(browserIntent);
            }else {
                Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_help) {
            startActivity(new Intent(MainActivity.this, IntroActivity.class));
            finish();
        } else if (id == R.id.nav_send) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String textToShare = String.format(getString(R.string.shar_this_app), getString(R.string.app_name));
            textToShare = textToShare + " https://play.google.com/store/apps/details?id=com.example.ringtoneapp";
            sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_chooser_title)));
        } else if (id == R.id.nav_other_apps) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
            if (getPackageManager().queryIntentActivities(browserIntent, 0).size() > 0){
                startActivity(browserIntent);
            }else {
                Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_playlist) {

            if(playlistMode){
                playlistMode=false;
                repeatButton.setVisibility(View.VISIBLE);
                playlistMenuItem.setIcon(R.drawable.ic_subscriptions_black_24dp);
                Toast.makeText(MainActivity.this, getResources().getString(R.string.not_playlist_ringtone), Toast.LENGTH_SHORT).show();
            }else{
                playlistMode=true;
                // Entering playlist mode resets the repeat icon and hides the button, and turns
                // looping off on a player that is already playing.
                repeatButton.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                repeatButton.setVisibility(View.GONE);
                if(mediaPlayer!=null && currentRingtone!=null){
                    repeatMode=false;
                    mediaPlayer.setLooping(repeatMode);
                }
                playlistMenuItem.setIcon(R.drawable.ic_subscriptions_red_24dp);
                Toast.makeText(MainActivity.this, getResources().getString(R.string.playlist_ringtone), Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(currentRingtone!=null && mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                // setFlags changes the activity's own launch intent object and returns it.
                PendingIntent intent = PendingIntent.getActivity( this, 0, getIntent().setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP ), PendingIntent.FLAG_CANCEL_CURRENT );

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

                Notification n  = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker(getString(R.string.app_name))
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(inboxStyle)
                        .setContentIntent(intent)
                        .setContentText((playlistMode)?getString(R.string.notification_back_to_playlist):String.format(getString(R.string.notification_back_to_piste),currentRingtone.getTitle()))
                        .build();



                notificationManager =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                // Same id that stopPlayback, onCompletion and onError cancel.
                notificationManager.notify(1019001001, n);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        seekBarContainer.setVisibility(View.VISIBLE);
        seekBar.setMax(mediaPlayer.getDuration());
        mediaPlayer.start();
        startProgressUpdates();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                }
            }
            default:{}
        }
    }

    // This code will be executed whenever the app enters the foreground
    @Override
    public void onResume() {
        // Without storage permission the activity hands over to the splash screen and finishes.
        if(!hasStoragePermission()){
            goToSplash();
        }else {
            for (int i = 0; i < ringtones.size(); i++) {
                File f = new File(ringtones.get(i).getLocalPath());
                // A row counts as offline only if its file is on disk and its download id field is
                // 0, meaning no download id is still pending. A file that exists while a download
                // is pending stays online until the broadcast or a later resume clears it.
                if (!(f.exists() && ringtones.get(i).getDownloadId() == 0)) {
                    ringtones.get(i).setOffline(false);
                } else {
                    ringtones.get(i).setOffline(true);
                }
            }
            ringtonesAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * From API 23 on, setting a system sound needs the write-settings grant, which the user gives
     * on a system screen. When it is missing, a dialog offers to open that screen and false is
     * returned, so the caller stops and the user must tap again after granting. Older versions
     * always return true.
     */
    private boolean checkWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage(String.format(getString(R.string.last_permission), getString(R.string.app_name)))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                // The package URI makes the settings screen open for this app.
                                intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
                return false;
            }else {
                return true;
            }
        }else {
            return true;
        }
    }
    /**
     * Runtime check of WRITE_EXTERNAL_STORAGE, used by onResume and loadCategory before they touch
     * local files.
     */
    private boolean hasStoragePermission() {
        int hasStoragePermission;
        hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void goToSplash() {
        // Playback is stopped first so no player keeps running after this activity finishes.
        stopPlayback();
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Builds a player only when the field is null, so callers first run stopPlayback with
     * currentRingtone already set. Offline rows play from the local path and others from the URL.
     * prepareAsync returns at once, and playback starts later in onPrepared. If setDataSource
     * throws, its message is shown and the unprepared player stays in the field until stopPlayback
     * releases it.
     */
    private void preparePlayer(){
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();

            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (currentRingtone.isOffline()) {
                    mediaPlayer.setDataSource(currentRingtone.getLocalPath());
                } else {
                    mediaPlayer.setDataSource(currentRingtone.getUrl());
                }

                mediaPlayer.prepareAsync();
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();

            } catch (Exception ex) {
                Toast.makeText(MainActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    final void startProgressUpdates() {

        // this gets called immediately when url starts playing


        if (mediaPlayer.isPlaying()) {
            // Seeds the seek bar with the current position and posts the updater after 100 ms;
            // nothing is posted when the player is not playing.
            progressRunnable = new PlaybackTimeUpdater(this);
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressRunnable, 100);
        }
    }


    /**
     * The banner is created in code with a smart size and added to adContainer before its request
     * is sent.
     */
    private void loadBannerAd(){
        // Create an ad.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        // Add an AdView to the view hierarchy.
        adContainer.addView(bannerAd);
        // Start loading the ad.
        AdRequest adRequest = new AdRequest.Builder().build();

        bannerAd.loadAd(adRequest);
        // The container stays visible while an ad shows and is hidden when none loads.
        bannerAd.setAdListener(new AdVisibilityListener(this));
    }



    /**
     * Delete specific file
     */
    final boolean deleteFile(int position) {

            // Deletes the file at the row's local path, where position indexes the visible list.
            // On success the row loses its offline flag and its download id goes back to 0, so it
            // shows as downloadable again, and only that row is redrawn. On failure an error toast
            // shows and the flags stay as they were.
            boolean deleted = (new File(ringtones.get(position).getLocalPath())).delete();
            if(deleted){
                Toast.makeText(this, String.format(
                        getString(R.string.file_removed_with_success),
                        ringtones.get(position).getTitle()),
                        Toast.LENGTH_SHORT).show();
                ringtones.get(position).setOffline(false);
                ringtones.get(position).setDownloadId(0);
                ringtonesAdapter.notifyItemChanged(position);
            }else{
                Toast.makeText(this, getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
            }
        return deleted;

    }
    /**
     * Every button press in a row counts toward the interstitial click count. A tapped play button
     * makes its row currentRingtone before stopPlayback, so that call always acts.
     */
    @Override
    public void onItemClick(int p, View v) {
        // The count is raised before the ad check, so the first press is checked as count 1.
        itemClickCount++;
        showInterstitialAd();
        if (v.getId()==R.id.ibDownload){
            Toast.makeText(this,
                    String.format(
                            getString(R.string.loading_file),
                            ringtones.get(p).getTitle())
                    , Toast.LENGTH_SHORT).show();

            // The id returned for the queued download goes into the download id field, marking the
            // download as pending.
            ringtones.get(p).setDownloadId(enqueueDownload(ringtones.get(p)));
            // Only this row is redrawn, so it can show its pending download state.
            ringtonesAdapter.notifyItemChanged(p);
        }else if (v.getId()==R.id.ibCancel){
            if (downloadManager!=null){
                // Removes the queued download by the id stored on the row, then sets the id back
                // to 0 so the row is no longer pending.
                downloadManager.remove(ringtones.get(p).getDownloadId());
                ringtones.get(p).setDownloadId(0);
                ringtonesAdapter.notifyItemChanged(p);
                Toast.makeText(this,
                        String.format(
                                getString( R.string.cancel_download_file),
                                ringtones.get(p).getTitle())
                        , Toast.LENGTH_SHORT).show();
            }
        }else if (v.getId()==R.id.ibDelete){

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirm);

            TextView titleTxtview = dialog.findViewById(R.id.tvDialogMessage);
            Button negativeBtn = dialog.findViewById(R.id.btnNo);
            Button positiveBtn = dialog.findViewById(R.id.btnYes);
            // The size is given in scaled pixels, since setTextSize with a single argument uses
            // that unit.
            negativeBtn.setTextSize(36);
            titleTxtview.setText(String.format(getString(
                    R.string.confirm_delet_file),
                    ringtones.get(p).getTitle()));

            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // p is copied to a final local so the anonymous listener can use it.
            final int position = p;
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Delete this file
                    deleteFile(position);
                }
            });
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            dialog.show();

        }else if(v.getId()==R.id.ibPlay){
            currentRingtone = ringtones.get(p);
            // Tapping the row that is already selected stops playback and deselects it. Tapping
            // any other row switches playback to it and marks it as played, so it appears in
            // history.
            stopPlayback();
            if (ringtones.get(p).isSelected()){
                ringtones.get(p).setSelected(false);
                titleView.setText(R.string.app_name);
                repeatButton.setVisibility(View.GONE);

            }else {
                repeatButton.setVisibility(View.VISIBLE);
                ringtones.get(p).setSelected(true);
                ringtones.get(p).setPlayed(true);
                titleView.setText(ringtones.get(p).getTitle());
                // stopPlayback just released the player, so preparePlayer builds a new one for
                // this row.
                preparePlayer();
                if(repeatMode){
                    repeatButton.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                }else{
                    repeatButton.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                }
                // In playlist mode the repeat button is hidden again right after being shown.
                if(playlistMode){
                    repeatButton.setVisibility(View.GONE);
                    playlistMenuItem.setIcon(R.drawable.ic_subscriptions_red_24dp);
                }else{
                    playlistMenuItem.setIcon(R.drawable.ic_subscriptions_black_24dp);
                }
            }
            // Clears every other row's selection, so at most the tapped row stays selected.
            for (int i=0 ; i<ringtones.size(); i++){
                if (i!=p){
                    ringtones.get(i).setSelected(false);
                }
            }
            ringtonesAdapter.notifyDataSetChanged();
            // Stores p, an index into the current visible list, even when the tap stopped
            // playback; onCompletion uses it to find the next row.
            playbackPrefs.setLastRingtone(p);

        }else if (v.getId()==R.id.ibSettings){
            // At most one settings panel is open at a time: the others are closed, and tapping the
            // open one closes it. For example, with row 2 open, tapping row 5 closes 2 and opens
            // 5, and tapping 5 again closes it.
            for (int i=0 ; i<ringtones.size(); i++){
                if (i!=p){
                    ringtones.get(i).setSettingsVisible(false);
                }
            }
            if (ringtones.get(p).isSettingsVisible()){
                ringtones.get(p).setSettingsVisible(false);
            }else {
                ringtones.get(p).setSettingsVisible(true);
            }
            ringtonesAdapter.notifyDataSetChanged();
        }else if (v.getId()==R.id.ibRingtone){
            // Ringtone, notification and alarm share confirmSetAs and differ only in their texts
            // and RingtoneManager type constant.
            confirmSetAs(ringtones.get(p),
                    String.format(getString(R.string.confirm_use_ringtone),
                            ringtones.get(p).getTitle()),
                    getResources().getString(R.string.default_ringtone_set_successfully),
                    RingtoneManager.TYPE_RINGTONE
            );

        }else if (v.getId()==R.id.ibNotification){
            confirmSetAs(ringtones.get(p),
                    String.format(getString(R.string.confirm_use_notification),
                            ringtones.get(p).getTitle()),
                    getResources().getString(R.string.default_notification_set_successfully),
                    RingtoneManager.TYPE_NOTIFICATION
            );

        }else if (v.getId()==R.id.ibAlarm){
            confirmSetAs(ringtones.get(p),
                    String.format(getString(R.string.confirm_use_alarm),
                            ringtones.get(p).getTitle()),
                    getResources().getString(R.string.default_alarm_set_successfully),
                    RingtoneManager.TYPE_ALARM
            );

        }else if (v.getId()==R.id.ibShare){
            // Sharing requires both the offline flag and an existing file; the file is sent as a
            // file URI with a generic audio type.
            if (ringtones.get(p).isOffline()) {
                File file = new File(ringtones.get(p).getLocalPath());
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

                    startActivity(Intent.createChooser(shareIntent,
                            getString(R.string.share_chooser_title)));
                } else {
                    Toast.makeText(this, getString(R.string.error_file_not_exist),
                            Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,
                        getString(R.string.download_file_first),
                                Toast.LENGTH_SHORT).show();
            }

        }else if (v.getId()==R.id.ibDescription){

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ringtone);

            ImageButton copyBtn = dialog.findViewById(R.id.ibDialogShare);
            TextView titleTxtview = dialog.findViewById(R.id.tvDialogTitle);
            TextView descriptionTxtview = dialog.findViewById(R.id.tvDialogDescription);
            final ImageView imageView = dialog.findViewById(R.id.ivDialogRingtone);




            titleTxtview.setText(String.format(getString(R.string.vote_message), getString(R.string.app_name)));
            // The share button in this dialog sends the row's description as plain text.
            final String textToCopy =  ringtones.get(p).getDescription();

            copyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // Add data to the intent, the receiving app will decide
                    // what to do with it.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, textToCopy);
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_chooser_title)));
                }
            });

            titleTxtview.setText(ringtones.get(p).getTitle());
            descriptionTxtview.setText(ringtones.get(p).getDescription());

            // A null or empty image URL falls back to the bundled default image. Both branches
            // center-crop the bitmap and show it as a circle.
            if(ringtones.get(p).getImageUrl()==null || ringtones.get(p).getImageUrl().equals("")){
                GlideApp
                        .with(MainActivity.this)
                        .asBitmap()
                        .load(R.drawable.default_ringtone_img)
                        .centerCrop()
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                //Creating new drawable bitmap from original bitmap and applying rounded corner bitmap
                                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                roundedDrawable.setCircular(true);
                                imageView.setImageDrawable(roundedDrawable);
                            }});
            }else {
                GlideApp
                        .with(MainActivity.this)
                        .asBitmap()
                        .load(ringtones.get(p).getImageUrl())
                        .centerCrop()
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                //Creating new drawable bitmap from original bitmap and applying rounded corner bitmap
                                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                roundedDrawable.setCircular(true);
                                imageView.setImageDrawable(roundedDrawable);
                            }});
            }


            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        }
    }
    /**
     * Filter codes are 0 for all, 1 for rows whose favorite flag is set, 2 for offline rows, 3 for
     * rows whose played flag is set, and 5 for search. The visible list holds the same Ringtone
     * objects as SplashActivity.ringtones, so flag changes show in both lists.
     */
    final void loadCategory(int filter){
        // Without storage permission nothing is loaded; a toast shows and the activity hands over
        // to the splash screen.
        if(hasStoragePermission()) {
            // Cleared in place because the adapter and layout manager hold this same list object.
            ringtones.clear();
            switch (filter) {
                case 0: //All
                    titleView.setText(R.string.app_name);
                    for (int i = 0; i < SplashActivity.ringtones.size(); i++) {
                        ringtones.add(SplashActivity.ringtones.get(i));
                    }
                    break;
                case 1: //Favorite
                    titleView.setText(getString(R.string.action_favorite));
                    for (int i = 0; i < SplashActivity.ringtones.size(); i++) {
                        if (SplashActivity.ringtones.get(i).isFavorite()) {
                            ringtones.add(SplashActivity.ringtones.get(i));
                        }
                    }
                    break;
                case 2:
                    titleView.setText(getString(R.string.action_offline));
                    for (int i = 0; i < SplashActivity.ringtones.size(); i++) {

                        if (SplashActivity.ringtones.get(i).isOffline()) {

                            File f = new File(SplashActivity.ringtones.get(i).getLocalPath());

                            // Same offline test as onResume; rows failing it also lose their
                            // offline flag in the shared list, not just in this view.
                            if(f.exists()&& SplashActivity.ringtones.get(i).getDownloadId() == 0){
                                ringtones.add(SplashActivity.ringtones.get(i));
                            } else {
                                SplashActivity.ringtones.get(i).setOffline(false);
                            }

                        }
                    }
                    break;
                case 3:
                    titleView.setText(getString(R.string.action_history));
                    for (int i = 0; i < SplashActivity.ringtones.size(); i++) {
                        if (SplashActivity.ringtones.get(i).isPlayed()) {
                            ringtones.add(SplashActivity.ringtones.get(i));
                        }
                    }
                    break;
                case 5:
                    // The search text joins keyword, tag, title and description, each with a
                    // leading space and skipped when null or empty. The match is a
                    // case-insensitive substring test. For example, keyword "Ann" and title "Bell"
                    // give " Ann Bell", which matches the query "n be".
                    if(searchQuery!=null && !searchQuery.equals("")) {
                        // The query becomes the title. An empty query adds no rows, so the empty
                        // message shows.
                        titleView.setText(searchQuery);
                        for (int i = 0; i < SplashActivity.ringtones.size(); i++){
                            String s = "";

                            if(SplashActivity.ringtones.get(i).getKeyword()!=null && !SplashActivity.ringtones.get(i).getKeyword().equals("")){
                                s+= " " + SplashActivity.ringtones.get(i).getKeyword();
                            }

                            if(SplashActivity.ringtones.get(i).getTag()!=null && !SplashActivity.ringtones.get(i).getTag().equals("")){
                                s+= " " + SplashActivity.ringtones.get(i).getTag();
                            }

                            if(SplashActivity.ringtones.get(i).getTitle()!=null && !SplashActivity.ringtones.get(i).getTitle().equals("")){
                                s+= " " + SplashActivity.ringtones.get(i).getTitle();
                            }

                            if(SplashActivity.ringtones.get(i).getDescription()!=null && !SplashActivity.ringtones.get(i).getDescription().equals("")){
                                s+= " " + SplashActivity.ringtones.get(i).getDescription();
                            }
                            // Both the text and the query are lower-cased here.
                            if(s.toLowerCase().contains(searchQuery.toLowerCase())){
                                ringtones.add(SplashActivity.ringtones.get(i));
                            }

                        }

                    }
                    break;


            }

            // Each row's rank becomes its position in the filtered list, and selection and open
            // settings are cleared. For example, three favorites get ranks 0, 1 and 2. Ranks live
            // on the shared objects, so each load overwrites them.
            for (int i = 0; i < ringtones.size(); i++) {
                ringtones.get(i).setRank(i);
                ringtones.get(i).setSelected(false);
                ringtones.get(i).setSettingsVisible(false);
            }
            // The message view shows only when the filter matched no rows.
            if (ringtones.size() > 0) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
            }
            // Null during the first call from onCreate, which runs before the adapter is created.
            if (ringtonesAdapter != null) {
                ringtonesAdapter.notifyDataSetChanged();
            }

            // Playlist mode is turned off because onCompletion advances by the stored index, and
            // the reload has changed what each index refers to.
            if (playlistMode) {
                playlistMode = false;
                repeatButton.setVisibility(View.VISIBLE);
                playlistMenuItem.setIcon(R.drawable.ic_subscriptions_black_24dp);
            }
            // stopPlayback only acts while currentRingtone is set, so the field is cleared only
            // after the call.
            stopPlayback();
            currentRingtone = null;
        }else{
            Toast.makeText(this, getString(R.string.you_need_permission_stockage), Toast.LENGTH_SHORT).show();
            goToSplash();
        }

    }

    /**
     * Rows must be downloaded first; online rows get a toast instead. When the write-settings
     * grant is missing, checkWritePermission has already shown its own dialog, so nothing more
     * happens here. Otherwise a confirm dialog opens, and its positive button hands the row, type,
     * success text and dialog to RingtoneSetClickListener.
     */
    private void confirmSetAs(final Ringtone ringtone, String dialogMessage, final String message, final int type){
        if (ringtone.isOffline()) {
            if (checkWritePermission()){
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_confirm);

                TextView titleTxtview = dialog.findViewById(R.id.tvDialogMessage);
                Button negativeBtn = dialog.findViewById(R.id.btnNo);
                Button positiveBtn = dialog.findViewById(R.id.btnYes);
                positiveBtn.setTextSize(36);
                titleTxtview.setText(dialogMessage);

                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                positiveBtn.setOnClickListener(new RingtoneSetClickListener(this, ringtone, type, message, dialog));
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();
            }
        } else {
            Toast.makeText(this, getString(R.string.download_file_first), Toast.LENGTH_LONG).show();
        }
    }

    // Download file
    private long enqueueDownload(Ringtone ringtone) {
        // The system DownloadManager is fetched into the static field on every download, which is
        // what lets the cancel button use it later.
        downloadManager  = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(ringtone.getUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The title and description appear in the system download notification for this request.
        request.setTitle(ringtone.getTitle());
        request.setDescription(String.format(getString(R.string.loading_file), ringtone.getTitle()));

        // Files are saved under Music/erop/ as audioName_id.audioExtension. For example, audio name
        // "bell", id 2 and extension "mp3" give Music/erop/bell_2.mp3.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, "erop"+File.separator+ ringtone.getAudioName() + "_" + ringtone.getId() + "." + ringtone.getAudioExtension());
        // The returned id is stored in the ringtone's download id field. The cancel button and the
        // completion receiver both look it up there.
        return downloadManager.enqueue(request);
    }
}
