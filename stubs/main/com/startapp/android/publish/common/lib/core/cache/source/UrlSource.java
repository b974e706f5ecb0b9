// Stand-in for the StartApp SDK's UrlSource (the list of cached ad files by level), with the members DiskCache calls.
package com.startapp.android.publish.common.lib.core.cache.source;

public interface UrlSource {
    int size();

    int getUrlCount(int level);

    String getUrl(int level, int index);

    String getFilePath(int level, int index, int value);

    void clear();
}
