package app.wifi.ui;

import b.d.b.c.a.d.b_2;
import b.d.b.c.a.d.c_2;

import com.renvinex.automaticwificonnect.MainActivity;

public class MainActivityResultCallback implements c_2 {

    public final MainActivity activity;

    public MainActivityResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        if (((b_2) result).a() == 11) {
            MainActivity.onUpdateDownloaded(activity);
        }
    }
}
