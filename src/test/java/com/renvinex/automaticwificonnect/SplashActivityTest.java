/*
 * Tests SplashActivity's gate before the list. It asks for permissions with request code 1, and
 * only when all are granted and GPS is on does it start MainActivity exactly two seconds later.
 * Each test builds the splash with Start.radio's empty scan and a chosen GPS state. It answers the
 * request through answer and checks what was started with startedAfterTwoSeconds.
 * Location-settings results reach the splash either through SplashLocationListener or through
 * onActivityResult with request code 1.
 */
package com.renvinex.automaticwificonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import app.wifi.ui.SplashLocationListener;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * radio() turns Wi-Fi on with an empty scan list before the splash is built.
     */
    static SplashActivity start(boolean gps) {
        Start.radio();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static void answer(SplashActivity splash, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // Drops anything started before the answer, so later checks see only what follows it.
        shadowOf(splash).getNextStartedActivity();
        int[] results = new int[request.requestedPermissions.length];
        // Only the last result is set; the rest stay 0 (granted). For ten permissions, allow=false
        // gives [0,…,0,-1], where -1 is PackageManager.PERMISSION_DENIED.
        results[results.length - 1] = allow ? 0 : -1;
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Pins the delay: nothing is started after 1.9 seconds, and the next activity must be there by
     * 2.0. Returns null when nothing was started.
     */
    static String startedAfterTwoSeconds(SplashActivity splash) {
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void allPermissionsGrantedOpensTheListAfterTwoSeconds() {
        SplashActivity splash = start(true);
        // All ten permissions are requested in one call.
        assertEquals(10, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        answer(splash, true);
        assertEquals(MainActivity.class.getName(), startedAfterTwoSeconds(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionStops() {
        SplashActivity splash = start(true);
        answer(splash, false);
        assertEquals("Can't Proceed Without Permissions", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // A denied permission finishes the splash and never starts the list.
        assertNull(startedAfterTwoSeconds(splash));
    }

    @Test
    public void gpsOffAsksTheLocationSettings() {
        SplashActivity splash = start(false);
        answer(splash, true);
        assertNull(startedAfterTwoSeconds(splash));
        SplashLocationListener listener = new SplashLocationListener(splash);

        // Status 8502 alone doesn't continue to the list.
        listener.onResult(new LocationSettingsResult(new Status(8502)));
        assertNull(startedAfterTwoSeconds(splash));
        PendingIntent resolution = PendingIntent.getActivity(splash, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        listener.onResult(new LocationSettingsResult(new Status(6, null, resolution)));
        assertEquals(1, shadowOf(splash).getLastIntentSenderRequest().requestCode);
        // Clears the started-activity queue, so the next check sees only the list launch.
        shadowOf(splash).getNextStartedActivity();
        listener.onResult(new LocationSettingsResult(new Status(0)));
        assertEquals(MainActivity.class.getName(), startedAfterTwoSeconds(splash));
    }

    @Test
    public void locationRequestAnswered() {
        SplashActivity splash = start(false);
        answer(splash, true);
        // OK for request code 1 continues to the list after two seconds; a cancel shows the toast
        // and finishes the splash.
        splash.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), startedAfterTwoSeconds(splash));

        // A second splash in the same test, again with GPS off.
        splash = start(false);
        answer(splash, true);
        splash.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled location enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
