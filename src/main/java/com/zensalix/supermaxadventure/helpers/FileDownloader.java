/*
 * Downloads a URL into local storage once and returns the cached file on later calls; the file
 * name is the URL's bytes in URL-safe Base64, so each URL maps to its own file. A missing file
 * triggers an HTTP GET whose body is streamed to disk. A non-200 reply, a zero content length or
 * an I/O error yields null, and the error path also shows a toast and deletes any partial file.
 * The connection and streams are closed in every case.
 */
package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader {
    public static com.badlogic.gdx.files.FileHandle download(String url) {
        String fileName;
        try {
            // getBytes uses the platform default charset; the URL-safe variant writes - and _
            // instead of + and / and omits padding, which keeps the result usable as a single file
            // name.
            fileName = new String(org.apache.commons.codec.binary.Base64.encodeBase64URLSafe(url.getBytes()), org.apache.commons.codec.Charsets.US_ASCII);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        com.badlogic.gdx.files.FileHandle f = Gdx.files.local(fileName);
        if (!f.exists()) {
            HttpURLConnection con = null;
            InputStream is = null;
            FileOutputStream fos = null;
            long total = 0;
            try {
                con = (HttpURLConnection) new URL(url).openConnection();
                // Only connecting is limited to 5 s; reads use the connection's default timeout.
                con.setConnectTimeout(5000);
                con.setRequestMethod("GET");
                if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
                    is = con.getInputStream();
                    total = con.getContentLength();
                }
                // getContentLength returns -1 when the server sends no length, which passes this
                // test, so only an explicit length of 0 is rejected here.
                if (is != null && 0 != total) {
                    fos = new FileOutputStream(f.file());
                    byte[] buf = new byte[4096];
                    int numread = 0;
                    while ((numread = is.read(buf, 0, buf.length - 1)) > 0) {
                        fos.write(buf, 0, numread);
                    }
                } else {
                    f = null;
                }
            } catch (IOException ioe) {
                GameServicesProxy.getInstance().showToast("download failed");
                System.out.println("download failed!");
                ioe.printStackTrace();
                com.badlogic.gdx.utils.StreamUtils.closeQuietly(fos);
                // remove a partially written file
                if (f.exists()) {
                    if (f.type() == Files.FileType.Classpath) {
                        throw new com.badlogic.gdx.utils.GdxRuntimeException("Cannot delete a classpath file: " + f.file());
                    }
                    if (f.type() == Files.FileType.Internal) {
                        throw new com.badlogic.gdx.utils.GdxRuntimeException("Cannot delete an internal file: " + f.file());
                    }
                    f.file().delete();
                }
                f = null;
            } finally {
                com.badlogic.gdx.utils.StreamUtils.closeQuietly(fos);
                com.badlogic.gdx.utils.StreamUtils.closeQuietly(is);
                if (con != null) {
                    con.disconnect();
                }
            }
        }
        return f;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The call site infers T as RuntimeException and the cast is erased, so the original
        // throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
