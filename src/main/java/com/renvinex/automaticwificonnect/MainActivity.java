/*
 * Main screen that lists nearby Wi-Fi networks, marks the one currently connected and those with a
 * saved password, and lets the user refresh the list or connect by scanning a QR code. Saved
 * passwords are read once, when the class loads, from a text file under external storage into the
 * shared static savedPasswords array. Every list rebuild looks SSIDs up in that array. A refresh
 * first checks location settings, and scan results arrive in updateWifiList, which rebuilds
 * wifiItems and closes the progress dialog opened in onCreate or by the refresh button. A Play
 * in-app update check runs at creation and on every resume, and request code 530 reports the
 * update flow's outcome.
 */
package com.renvinex.automaticwificonnect;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wifi.ui.ConnectCallback;
import app.wifi.ui.MainActivityLocationListener;
import app.wifi.ui.MainActivityResultCallback;
import app.wifi.ui.WifiListAdapter;
import app.wifi.ui.WifiNetwork;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ydcool.lib.qrmodule.activity.QrScannerActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * Base name of the password file, without ".txt". The static initializer sets it to
     * defaultFileBaseName, and loadPasswords and reloadPasswordsAndAds use it to find the file.
     */
    public static String currentFileBaseName = "";
    public static String defaultFileBaseName = "WifiPasswords";
    public static String passwordFilePath;
    public static File passwordFile;
    /**
     * Shared by all instances. It is expected to hold JSON objects keyed by SSID with the password
     * as the value, e.g. [{"Home":"secret"}]. It starts empty, so lookups before a successful load
     * find nothing.
     */
    public static JSONArray savedPasswords = new JSONArray();
    /**
     * Backing list handed to wifiAdapter. updateWifiList clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    public List<WifiNetwork> wifiItems = new ArrayList<>();
    public RecyclerView wifiList;
    public FloatingActionButton refreshButton, scanButton;
    public Context context;
    /**
     * Non-cancelable, so every outcome must dismiss it: empty scan, full scan, Wi-Fi left off, or
     * location cancelled.
     */
    public ProgressDialog progressDialog;
    public WifiListAdapter wifiAdapter;
    public AdView adView;
    public InterstitialAd interstitialAd;
    public RelativeLayout noNetworkLayout;
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener updateListener;

    static {
        // Runs once when the class loads, before any activity exists. Any failure, such as storage
        // that cannot be written, is only printed, which can leave passwordFilePath or
        // passwordFile null and savedPasswords empty.
        try {
            currentFileBaseName = defaultFileBaseName;
            File documentFolder = new File(Environment.getExternalStorageDirectory() + "/AutomaticWifiConnect");
            if (!documentFolder.exists()) {
                documentFolder.mkdirs();
            }
            passwordFilePath = Environment.getExternalStorageDirectory() + "/AutomaticWifiConnect/" + currentFileBaseName + ".txt";

            passwordFile = new File(passwordFilePath);
            // A newly created file is not parsed, so savedPasswords stays an empty array. Only an
            // existing file is read.
            if (!passwordFile.exists()) {
                passwordFile.createNewFile();
            } else {
                loadPasswords(currentFileBaseName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point that takes the activity explicitly and shows its restart snackbar.
     */
    public static void onUpdateDownloaded(MainActivity mainActivity) {
        mainActivity.showUpdateSnackbar();
    }

    /**
     * Static entry point that takes the activity explicitly and starts its throttled scan.
     */
    public static void onWifiRefresh(MainActivity mainActivity) {
        mainActivity.startWifiScan();
    }

    /**
     * Called from the end of onCreate, so it is built on every creation. Both listeners are empty,
     * so a chosen rating or submitted feedback text is not handled anywhere in this class.
     */
    public void showFeedbackDialog() {

        RatingDialog.Builder appRatingDialog = new RatingDialog.Builder(this);
        // context is assigned in onCreate before this method is called, so it is non-null here.
        appRatingDialog.icon(context.getResources().getDrawable(R.mipmap.ic_launcher_circle));
        appRatingDialog.session(5);
        appRatingDialog.title("How was your experience with us?");
        appRatingDialog.titleTextColor(R.color.black);
        appRatingDialog.positiveButtonText("Not Now");
        appRatingDialog.negativeButtonText("Never");
        appRatingDialog.positiveButtonTextColor(R.color.redbg);
        appRatingDialog.negativeButtonTextColor(R.color.redbg);
        appRatingDialog.formTitle("Submit Feedback");
        appRatingDialog.formHint("Tell us where we can improve");
        appRatingDialog.formSubmitText("Submit");
        appRatingDialog.formCancelText("Cancel");
        appRatingDialog.ratingBarColor(R.color.redbg);
        appRatingDialog.playstoreUrl("https://play.google.com/store/apps/details?id=com.renvinex.automaticwificonnect");

        appRatingDialog.onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
            @Override
            public void onRatingSelected(float rating, boolean thresholdCleared) {

            }

        });
        appRatingDialog.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String feedback) {

            }
        });

        appRatingDialog.build().show();

    }

    /**
     * Disables the refresh button for 15 seconds to throttle repeated scans. If Wi-Fi is off, the
     * helper is given onWifiEnabledChanged. Otherwise updateWifiList is assigned to l before the
     * no-argument a() call.
     */
    public final void startWifiScan() {
        refreshButton.setEnabled(false);
        refreshButton.setClickable(false);
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!manager.isWifiEnabled()) {
            Context ctx = getApplicationContext();
            b.e.b.h wifiHelper = new b.e.b.h(ctx);
            wifiHelper.a((b.e.b.k.b_2) this::onWifiEnabledChanged);
        } else {
            Context ctx = getApplicationContext();
            b.e.b.h wifiHelper = new b.e.b.h(ctx);
            wifiHelper.l = this::updateWifiList;
            wifiHelper.a();
        }
        // Shown on both branches, whether or not Wi-Fi was on.
        Toast.makeText(context, "Wait for 15 seconds to refresh again.", Toast.LENGTH_SHORT).show();
        // Handler() binds to the current thread's Looper, here the main thread, so the re-enable
        // runs on the UI thread 15000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshButton.setEnabled(true);
                refreshButton.setClickable(true);
            }
        }, 15000);
    }

    /**
     * Continuation used when Wi-Fi was off. true takes the same path as the enabled branch of
     * startWifiScan. false closes the progress dialog so the non-cancelable spinner does not stay
     * up.
     */
    public final void onWifiEnabledChanged(boolean wifiEnabled) {
        if (wifiEnabled) {
            Context ctx = getApplicationContext();
            b.e.b.h wifiHelper = new b.e.b.h(ctx);
            wifiHelper.l = this::updateWifiList;
            wifiHelper.a();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 1 is the location-settings outcome, 200 is the QR scanner launched in
        // onClick, and 530 is the update flow.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        startWifiScan();
                        break;
                    // Any other result code for request 1 leaves the progress dialog showing.
                    case RESULT_CANCELED:
                        Toast.makeText(this, "User cancelled location enabled", Toast.LENGTH_SHORT)
                                .show();
                        progressDialog.dismiss();
                        break;
                }
                break;

            case 200:

                WifiListAdapter wifiListAdapter;

                // This default is replaced only when resultCode is RESULT_OK.
                String logText = "Scanned Nothing!";

                if (resultCode == RESULT_OK) {
                    logText = data.getExtras().getString("result");
                }

                Log.d("Automatic Wifi Connect", logText);

                if (data != null) {
                    String result = data.getExtras().getString("result");

                    // A limit of 2 splits at the first comma only. "Home,pa,ss" gives SSID "Home"
                    // and password "pa,ss", and "Home" alone gives password "".
                    String[] strings = result.split(",", 2);
                    // A fresh adapter that shares wifiItems, separate from wifiAdapter. It is
                    // passed into ConnectCallback together with position.
                    wifiListAdapter = new WifiListAdapter();
                    String ssid = strings[0];
                    String password = strings.length > 1 ? strings[1] : "";
                    // Index of the last list item, or -1 when the list is empty.
                    int position = wifiItems.size() - 1;
                    Context ctx = context;
                    wifiListAdapter.networks = wifiItems;

                    // Connect to the scanned network
                    Context applicationContext = ctx.getApplicationContext();
                    b.e.b.h wifiHelper = new b.e.b.h(applicationContext);
                    wifiHelper.a(ssid, password);
                    wifiHelper.a(40000L);
                    wifiHelper.a(new ConnectCallback(wifiListAdapter, false, ssid, password, position, ctx));
                    wifiHelper.a();
                }
                break;

            case 530:
                // Any non-OK result stops listening for install-state updates. An OK result keeps
                // the listener registered.
                if (resultCode != RESULT_OK) {
                    Log.d("Update flow==>", String.valueOf(resultCode));
                    unregisterUpdateListener();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity, not finish, so every activity in the task with the same affinity is
        // closed on "Yes".
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                    }
                }).setNegativeButton("No", null).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_button:
                // Shown before refreshWifi. It is dismissed only by the scan result, Wi-Fi-off or
                // location-cancel paths.
                progressDialog.show();
                refreshWifi();
                break;
            case R.id.scan_qrcode:
                Intent i = new Intent(this, QrScannerActivity.class);
                // 200 matches the onActivityResult case that parses the "result" extra.
                startActivityForResult(i, 200);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Shown immediately and kept up until the first scan delivers results or one of the
        // dismiss paths runs.
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        initializeMobileAdsSdk();

        // Must be set before InterstitialAd, the adapter and showFeedbackDialog use it.
        // initializeMobileAdsSdk, called above, uses this directly.
        context = this;

        refreshButton = (FloatingActionButton) findViewById(R.id.refresh_button);
        scanButton = (FloatingActionButton) findViewById(R.id.scan_qrcode);
        wifiList = (RecyclerView) findViewById(R.id.rv_wifi);
        adView = findViewById(R.id.adView);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.rl_nonetwork);

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(getResources().getString(R.string.successfullConnection));
        // Same branching as startWifiScan, but without the button throttle and toast.
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!manager.isWifiEnabled()) {
            Context ctx = getApplicationContext();
            b.e.b.h wifiHelper = new b.e.b.h(ctx);
            wifiHelper.a((b.e.b.k.b_2) this::onWifiEnabledChanged);
        } else {
            Context ctx = getApplicationContext();
            b.e.b.h wifiHelper = new b.e.b.h(ctx);
            wifiHelper.l = this::updateWifiList;
            wifiHelper.a();
        }

        // Receives the same wifiItems list that updateWifiList refills.
        wifiAdapter = new WifiListAdapter(this.wifiItems, this.context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        wifiList.setLayoutManager(mLayoutManager);
        wifiList.setAdapter(wifiAdapter);

        refreshButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        Context context = this.context;
        appUpdateManager = AppUpdateManagerFactory.create(context);

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Created before the success callback runs so it can be registered there.
        // unregisterUpdateListener relies on this field.
        updateListener = new MainActivityResultCallback(this);
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Flexible is preferred. The listener is registered first, then the flow starts with
            // type 0 (AppUpdateType.FLEXIBLE). If starting throws, the listener is unregistered
            // right away.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Request the update.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // Before starting an update, register a listener for updates.
                    appUpdateManager.registerListener(updateListener);
                    try {
                        // Start an update.
                        MainActivity context11 = this;
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                0,
                                context11,
                                530);


                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        unregisterUpdateListener();
                    }
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                    try {
                        // Start an update.
                        MainActivity context11 = this;
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                1,
                                context11,
                                530);


                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Runs last, after the views and context are ready.
        showFeedbackDialog();
    }

    /**
     * The completion callback is empty. onCreate requests the banner ad without waiting for it.
     */
    private void initializeMobileAdsSdk() {
        OnInitializationCompleteListener initializationListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        };
        MobileAds.initialize(this, initializationListener);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so the update manager stops calling back into a destroyed
        // activity.
        unregisterUpdateListener();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecks on every resume. A flexible download that finished while the app was away gets
        // the restart snackbar, and an immediate update already in progress is resumed with type 1
        // under code 530.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateSnackbar();
            }
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                try {
                    MainActivity context = this;
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                            1,
                            context,
                            530);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a high-accuracy request (10 s interval, 5 s fastest) only to ask the settings API
     * whether location meets it. setAlwaysShow(true) asks for the prompt to be shown. The outcome
     * goes to a MainActivityLocationListener built with this activity.
     */
    private void refreshWifi() {
        Context applicationContext1 = context;
        LocationRequest locationRequest1 = new LocationRequest();
        locationRequest1.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest1.setInterval(10 * 1000L);
        // Fastest update interval
        locationRequest1.setFastestInterval(5 * 1000L);
        GoogleApiClient client = new GoogleApiClient.Builder(applicationContext1)
                .addApi(LocationServices.API)
                .build();
        client.connect();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest1);
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(client,
                builder.build()).setResultCallback(new MainActivityLocationListener(this));
    }

    /**
     * Anchored on wifiList and LENGTH_INDEFINITE, so it stays until dismissed. Its Restart action
     * calls completeUpdate to install the downloaded update.
     */
    public final void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(
                wifiList,
                getString(R.string.update_downloaded),
                Snackbar.LENGTH_INDEFINITE);
        View.OnClickListener restartListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete the downloaded update
                appUpdateManager.completeUpdate();
            }
        };
        CharSequence actionText = snackbar.getContext().getText(R.string.restart);
        // Configures the action view directly, relying on the snackbar's first child being a
        // SnackbarContentLayout. If the restart text is empty, the action is hidden and has no
        // click listener.
        TextView actionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
        if (!TextUtils.isEmpty(actionText)) {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(actionText);
            actionView.setOnClickListener(restartListener);
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        }
        int colorAccent = getResources().getColor(R.color.snackbar);
        actionView.setTextColor(colorAccent);
        snackbar.show();
        // The download is complete, so further install-state updates are not needed.
        unregisterUpdateListener();
    }

    /**
     * Rereads the password file into the static array, then loads an interstitial. Whether the ad
     * closes or fails to load, the refresh button is clicked. That shows the progress dialog and
     * rechecks location before a rescan, so the list picks up the reloaded passwords.
     */
    public void reloadPasswordsAndAds() {
        loadPasswords(currentFileBaseName);
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown as soon as it loads. onAdClosed then triggers the refresh.
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                refreshButton.performClick();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                refreshButton.performClick();
            }
        });

    }

    /**
     * Empty results dismiss the dialog and swap the list for the no-network layout. The existing
     * wifiItems are left untouched.
     */
    public final void updateWifiList(List<ScanResult> scanResults) {
        if (scanResults.isEmpty()) {
            progressDialog.dismiss();
            noNetworkLayout.setVisibility(View.VISIBLE);
            wifiList.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            wifiList.setVisibility(View.VISIBLE);

            wifiItems.clear();
            WifiManager wifiManager;
            wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            String connectedNetworkName = null;
            WifiInfo info;
            info = wifiManager.getConnectionInfo();
            // Only a completed supplicant state names a network. Otherwise connectedNetworkName
            // stays null and a non-null SSID never matches it.
            if (info.getSupplicantState() == SupplicantState.COMPLETED) {
                // getSSID wraps the name in double quotes, so dropping the first and last
                // characters turns "\"Home\"" into "Home".
                connectedNetworkName = info.getSSID().substring(1, info.getSSID().length() - 1);
            }

            for (int i = 0; i < scanResults.size(); i++) {
                WifiNetwork item = new WifiNetwork();
                item.ssid = scanResults.get(i).SSID;
                item.scanResult = scanResults.get(i);
                if (TextUtils.equals(scanResults.get(i).SSID, connectedNetworkName)) {
                    // connected and saved are the strings "true" and "false", not booleans.
                    item.connected = "true";
                } else {
                    item.connected = "false";
                }
                item.saved = "false";
                // Checks every object in the array. If several contain the SSID, the last one's
                // password wins. A malformed entry is printed and skipped.
                if (savedPasswords.length() != 0) {
                    for (int j = 0; j < savedPasswords.length(); j++) {
                        try {
                            if (savedPasswords.getJSONObject(j).has(scanResults.get(i).SSID)) {
                                item.password = savedPasswords.getJSONObject(j).getString(scanResults.get(i).SSID);
                                item.saved = "true";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                wifiItems.add(item);
            }
            // The whole data set is notified because the list was rebuilt from scratch. The dialog
            // is dismissed only after that.
            wifiAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the whole file line by line, re-adding '\n', then parses it as a JSON array that
     * replaces savedPasswords. On a read or parse failure, the previous array is kept. An empty
     * file, for example, fails to parse and leaves it unchanged.
     */
    public static void loadPasswords(String fileName) {

        File documentFolder = new File(Environment.getExternalStorageDirectory() + "/AutomaticWifiConnect");
        File file = new File(documentFolder, fileName + ".txt");

        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            try {
                savedPasswords = new JSONArray(text.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Both fields are set only in onCreate, so the null checks cover calls made before that.
     */
    public final void unregisterUpdateListener() {
        if (appUpdateManager != null && updateListener != null)
            appUpdateManager.unregisterListener(updateListener);
    }
}
