// Stand-in for Google Play services' GooglePlayServicesUtil: reports Play services as available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // Always success, whatever the device; the real check reports missing or outdated Play
        // services.
        return ConnectionResult.SUCCESS;
    }
}
