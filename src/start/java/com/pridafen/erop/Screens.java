/*
 * Helpers that step the Robolectric main looper, catch activity starts, answer permission prompts
 * and collect visible text. waitFor is the core: nextStarted polls the activity's queue of started
 * intents through it, so work the screen posts runs between checks. answerPermissionPrompt takes
 * its intent from that same queue, so it must be called while a permission request is the next
 * entry. texts walks the decor view tree depth-first.
 */
package com.pridafen.erop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app under Robolectric as Android would and reads what its screens show: the start
 * program and the tests both go through it.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper, where Volley, AsyncTask and the app's threads post their results, until
     * the condition holds or the time is up.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The deadline is in wall-clock time, and the condition is always checked at least once.
        // With millis 0 this runs the looper one round and reports the condition, which is how
        // callers pass () -> true, 0 to deliver pending work.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // idle runs every task now due on the main looper, so callbacks posted from other
            // threads are handled before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // A 20 ms pause gives background threads time to finish and post their results
                // before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait reports failure, rather than the
                // interrupt being swallowed.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * The next activity that the given one starts, waited for as long as the given time; the
     * system's permission prompt is passed over.
     */
    public static Intent nextStarted(Activity activity, long millis) {
        // A one-element array lets the lambda hand out the last intent it saw.
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so each poll consumes one. A
            // permission request popped here is dropped, and polling goes on.
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null
                    && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction());
        }, millis);
        // On timeout this holds the last intent polled, or null when nothing was started.
        return next[0];
    }

    /**
     * Answers the system's permission prompt that the activity raised, as a user does: the
     * permission is granted or denied and the activity gets the result.
     */
    public static void answerPermissionPrompt(Activity activity, String permission, boolean grant) {
        // Takes the prompt off the started-activity queue, so a start must be waiting here.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) {
            throw new IllegalStateException("no permission prompt is shown but " + prompt);
        }
        if (grant) {
            // The permission is granted on the shadow application first, so later permission
            // checks agree with the result delivered below. Denying leaves the permission state as
            // it was.
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        // These two extras carry the names and results that Activity reads from a permission
        // result before calling onRequestPermissionsResult.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {grant
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // receiveResult pairs the result with the request the prompt came from, so the activity
        // gets it as if the prompt had just closed.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, answer);
    }

    /** The texts of the shown text views of the activity, and of its open dialog if any. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Only the latest dialog is read, and only while it is showing, so a dismissed dialog adds
        // nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks every ancestor, so a hidden view cuts off its whole subtree here.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped. Buttons are TextViews too, so their labels are collected as
        // well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
