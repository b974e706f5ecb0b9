// Stand-in for the StartApp SDK's AdPreferences: the placement an ad is loaded for.
package com.startapp.android.publish.model;

public class AdPreferences {
    public enum Placement { INAPP_BANNER, INAPP_FULL_SCREEN }
}
