/*
 * Robolectric tests of the WifiNetworkInfo screen. Each test builds the activity through open,
 * passing a scanned network and an optional password in the intent, while the device reports a
 * connection to "Home" at 72 Mbps and 192.168.1.5. Opening "Home" therefore shows live details and
 * speed, and any other network shows placeholders. The tests read TextViews through text, click
 * the screen's public layouts and buttons, and check the toasts, dialogs and started intents that
 * Robolectric's shadows record. controller holds the last built activity so that a test can run it
 * through pause, stop and destroy.
 */
package com.renvinex.automaticwificonnect;

import static com.renvinex.automaticwificonnect.Start.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiNetworkInfoTest {
    /**
     * Every call to open replaces it. Only the first test uses it, to end the activity's lifecycle
     * while still holding the screen object.
     */
    static ActivityController<WifiNetworkInfo> controller;

    /**
     * Connection info is set before setup() because the details asserted right after open are
     * already filled in by then. setup() runs create, start and resume. The password may be null
     * and goes in under "wifipassword"; the scan result goes under "wifidetails".
     */
    static WifiNetworkInfo open(ScanResult network, String password) throws Exception {
        WifiManager wifi = Start.radio(network, network("Office", -60));
        WifiInfo info = Start.connectTo("Home");
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.5"));
        shadowOf(wifi).setConnectionInfo(info);
        Intent intent = new Intent().putExtra("wifidetails", network).putExtra("wifipassword", password);
        controller = Robolectric.buildActivity(WifiNetworkInfo.class, intent).setup();
        return controller.get();
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if the layout
     * has no such view.
     */
    static String text(WifiNetworkInfo screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void connectedNetworkShowsItsDetailsAndLiveSpeed() throws Exception {
        ScanResult home = network("Home", -45);
        // CHANNEL_WIDTH_40MHZ has the value 1, and the screen shows that raw constant, hence "1"
        // below rather than a width in MHz.
        home.channelWidth = ScanResult.CHANNEL_WIDTH_40MHZ;
        WifiNetworkInfo screen = open(home, "secret123");
        assertEquals("Home", text(screen, R.id.ssid_name));
        assertEquals("secret123", text(screen, R.id.tv_password));
        // BSSID, frequency, level and capabilities are not set in this test, so these expected
        // values follow whatever network builds for "Home" at -45.
        assertEquals("02:00:00:00:00:05", text(screen, R.id.tv_bssid));
        assertEquals("2437 MHz", text(screen, R.id.tv_frequency));
        assertEquals("-45 dbm", text(screen, R.id.tv_strength));
        assertEquals("[WPA2-PSK-CCMP][ESS]", text(screen, R.id.tv_capabilities));
        // Speed and address come from the connection info set in open, not from the scan result.
        assertEquals("72 Mbps", text(screen, R.id.tv_speed));
        assertEquals("192.168.1.5", text(screen, R.id.tv_ipaddress));
        // The MAC is checked only against the placeholder, since this test does not fix its value.
        assertFalse(text(screen, R.id.tv_mac).equals("--/--"));
        assertEquals("1", text(screen, R.id.tv_channel_width));
        // The gauge is read only after a second of looper time, so that any posted update has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(72f, screen.speedMeter.speed, 0f);

        // After destroy, a "Home" connection info at 54 Mbps and two more seconds of looper time
        // must leave the gauge at 72. Any updating the screen does must therefore stop when it is
        // destroyed.
        controller.pause().stop().destroy();
        WifiInfo info = Start.connectTo("Home");
        shadowOf(info).setLinkSpeed(54);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(72f, screen.speedMeter.speed, 0f);
    }

    @Test
    public void otherNetworkShowsPlaceholders() throws Exception {
        WifiNetworkInfo screen = open(network("Office", -60), "secret123");
        assertEquals("Office", text(screen, R.id.ssid_name));
        // tv_channel is expected as a placeholder here too, although the connected case does not
        // check it.
        for (int id : new int[]{R.id.tv_bssid, R.id.tv_frequency, R.id.tv_capabilities, R.id.tv_strength,
                R.id.tv_speed, R.id.tv_ipaddress, R.id.tv_mac, R.id.tv_channel, R.id.tv_channel_width}) {
            assertEquals("--/--", text(screen, id));
        }
    }

    @Test
    public void controls() throws Exception {
        WifiNetworkInfo screen = open(network("Home", -45), "secret123");
        // showMore and less toggle the same two layouts in opposite directions, so less must
        // restore the starting state.
        screen.showMoreLayout.performClick();
        assertEquals(View.GONE, screen.moreLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.extraDetailsLayout.getVisibility());
        screen.lessLayout.performClick();
        assertEquals(View.VISIBLE, screen.moreLayout.getVisibility());
        assertEquals(View.GONE, screen.extraDetailsLayout.getVisibility());
        screen.forgetLayout.performClick();
        assertEquals("Coming Soon...!!!", ShadowToast.getTextOfLatestToast());
        // performLongClick returns true only when a long-click listener consumed the event.
        assertTrue(screen.ssidText.performLongClick());
        screen.gotoLayout.performClick();
        // isFinishing turns true once finish() has been called, so the goto control must close the
        // screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareSendsNameAndPassword() throws Exception {
        WifiNetworkInfo screen = open(network("Home", -45), "secret123");
        screen.shareLayout.performClick();
        // getNextStartedActivity removes and returns the oldest recorded intent. The share control
        // must start a chooser that wraps an ACTION_SEND.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only containment is checked, so the wording around the name and password is free.
        assertTrue(text.contains("Home") && text.contains("secret123"));
    }

    @Test
    public void withoutPasswordShareAndQrWarn() throws Exception {
        WifiNetworkInfo screen = open(network("Home", -45), null);
        screen.shareLayout.performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Password For this network isn't updated yet...Press OK to Exit", shadowOf(warning).getMessage().toString());
        // The negative button closes the dialog but keeps the screen. idleMainLooper lets the
        // dialog's posted dismissal run before isShowing is read.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(warning.isShowing());
        assertFalse(screen.isFinishing());

        screen.qrShareLayout.performClick();
        // This now returns the dialog shown by the QR control, not the one dismissed above.
        warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Password For this network isn't updated yet...Press OK to Exit", shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qrDialogShowsNameAndPasswordAsQrCode() throws Exception {
        WifiNetworkInfo screen = open(network("Home", -45), "secret123");
        screen.qrShareLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageview)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // getPixels yields ARGB ints, the form RGBLuminanceSource reads. decode throws when no QR
        // code is found, which fails the test.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // Name and password are joined by a single comma, so "Home" and "secret123" give
        // "Home,secret123".
        assertEquals("Home,secret123", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void donateOpensTheCheckout() throws Exception {
        WifiNetworkInfo screen = open(network("Home", -45), "secret123");
        screen.donateButton.performClick();
        // The looper is idled so that any posted start of the checkout has run before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        Intent checkout = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        // The checkout options travel as a JSON string in the extra "OPTIONS".
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        assertEquals("Automatic WiFi Connect", options.getString("name"));
        assertEquals("Donation", options.getString("description"));
        assertEquals("INR", options.getString("currency"));
        assertEquals("5000", options.getString("amount"));
    }
}
