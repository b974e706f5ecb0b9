/*
 * Gives the app's OBB directory path, with a trailing separator, or null when there is no such
 * directory or it lists no entries.
 */
package com.com.zensalix.ads;

import android.content.Context;

import java.io.File;

public final class BlobFile {
    public String rootPath;

    private BlobFile(File root) {
        rootPath = root.getAbsolutePath() + File.separator;
    }

    public static BlobFile open(Context context) {
        File root = context.getObbDir();
        if (root == null) {
            return null;
        }
        // list() returns null on an I/O error, so that case also yields null.
        String[] names = root.list();
        return names != null && names.length > 0 ? new BlobFile(root) : null;
    }
}
