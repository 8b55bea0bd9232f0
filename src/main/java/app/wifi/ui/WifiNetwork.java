/*
 * Plain row model for one scanned network, whose saved and connected flags the adapter compares
 * with "true" as text.
 */
package app.wifi.ui;

import android.net.wifi.ScanResult;

public class WifiNetwork {
    public ScanResult scanResult;
    public String ssid;
    public String saved;
    public String connected;
    public String password;

    public String getPassword() {
        return password;
    }
}
