/*
 * Handles a tap on a row, choosing between two paths by the row's flags captured at bind time. A
 * connected or saved network opens WifiNetworkInfo with its scan result and stored password as
 * extras. Any other network asks for a password through the adapter's dialog.
 */
package app.wifi.ui;

import android.content.Intent;
import android.view.View;

import com.renvinex.automaticwificonnect.WifiNetworkInfo;

public class WifiItemClickListener implements View.OnClickListener {

    public final WifiListAdapter adapter;
    public final String connected;
    public final String saved;
    public final String ssid;
    public final int position;
    public final WifiNetwork network;

    public WifiItemClickListener(WifiListAdapter adapter, String connected, String saved, String ssid, int position, WifiNetwork network) {
        this.adapter = adapter;
        this.connected = connected;
        this.saved = saved;
        this.ssid = ssid;
        this.position = position;
        this.network = network;
    }

    @Override
    public void onClick(View view) {
        // The flags are compared as text without case, and either one being "true" is enough. For
        // example, saved "TRUE" with connected "false" opens the details screen.
        if (connected.equalsIgnoreCase("true") || saved.equalsIgnoreCase("true")) {
            Intent intent = new Intent(adapter.context, WifiNetworkInfo.class);
            intent.putExtra("wifidetails", network.scanResult);
            intent.putExtra("wifipassword", network.password);
            adapter.context.startActivity(intent);
        } else {
            adapter.showPasswordDialog(ssid, position);
        }
    }
}
