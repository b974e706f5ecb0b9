/*
 * Lazily creates one shared instance whose show passes each message to the GameServicesProxy
 * singleton's showToast.
 */
package com.zensalix.supermaxadventure.helpers;

public final class ToastHelper {
    private static ToastHelper instance;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void show(String msg) {
        GameServicesProxy.getInstance().showToast(msg);
    }
}
