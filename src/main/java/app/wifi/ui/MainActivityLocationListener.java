package app.wifi.ui;

import android.content.IntentSender;
import android.util.Log;

import b.d.b.a.d.m.h;
import b.d.b.a.d.m.i;
import b.d.b.a.h.c_2;

import com.renvinex.automaticwificonnect.MainActivity;
import com.google.android.gms.common.api.Status;

public class MainActivityLocationListener implements i {

    public final MainActivity activity;

    public MainActivityLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h locationSettingsResult) {
        final Status status = ((c_2) locationSettingsResult).b;
        switch (status.c) {
            case 0: // success
                Log.i("Automatic Wifi Connect", "All location settings are satisfied.");
                MainActivity.onWifiRefresh(activity);
                break;
            case 6: // resolution required
                Log.i("Automatic Wifi Connect", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                try {
                    // Show the resolution dialog for the location settings.
                    status.a(activity, 1);
                } catch (IntentSender.SendIntentException e) {
                    Log.i("Automatic Wifi Connect", "PendingIntent unable to execute request.");
                }
                break;
            case 8502: // settings change unavailable
                Log.i("Automatic Wifi Connect", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }
}
