/*
 * Checks SplashActivity's location permission flow under Robolectric and its hand-off to
 * MainActivity. Each test answers the prompt through Host, then advances time with Host.pass so
 * the splash's delayed step runs, and uses startedMain to look for a started MainActivity intent.
 * A grant leads to the about screen. A refusal with a rationale leads to a dialog that asks again.
 * A refusal without one leads to the app's settings page, and on return the permissions are
 * checked again.
 */
package com.brinetor.mydss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.brinetor.mydss.fragments.AboutFragment;
import com.brinetor.mydss.utils.PermissionUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void allowedPermissionsFadeIntoAbout() {
        Host.install();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup runs create, start and resume before the prompt is answered.
        Host.answerPrompt(splash, true);
        Host.pass(3600);
        Intent next = startedMain(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(shown instanceof AboutFragment);
        // MainActivity opens on AboutFragment with the app's title in the action bar.
        assertEquals(main.getString(R.string.shomaj_sheba), main.getSupportActionBar().getTitle());
    }

    @Test
    public void refusedPermissionBringsRationaleAndNewRequest() {
        Host.install();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Marking each location permission as needing a rationale makes the refusal bring up the
        // explanation dialog instead of the settings one.
        for (String permission : Host.LOCATION) {
            shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Kept for comparison with the request made after the dialog's button is tapped; a
        // different object shows that a fresh request was sent.
        Object firstRequest = shadowOf(splash).getLastRequestedPermission();
        Host.answerPrompt(splash, false);

        assertTrue(Host.dialog().isShowing());
        assertEquals("Please allow all requested permissions to continue using the app.",
                ((TextView) Host.dialog().findViewById(android.R.id.message)).getText().toString());
        Host.tap(Host.dialog().getButton(Dialog.BUTTON_POSITIVE));
        assertNotSame(firstRequest, shadowOf(splash).getLastRequestedPermission());
        Host.pass(3600);
        // Without a grant, no MainActivity start appears even after the delay.
        assertNull(startedMain(splash));

        // A new start asks again behind the rationale, though the other permissions are granted.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // On the rationale path the button is labelled OK, unlike the GO TO SETTINGS button of a
        // permanent refusal.
        assertEquals("OK", Host.dialog().getButton(Dialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void refusedForGoodLeadsToSettingsAndChecksAgainOnReturn() {
        Host.install();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.answerPrompt(splash, false);

        assertEquals("GO TO SETTINGS", Host.dialog().getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        Host.tap(Host.dialog().getButton(Dialog.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult settings;
        // Other activities may already have been started for a result, so the queue is drained
        // until the settings intent appears; if it never does, the loop reaches null and fails.
        do {
            settings = shadowOf(splash).getNextStartedActivityForResult();
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.intent.getAction()));
        // Settings is started under the permission request code, so its return reaches the splash
        // under that code.
        assertEquals(PermissionUtility.REQUEST_MULTIPLE_PERMISSION_CODE, settings.requestCode);
        assertEquals("package:com.brinetor.mydss", settings.intent.getDataString());

        // The user allows the permissions in the settings and comes back.
        shadowOf(splash.getApplication()).grantPermissions(Host.LOCATION);
        // The result code is CANCELED, yet MainActivity still starts, so the splash goes by the
        // permissions now granted, not by the code.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Host.pass(3600);
        assertNotNull(startedMain(splash));
    }

    /** The MainActivity intent among those the splash started, or null. */
    private static Intent startedMain(SplashActivity splash) {
        // Each call consumes the intents it reads, so a second call will not see the same ones;
        // intents for other components are skipped.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }
}
