/*
 * Entry screen that gates the app on permissions and location. It requests every missing
 * permission, then checks that the GPS provider is on, and only then opens MainActivity after a
 * two-second delay. Denied permissions end the activity. onActivityResult treats request code 1 as
 * the location prompt's outcome, and cancelling there closes the whole task. When GPS is off, the
 * settings check result goes to a SplashLocationListener built with this activity.
 */
package com.renvinex.automaticwificonnect;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import app.wifi.ui.SplashLocationListener;

import b.e.b.h;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.internal.Streams;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    public String tag = SplashActivity.class.getSimpleName();
    public Context context;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // OK continues to MainActivity, while RESULT_CANCELED closes every activity in the task.
        if (requestCode == 1) {

            switch (resultCode) {
                case RESULT_OK:
                    openMainActivity();
                    break;
                case RESULT_CANCELED:
                    Toast.makeText(this, "User cancelled location enabled", Toast.LENGTH_SHORT)
                            .show();
                    finishAffinity();
                    break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;

        // All Permissions check will be handled in this activity

        // Make sure Wi-Fi is turned on
        Context ctx = getApplicationContext();
        new h(ctx).a((b.e.b.k.b_2) null);
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.INTERNET);
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.VIBRATE);
        // The decision rests on listPermissionsNeeded. Any missing permission triggers one request
        // for all of them with code 1 and forces result false, so checkLocationSettings waits for
        // onRequestPermissionsResult.
        boolean result = true;

        List<String> listPermissionsNeeded = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            result = checkCallingOrSelfPermission(permissions.get(i))
                    == PackageManager.PERMISSION_GRANTED;
            if (!result)
                listPermissionsNeeded.add(permissions.get(i));
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            result = false;
        }
        if (result) {
            checkLocationSettings();
        }

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Empty grantResults leaves result false, so the activity finishes.
                boolean result = false;
                if (grantResults.length > 0) {
                    // Serialize the grant results to JSON and look for a denied (-1) entry
                    Gson gson = new Gson();
                    Class type = grantResults.getClass();
                    StringWriter writer = new StringWriter();
                    try {
                        // Grants of [0,-1] serialize to "[0,-1]", which contains "-1"
                        // (PackageManager.PERMISSION_DENIED), so any denial fails the check.
                        // All-granted results contain only zeros.
                        gson.toJson(grantResults, type, gson.newJsonWriter(Streams.writerForAppendable(writer)));
                    } catch (IOException e) {
                        throw new JsonIOException(e);
                    }
                    result = !writer.toString().contains("-1");
                }
                if (result) {
                    checkLocationSettings();

                } else {
                    Toast.makeText(this, "Can't Proceed Without Permissions", Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    public final void checkLocationSettings() {
        LocationManager lm = (LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is tested. When it is on, MainActivity opens without consulting
        // the settings API.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // notify user
            Context context = this.context;
            // Same request values as MainActivity.refreshWifi: a 10 s interval and a 5 s fastest
            // interval.
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(10 * 1000L);
            // Fastest update interval
            locationRequest.setFastestInterval(5 * 1000L);
            GoogleApiClient client = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .build();
            client.connect();

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(client,
                    builder.build()).setResultCallback(new SplashLocationListener(this));

        } else {
            openMainActivity();
        }
    }

    public final void openMainActivity() {
        // Waits 2000 ms on the main looper. finish() after startActivity removes the splash, so
        // pressing back from MainActivity does not return here.
        new Handler().postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 2 * 1000);
    }

}
