// Stand-in for the StartApp SDK's Banner view: an empty view with no ad network behind it; showBanner/hideBanner
// make it visible or gone.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public void showBanner() {
        Log.i("StartApp", "banner shown");
        setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        Log.i("StartApp", "banner hidden");
        setVisibility(View.GONE);
    }
}
