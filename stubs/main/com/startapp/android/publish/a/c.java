// Stand-in for the StartApp SDK's ad base class (obfuscated a.c): an ad of one placement that loads itself.
package com.startapp.android.publish.a;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;

import java.io.Serializable;

public abstract class c implements Serializable {
    protected transient Context context;

    public c(Context context, AdPreferences.Placement placement) {
        this.context = context;
    }

    protected abstract void loadAds(AdPreferences adPreferences, AdEventListener adListener);
}
