/*
 * Handles the outcome of a location settings check for the main screen. When the settings already
 * satisfy the request, it refreshes the Wi-Fi list through MainActivity.onWifiRefresh. When the
 * user can fix them, it launches the system resolution dialog, whose answer returns to the
 * activity's onActivityResult with request code 1. Otherwise it only logs.
 */
package app.wifi.ui;

import android.content.IntentSender;
import android.util.Log;

import com.renvinex.automaticwificonnect.MainActivity;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

public class MainActivityLocationListener implements ResultCallback<LocationSettingsResult> {

    public final MainActivity activity;

    public MainActivityLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        // Any status code not listed falls through the switch and is ignored.
        switch (status.getStatusCode()) {
            case 0: // success
                Log.i("Automatic Wifi Connect", "All location settings are satisfied.");
                MainActivity.onWifiRefresh(activity);
                break;
            case 6: // resolution required
                Log.i("Automatic Wifi Connect", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                try {
                    // Show the resolution dialog for the location settings.
                    status.startResolutionForResult(activity, 1);
                } catch (IntentSender.SendIntentException e) {
                    // A failed launch is only logged, so this path never triggers a refresh.
                    Log.i("Automatic Wifi Connect", "PendingIntent unable to execute request.");
                }
                break;
            case 8502: // settings change unavailable
                Log.i("Automatic Wifi Connect", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }
}
