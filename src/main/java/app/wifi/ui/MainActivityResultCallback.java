/*
 * Listens for in-app update install progress and tells MainActivity through onUpdateDownloaded
 * once the update has finished downloading.
 */
package app.wifi.ui;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.renvinex.automaticwificonnect.MainActivity;

public class MainActivityResultCallback implements InstallStateUpdatedListener {

    public final MainActivity activity;

    public MainActivityResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState result) {
        // Pending, downloading, installed, failed and every other state are ignored; only
        // DOWNLOADED acts.
        if (result.installStatus() == InstallStatus.DOWNLOADED) {
            MainActivity.onUpdateDownloaded(activity);
        }
    }
}
