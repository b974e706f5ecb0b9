// Stand-in for the StartApp SDK's CacheConfig: keeps the last url source handed to the disk cache.
package com.startapp.android.publish.common.lib.core.util;

import com.startapp.android.publish.common.lib.core.cache.source.UrlSource;

public final class CacheConfig {
    private static UrlSource saved;

    public static void save(UrlSource source) {
        saved = source;
    }

    public static UrlSource load() {
        return saved;
    }
}
