/*
 * Feeds scanned Wi-Fi networks into a RecyclerView, with one list_item row per WifiNetwork, and
 * drives connecting from those rows. Binding sets each row's connected label, connect button and
 * signal icon from the item's flags and scan level. It then attaches fresh click listeners that
 * call back into showPasswordDialog and connectToNetwork. Password records are kept as a JSON
 * array in a text file under external storage. The constructor creates that file and sets the
 * static fields that saveNetwork writes through.
 */
package app.wifi.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.e.b.h;

import com.renvinex.automaticwificonnect.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {

    /**
     * These are static, so the file location set by the most recently constructed adapter is
     * shared by every instance and by saveNetwork.
     */
    public static FileWriter passwordWriter;
    public static File passwordFile;
    public static String passwordFilePath;
    public static String passwordFileName = "";

    /**
     * Both stay null with the no-argument constructor, which leaves that instance without rows or
     * a context for dialogs.
     */
    public Context context;
    public List<WifiNetwork> networks;

    public WifiListAdapter() {
    }

    public WifiListAdapter(List<WifiNetwork> wifinetworks, Context c) {
        networks = wifinetworks;
        context = c;
        // Any failure is printed and swallowed, so construction succeeds even when the file could
        // not be created.
        try {
            passwordFileName = "WifiPasswords";
            File directory = new File(Environment.getExternalStorageDirectory() + "/AutomaticWifiConnect");
            // The directory is made first because createNewFile cannot create a file whose parent
            // directory is missing.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            passwordFilePath = Environment.getExternalStorageDirectory() + "/AutomaticWifiConnect/" + passwordFileName + ".txt";
            passwordFile = new File(passwordFilePath);
            // Existing content is kept, and an empty file is what saveNetwork treats as having no
            // records yet.
            if (!passwordFile.exists()) {
                passwordFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats null, "", "0" and "null" (in any case) as placeholders and returns "" for them;
     * anything else comes back unchanged. For example, "NULL" gives "" while "True" stays "True",
     * so a missing flag never compares equal to "true".
     */
    public static String emptyIfNull(String str) {
        if (str == null || str.equalsIgnoreCase("") || str.equalsIgnoreCase("0") || str.equalsIgnoreCase("null"))
            return "";
        return str;
    }

    /**
     * Appends one JSON object to the stored array. It reads the whole file, starts a new array
     * when the content is empty or parses it otherwise, adds Message and rewrites everything. For
     * example, content [{"x":1}] plus {"y":2} becomes [{"x":1},{"y":2}]. A missing file or a parse
     * failure is printed before the writer opens, which leaves the file untouched.
     */
    public static void saveNetwork(String FileName, String Message) {
        File root = new File(Environment.getExternalStorageDirectory() + "/AutomaticWifiConnect");
        File file = new File(root, FileName + ".txt");
        String json = "";
        StringBuilder text = new StringBuilder();
        JSONArray jsonArray = new JSONArray();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            // A file holding only a blank line is not empty here, so it goes to the parser and
            // fails.
            if (text.length() == 0) {
                jsonArray.put(new JSONObject(Message));
            } else {
                json = text.toString();
                jsonArray = new JSONArray(json);
                jsonArray.put(new JSONObject(Message));
            }
            // Writes to the static passwordFile set by the constructor, and append false replaces
            // the old content. If no adapter was ever built, passwordFile is null and the
            // resulting exception is caught below.
            passwordWriter = new FileWriter(passwordFile , false );
            BufferedWriter out = new BufferedWriter(passwordWriter);
            out.flush();
            out.write(jsonArray.toString());
            out.close();
            passwordWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_item, parent, false);
        return new WifiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WifiViewHolder holder, int position) {
        // Holders are reused, so everything shown must be set from this item on every bind.
        WifiNetwork item = networks.get(position);
        String ssid = item.ssid;
        String password = item.getPassword();
        String connected = item.connected;
        String saved = item.saved;
        holder.nameView.setText(ssid);
        // The four conditions below are exclusive and cover every case, so exactly one runs. A
        // connected row shows the label whether saved or not, a saved but not connected row shows
        // the connect button, and a row that is neither shows nothing.
        if (emptyIfNull(connected).equalsIgnoreCase("true") && emptyIfNull(saved).equalsIgnoreCase("true")){
            holder.connectedView.setVisibility(View.VISIBLE);
            holder.connectButton.setVisibility(View.GONE);
        }
        if (emptyIfNull(connected).equalsIgnoreCase("true") && !emptyIfNull(saved).equalsIgnoreCase("true")){
            holder.connectedView.setVisibility(View.VISIBLE);
            holder.connectButton.setVisibility(View.GONE);
        }
        if(!emptyIfNull(connected).equalsIgnoreCase("true") && emptyIfNull(saved).equalsIgnoreCase("true")){
            holder.connectedView.setVisibility(View.GONE);
            holder.connectButton.setVisibility(View.VISIBLE);
        }
        if(!emptyIfNull(connected).equalsIgnoreCase("true") && !emptyIfNull(saved).equalsIgnoreCase("true")){
            holder.connectedView.setVisibility(View.GONE);
            holder.connectButton.setVisibility(View.GONE);
        }
        // Picks an icon by scan level in bands of 0 to -50, below -50 to -70, below -70 to -80,
        // and below -80 to -100. Each band has an unlocked icon for saved networks and a locked
        // one otherwise. For example, -65 when saved gives good_signal, and -85 when unsaved gives
        // weak_signal_locked.
        if (item.scanResult.level <= 0 && item.scanResult.level >= -50) {
            if (emptyIfNull(saved).equalsIgnoreCase("true"))
                holder.statusIcon.setImageResource(R.drawable.fullrange_connected);
            else
                holder.statusIcon.setImageResource(R.drawable.fullrange_locked);
        } else if (item.scanResult.level < -50 && item.scanResult.level >= -70) {
            if (emptyIfNull(saved).equalsIgnoreCase("true"))
                holder.statusIcon.setImageResource(R.drawable.good_signal);
            else
                holder.statusIcon.setImageResource(R.drawable.good_signal_locked);
        } else if (item.scanResult.level < -70 && item.scanResult.level >= -80) {
            if (emptyIfNull(saved).equalsIgnoreCase("true"))
                holder.statusIcon.setImageResource(R.drawable.low_signal);
            else
                holder.statusIcon.setImageResource(R.drawable.low_signal_locked);
        } else if (item.scanResult.level < -80 && item.scanResult.level >= -100) {
            if (emptyIfNull(saved).equalsIgnoreCase("true"))
                holder.statusIcon.setImageResource(R.drawable.weak_signal);
            else
                holder.statusIcon.setImageResource(R.drawable.weak_signal_locked);
        }
        // The listeners are recreated on every bind so that a reused holder acts on the current
        // item and position.
        holder.connectButton.setOnClickListener(new ConnectButtonListener(this, ssid, password, position));
        holder.wifiRow.setOnClickListener(new WifiItemClickListener(this, connected, saved, ssid, position, item));
    }

    @Override
    public int getItemCount() {
        // Requires networks to be set by the two-argument constructor.
        return networks.size();
    }

    /**
     * Builds the prompt and a single-line input in code, in a vertical layout padded 50/40/50/10
     * pixels. Cancel uses the shared cancel handler.
     */
    public final void showPasswordDialog(final String ssid, final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LinearLayout linearLayout = new LinearLayout(context);
        final TextView textView = new TextView(context);
        final EditText editText = new EditText(context);
        textView.setText("Enter Password for " + ssid);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setSingleLine();
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(textView);
        linearLayout.addView(editText);
        linearLayout.setPadding(50, 40, 50, 10);
        alertDialogBuilder.setView(linearLayout);
        alertDialogBuilder.setNegativeButton("Cancel", CancelClickListener.INSTANCE);
        // Reads the field only when Connect is pressed, so an empty field is passed on as an empty
        // password with the flag false.
        alertDialogBuilder.setPositiveButton("Connect", (dialog, which) -> {
            String password = editText.getText().toString();
            connectToNetwork(ssid, password, false, position, context);
        });
        AlertDialog passwordDialog = alertDialogBuilder.create();
        passwordDialog.show();
    }

    /**
     * Makes a new h on the application context for every attempt and assigns ssid to h_2, password
     * to j and 40000 to d and f.d. It then registers a ConnectCallback carrying this adapter, the
     * flag, the credentials, the position and the caller's context c, and calls a(). The outcome
     * reaches the adapter only through that callback.
     */
    public void connectToNetwork(String ssid, String password, final boolean connected, final int position, Context c) {
        h wifiConnectionManager = new h(c.getApplicationContext());
        wifiConnectionManager.h_2 = ssid;
        wifiConnectionManager.j = password;
        wifiConnectionManager.d = 40000;
        wifiConnectionManager.f.d = 40000;
        wifiConnectionManager.n = new ConnectCallback(this, connected, ssid, password, position, c);
        wifiConnectionManager.a();
    }

    /**
     * Shows a non-cancelable warning whose single Ok button dismisses it, so back presses and
     * outside taps cannot close it. Any exception while building or showing the dialog is printed
     * and swallowed.
     */
    public void showPoorSignalWarning() {
        try {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;
                }
            };
            AlertDialog.Builder poordialog = new AlertDialog.Builder(context);
            poordialog.setCancelable(false);
            poordialog.setTitle("WARNING");
            poordialog.setMessage("The network you are trying to connect has poor signal strength or Wrong password has been entered.").setPositiveButton("Ok", dialogClickListener).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's five views once per holder so binding does not search the hierarchy
     * again; each id must exist in list_item.
     */
    public class WifiViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView connectedView;
        public ImageButton connectButton;
        public RelativeLayout wifiRow;
        public ImageView statusIcon;

        public WifiViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_wifiname);
            connectedView = view.findViewById(R.id.tv_connected);
            connectButton = view.findViewById(R.id.btn_connect);
            wifiRow = view.findViewById(R.id.rl_wifi);
            statusIcon = view.findViewById(R.id.wifi_status);
        }
    }
}
