/*
 * Test helpers that build the app's surroundings and start activities by following the intents the
 * app itself fires. serve copies the sample server folder into a temporary folder and serves it on
 * a free port. serve must run before url and answer, which read server and folder. stop clears the
 * server so the next serve starts fresh. row and click lay out the RecyclerView so that its card
 * views exist and can be tapped.
 */
package com.pridafen.erop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridafen.erop.config.MyConfig;
import com.pridafen.erop.util.SettingsPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ringtoneserver.RingtoneServer;

/** Starts the app as Android does, against a ringtone server on this machine. */
final class Launch {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Temporary copy of the sample erop folder. answer writes only here, so the sample files
     * themselves are never changed.
     */
    static Path folder;
    /**
     * Null until serve runs and again after stop.
     */
    static RingtoneServer server;

    private Launch() {
    }

    static String sample() throws IOException {
        // The sample is read fresh on each call, so a test may edit the text before passing it to
        // serve.
        return new String(Files.readAllBytes(Paths.get("stubs/server/www/erop/erop.json")), StandardCharsets.UTF_8);
    }

    /**
     * Serves the sample folder with json as erop/erop.json (none when null), on a free port that
     * json's sample addresses are moved to, and points the app at it.
     */
    static void serve(String json) throws IOException {
        // Any server left from an earlier call is stopped first, so only one is running.
        stop();
        folder = Files.createTempDirectory("erop");
        Path sample = Paths.get("stubs/server/www/erop");
        Files.createDirectories(folder.resolve("erop"));
        try (Stream<Path> files = Files.list(sample)) {
            // Each entry of the sample erop folder is copied into the new temporary folder, whose
            // erop subfolder starts out empty.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, folder.resolve("erop").resolve(file.getFileName()));
            }
        }
        // Port 0 asks for a free port, which server.port() then reports.
        server = new RingtoneServer(folder, 0);
        // answer reads server for its port, so it must follow the line above.
        answer(json);
        MyConfig.eropUrl = url("erop.json");
    }

    /** The address of a file of the served erop folder. */
    static String url(String file) {
        return "http://127.0.0.1:" + server.port() + "/erop/" + file;
    }

    /** Changes what the server answers: json, or 404 when null. */
    static void answer(String json) throws IOException {
        Path file = folder.resolve("erop/erop.json");
        if (json == null) {
            // The file is deleted rather than emptied, so the request fails instead of returning
            // an empty list.
            Files.deleteIfExists(file);
        } else {
            json = json.replace("http://127.0.0.1:8089/", "http://127.0.0.1:" + server.port() + "/");
            Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        }
    }

    static void stop() {
        if (server != null) {
            // Clearing the field lets stop be called again with no effect, as serve and the After
            // methods both do.
            server.stop();
            server = null;
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant() {
        // The permission is granted on the shadow application, so the app's checks pass without
        // raising a prompt.
        shadowOf(app()).grantPermissions(WRITE);
    }

    /** The manifest's launcher activity, created and shown. */
    static SplashActivity launcher() {
        // The intent is resolved from the manifest, so the test fails if the launcher activity is
        // changed.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Starts the activity that from starts next, which must be of the given class. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Ten seconds covers the splash screen's load from the server.
        Intent next = Screens.nextStarted(from, 10000);
        assertNotNull("nothing was started by " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        // A short looper run lets the new screen's posted work settle before the caller inspects
        // it.
        Screens.waitFor(() -> false, 100);
        return controller;
    }

    /** The main screen on the given list, reached from the launcher after the intro was shown. */
    static ActivityController<MainActivity> main(String json) throws IOException {
        serve(json);
        grant();
        // Marking the intro as seen sends the launcher straight to MainActivity.
        new SettingsPreferences(app()).setIntroShown(true);
        return follow(launcher(), MainActivity.class);
    }

    /** The row's card, laid out as the screen shows it. */
    static View row(MainActivity main, int position) {
        RecyclerView rows = main.findViewById(R.id.rvRingtones);
        // Without an item animator, rows change at once instead of over animation frames.
        rows.setItemAnimator(null);
        rows.measure(0, 0);
        // Nothing lays the list out here on its own. Measuring it and placing it in a 1000 by 3000
        // area binds enough rows that the tests' positions have view holders.
        rows.layout(0, 0, 1000, 3000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the button of the row's card. */
    static void click(MainActivity main, int position, int id) {
        row(main, position).findViewById(id).performClick();
        // One looper round delivers whatever the tap posted.
        Screens.waitFor(() -> true, 0);
    }

    /** Taps the drawer's item. */
    static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** A device's DownloadManager numbers downloads from 1, the shadow from 0: 0 is taken here. */
    static void takeDownloadIdZero(MainActivity main) {
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Enqueueing and removing one request uses up id 0. The app's next download then gets 1,
        // keeping 0 free to mean no download, which MainActivityTest checks after a completion.
        downloads.remove(downloads.enqueue(new DownloadManager.Request(Uri.parse(url("erop.json")))));
    }
}
