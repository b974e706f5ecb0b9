/*
 * String checks for input values, plus builders for web and market store links from a package
 * name.
 */
package com.zensalix.supermaxadventure.helpers;

public final class LinkBuilder {

    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isInteger(String s) {
        // After trimming, allows an optional minus and at most nine digits, so the value fits an
        // int; isNumeric is the same check without the sign.
        return isNotEmpty(s) && s.trim().matches("-?\\d{1,9}");
    }

    public static boolean isNumeric(String s) {
        return isNotEmpty(s) && s.trim().matches("\\d{1,9}");
    }

    public static String build(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static String buildAppUrl(String packageName) {
        return "market://details?id=" + packageName;
    }
}
