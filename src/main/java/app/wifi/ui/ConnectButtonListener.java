/*
 * Handles a tap on a row's connect button. It keeps the SSID, stored password and position
 * captured when the row was bound, and on click hands them to the adapter's connectToNetwork using
 * the adapter's own context.
 */
package app.wifi.ui;

import android.view.View;

public class ConnectButtonListener implements View.OnClickListener {

    public final WifiListAdapter adapter;
    public final String ssid;
    public final String password;
    public final int position;

    public ConnectButtonListener(WifiListAdapter adapter, String ssid, String password, int position) {
        this.adapter = adapter;
        this.ssid = ssid;
        this.password = password;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Passes true as the flag, whereas the password dialog's Connect path passes false.
        adapter.connectToNetwork(ssid, password, true, position, adapter.context);
    }
}
