// Stand-in for the Wi-Fi helper library's main class (not served by any registry here): a small
// working replacement over android.net.wifi.WifiManager, with only the members the app calls.
package b.e.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import b.e.b.i.a_2;
import b.e.b.i.c_2;
import b.e.b.k.b_2;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Turns Wi-Fi on, scans and hands the results to {@link #l}, and, when a network is named, joins
 * it with its password and tells {@link #n} whether that worked.
 */
public class h {
    /** How often the radio's state is looked at while waiting, in ms. */
    public static final long CHECK_INTERVAL = 500;

    public final Context context;
    public final WifiManager wifiManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Gets each scan's results. */
    public Consumer<List<ScanResult>> l;
    /** SSID of the network to join; null to scan only. */
    public String h_2;
    /** Password of the network to join. */
    public String j;
    /** How long turning Wi-Fi on or joining the network may take, in ms. */
    public long d = 30000;
    public final Scan f = new Scan();
    /** Told whether the named network was joined. */
    public c_2 n;

    public static final class Scan {
        /** How long to wait for fresh scan results before handing on the ones the radio has, in ms. */
        public long d = 10000;
    }

    public h(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /** Turns Wi-Fi on and tells the listener, which may be null, whether it is on. */
    public void a(b_2 listener) {
        final b_2 told = listener != null ? listener : enabled -> { };
        if (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true)) {
            told.a(false);
            return;
        }
        waitFor(wifiManager::isWifiEnabled, () -> told.a(true), () -> told.a(false));
    }

    public void a(String ssid, String password) {
        h_2 = ssid;
        j = password;
    }

    public void a(long timeout) {
        d = timeout;
    }

    public void a(c_2 listener) {
        n = listener;
    }

    /** Scans; then joins the named network, if there is one. */
    public void a() {
        ScanReceiver receiver = new ScanReceiver();
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();
        handler.postDelayed(receiver, f.d);
    }

    final class ScanReceiver extends BroadcastReceiver implements Runnable {
        boolean done;

        @Override
        public void onReceive(Context c, Intent intent) {
            run();
        }

        @Override
        public void run() {
            if (done) return;
            done = true;
            handler.removeCallbacks(this);
            context.unregisterReceiver(this);
            List<ScanResult> results = wifiManager.getScanResults();
            if (l != null) l.accept(results);
            if (h_2 != null) join(results);
        }
    }

    void join(List<ScanResult> results) {
        ScanResult network = null;
        for (ScanResult result : results) {
            if (h_2.equals(result.SSID)) network = result;
        }
        if (network == null) {
            fail(a_2.NETWORK_NOT_FOUND);
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quote(h_2);
        if (network.capabilities.contains("WEP")) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.wepKeys[0] = quote(j);
            config.wepTxKeyIndex = 0;
        } else if (network.capabilities.contains("PSK")) {
            // A WPA passphrase has 8 to 63 characters; the radio refuses any other.
            if (j == null || j.length() < 8 || j.length() > 63) {
                fail(a_2.NETWORK_REFUSED);
                return;
            }
            config.preSharedKey = quote(j);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            fail(a_2.NETWORK_REFUSED);
            return;
        }
        waitFor(this::isJoined, () -> {
            if (n != null) n.a();
        }, () -> fail(a_2.TIMEOUT));
    }

    boolean isJoined() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && info.getSupplicantState() == SupplicantState.COMPLETED
                && quote(h_2).equals(info.getSSID());
    }

    void fail(a_2 error) {
        if (n != null) n.a(error);
    }

    /** Runs done once the condition holds, or timedOut when it still does not after d ms. */
    void waitFor(final BooleanSupplier condition, final Runnable done, final Runnable timedOut) {
        final long deadline = SystemClock.uptimeMillis() + d;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (condition.getAsBoolean()) {
                    done.run();
                } else if (SystemClock.uptimeMillis() >= deadline) {
                    timedOut.run();
                } else {
                    handler.postDelayed(this, CHECK_INTERVAL);
                }
            }
        });
    }

    static String quote(String text) {
        return "\"" + text + "\"";
    }
}
