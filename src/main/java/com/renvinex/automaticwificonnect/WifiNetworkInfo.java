/*
 * Shows the details of one Wi-Fi network that the starting intent passes as a ScanResult under
 * "wifidetails" and a password under "wifipassword". The screen compares that network with the
 * device's current connection. A match fills in live values and starts a one-second link-speed
 * refresh loop; any other network gets placeholder text. Click handlers let the user share the
 * SSID and password as text, show them in an image dialog, expand extra details or leave. The
 * activity also loads a banner ad and opens a donation checkout, whose outcome comes back through
 * the PaymentResultListener callbacks below.
 */
package com.renvinex.automaticwificonnect;

import androidx.appcompat.app.AppCompatActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import in.unicodelabs.kdgaugeview.KdGaugeView;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class WifiNetworkInfo extends AppCompatActivity implements PaymentResultListener {
    /**
     * Log tag used by getIpAddress2.
     */
    public static final String TAG = WifiNetworkInfo.class.getSimpleName();
    public Context context;
    /**
     * Stays null unless the intent carries extras; the click handlers read its SSID without
     * checking it.
     */
    public ScanResult scanResult = null;
    /**
     * Replaced in onCreate by the bundle's string, which is null when the "wifipassword" key is
     * absent. A null here makes the share and image buttons show the exit warning instead.
     */
    public String password = "";
    public TextView ssidText, passwordText;
    public LinearLayout showMoreLayout, lessLayout, extraDetailsLayout, shareLayout, gotoLayout;
    public TextView ssidNameText, strengthText, speedText, macText, ipAddressText, frequencyText, signalStrengthText;
    public TextView bssidText, channelText, capabilitiesText, channelWidthText;
    public KdGaugeView speedMeter;

    public RelativeLayout moreLayout, qrShareLayout, forgetLayout;
    public AdView adView;
    public Button donateButton;

    /**
     * Request code passed with the share chooser in startActivityForResult.
     */
    public int shareRequestCode = 1;

    /**
     * Builds a bitmap from the string "wifiName,password" and shows it in a dialog sized against
     * the visible window.
     */
    public final void showQrDialog(String wifiName, String password) {
        String mData = wifiName + "," + password;
        Bitmap bitmap = null;
        try {
            d.a.a.a.j.a_2.b_2 options = new d.a.a.a.j.a_2.b_2();
            options.g = mData;
            options.d = 300;
            options.c = 2;
            options.a = Color.BLACK;
            options.b_4 = Color.WHITE;
            options.j = ErrorCorrectionLevel.H;
            options.e = 100;
            options.f_3 = 255;
            options.k = PorterDuff.Mode.SRC_ATOP;
            // If the builder throws WriterException, bitmap stays null and the dialog below still
            // opens with an empty ImageView.
            bitmap = new d.a.a.a.j.a_2(options, null).a();
        } catch (WriterException e) {
            e.printStackTrace();
        }


        AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        // The visible display frame excludes system bars, so the size ratios below apply to the
        // area the user actually sees.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.your_dialog_layout, null);
        ImageView image = (ImageView) layout.findViewById(R.id.imageview);
        image.setImageBitmap(bitmap);
        // Sets minimum sizes of 90% of the visible width and 50% of the height, so a 1080x2000
        // frame gives at least 972x1000 pixels.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        layout.setMinimumHeight((int) (displayRectangle.height() * 0.5f));
        imageDialog.setView(layout);

        imageDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_network_info);
        context = this;
        ssidText = (TextView) findViewById(R.id.tv_ssid);
        passwordText = (TextView) findViewById(R.id.tv_password);
        bssidText = (TextView) findViewById(R.id.tv_bssid);
        frequencyText = (TextView) findViewById(R.id.tv_frequency);
        channelText = (TextView) findViewById(R.id.tv_channel);
        capabilitiesText = (TextView) findViewById(R.id.tv_capabilities);
        adView = (AdView) findViewById(R.id.adView);
        donateButton = (Button) findViewById(R.id.btn_donate);


        final ImageView imageView = (ImageView) findViewById(R.id.imageview);
        speedMeter = (KdGaugeView) findViewById(R.id.speedMeter);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        showMoreLayout = (LinearLayout) findViewById(R.id.ll_more);
        lessLayout = (LinearLayout) findViewById(R.id.ll_less);
        extraDetailsLayout = (LinearLayout) findViewById(R.id.ll_extra_details);
        signalStrengthText = (TextView) findViewById(R.id.tv_signal_strength);
        strengthText = (TextView) findViewById(R.id.tv_strength);
        speedText = (TextView) findViewById(R.id.tv_speed);
        ipAddressText = (TextView) findViewById(R.id.tv_ipaddress);
        macText = (TextView) findViewById(R.id.tv_mac);
        ssidNameText = (TextView) findViewById(R.id.ssid_name);
        qrShareLayout = (RelativeLayout) findViewById(R.id.rl_qr_share);
        forgetLayout = (RelativeLayout) findViewById(R.id.rl_forget);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        gotoLayout = (LinearLayout) findViewById(R.id.ll_goto);
        channelWidthText = (TextView) findViewById(R.id.tv_channel_width);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Do nothing.
            }
        });

        // The ad request is sent right after initialize without waiting for the completion
        // callback.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // The application context is used to get the WifiManager; getLinkSpeed and getIpAddress2
        // use it the same way.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String currentWifiName = null;
        // A name is taken only for a completed association. In any other state currentWifiName
        // stays null, so the SSID comparison below fails and placeholders are shown.
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            // getSSID wraps a UTF-8 name in double quotes; the substring strips the first and last
            // characters, so "\"Home\"" becomes Home.
            currentWifiName = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
        }


        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            scanResult = bundle.getParcelable("wifidetails");
            password = bundle.getString("wifipassword");

            ssidText.setText(scanResult.SSID);
            passwordText.setText(password);
            // TextUtils.equals accepts nulls, so a null currentWifiName compares unequal instead
            // of throwing.
            if (TextUtils.equals(scanResult.SSID, currentWifiName)) {
                bssidText.setText(scanResult.BSSID);
                frequencyText.setText(String.valueOf(scanResult.frequency) + " MHz");
                channelText.setText(String.valueOf(scanResult.level));
                signalStrengthText.setText(String.valueOf(scanResult.level) + " dbm");
                strengthText.setText(String.valueOf(scanResult.level) + " dbm");
                capabilitiesText.setText(scanResult.capabilities);
                speedText.setText(getLinkSpeed() + " Mbps");
                ipAddressText.setText(getIpAddress2());

                // MAC address of the wlan0 interface, empty if unavailable
                String macAddr = "";
                try {
                    // Searches all interfaces for wlan0. The catch below swallows any failure,
                    // which leaves macAddr empty.
                    List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface nif : all) {
                        if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                        byte[] macBytes = nif.getHardwareAddress();
                        // With no hardware address the search ends and the MAC field shows an
                        // empty string.
                        if (macBytes == null) {
                            break;
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Masking with 0xFF stops negative bytes from sign-extending into
                            // ffffff.. strings. toHexString does not pad, so bytes 0x02,0x0A give
                            // "2:a:".
                            res1.append(Integer.toHexString(b & 0xFF) + ":");
                        }

                        // Drops the trailing colon left by the loop, so "2:a:" becomes "2:a".
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        macAddr = res1.toString();
                        break;
                    }
                } catch (Exception ex) {

                }
                macText.setText(macAddr);
                ssidNameText.setText(scanResult.SSID);
                // ScanResult.channelWidth exists only from API 23, so older devices keep the
                // layout's default text.
                if (Build.VERSION.SDK_INT >= 23) {
                    channelWidthText.setText(String.valueOf(scanResult.channelWidth));
                }
                // Starts the refresh loop only for the connected network, because the link speed
                // describes the current connection, not the scanned one.
                scheduleSpeedUpdate();
            } else {
                bssidText.setText("--/--");
                frequencyText.setText("--/--");
                channelText.setText("--/--");
                capabilitiesText.setText("--/--");
                signalStrengthText.setText("--/--");
                strengthText.setText("--/--");
                capabilitiesText.setText("--/--");
                speedText.setText("--/--");
                ipAddressText.setText("--/--");
                macText.setText("--/--");
                ssidNameText.setText(scanResult.SSID);
                if (Build.VERSION.SDK_INT >= 23) {
                    channelWidthText.setText("--/--");
                }
            }
        }


        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a password missing from the intent; an empty string still
                // passes and is shared as is.
                if(password != null){
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String mData = "\nCheckout Automatic WiFi Connect for your smartphone. Download it now from\n" +
                        "https://play.google.com/store/apps/details?id=com.renvinex.automaticwificonnect\n\n" +
                        "SSID :\u200B " + scanResult.SSID+"\n" +
                        "Password :\u200B "+password;
                share.putExtra(Intent.EXTRA_SUBJECT, "Automatic WiFi Connect Network Detail");
                share.putExtra(Intent.EXTRA_TEXT, mData);
                // The chooser lets the user pick the target app.
                startActivityForResult(Intent.createChooser(share, "Share via"), shareRequestCode);
            } else {
                    new AlertDialog.Builder(context)
                            .setTitle("Warning")
                            .setMessage("Password For this network isn't updated yet...Press OK to Exit")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int whichButton) {
                                    // finishAffinity closes this activity and the activities below
                                    // it in the task that share its affinity, not just this
                                    // screen.
                                    finishAffinity();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog, so the user stays on this
                                    // screen.
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });


        donateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDonation();
            }
        });


        ssidText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no further long-click handling, such
                // as a context menu, runs on the SSID text.
                return true;
            }
        });

        qrShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same null-password rule as the share button: a null leads to the exit warning
                // instead of the dialog.
                if (password != null)
                    showQrDialog(scanResult.SSID, password);
                else {
                    new AlertDialog.Builder(context)
                            .setTitle("Warning")
                            .setMessage("Password For this network isn't updated yet...Press OK to Exit")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int whichButton) {
                                    finishAffinity();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });


        forgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Coming Soon...!!!", Toast.LENGTH_SHORT).show();
            }
        });

        showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE also removes the "more" row from layout, so the extra details take its
                // place rather than leaving a gap.
                moreLayout.setVisibility(View.GONE);
                extraDetailsLayout.setVisibility(View.VISIBLE);

            }
        });

        lessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the collapsed state; the two handlers only swap the visibility of these
                // two views.
                moreLayout.setVisibility(View.VISIBLE);
                extraDetailsLayout.setVisibility(View.GONE);
            }
        });

        gotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public void startDonation(){
        // Opens a payment checkout over this activity. The result arrives in onPaymentSuccess or
        // onPaymentError, which the activity implements through PaymentResultListener.
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        co.setImage(R.mipmap.ic_launcher_square);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Automatic WiFi Connect");
            options.put("description", "Donation");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            options.put("amount", "5000");

            co.open(this, options);
        } catch (Exception e) {
            Log.e("WifiNetworkInfo", "Error in starting Razorpay Checkout", e);
        }
    }


    /**
     * Reads the current connection's link speed, reported by WifiInfo in Mbps, and returns it as a
     * string so callers can show it or parse it.
     */
    public String getLinkSpeed() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String linkSpeed = String.valueOf(wInfo.getLinkSpeed());
        return linkSpeed;
    }

    @Override
    public void onBackPressed() {
        // Ends only this activity, unlike the warning dialogs' finishAffinity.
        finish();
    }

    @Override
    public void onPaymentSuccess(String s) {

    }

    @Override
    public void onPaymentError(int code, String response) {
        // Only logs the response text that the payment library sends back.
        Log.d("onPaymentError==>",response);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("in==>", "On resume method of WifiNetworkInfo");
    }

    /**
     * Returns null when getting the service or formatting the address throws.
     */
    public String getIpAddress2() {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // the address comes as an int, so use Formatter to turn it into dotted form
            return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        return null;
    }

    /**
     * Each call posts one task that runs after 1000 ms and then calls this method again, so the
     * loop repeats every second on the creating thread's looper.
     */
    public void scheduleSpeedUpdate() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A destroyed screen stops the updates.
                if (isDestroyed()) return;
                // getLinkSpeed is called twice per tick, so the gauge and the text can show
                // different readings if the speed changes in between.
                speedMeter.setSpeed(Float.parseFloat(getLinkSpeed()));
                speedText.setText(getLinkSpeed()+" Mbps");
                scheduleSpeedUpdate();
            }
        }, 1000);
    }



}
