// Stand-in for the StartApp SDK's Logger: writes to the Android log.
package com.startapp.android.publish.common.log;

import android.util.Log;

public final class Logger {
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
