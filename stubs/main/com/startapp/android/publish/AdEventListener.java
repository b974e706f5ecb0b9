// Stand-in for the StartApp SDK's AdEventListener: told whether an ad load came back.
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Object ad);

    void onFailedToReceiveAd(Object ad);
}
