// Stand-in for the StartApp SDK's full-screen StartAppAd: no ad network; a load makes a blank ad ready at once,
// and showing it only logs.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        Log.i("StartApp", "full-screen ad shown");
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
