package app.wifi.ui;

import android.content.IntentSender;
import android.util.Log;

import b.d.b.a.d.m.h;
import b.d.b.a.d.m.i;
import b.d.b.a.h.c_2;

import com.renvinex.automaticwificonnect.SplashActivity;
import com.google.android.gms.common.api.Status;

public class SplashLocationListener implements i {
    public final SplashActivity activity;

    public SplashLocationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h result) {
        final Status status = ((c_2) result).b;
        switch (status.c) {
            case 0: // success
                Log.i(activity.tag, "All location settings are satisfied.");
                activity.openMainActivity();
                break;
            case 6: // resolution required
                Log.i(activity.tag, "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                try {
                    // Show the resolution dialog for the location settings.
                    status.a(activity, 1);
                } catch (IntentSender.SendIntentException e) {
                    Log.i(activity.tag, "PendingIntent unable to execute request.");
                }
                break;
            case 8502: // settings change unavailable
                Log.i(activity.tag, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }
}
