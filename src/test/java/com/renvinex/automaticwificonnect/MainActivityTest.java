/*
 * Checks MainActivity under Robolectric using Start's fake radio. Each test sets the scan results
 * and the joined network first, then builds the activity. It drives it through clicks, dialogs,
 * activity results or listener callbacks, and advances the main looper so delayed work runs.
 * Helpers read the list rows, the password file on external storage and the dialogs shown. The
 * looper steps pin the app's delays, e.g. the join warning must appear between 39 and 41 seconds.
 */
package com.renvinex.automaticwificonnect;

import static com.renvinex.automaticwificonnect.Start.connectTo;
import static com.renvinex.automaticwificonnect.Start.network;
import static com.renvinex.automaticwificonnect.Start.radio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wifi.ui.MainActivityLocationListener;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import me.ydcool.lib.qrmodule.activity.QrScannerActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Must match the app's text exactly, because warningShown compares the two with equals.
     */
    static final String WARNING = "The network you are trying to connect has poor signal strength or Wrong password has been entered.";

    File passwords;

    @Before
    public void noSavedPasswords() {
        // The password file that MainActivity loads. savePassword writes it, and tests read it
        // back to check what was saved. savedPasswords is static, so it is emptied before each
        // test.
        passwords = new File(Environment.getExternalStorageDirectory(), "AutomaticWifiConnect/WifiPasswords.txt");
        MainActivity.savedPasswords = new JSONArray();
    }

    /**
     * Runs main-looper work due within the given seconds and moves the fake clock forward; idle(0)
     * runs only work that is already due.
     */
    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /**
     * setup() creates, starts and resumes the activity and makes its window visible. The extra
     * second lets startup work finish, so that the list is filled when this returns, as the first
     * test expects.
     */
    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        return main;
    }

    /**
     * Measuring and laying out at 480x800 makes the RecyclerView create its child views; position
     * is a child index, which matches the adapter position only while the list is not scrolled.
     */
    static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_wifi);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    /**
     * Writes e.g. [{"Office":"secret123"}] and has MainActivity load it. The JSON is built by
     * hand, so ssid and password must not contain quotes or backslashes.
     */
    void savePassword(String ssid, String password) throws Exception {
        passwords.getParentFile().mkdirs();
        Files.write(passwords.toPath(), ("[{\"" + ssid + "\":\"" + password + "\"}]").getBytes());
        MainActivity.loadPasswords(MainActivity.currentFileBaseName);
    }

    /**
     * Looks through every dialog recorded since the last ShadowDialog.reset. Only an AlertDialog
     * that is still showing, with exactly WARNING as its message, counts.
     */
    static boolean warningShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && WARNING.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows keep the scan order: 0 Home, 1 Office, 2 Cafe, 3 Library. Office is saved in the file,
     * so its row shows the Connect button, while the unsaved Cafe row hides it.
     */
    @Test
    public void scanFillsTheListFromTheRadioAndThePasswordFile() throws Exception {
        savePassword("Office", "secret123");
        radio(network("Home", -45), network("Office", -60), network("Cafe", -75), network("Library", -90));
        connectTo("Home");
        MainActivity main = start();

        assertEquals(4, main.wifiItems.size());
        assertEquals("true", main.wifiItems.get(0).connected);
        assertEquals("true", main.wifiItems.get(1).saved);
        assertEquals("secret123", main.wifiItems.get(1).password);
        assertEquals("false", main.wifiItems.get(2).saved);
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.tv_connected).getVisibility());
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.btn_connect).getVisibility());
        assertEquals(View.GONE, row(main, 2).findViewById(R.id.btn_connect).getVisibility());
        // One drawable per level from -45 down to -90; getCreatedFromResId reports which resource
        // each ImageView was given.
        int[] icons = {R.drawable.fullrange_locked, R.drawable.good_signal, R.drawable.low_signal_locked, R.drawable.weak_signal_locked};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = row(main, i).findViewById(R.id.wifi_status);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertFalse(main.progressDialog.isShowing());
    }

    /**
     * radio() with no arguments gives an empty scan. idle(10) lets the delayed work run before the
     * empty-state layout is checked.
     */
    @Test
    public void emptyScanShowsNoNetwork() {
        radio();
        MainActivity main = start();
        idle(10);
        assertEquals(View.VISIBLE, main.noNetworkLayout.getVisibility());
        assertEquals(View.GONE, main.wifiList.getVisibility());
    }

    @Test
    public void wifiOffIsTurnedOnBeforeTheScan() {
        WifiManager wifi = radio(network("Home", -45));
        wifi.setWifiEnabled(false);
        MainActivity main = start();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(1, main.wifiItems.size());

        // With setWifiModifiable(false), setWifiEnabled no longer changes the shadow. The second
        // activity can't turn Wi-Fi on, finds nothing and must still close its progress dialog.
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setWifiModifiable(false);
        main = start();
        assertTrue(main.wifiItems.isEmpty());
        assertFalse(main.progressDialog.isShowing());
    }

    @Test
    public void refreshChecksLocationAndScansWithTheButtonOffFor15Seconds() {
        radio(network("Home", -45));
        MainActivity main = start();
        main.refreshButton.performClick();
        assertTrue(main.progressDialog.isShowing());

        // The listener is built directly and fed results. Status 8502 leaves the button enabled,
        // while status 0 disables it for exactly 15 seconds.
        MainActivityLocationListener listener = new MainActivityLocationListener(main);
        listener.onResult(new LocationSettingsResult(new Status(8502)));
        assertTrue(main.refreshButton.isEnabled());
        listener.onResult(new LocationSettingsResult(new Status(0)));
        assertFalse(main.refreshButton.isEnabled());
        idle(15);
        assertTrue(main.refreshButton.isEnabled());
        assertFalse(main.progressDialog.isShowing());

        main.refreshButton.performClick();
        // A status that carries a resolution PendingIntent makes the activity start it as an
        // intent sender with request code 1. onActivityResult with code 1 then handles a cancel
        // (toast, dialog closed) and OK (button disabled again).
        PendingIntent resolution = PendingIntent.getActivity(main, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        listener.onResult(new LocationSettingsResult(new Status(6, null, resolution)));
        assertEquals(1, shadowOf(main).getLastIntentSenderRequest().requestCode);
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled location enabled", ShadowToast.getTextOfLatestToast());
        assertFalse(main.progressDialog.isShowing());
        main.onActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(main.refreshButton.isEnabled());
    }

    @Test
    public void typedPasswordJoinsAndIsSaved() throws Exception {
        radio(network("Home", -45), network("Office", -60));
        MainActivity main = start();
        row(main, 1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The password dialog's view holds the EditText at child index 1.
        EditText password = (EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1);
        password.setText("secret123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // Reporting Office as joined after the click is what lets the row become connected and the
        // password reach both the file and savedPasswords.
        connectTo("Office");
        idle(1);

        assertEquals("[{\"Office\":\"secret123\"}]", new String(Files.readAllBytes(passwords.toPath())));
        assertEquals("true", main.wifiItems.get(1).connected);
        assertEquals("true", main.wifiItems.get(1).saved);
        assertEquals("secret123", MainActivity.savedPasswords.getJSONObject(0).getString("Office"));
        assertFalse(warningShown());
    }

    @Test
    public void failedJoinShowsTheWarning() {
        radio(network("Home", -45), network("Office", -60));
        connectTo("Home");
        MainActivity main = start();
        main.wifiAdapter.showPasswordDialog("Office", 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setText("wrongpassword");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(39) must not show the warning yet, and two more seconds must.
        idle(39);
        assertFalse(warningShown());
        idle(2);
        assertTrue(warningShown());

        // Clears the recorded dialogs, so warningShown sees only what the second attempt shows.
        ShadowDialog.reset();
        // A direct call with connected false and an empty password must show the warning within a
        // second and write nothing to the password file.
        main.wifiAdapter.connectToNetwork("Office", "", false, 1, main);
        idle(1);
        assertTrue(warningShown());
        assertFalse(passwords.exists() && passwords.length() > 0);
    }

    @Test
    public void savedNetworkJoinsWithItsPasswordAndSavesNothing() throws Exception {
        savePassword("Office", "secret123");
        WifiManager wifi = radio(network("Home", -45), network("Office", -60));
        MainActivity main = start();
        row(main, 1).findViewById(R.id.btn_connect).performClick();
        idle(1);
        connectTo("Office");
        idle(1);

        // The stored password reaches the configured network in double quotes, and the file keeps
        // its single entry unchanged.
        WifiConfiguration config = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"secret123\"", config.preSharedKey);
        assertEquals("true", main.wifiItems.get(1).connected);
        assertEquals("[{\"Office\":\"secret123\"}]", new String(Files.readAllBytes(passwords.toPath())));
    }

    @Test
    public void scannedQrCodeJoinsThatNetwork() throws Exception {
        radio(network("Home", -45), network("Office", -60));
        MainActivity main = start();
        main.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("result", "Office"));
        idle(1);
        assertFalse(passwords.exists() && passwords.length() > 0);

        main.scanButton.performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(QrScannerActivity.class.getName(), scan.getComponent().getClassName());

        // The text "Office,secret,123" is split at its first comma only: afterwards the file holds
        // Office with the password secret,123.
        BitMatrix matrix = new QRCodeWriter().encode("Office,secret,123", BarcodeFormat.QR_CODE, 200, 200);
        // Set before create so the scanner reads this bitmap, and cleared right after so later
        // tests don't see it.
        QrScannerActivity.frame = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // One pixel per matrix cell: dark modules become opaque black and light ones
                // opaque white.
                QrScannerActivity.frame.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, scan).create().get();
        QrScannerActivity.frame = null;
        // Hands the scanner's result code and intent back to MainActivity as the answer to its
        // scan request.
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle(1);
        connectTo("Office");
        idle(1);

        assertEquals("[{\"Office\":\"secret,123\"}]", new String(Files.readAllBytes(passwords.toPath())));
        assertEquals("true", main.wifiItems.get(1).connected);
    }

    /**
     * Each pass builds a new MainActivity, and only the fifth must show a RatingDialog. The start
     * count therefore carries over between activities, and it begins at zero for this test.
     */
    @Test
    public void ratingDialogShowsOnTheFifthStart() {
        radio(network("Home", -45));
        for (int i = 1; i <= 5; i++) {
            ShadowDialog.reset();
            start();
            boolean rating = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                rating |= dialog instanceof RatingDialog;
            }
            assertEquals(i == 5, rating);
        }
    }

    /** The update flow as onCreate starts it, on a fake Play Store. */
    static FakeAppUpdateManager flexibleUpdateStarted(MainActivity main) {
        FakeAppUpdateManager updates = new FakeAppUpdateManager(main);
        // Swapped in after setup, so the steps below repeat onCreate's update calls on the fake.
        main.appUpdateManager = updates;
        // Reports version code 2 as available.
        updates.setUpdateAvailable(2);
        updates.registerListener(main.updateListener);
        // 530 is the request code that the next test sends back to onActivityResult to stand for
        // this flow.
        updates.startUpdateFlowForResult(updates.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, main, 530);
        return updates;
    }

    /**
     * Takes the fake through acceptance, download start and completion; idle lets the listener's
     * reaction reach the window.
     */
    static void downloadUpdate(FakeAppUpdateManager updates) {
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        updates.downloadCompletes();
        idle(1);
    }

    /**
     * Clicking the visible Restart text must leave the fake showing its install splash screen.
     */
    @Test
    public void downloadedUpdateOffersRestartThatCompletesIt() {
        radio(network("Home", -45));
        MainActivity main = start();
        FakeAppUpdateManager updates = flexibleUpdateStarted(main);
        downloadUpdate(updates);
        findText(main.getWindow().getDecorView(), "Restart").performClick();
        assertTrue(updates.isInstallSplashScreenVisible());
    }

    @Test
    public void updateFlowNotAcceptedUnregistersTheListenerAndResumeOffersRestart() {
        radio(network("Home", -45));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FakeAppUpdateManager updates = flexibleUpdateStarted(main);
        // Cancelling with code 530 unregisters the listener, so the finished download shows no
        // Restart. Pausing and resuming the activity brings it back.
        main.onActivityResult(530, Activity.RESULT_CANCELED, null);
        downloadUpdate(updates);
        assertNull(findText(main.getWindow().getDecorView(), "Restart"));
        controller.pause().resume();
        idle(1);
        assertNotNull(findText(main.getWindow().getDecorView(), "Restart"));
    }

    @Test
    public void interstitialFailureRefreshesTheList() {
        radio(network("Home", -45));
        MainActivity main = start();
        main.reloadPasswordsAndAds();
        assertFalse(main.progressDialog.isShowing());
        // The progress dialog is closed right after the call and opens within five seconds.
        idle(5);
        assertTrue(main.progressDialog.isShowing());
    }

    /**
     * The positive button of the exit dialog finishes the activity; idle(0) runs the work the
     * click queued.
     */
    @Test
    public void backAsksBeforeExiting() {
        radio(network("Home", -45));
        MainActivity main = start();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(main.isFinishing());
    }

    /**
     * Depth-first search that returns the first visible TextView whose text equals text. Parents'
     * visibility is not checked, so a visible view inside a hidden group still matches.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
