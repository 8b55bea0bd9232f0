/*
 * Implements c_2 for a single join attempt on one list row. It keeps the adapter, the row
 * position, the SSID and password, and the connected flag, and takes the adapter's network list at
 * construction. a() marks that row as joined and saved, stores the password through saveNetwork
 * when connected is false, redraws the list and, when the context is MainActivity, reloads
 * passwords and ads. a(a_2) only shows the adapter's poor-signal warning.
 */
package app.wifi.ui;

import android.content.Context;

import b.e.b.i.a_2;
import b.e.b.i.c_2;

import com.renvinex.automaticwificonnect.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static app.wifi.ui.WifiListAdapter.passwordFileName;
import static app.wifi.ui.WifiListAdapter.saveNetwork;

public class ConnectCallback implements c_2 {

    public final WifiListAdapter adapter;
    public final boolean connected;
    public final String ssid;
    public final String password;
    public final int position;
    public final Context context;
    public final List<WifiNetwork> networks;

    public ConnectCallback(WifiListAdapter adapter, boolean connected, String ssid, String password, int position, Context context) {
        this.adapter = adapter;
        this.connected = connected;
        this.ssid = ssid;
        this.password = password;
        this.position = position;
        this.context = context;
        // This holds the adapter's own list object, so the flags set in a() change the adapter's
        // items directly.
        this.networks = adapter.networks;
    }

    @Override
    public void a() {
        if (!connected) {
            JSONObject networkJson = new JSONObject();
            try {
                // Saved as a one-key object, e.g. {"Office":"secret123"}, and passed to
                // saveNetwork as text.
                networkJson.put(ssid, password);
                saveNetwork(passwordFileName, networkJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            for (int i = 0; i < networks.size(); i++) {
                networks.get(i).connected = "false";
            }
        }
        // Every row is cleared before position is set, so exactly one row ends with connected
        // "true". The flags are the strings "true" and "false", not booleans.
        for (int j = 0; j < networks.size(); j++) {
            networks.get(j).connected = "false";
        }
        // position must be a valid index into networks, or get throws.
        networks.get(position).connected = "true";
        networks.get(position).saved = "true";
        adapter.notifyDataSetChanged();
        if (context instanceof MainActivity) {
            ((MainActivity) context).reloadPasswordsAndAds();
        }
    }

    @Override
    public void a(a_2 error) {
        adapter.showPoorSignalWarning();
    }
}
