/*
 * Runs the app end to end under Robolectric against a local ringtone server. The tests cover the
 * first start through the intro, broadcasts handled while another screen is in front, the drawer
 * and dialog actions, notifications on pause, the checks made on resume, back handling, ads and
 * the font override. Each test gets its server from Launch, and the After method stops it, so no
 * test inherits another's server.
 */
package com.pridafen.erop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.pridafen.erop.util.SettingsPreferences;
import com.pridafen.erop.util.TypefaceUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Prefix of a store page address. Tests append a package name and compare the resulting Uri
     * with the one the app starts.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @After
    public void stopServer() {
        // Runs even after a failed test, freeing the port for the next one.
        Launch.stop();
    }

    @Test
    public void theIntroRunsOnceFromTheFirstStart() throws Exception {
        // The intro flag is left unset here, so the launcher leads to MainActivity, which in turn
        // starts the intro.
        Launch.serve(Launch.sample());
        Launch.grant();
        MainActivity first = Launch.follow(Launch.launcher(), MainActivity.class).get();
        IntroActivity intro = Launch.follow(first, IntroActivity.class).get();
        // The first main screen finishes itself once it has handed over to the intro.
        assertTrue(Screens.waitFor(first::isFinishing, 5000));
        // The flag is already set while the intro is still on screen.
        assertTrue(new SettingsPreferences(Launch.app()).isIntroShown());
        ViewPager slides = intro.findViewById(com.github.paolorotolo.appintro.R.id.view_pager);
        // The intro's ViewPager, provided by the AppIntro library, holds four slides.
        assertEquals(4, slides.getAdapter().getCount());

        // Skip ends the intro and starts a fresh main screen. That screen must stay: after half a
        // second of looper time it has neither finished nor started anything.
        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        MainActivity main = Launch.follow(intro, MainActivity.class).get();
        assertTrue(intro.isFinishing());
        Screens.waitFor(() -> false, 500);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDownloadEndingDuringTheIntroIsToasted() throws Exception {
        MainActivity main = Launch.main(Launch.sample()).get();
        // With id 0 used up, the row's download gets id 1, as a device's first download would.
        Launch.takeDownloadIdZero(main);
        Launch.click(main, 0, R.id.ibDownload);
        // Help starts the intro while the download is still pending.
        Launch.drawer(main, R.id.nav_help);
        IntroActivity intro = Launch.follow(main, IntroActivity.class).get();

        long id = SplashActivity.ringtones.get(0).getDownloadId();
        // The shadow request is marked successful before the broadcast, so the receiver sees a
        // completed download when it reads the status.
        shadowOf(shadowOf(MainActivity.downloadManager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ShadowToast.reset();
        // The completion broadcast arrives while the intro is in front, and the toast must still
        // appear.
        intro.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // A zero timeout runs the looper once, which delivers the broadcast.
        Screens.waitFor(() -> true, 0);
        assertTrue(ShadowToast.showedToast(String.format(intro.getString(R.string.loading_end), "Morning Bell")));
    }

    @Test
    public void theDrawerOpensStorePagesAndSharesTheApp() throws Exception {
        MainActivity main = Launch.main(Launch.sample()).get();
        // With no app able to open the store page, the about item toasts an error and starts
        // nothing.
        Launch.drawer(main, R.id.nav_about);
        assertEquals(main.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "com.example.ringtoneapp"));
        // A browser that resolves the store intent is registered, so the same drawer item now
        // starts it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, browser);
        Launch.drawer(main, R.id.nav_about);
        assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());

        Launch.drawer(main, R.id.nav_send);
        // The share item starts a chooser whose wrapped intent begins with the app's share text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                String.format(main.getString(R.string.shar_this_app), main.getString(R.string.app_name))));

        Launch.drawer(main, R.id.nav_help);
        // Help must start the intro; follow fails the test otherwise.
        Launch.follow(main, IntroActivity.class);
    }

    @Test
    public void theRatingDialogRatesOrCloses() throws Exception {
        MainActivity main = Launch.main(Launch.sample()).get();
        main.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you like Erop? Rate it!", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        dialog.findViewById(R.id.btnConfirm).performClick();
        // Confirming the dialog opens the store page for this app's own package.
        assertEquals(Uri.parse(STORE + "com.pridafen.erop"), shadowOf(main).getNextStartedActivity().getData());

        main.findViewById(R.id.fab).performClick();
        // Exit dismisses the dialog and finishes the activity as well.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingWhilePlayingPostsTheWayBack() throws Exception {
        // Every media source reports 30 000 ms and prepares with no delay, so playback starts
        // under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ActivityController<MainActivity> controller = Launch.main(Launch.sample());
        MainActivity main = controller.get();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Launch.click(main, 0, R.id.ibPlay);
        // One second of looper time lets the player prepare and start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Pausing while a ringtone plays posts a notification naming it, looked up by the id the
        // app posts under.
        controller.pause();
        Notification notification = shadowOf(notifications).getNotification(1019001001);
        assertEquals("Back to Morning Bell", shadowOf(notification).getContentText().toString());

        // After resuming, a second tap stops playback and the notification is removed.
        controller.resume();
        Launch.click(main, 0, R.id.ibPlay);
        assertNull(shadowOf(notifications).getNotification(1019001001));

        // In playlist mode the notification points back to the playlist rather than to a title.
        shadowOf(main).clickMenuItem(R.id.action_playlist);
        Launch.click(main, 1, R.id.ibPlay);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.pause();
        notification = shadowOf(notifications).getNotification(1019001001);
        assertEquals(main.getString(R.string.notification_back_to_playlist), shadowOf(notification).getContentText().toString());
    }

    @Test
    public void resumeRechecksFilesAndPermission() throws Exception {
        // This is the path row 0 downloads to, as MainActivityTest also checks. Creating the file
        // before launch makes the row offline from the start.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "erop/bell_1.wav");
        file.getParentFile().mkdirs();
        file.createNewFile();
        ActivityController<MainActivity> controller = Launch.main(Launch.sample());
        assertTrue(SplashActivity.ringtones.get(0).isOffline());
        controller.pause();
        // The file is deleted while paused, so resume has to rescan and mark the row online again.
        file.delete();
        controller.resume();
        assertFalse(SplashActivity.ringtones.get(0).isOffline());

        controller.pause();
        // Storage access revoked during the pause makes resume finish main and go back to the
        // splash screen.
        shadowOf(Launch.app()).denyPermissions(Launch.WRITE);
        controller.resume();
        assertTrue(controller.get().isFinishing());
        Launch.follow(controller.get(), SplashActivity.class);
    }

    @Test
    public void backClosesTheDrawerThenTheApp() throws Exception {
        MainActivity main = Launch.main(Launch.sample()).get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        // Closing is animated. Fifty frames of 20 ms give the drawer one second of looper time,
        // and computeScroll advances its drag each frame.
        for (int frame = 0; frame < 50; frame++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer; the second one finishes the activity.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void noAdShowsWhenNoneLoads() throws Exception {
        MainActivity main = Launch.main(Launch.sample()).get();
        // No ad loads under test, so the ad container stays gone.
        assertEquals(View.GONE, main.findViewById(R.id.containerAds).getVisibility());
        // Twenty taps on the settings toggle start no activity, since no ad was loaded to show.
        for (int click = 0; click < 20; click++) {
            Launch.click(main, 0, R.id.ibSettings);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theSerifTypefaceIsTheBundledFont() throws IOException {
        // Startup has already replaced SERIF with this asset font, so the two compare equal.
        Typeface bundled = Typeface.createFromAsset(Launch.app().getAssets(), "fonts/ZahraBold.otf");
        assertEquals(bundled, Typeface.SERIF);
        // A missing asset leaves the replaced SERIF in place. DEFAULT was never replaced, so it
        // differs.
        TypefaceUtil.overrideFont(Launch.app(), "SERIF", "fonts/missing.otf");
        assertEquals(bundled, Typeface.SERIF);
        assertNotEquals(bundled, Typeface.DEFAULT);
    }
}
