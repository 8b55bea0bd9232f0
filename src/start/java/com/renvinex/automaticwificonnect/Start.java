/*
 * Runs the whole launch path in one test. It fills the shadowed WifiManager and LocationManager,
 * builds the launcher activity from the package's launch intent and answers its last permission
 * request. It then builds whichever activity was started next and reads the list rows. radio,
 * connectTo and network are static, so MainActivityTest and SplashActivityTest reuse the same fake
 * radio. They are called before an activity is built, so the state is already in place during
 * setup.
 */
package com.renvinex.automaticwificonnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Starts the app as a phone would, with Robolectric in the Android host's place: a Wi-Fi radio
 * holding four networks (Home connected), GPS on, and a user who allows every permission. Prints
 * the rows that the network list shows and writes a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        radio(network("Home", -45), network("Office", -60), network("Cafe", -75), network("Library", -90));
        connectTo("Home");
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // The launcher class is taken from the package manager, not named here, so the test
        // follows whichever activity the manifest declares as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        screenshot(splash, "splash");
        // Null if the splash requested nothing, in which case the next lines throw.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as allowed.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Runs posted and delayed main-thread work due within two seconds, giving the splash time
        // to start its next activity.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        // Null if nothing was started in that time, and then the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView list = main.findViewById(R.id.rv_wifi);
        // Only rows the RecyclerView has laid out are its children, so networks off the screen are
        // not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tv_wifiname)).getText().toString();
            boolean connected = row.findViewById(R.id.tv_connected).getVisibility() == View.VISIBLE;
            boolean button = row.findViewById(R.id.btn_connect).getVisibility() == View.VISIBLE;
            // Prints e.g. "row: Home - Connected". Connected is checked first, so a row showing
            // both reports only Connected, and a row showing neither prints just its name.
            System.out.println("row: " + name + (connected ? " - Connected" : button ? " - [Connect]" : ""));
        }
        screenshot(main, "main");
    }

    /** Wi-Fi on, with these networks in reach. */
    public static WifiManager radio(ScanResult... networks) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // Replaces any earlier scan list; calling radio() with no arguments leaves the list empty.
        shadowOf(wifi).setScanResults(Arrays.asList(networks));
        return wifi;
    }

    /** The radio is joined to this network. */
    public static WifiInfo connectTo(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // COMPLETED reports the association as finished, not merely that an SSID is set.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        return info;
    }

    /**
     * Every result claims WPA2 and the same frequency; only the SSID, the level and the BSSID's
     * last digit differ.
     */
    public static ScanResult network(String ssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The last digit is |level| mod 10, e.g. -45 gives 02:00:00:00:00:05 and -60 gives
        // 02:00:00:00:00:00.
        result.BSSID = "02:00:00:00:00:0" + (-level % 10);
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        // MainActivityTest expects -45, -60, -75 and -90 to show four different signal icons.
        result.level = level;
        result.frequency = 2437;
        return result;
    }

    /**
     * Draws the decor view at its current size. A view that has not been laid out has width or
     * height 0, and createBitmap then throws.
     */
    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in target under the working directory.
        File file = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
