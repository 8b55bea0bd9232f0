/*
 * Does the same location settings check handling as the main screen, but for the splash screen. A
 * satisfied check moves on through openMainActivity. A fixable one launches the resolution dialog
 * with request code 1 against the splash activity. An unfixable one is only logged and leaves the
 * user on the splash screen.
 */
package app.wifi.ui;

import android.content.IntentSender;
import android.util.Log;

import com.renvinex.automaticwificonnect.SplashActivity;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

public class SplashLocationListener implements ResultCallback<LocationSettingsResult> {
    public final SplashActivity activity;

    public SplashLocationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        // Status codes that are not listed do nothing, and log lines use the activity's tag.
        switch (status.getStatusCode()) {
            case 0: // success
                Log.i(activity.tag, "All location settings are satisfied.");
                activity.openMainActivity();
                break;
            case 6: // resolution required
                Log.i(activity.tag, "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                try {
                    // Show the resolution dialog for the location settings.
                    status.startResolutionForResult(activity, 1);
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
