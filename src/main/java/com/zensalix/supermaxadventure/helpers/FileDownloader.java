package com.zensalix.supermaxadventure.helpers;

import com.badlogic.gdx.d_2;
import com.badlogic.gdx.f_2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader {
    public static com.badlogic.gdx.c.a_2 download(String url) {
        String fileName;
        try {
            fileName = new String(c.a.a.a.a.a_2.a(url.getBytes()), c.a.a.a.a_2.b);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        com.badlogic.gdx.c.a_2 f = f_2.e.c(fileName);
        if (!f.c()) {
            HttpURLConnection con = null;
            InputStream is = null;
            long total = 0;
            try {
                con = (HttpURLConnection) new URL(url).openConnection();
                con.setConnectTimeout(5000);
                con.setRequestMethod("GET");
                if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
                    is = con.getInputStream();
                    total = con.getContentLength();
                }
                if (is != null && 0 != total) {
                    FileOutputStream fos = new FileOutputStream(f.e());
                    byte[] buf = new byte[4096];
                    int numread = 0;
                    while ((numread = is.read(buf, 0, buf.length - 1)) > 0) {
                        fos.write(buf, 0, numread);
                    }
                } else {
                    f = null;
                }
            } catch (IOException ioe) {
                GameServicesProxy.getInstance().logError("download failed");
                System.out.println("download failed!");
                ioe.printStackTrace();
                // remove a partially written file
                if (f.c()) {
                    if (f.c == d_2.a_2.Classpath) {
                        throw new com.badlogic.gdx.utils.i("Cannot delete a classpath file: " + f.b);
                    }
                    if (f.c == d_2.a_2.Internal) {
                        throw new com.badlogic.gdx.utils.i("Cannot delete an internal file: " + f.b);
                    }
                    f.e().delete();
                }
                f = null;
            } finally {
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
        throw (T) thrown;
    }
}
