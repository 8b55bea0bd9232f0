package com.renvinex.automaticwificonnect;

import a.b.k.l;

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

import b.b.a.i;
import b.d.b.a.a.d_2;
import b.d.b.a.a.h;
import b.d.b.a.d.m.e;
import b.d.b.a.g.a.ki2;
import b.d.b.b.e0.m;
import b.d.b.c.a.d.c_2;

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

public class MainActivity extends l
        implements View.OnClickListener {
    public static String currentFileBaseName = "";
    public static String defaultFileBaseName = "WifiPasswords";
    public static String passwordFilePath;
    public static File passwordFile;
    public static JSONArray savedPasswords = new JSONArray();
    public List<WifiNetwork> wifiItems = new ArrayList<>();
    public RecyclerView wifiList;
    public FloatingActionButton refreshButton, scanButton;
    public Context context;
    public ProgressDialog progressDialog;
    public WifiListAdapter wifiAdapter;
    public AdView adView;
    public h interstitialAd;
    public RelativeLayout noNetworkLayout;
    public b.d.b.c.a.a.b_2 appUpdateManager;
    public c_2 updateListener;

    static {
        try {
            currentFileBaseName = defaultFileBaseName;
            File documentFolder = new File(Environment.getExternalStorageDirectory() + "/AutomaticWifiConnect");
            if (!documentFolder.exists()) {
                documentFolder.mkdirs();
            }
            passwordFilePath = Environment.getExternalStorageDirectory() + "/AutomaticWifiConnect/" + currentFileBaseName + ".txt";

            passwordFile = new File(passwordFilePath);
            if (!passwordFile.exists()) {
                passwordFile.createNewFile();
            } else {
                loadPasswords(currentFileBaseName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onUpdateDownloaded(MainActivity mainActivity) {
        mainActivity.showUpdateSnackbar();
    }

    public static void onWifiRefresh(MainActivity mainActivity) {
        mainActivity.startWifiScan();
    }

    public void showFeedbackDialog() {

        i.a_2 appRatingDialog = new i.a_2(this);
        appRatingDialog.v = context.getResources().getDrawable(R.mipmap.ic_launcher_circle);
        appRatingDialog.w = 5;
        appRatingDialog.b_4 = "How was your experience with us?";
        appRatingDialog.l = R.color.black;
        appRatingDialog.c = "Not Now";
        appRatingDialog.d = "Never";
        appRatingDialog.j = R.color.redbg;
        appRatingDialog.k = R.color.redbg;
        appRatingDialog.f_3 = "Submit Feedback";
        appRatingDialog.i = "Tell us where we can improve";
        appRatingDialog.g = "Submit";
        appRatingDialog.h = "Cancel";
        appRatingDialog.m = R.color.redbg;
        appRatingDialog.e = "https://play.google.com/store/apps/details?id=com.renvinex.automaticwificonnect";

        appRatingDialog.u = new i.a_2.b_2() {
            @Override
            public void a(float x, boolean x2) {

            }

        };
        appRatingDialog.t = new i.a_2.a_3() {
            @Override
            public void a(String x) {

            }
        };

        new i(appRatingDialog.a, appRatingDialog).show();

    }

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
        Toast.makeText(context, "Wait for 15 seconds to refresh again.", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshButton.setEnabled(true);
                refreshButton.setClickable(true);
            }
        }, 15000);
    }

    public final void onWifiEnabledChanged(boolean wifiEnabled) {
        if (wifiEnabled) {
            Context ctx = getApplicationContext();
            b.e.b.h wifiHelper = new b.e.b.h(ctx);
            wifiHelper.l = this::updateWifiList;
            wifiHelper.a();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        startWifiScan();
                        break;
                    case RESULT_CANCELED:
                        Toast.makeText(this, "User cancelled location enabled", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
                break;

            case 200:

                WifiListAdapter wifiListAdapter;

                String logText = "Scanned Nothing!";

                if (resultCode == RESULT_OK) {
                    logText = data.getExtras().getString("result");
                }

                Log.d("Automatic Wifi Connect", logText);

                if (data != null) {
                    String result = data.getExtras().getString("result");

                    String[] strings = result.split(",");
                    wifiListAdapter = new WifiListAdapter();
                    String ssid = strings[0];
                    String password = strings[1];
                    int position = wifiItems.size() - 1;
                    Context ctx = context;
                    wifiListAdapter.items = wifiItems;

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
                if (resultCode != RESULT_OK) {
                    Log.d("Update flow==>", String.valueOf(resultCode));
                    unregisterUpdateListener();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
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
                progressDialog.show();
                refreshWifi();
                break;
            case R.id.scan_qrcode:
                Intent i = new Intent(this, QrScannerActivity.class);
                startActivityForResult(i, 200);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        initializeMobileAdsSdk();

        context = this;

        refreshButton = (FloatingActionButton) findViewById(R.id.refresh_button);
        scanButton = (FloatingActionButton) findViewById(R.id.scan_qrcode);
        wifiList = (RecyclerView) findViewById(R.id.rv_wifi);
        adView = findViewById(R.id.adView);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.rl_nonetwork);

        d_2 request = new d_2.a_2().a();
        adView.a(request);
        interstitialAd = new h(context);
        interstitialAd.a(getResources().getString(R.string.successfullConnection));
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

        wifiAdapter = new WifiListAdapter(this.wifiItems, this.context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        wifiList.setLayoutManager(mLayoutManager);
        wifiList.setAdapter(wifiAdapter);

        refreshButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        Context context = this.context;
        b.d.b.c.a.a.l playCore = new b.d.b.c.a.a.l(context);
        appUpdateManager = new b.d.b.c.a.a.e(playCore, context);

        b.d.b.c.a.h.o<b.d.b.c.a.a.a_2> appUpdateInfoTask = ((b.d.b.c.a.a.e) appUpdateManager).a();
        updateListener = new MainActivityResultCallback(this);
        appUpdateInfoTask.a((b.d.b.c.a.h.b_2<b.d.b.c.a.a.a_2>) appUpdateInfo -> {
            if (((b.d.b.c.a.a.n) appUpdateInfo).c == 2) {
                // Request the update.
                if (appUpdateInfo.a(0)) {
                    // Before starting an update, register a listener for updates.
                    b.d.b.c.a.a.b_2 appUpdateManager1 = appUpdateManager;
                    c_2 appUpdateResultCallback =
                            updateListener;
                    b.d.b.c.a.a.e appUpdateManager2 = (b.d.b.c.a.a.e) appUpdateManager1;
                    appUpdateManager2.a(appUpdateResultCallback);
                    try {
                        // Start an update.
                        b.d.b.c.a.a.b_2 appUpdateManager11 = this.appUpdateManager;
                        b.d.b.c.a.a.a_2 appUpdateInfo1 = appUpdateInfo;
                        MainActivity context11 = this;
                        b.d.b.c.a.a.e appUpdateManager3 = (b.d.b.c.a.a.e) appUpdateManager11;
                        appUpdateManager3.a(appUpdateInfo1,
                                0,
                                context11,
                                530);


                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        unregisterUpdateListener();
                    }
                } else if (appUpdateInfo.a(b.d.b.c.a.a.c_2.a(1)) != null) {
                    try {
                        // Start an update.
                        b.d.b.c.a.a.b_2 appUpdateManager11 = this.appUpdateManager;
                        b.d.b.c.a.a.a_2 appUpdateInfo1 = appUpdateInfo;
                        MainActivity context11 = this;
                        b.d.b.c.a.a.e appUpdateManager3 = (b.d.b.c.a.a.e) appUpdateManager11;
                        appUpdateManager3.a(appUpdateInfo1,
                                1,
                                context11,
                                530);


                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        showFeedbackDialog();
    }

    private void initializeMobileAdsSdk() {
        b.d.b.a.a.t.c_2 initializationListener = new b.d.b.a.a.t.c_2() {
            @Override
            public void a(b.d.b.a.a.t.b_2 initializationStatus) {
            }
        };
        ki2.b().a(this, null, initializationListener);
    }

    @Override
    public void onDestroy() {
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

        ((b.d.b.c.a.a.e) appUpdateManager).a().a((b.d.b.c.a.h.b_2<b.d.b.c.a.a.a_2>) appUpdateInfo -> {
            if (((b.d.b.c.a.a.n) appUpdateInfo).d == 11) {
                showUpdateSnackbar();
            }
            if (((b.d.b.c.a.a.n) appUpdateInfo).c == 3) {
                // If an in-app update is already running, resume the update.
                try {
                    b.d.b.c.a.a.b_2 appUpdateManager1 = appUpdateManager;
                    b.d.b.c.a.a.a_2 appUpdateInfo1 = appUpdateInfo;
                    MainActivity context = this;
                    b.d.b.c.a.a.e appUpdateManager2 = (b.d.b.c.a.a.e) appUpdateManager1;
                    appUpdateManager2.a(appUpdateInfo1,
                            1,
                            context,
                            530);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshWifi() {
        Context applicationContext1 = context;
        LocationRequest locationRequest1 = new LocationRequest();
        locationRequest1.a(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest1.a(10 * 1000L);
        // Fastest update interval
        LocationRequest.b(5 * 1000L);
        locationRequest1.e = true;
        locationRequest1.d = 5 * 1000L;
        b.d.b.a.d.m.e client = new e.a_2(applicationContext1)
                .a(b.d.b.a.h.a_2.c)
                .a();
        client.a();

        b.d.b.a.h.b_2.a_2 builder1 = new b.d.b.a.h.b_2.a_2();
        builder1.a.add(locationRequest1);
        builder1.b = true;
        b.d.b.a.h.a_2.d.a(client,
                builder1.a()).a(new MainActivityLocationListener(this));
    }

    public final void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.a(
                wifiList,
                getString(R.string.update_downloaded),
                Snackbar.LENGTH_INDEFINITE);
        View.OnClickListener restartListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete the downloaded update
                b.d.b.c.a.a.e updateManager = (b.d.b.c.a.a.e) appUpdateManager;
                b.d.b.c.a.a.l playCore = updateManager.a;
                String packageName = updateManager.c.getPackageName();
                if (playCore.a != null) {
                    b.d.b.c.a.a.l.e.a(4, "completeUpdate(%s)", new Object[]{packageName});
                    b.d.b.c.a.h.k task = new b.d.b.c.a.h.k<>();
                    playCore.a.a(new b.d.b.c.a.a.h(playCore, task, task, packageName));
                } else {
                    b.d.b.c.a.a.l.a();
                }
            }
        };
        CharSequence actionText = snackbar.b_4.getText(R.string.restart);
        TextView actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
        if (!TextUtils.isEmpty(actionText)) {
            snackbar.x = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(actionText);
            actionView.setOnClickListener(new m(snackbar, restartListener));
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            snackbar.x = false;
        }
        int colorAccent = getResources().getColor(R.color.snackbar);
        ((TextView) (((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView())).setTextColor(colorAccent);
        b.d.b.b.e0.n.b().a(snackbar.b(), snackbar.r);
        unregisterUpdateListener();
    }

    public void reloadPasswordsAndAds() {
        loadPasswords(currentFileBaseName);
        d_2 interstitialAdRequest = new d_2.a_2().a();
        interstitialAd.a_5.a(interstitialAdRequest.a);
        interstitialAd.a(new b.d.b.a.a.b_2() {
            @Override
            public void d() {
                interstitialAd.a_5.b();
            }

            @Override
            public void a() {
                refreshButton.performClick();
            }

            @Override
            public void a(int i) {
                refreshButton.performClick();
            }
        });

    }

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
            if (info.getSupplicantState() == SupplicantState.COMPLETED) {
                connectedNetworkName = info.getSSID().substring(1, info.getSSID().length() - 1);
            }

            for (int i = 0; i < scanResults.size(); i++) {
                WifiNetwork item = new WifiNetwork();
                item.ssid = scanResults.get(i).SSID;
                item.scanResult = scanResults.get(i);
                if (TextUtils.equals(scanResults.get(i).SSID, connectedNetworkName)) {
                    item.connected = "true";
                } else {
                    item.connected = "false";
                }
                item.saved = "false";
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
            wifiAdapter.a_5.b();
            progressDialog.dismiss();
        }
    }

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

    public final void unregisterUpdateListener() {
        if (appUpdateManager != null && updateListener != null)
            ((b.d.b.c.a.a.e) appUpdateManager).b(updateListener);
    }
}
