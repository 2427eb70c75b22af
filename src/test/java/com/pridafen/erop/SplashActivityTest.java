/*
 * Robolectric tests that start SplashActivity through Launch and check how each kind of server
 * answer ends. A good list finishes the splash and opens MainActivity with the rows. An empty
 * list, a malformed element or no server with nothing loaded before keeps the splash, showing a
 * message and sometimes the reload button. Failed loads after a good one still reach MainActivity
 * with the old-list toast. Each test sets the served answer and, except the permission test, calls
 * Launch.grant before Launch.launcher, and stopServer calls Launch.stop after every test.
 */
package com.pridafen.erop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridafen.erop.model.Ringtone;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void stopServer() {
        Launch.stop();
    }

    private static String message(SplashActivity splash) {
        return ((TextView) splash.findViewById(R.id.tvMessage)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(SplashActivity splash, int id) {
        return splash.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the splash's load to end with the given message. */
    private static void awaitMessage(SplashActivity splash, int message) {
        // The load ends later, so this polls with a 10000 limit. The assertEquals after it fails
        // with the text actually shown if the wait ended without a match.
        Screens.waitFor(() -> message(splash).equals(splash.getString(message)), 10000);
        assertEquals(splash.getString(message), message(splash));
    }

    @Test
    public void launcherLoadsTheListAndMainShowsTheTitles() throws Exception {
        // birds_3.wav is created before launch, and the checks below expect the third entry to be
        // offline. Entry 0, whose bell_1.wav path has no file, is expected to stay not offline.
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File downloaded = new File(music, "erop/birds_3.wav");
        downloaded.getParentFile().mkdirs();
        downloaded.createNewFile();
        Launch.serve(Launch.sample());
        Launch.grant();
        SplashActivity splash = Launch.launcher();
        MainActivity main = Launch.follow(splash, MainActivity.class).get();

        // A finishing splash together with a started MainActivity shows that the splash handed off
        // rather than stayed.
        assertTrue(splash.isFinishing());
        assertEquals(splash.getString(R.string.list_is_correct), ShadowToast.getTextOfLatestToast());
        List<Ringtone> list = SplashActivity.ringtones;
        assertEquals(3, list.size());
        assertEquals("Ringtone 2", list.get(1).getTitle());
        assertEquals(new File(music, "erop/bell_1.wav").getPath(), list.get(0).getLocalPath());
        assertFalse(list.get(0).isOffline());
        assertTrue(list.get(2).isOffline());
        assertEquals(Launch.url("chime.wav"), list.get(1).getUrl());
        assertEquals("soft", list.get(1).getTag());

        RecyclerView rows = main.findViewById(R.id.rvRingtones);
        assertEquals(3, rows.getChildCount());
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Morning Bell", "Ringtone 2", "Birds")));
    }

    @Test
    public void anEmptyListKeepsTheSplash() throws Exception {
        // An empty JSON array counts as a failed download, not as an empty list, so the splash
        // stays and starts nothing.
        Launch.serve("[]");
        Launch.grant();
        SplashActivity splash = Launch.launcher();
        awaitMessage(splash, R.string.error_after_download_db);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedLoadsFallBackToTheCachedList() throws Exception {
        // Launch.main runs a first good load of the sample, and every failing round expects those
        // three entries and the message_use_old_db toast.
        Launch.main(Launch.sample());
        // The rounds are a truncated JSON array, a null answer and a stopped server. "stop" comes
        // last because after it no later round has a server.
        String[] failures = {"[{\"id\": 1,", null, "stop"};
        for (String failure : failures) {
            // The toast shadow is reset each round, so the latest toast checked belongs to this
            // round and not the one before it.
            ShadowToast.reset();
            if ("stop".equals(failure)) {
                Launch.stop();
            } else {
                Launch.answer(failure);
            }
            SplashActivity splash = Launch.launcher();
            Launch.follow(splash, MainActivity.class);
            // The failure value is the assertion message, so a failing round names which answer
            // broke it.
            assertEquals(failure, splash.getString(R.string.message_use_old_db), ShadowToast.getTextOfLatestToast());
            assertEquals(3, SplashActivity.ringtones.size());
        }
    }

    @Test
    public void withoutCacheTheReloadButtonTriesTheServerAgain() throws Exception {
        // No earlier load runs in this test, so the null answer has no old list to fall back on,
        // unlike failedLoadsFallBackToTheCachedList.
        Launch.serve(null);
        Launch.grant();
        SplashActivity splash = Launch.launcher();
        awaitMessage(splash, R.string.error_internet_in_download_db);
        assertTrue(shown(splash, R.id.btnReloadDB));

        // The answer is changed before the click so the retry finds the sample list. The button
        // must hide at once on the click, before that load ends.
        Launch.answer(Launch.sample());
        splash.findViewById(R.id.btnReloadDB).performClick();
        assertFalse(shown(splash, R.id.btnReloadDB));
        Launch.follow(splash, MainActivity.class);
    }

    @Test
    public void aMalformedElementWithUnreadableCacheShowsTheReloadButton() throws Exception {
        // The one element has a title but no id. Nothing was loaded before, so the expected
        // message is error_in_use_old_db and the reload button shows.
        Launch.serve("[{\"title\": \"no id\"}]");
        Launch.grant();
        SplashActivity splash = Launch.launcher();
        awaitMessage(splash, R.string.error_in_use_old_db);
        assertTrue(shown(splash, R.id.btnReloadDB));
    }

    @Test
    public void storagePermissionIsAskedUntilGranted() throws Exception {
        // Launch.grant is left out, so the launcher first asks for WRITE and shows the permission
        // message instead of loading.
        Launch.serve(Launch.sample());
        SplashActivity splash = Launch.launcher();
        assertEquals(splash.getString(R.string.you_need_permission_stockage), message(splash));
        assertEquals(Launch.WRITE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // A refusal switches to the after-ask message and shows btnAskPermission. Clicking it asks
        // again and restores the first message, and only the granted answer leads on to
        // MainActivity.
        Screens.answerPermissionPrompt(splash, Launch.WRITE, false);
        assertEquals(splash.getString(R.string.you_need_permission_stockage_after_ask), message(splash));
        assertTrue(shown(splash, R.id.btnAskPermission));

        splash.findViewById(R.id.btnAskPermission).performClick();
        assertEquals(splash.getString(R.string.you_need_permission_stockage), message(splash));
        Screens.answerPermissionPrompt(splash, Launch.WRITE, true);
        Launch.follow(splash, MainActivity.class);
    }
}
