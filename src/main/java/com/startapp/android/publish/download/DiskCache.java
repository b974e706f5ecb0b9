/*
 * Wraps a single process-wide DiskLruCache and keeps an in-memory map from URLs, with the scheme
 * stripped, to cache keys or file paths. getOrCreate builds the one instance, which opens the disk
 * cache with two values per entry: the payload at index 0 and a ready marker at index 1. Mappings
 * come from put, used after a download finishes, and from setSource, which indexes every URL of a
 * UrlSource. CacheEntry reads or writes one disk entry and only counts as ready once commit has
 * stored the marker. Most members reach through the static instance, so getOrCreate must run
 * first.
 */
package com.startapp.android.publish.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.jakewharton.disklrucache.DiskLruCache;
import com.startapp.android.publish.common.lib.core.cache.source.UrlSource;
import com.startapp.android.publish.common.lib.core.util.CacheConfig;
import com.startapp.android.publish.common.lib.core.util.StorageUtil;
import com.startapp.android.publish.common.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Класс-прокладка над {@link DiskLruCache}, дающий доступ к ней и хранящий
 * соответствие адресов и ключей кэша.
 */

public class DiskCache {

    /**
     * Used three ways: as the cache directory name, as the log tag, and as the preference key that
     * holds the counter.
     */
    private final String cacheName = "SuperCache";

    private static DiskCache instance;

    private static Context context;

    private static DiskLruCache cache;

    private HashMap<String, String> index;

    private UrlSource source;

    /**
     * If open fails, the error is only logged and cache stays unset, so later cache calls fail
     * instead.
     */
    private DiskCache(Context context){
        this.context = context;
        index = new HashMap<>();
        try {
            // Two values per entry (payload and marker), with a size limit of 50*1024*1024 =
            // 52,428,800 bytes.
            open(2, 50*1024*1024); // 50Mb
        }catch (Exception e){
            Logger.error(cacheName, "init Error", e);
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static DiskCache getOrCreate(Context context) {
        if (instance == null) {

            instance = new DiskCache(context);

        }
        return  instance;
    }

    /**
     * Returns null before getOrCreate has run and after release.
     */
    public static DiskCache getInstance(){

        return instance;

    }

    /**
     * Counts in-memory mappings only, not entries on disk.
     */
    public int size(){
        return instance.index.size();
    }

    /**
     * Uses app version 1 with the directory from StorageUtil; calling it again replaces the shared
     * static cache.
     */
    public void open(int valueCount, long size) throws IOException{

        cache = DiskLruCache.open(StorageUtil.getCacheDirectory(context, cacheName),  1, valueCount, size);

    }

    /**
     * The argument is passed to CacheEntry as the DiskLruCache key; DownloadTask passes its key
     * here, not its URL.
     */
    public CacheEntry openEntry(String url) throws IOException {

        return new CacheEntry(url);

    }


    /**
     * Persisted, so the count survives restarts; only put increments it, not loadSource.
     */
    private void incrementCounter(){
        SharedPreferences preferences = this.context.getSharedPreferences("", Context.MODE_PRIVATE);

        int count = preferences.getInt(cacheName,0);
        count++;
        preferences.edit().putInt(cacheName, count).commit();
    }

    public int getCounter(){
        SharedPreferences preferences = this.context.getSharedPreferences("", Context.MODE_PRIVATE);

        return preferences.getInt(cacheName,0);
    }

    public String getDirectoryPath(){
        return cache.getDirectory().getAbsolutePath();
    }

    /**
     * Returns true only when the stripped URL had no mapping yet; an existing mapping is left
     * unchanged and the counter is not touched.
     */
    public boolean put(String url, String key){
        url = url.replace("http://","")
                 .replace("https://","");

        boolean result = false;

        if ( instance.index.get(url) == null ) {
            instance.index.put(url, key);
            incrementCounter();

            result = true;
        }else{
            result = false;
        }
        return result;
    }

    /**
     * Returns null for a URL that has no mapping.
     */
    public String get(String url) {
        url = url.replace("http://","")
                 .replace("https://","");

        return instance.index.get(url);

    }

    public void setSource(UrlSource source){
        CacheConfig.save(source);

        this.source = source;
        loadSource();
    }

    /**
     * Walks every level i and every URL j within it, mapping each stripped URL to the file path of
     * variant 0. The first mapping wins, so paths already added by put are kept. Requires source
     * to be set.
     */
    protected void loadSource(){
        int levels = source.size();

        for (int i = 0; i < levels; i++) {
            int count = source.getUrlCount(i);

            for (int j = 0; j < count; j++) {

                String url = source.getUrl(i, j);
                url = url.replace("http://","")
                         .replace("https://","");

                if( instance.index.get(url) == null ){
                    instance.index.put(url, source.getFilePath(i,j,0));
                }
            }
        }

    }

    /**
     * The steps run in order, and an exception at any step skips the remaining ones without being
     * reported.
     */
    public void release(){
        try {

            instance.cache.close();

            instance = null;
            this.context = null;

            index.clear();
            this.index = null;

            source.clear();
            this.source = null;
        }catch (Exception e){
        }
    }


    /**
     * Handle on one disk entry: it writes through an editor when the key is new, or reads an
     * already finished entry.
     */
    public final class CacheEntry {

        private String key;

        private OutputStream output;

        /**
         * True once value 1 of the entry holds the "RDY" marker.
         */
        private boolean committed;

        private InputStream input;
        private DiskLruCache.Editor editor;
        private DiskLruCache.Snapshot snapshot;

        /**
         * Three cases. No snapshot: an editor is opened and output writes value 0. Snapshot with
         * the marker: the entry is ready and input is opened. Snapshot without the marker: the
         * stale entry is removed, and output stays null.
         */
        public CacheEntry(String key) throws IOException {

            this.key = key;

            snapshot = instance.cache.get(key);

            if (snapshot == null) {
                editor = instance.cache.edit(key);

                committed = false;
                output = editor.newOutputStream(0);

            } else {
                committed = snapshot.getString(1).equals("RDY");
                if(committed == false){
                    input = null;
                    instance.cache.remove(key);
                }else{
                    input = snapshot.getInputStream(0);
                }
                snapshot.close();
            }
        }

        public final OutputStream getOutputStream() {
            return output;
        }

        public final boolean isReady() {
            return committed;
        }

        /**
         * Does nothing if the entry is already ready. The output must be closed before the marker
         * is set and the edit committed; the entry is then re-read so that input points at the
         * stored data.
         */
        public final void commit() throws IOException {
            if(committed == false){
                try {
                    output.close();
                    editor.set(1, "RDY");
                    editor.commit();

                    snapshot = instance.cache.get(key);

                    input = snapshot.getInputStream(0);
                    snapshot.close();
                    committed = true;
                }catch (Exception e){
                    throw e;
                }
            }
        }

        /**
         * Discards an unfinished edit. It has no effect on entries that were opened from an
         * existing snapshot, because editor is null for those.
         */
        public final void abort() {
            if (editor != null) {
                editor.abortUnlessCommitted();
            }
        }


    }



}
