/*
 * Walks the app from its splash screen, against a local ringtone server, until no screen starts
 * another, and prints each stop on the way. start answers the single permission prompt and then
 * loops: it builds the started activity from its intent, lets the main looper run, and waits for
 * the next start. show reads each screen through Screens and prints a toast only when the toast
 * count has grown since its last call.
 */
package com.pridafen.erop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pridafen.erop.config.MyConfig;
import ringtoneserver.RingtoneServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: serves the sample folder of stubs/server, points MyConfig.eropUrl at it (setting
 * erop.port) and runs the app under Robolectric from the manifest's launcher activity, following
 * each activity it starts, printing what each screen shows and where the app comes to rest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Count of toasts already printed. It is static so it persists between show calls; only toasts
     * past this count are reported.
     */
    private static int toastsShown;

    @Test
    public void start() throws Exception {
        // The port comes from the erop.port system property and is 8089 when the property is
        // unset.
        int port = Integer.getInteger("erop.port", 8089);
        RingtoneServer server = new RingtoneServer(Paths.get("stubs/server/www"), port);
        MyConfig.eropUrl = "http://127.0.0.1:" + port + "/erop/erop.json";
        try {
            Application application = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + application.getClass().getName());
            // setup takes the activity through create, start and resume and makes its window
            // visible, so the splash screen runs as it would on a device.
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(activity);
            // A recorded request means the splash screen asked for storage access. It is answered
            // as granted before any further start is followed.
            if (shadowOf(activity).getLastRequestedPermission() != null) {
                System.out.println("-- the storage permission is asked for: the user grants it");
                Screens.answerPermissionPrompt(activity, WRITE, true);
            }
            // The first start gets up to ten seconds because the splash screen may be waiting on
            // the server. The loop below ends once a screen starts nothing within three seconds.
            Intent next = Screens.nextStarted(activity, 10000);
            while (next != null) {
                show(activity);
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                                .asSubclass(Activity.class), next).setup();
                activity = controller.get();
                // A condition that never holds makes waitFor simply drain the main looper for 500
                // ms. This lets the new screen's posted work and network replies land before its
                // own start is looked for.
                Screens.waitFor(() -> false, 500);
                next = Screens.nextStarted(activity, 3000);
            }
            show(activity);
            System.out.println("The app rests at " + activity.getClass().getSimpleName());
        } finally {
            // The server is stopped in finally, so its port is freed even when a screen throws.
            server.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + " shows:");
        for (String text : Screens.texts(activity)) {
            System.out.println("   " + text);
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
