// Stand-in for the StartApp SDK's StorageUtil: the app's cache folder for a named cache.
package com.startapp.android.publish.common.lib.core.util;

import android.content.Context;

import java.io.File;

public final class StorageUtil {
    public static File getCacheDirectory(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }
}
