/*
 * Exercises the main list screen, row by row, against the sample list of three ringtones. It
 * checks card state, playback and the playlist, downloads through the shadow DownloadManager,
 * deletion, setting system sounds, sharing, the description dialog, and filters and search. Before
 * each test, Launch reaches the main screen with 30-second media and download id 0 used up. The
 * helpers lay out rows and tap their buttons, then run the looper so results land. Playback time
 * is advanced with idleFor, so durations are exact rather than wall-clock.
 */
package com.pridafen.erop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import com.pridafen.erop.model.Ringtone;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void openMainScreen() throws Exception {
        // Every source is 30 000 ms long and prepares at once, so the title's times and the
        // playlist's 31-second steps are predictable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        main = Launch.main(Launch.sample()).get();
        // After this the first download gets id 1, which keeps the later check that a finished row
        // holds id 0 meaningful.
        Launch.takeDownloadIdZero(main);
    }

    @After
    public void stopServer() {
        Launch.stop();
    }

    private View button(int position, int id) {
        // Launch.row lays the list out again on each call, so the card reflects the latest state.
        return Launch.row(main, position).findViewById(id);
    }

    private void click(int position, int id) {
        Launch.click(main, position, id);
    }

    private static boolean shown(View view) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return view.getVisibility() == View.VISIBLE;
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static void play(Duration time) {
        // idleFor moves the looper's clock forward, running the player's timed callbacks as if
        // that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cardsShowEachRowsState() {
        // Row 0 is not downloaded yet, so its label lacks the offline mark that appears after the
        // download below.
        assertEquals("classic", ((TextView) button(0, R.id.tvOffline)).getText().toString());
        assertTrue(shown(button(0, R.id.ibDescription)));
        assertFalse(shown(button(2, R.id.ibDescription)));
        assertTrue(shown(button(0, R.id.ibDownload)));
        assertFalse(shown(button(0, R.id.ibCancel)));
        assertFalse(shown(button(0, R.id.ibDelete)));
        // Images load asynchronously, so both are waited for, up to ten seconds, before checking
        // that they are circular.
        Screens.waitFor(() -> ((ImageView) button(0, R.id.ivRingtone)).getDrawable() instanceof RoundedBitmapDrawable
                && ((ImageView) button(2, R.id.ivRingtone)).getDrawable() instanceof RoundedBitmapDrawable, 10000);
        assertTrue(((RoundedBitmapDrawable) ((ImageView) button(0, R.id.ivRingtone)).getDrawable()).isCircular());
        assertTrue(((RoundedBitmapDrawable) ((ImageView) button(2, R.id.ivRingtone)).getDrawable()).isCircular());

        // Settings panels are exclusive: opening row 1 closes row 0, and a second tap closes row
        // 1.
        click(0, R.id.ibSettings);
        assertTrue(shown(button(0, R.id.containerSettings)));
        click(1, R.id.ibSettings);
        assertFalse(shown(button(0, R.id.containerSettings)));
        assertTrue(shown(button(1, R.id.containerSettings)));
        click(1, R.id.ibSettings);
        assertFalse(shown(button(1, R.id.containerSettings)));
    }

    @Test
    public void playStreamsTheRowAndTheSameButtonStops() {
        click(0, R.id.ibPlay);
        // Row 0 plays straight from the server address, not from a local file.
        assertEquals(DataSource.toDataSource(Launch.url("bell.wav")),
                shadowOf(main.mediaPlayer).getDataSource());
        play(Duration.ofMillis(2500));
        assertTrue(main.mediaPlayer.isPlaying());
        assertTrue(SplashActivity.ringtones.get(0).isSelected());
        assertTrue(shown(main.findViewById(R.id.containerSB)));
        // The title shows the length and the time left: 30 s long with 2.5 s played is shown as 27
        // s left.
        assertEquals("(30s / 27s) Morning Bell", title());
        View screen = main.getWindow().getDecorView();
        // An explicit 400 by 700 layout checks that the list ends above the player bar and that
        // the floating button sits below the toolbar.
        screen.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 400, 700);
        View list = main.findViewById(R.id.rvRingtones);
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getBottom() <= main.findViewById(R.id.containerSB).getTop());
        assertTrue(main.findViewById(R.id.fab).getTop() >= main.findViewById(R.id.toolbar).getBottom());

        // Repeat toggles looping on the live player and toasts each way.
        main.findViewById(R.id.ibRepeat).performClick();
        assertTrue(main.mediaPlayer.isLooping());
        assertEquals(main.getString(R.string.repeat_ringtone), toast());
        main.findViewById(R.id.ibRepeat).performClick();
        assertFalse(main.mediaPlayer.isLooping());
        assertEquals(main.getString(R.string.not_repeat_ringtone), toast());

        click(0, R.id.ibPlay);
        // Tapping the playing row again releases the player. The field becomes null and the title
        // reverts to the app name.
        assertNull(main.mediaPlayer);
        assertFalse(SplashActivity.ringtones.get(0).isSelected());
        assertEquals(main.getString(R.string.app_name), title());
    }

    @Test
    public void aPlayerErrorDeselectsAll() {
        click(1, R.id.ibPlay);
        play(Duration.ofMillis(500));
        // Simulates an I/O error from the player. The app toasts the matching message and clears
        // the selection.
        shadowOf(main.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(main.getString(R.string.error_media_player_io), toast());
        assertFalse(SplashActivity.ringtones.get(1).isSelected());
        assertEquals(main.getString(R.string.app_name), title());

        // The repeat button stays available with no player and still toasts.
        assertTrue(shown(main.findViewById(R.id.ibRepeat)));
        main.findViewById(R.id.ibRepeat).performClick();
        assertEquals(main.getString(R.string.repeat_ringtone), toast());
    }

    @Test
    public void thePlaylistPlaysEachNextRowToTheLast() {
        // Playlist mode is on: when a row finishes, the next one starts.
        shadowOf(main).clickMenuItem(R.id.action_playlist);
        assertEquals(main.getString(R.string.playlist_ringtone), toast());
        click(0, R.id.ibPlay);
        // 31 s runs past the 30 s length, so row 0 completes and row 1, chime.wav, takes over.
        play(Duration.ofSeconds(31));
        assertEquals(DataSource.toDataSource(Launch.url("chime.wav")),
                shadowOf(main.mediaPlayer).getDataSource());
        assertTrue(SplashActivity.ringtones.get(1).isSelected());
        play(Duration.ofSeconds(31));
        assertTrue(SplashActivity.ringtones.get(2).isSelected());
        // After the last row completes nothing follows: the player stops and the title resets.
        play(Duration.ofSeconds(31));
        assertFalse(main.mediaPlayer.isPlaying());
        assertFalse(SplashActivity.ringtones.get(2).isSelected());
        assertEquals(main.getString(R.string.app_name), title());

        // In playlist mode, back turns the mode off instead of leaving the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.not_playlist_ringtone), toast());
        assertFalse(main.isFinishing());
    }

    private static File music(String name) {
        // The erop folder inside the public music directory, where the app saves downloads.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "erop/" + name);
    }

    /** The row's download, as the device's DownloadManager holds it. */
    private DownloadManager.Request download(int position) {
        // Looked up by the id the row stored when its download was enqueued.
        return shadowOf(MainActivity.downloadManager).getRequest(SplashActivity.ringtones.get(position).getDownloadId());
    }

    /** The device ends the row's download with the status, the file written where it points. */
    private void finishDownload(int position, int status) throws IOException {
        DownloadManager.Request request = download(position);
        // The status is set on the shadow request before the broadcast, since the app reads it
        // when the broadcast arrives.
        shadowOf(request).setStatus(status);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // An empty file is created at the destination, as a finished download would leave one
            // there.
            File file = new File(shadowOf(request).getDestination().getPath());
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // The same broadcast the system sends, carrying the row's download id.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, SplashActivity.ringtones.get(position).getDownloadId()));
        Screens.waitFor(() -> true, 0);
    }

    /** Downloads the row to the end, as the device does. */
    private void downloaded(int position) throws IOException {
        click(position, R.id.ibDownload);
        finishDownload(position, DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void downloadCancelAndCompletion() throws IOException {
        click(0, R.id.ibDownload);
        // The download goes from the server address to bell_1.wav in the music folder.
        assertEquals(Uri.parse(Launch.url("bell.wav")), shadowOf(download(0)).getUri());
        assertEquals(music("bell_1.wav").getPath(), shadowOf(download(0)).getDestination().getPath());
        assertTrue(shown(button(0, R.id.ibCancel)));
        assertFalse(shown(button(0, R.id.ibDownload)));

        click(0, R.id.ibCancel);
        // Cancelling removes the request from the download manager altogether.
        assertEquals(0, shadowOf(MainActivity.downloadManager).getRequestCount());
        assertTrue(shown(button(0, R.id.ibDownload)));

        click(0, R.id.ibDownload);
        finishDownload(0, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(String.format(main.getString(R.string.loading_end), "Morning Bell"), toast());
        assertTrue(SplashActivity.ringtones.get(0).isOffline());
        // A finished download resets the row's stored id to 0.
        assertEquals(0, SplashActivity.ringtones.get(0).getDownloadId());
        // The label is updated by a posted rebind, so one more looper round is needed before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("classic ( offline )", ((TextView) button(0, R.id.tvOffline)).getText().toString());
        assertTrue(shown(button(0, R.id.ibDelete)));

        click(1, R.id.ibDownload);
        ShadowToast.reset();
        // A failed download shows exactly one toast and leaves the row online.
        finishDownload(1, DownloadManager.STATUS_FAILED);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(SplashActivity.ringtones.get(1).isOffline());
    }

    @Test
    public void deleteRemovesTheFileAfterConfirming() throws IOException {
        downloaded(0);
        click(0, R.id.ibDelete);
        // Deletion happens only after Yes in the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertFalse(music("bell_1.wav").exists());
        assertEquals(String.format(main.getString(R.string.file_removed_with_success), "Morning Bell"), toast());
        assertFalse(SplashActivity.ringtones.get(0).isOffline());

        downloaded(1);
        click(1, R.id.ibDelete);
        // The file is removed before the confirmation, so the delete fails: an error toast appears
        // and the row stays offline.
        music("chime_2.wav").delete();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(main.getString(R.string.error), toast());
        assertTrue(SplashActivity.ringtones.get(1).isOffline());
    }

    @Test
    public void setAsOnlyForADownloadedRowWithWriteSettings() throws IOException {
        // Before any download, set-as only toasts that the file is needed first.
        click(0, R.id.ibRingtone);
        assertEquals(main.getString(R.string.download_file_first), toast());

        downloaded(0);
        AppOpsManager appOps = main.getSystemService(AppOpsManager.class);
        // With the write-settings app op denied, the app shows a dialog about that permission
        // instead of setting the sound.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        click(0, R.id.ibRingtone);
        assertEquals(String.format(main.getString(R.string.last_permission), main.getString(R.string.app_name)),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        // Parallel arrays: each button, the system sound type it sets, and the toast it shows.
        int[] buttons = {R.id.ibRingtone, R.id.ibNotification, R.id.ibAlarm};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        int[] toasts = {R.string.default_ringtone_set_successfully, R.string.default_notification_set_successfully,
                R.string.default_alarm_set_successfully};
        for (int i = 0; i < buttons.length; i++) {
            click(0, buttons[i]);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
            // Each type's default now points at the downloaded file.
            assertEquals(Uri.fromFile(music("bell_1.wav")), RingtoneManager.getActualDefaultRingtoneUri(main, types[i]));
            assertEquals(main.getString(toasts[i]), toast());
        }
    }

    @Test
    public void shareSendsTheDownloadedFile() throws IOException {
        click(0, R.id.ibShare);
        assertEquals(main.getString(R.string.download_file_first), toast());

        downloaded(0);
        click(0, R.id.ibShare);
        // Sharing goes through a chooser that wraps an audio send of the local file.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.fromFile(music("bell_1.wav")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theDescriptionDialogSharesTheText() {
        click(0, R.id.ibDescription);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Morning Bell", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        assertEquals("A bright bell to start the day",
                ((TextView) dialog.findViewById(R.id.tvDialogDescription)).getText().toString());
        // The dialog's image also loads asynchronously, so it is waited for.
        Screens.waitFor(() -> ((ImageView) dialog.findViewById(R.id.ivDialogRingtone)).getDrawable()
                instanceof RoundedBitmapDrawable, 10000);
        assertTrue(((ImageView) dialog.findViewById(R.id.ivDialogRingtone)).getDrawable() instanceof RoundedBitmapDrawable);

        dialog.findViewById(R.id.ibDialogShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("A bright bell to start the day", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads the list the screen currently shows, which filters and search narrow.
        for (Ringtone ringtone : main.ringtones) {
            titles.add(ringtone.getTitle());
        }
        return titles;
    }

    private void drawer(int item) {
        Launch.drawer(main, item);
    }

    @Test
    public void filtersAndSearch() throws IOException {
        // In the sample only Morning Bell is a favourite. Offline is empty before any download,
        // which brings up the empty-list message.
        drawer(R.id.nav_favorite);
        assertEquals(List.of("Morning Bell"), titles());
        drawer(R.id.nav_offline);
        assertEquals(List.of(), titles());
        assertTrue(shown(main.findViewById(R.id.tvMessage)));

        drawer(R.id.nav_all);
        // Row 1 is downloaded fully, while row 2 is only enqueued and then played. So offline
        // lists just Ringtone 2 and history just Birds.
        downloaded(1);
        click(2, R.id.ibDownload);
        click(2, R.id.ibPlay);
        drawer(R.id.nav_offline);
        assertEquals(List.of("Ringtone 2"), titles());
        drawer(R.id.nav_history);
        assertEquals(List.of("Birds"), titles());

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // A single character is refused with a toast.
        search.setQuery("n", true);
        assertEquals(main.getString(R.string.search_need_2_chars), toast());
        // Search ignores case and matches text beyond the titles: "ANNA" finds Morning Bell,
        // "natu" finds Birds, and "soft chime" finds Ringtone 2.
        String[][] searches = {{"ANNA", "Morning Bell"}, {"natu", "Birds"}, {"soft chime", "Ringtone 2"}};
        for (String[] query : searches) {
            search.setQuery(query[0], true);
            assertEquals(List.of(query[1]), titles());
        }
        search.setQuery("nothing like it", true);
        assertTrue(shown(main.findViewById(R.id.tvMessage)));

        // Back clears the search and brings back all three rows rather than leaving the screen.
        main.onBackPressed();
        assertEquals(3, titles().size());
        assertFalse(main.isFinishing());
    }
}
