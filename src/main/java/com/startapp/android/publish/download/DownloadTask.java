/*
 * Downloads one URL with HTTP GET into the DiskCache entry named by key, then records the
 * URL-to-key mapping. DiskCache.getOrCreate must have run first. If the entry is already ready,
 * the task returns early. Any failure aborts the partial entry. The worker thread carries the URL
 * in its name while the task runs and is renamed to idle afterwards.
 */
package com.startapp.android.publish.download;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Описывает задачу на загрузку данных в кэш.
 */

public class DownloadTask implements Runnable {

    private static final Object LOCK = new Object();

    /**
     * Each thread gets its own builder that starts with the fixed prefix, so renaming reuses it
     * and never shares it between threads.
     */
    private static final ThreadLocal<StringBuilder> BUILDERS = new ThreadLocal<StringBuilder>() {
        protected final StringBuilder initialValue() {
            return createBuilder();
        }

        protected final StringBuilder createBuilder() {
            return new StringBuilder("Blockbuster-");
        }
    };

    private static final AtomicInteger THREAD_COUNTER = new AtomicInteger();

    /**
     * Sequential across all tasks, starting at 1.
     */
    final int id = THREAD_COUNTER.incrementAndGet();

    String url;
    boolean useCache;

    String key;

    public DownloadTask(String url, boolean isUseCache, String key) {
        this.url = url;
        this.useCache = isUseCache;
        this.key = key;
    }

    /**
     * Replaces everything after the 12-character prefix with url and applies the result as the
     * current thread's name.
     */
    static void renameThread(String url) {
        StringBuilder builder = BUILDERS.get();
        final int BASE = 12; // strlen("Blockbuster-")

        builder.ensureCapacity(url.length() + BASE);
        builder.replace(BASE, builder.length(), url);

        Thread.currentThread().setName(builder.toString());
    }

    public void run() {
          InputStream inputStream = null;
          DiskCache.CacheEntry cacheEntry = null;
           try {
                renameThread(url);

                cacheEntry = DiskCache.getInstance().openEntry(key);
                // An early return here still runs the finally block.
                if (cacheEntry.isReady()) {
                    return;
                }

                URL url = new URL(this.url);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setUseCaches(true);
                conn.setReadTimeout(10000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                conn.connect();
                // The status is not inspected, but an error status makes getInputStream throw,
                // which sends control to the catch block and aborts the entry.
                conn.getResponseCode();

               inputStream = conn.getInputStream();

               if (cacheEntry.isReady()) {
                    return;
                }

               // Copies the response in 256-byte chunks until read returns -1.
               byte[] buffer = new byte[256];

               int read;
               while (true) {
                    read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    cacheEntry.getOutputStream().write(buffer, 0, read);
               }

               // put runs only after commit succeeds, so a mapping is never recorded for an
               // unfinished entry.
               cacheEntry.commit();
               DiskCache.getInstance().put(this.url, key);

           } catch (Exception e) {
               e.printStackTrace();
               // Drops the partially written edit so that the key can be downloaded again.
               if (cacheEntry != null) {
                   cacheEntry.abort();
               }

           } finally {
               if (inputStream != null) {
                   try {
                       inputStream.close();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
               Thread.currentThread().setName("Blockbuster-Idle");
           }

        }

}
