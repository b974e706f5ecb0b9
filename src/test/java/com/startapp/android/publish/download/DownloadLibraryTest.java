/*
 * Robolectric tests for the download package. A DownloadTask run on the test thread fetches from a
 * local HttpServer into the DiskCache singleton, which maps the URL to the task's key. A broken
 * transfer leaves no mapping and a later task fetches again. A PriorityThreadPool queue yields
 * tasks by priority, then by sequence.
 */
package com.startapp.android.publish.download;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadLibraryTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // Runs after each test, passing or failing: the server stops with no delay and the shared
        // cache is released if one was created.
        if (server != null) server.stop(0);
        if (DiskCache.getInstance() != null) DiskCache.getInstance().release();
    }

    @Test
    public void downloadLandsInCacheAndIsFoundByUrl() throws Exception {
        byte[] body = "promo-image-bytes".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/promo.png", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/promo.png";

        DiskCache cache = DiskCache.getOrCreate(RuntimeEnvironment.getApplication());
        new DownloadTask(url, true, "promo_1").run();

        assertEquals("promo_1", cache.get(url));
        // One download leaves the key as the URL's value and the counter at 1; the entry under
        // that key must be ready.
        assertEquals(1, cache.getCounter());
        DiskCache.CacheEntry entry = cache.openEntry("promo_1");
        assertTrue(entry.isReady());
        // a second download of a ready entry is skipped, the index keeps one entry
        new DownloadTask(url, true, "promo_1").run();
        assertEquals(1, cache.size());
        // put returns false for a URL already in the cache, even with a new key.
        assertFalse(cache.put(url, "other"));
    }

    @Test
    public void downloadDroppedPartwayIsRetriedUnderTheSameKey() throws Exception {
        byte[] body = "promo-image-bytes".getBytes(StandardCharsets.UTF_8);
        int[] requests = {0};
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/promo.png", ex -> {
            if (requests[0]++ == 0) {
                // the first answer breaks off after a few bytes: no end of the chunked body
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(body, 0, 5);
                ex.getResponseBody().flush();
                throw new IllegalStateException("connection dropped");
            }
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/promo.png";

        DiskCache cache = DiskCache.getOrCreate(RuntimeEnvironment.getApplication());
        new DownloadTask(url, true, "promo_2").run();
        // The broken transfer must leave the URL unmapped.
        assertNull(cache.get(url));
        // the second attempt gets the whole file and caches it
        new DownloadTask(url, true, "promo_2").run();
        // Exactly two requests reach the server: one broken, one complete.
        assertEquals(2, requests[0]);
        assertEquals("promo_2", cache.get(url));
        assertTrue(cache.openEntry("promo_2").isReady());
    }

    @Test
    public void queuedTasksRunByPriorityThenOrder() throws Exception {
        PriorityThreadPool pool = new PriorityThreadPool();
        CountDownLatch gate = new CountDownLatch(1);
        List<String> order = new ArrayList<>();
        // three blockers occupy the pool's three threads, the rest wait in its queue
        for (int i = 0; i < 3; i++) {
            // Each blocker waits on the gate, holding its thread until countDown, so the later
            // tasks stay queued.
            pool.submit(task(PoolSupport.Priority.HIGH, i, () -> {
                try { gate.await(); } catch (InterruptedException e) { }
            }));
        }
        // Submitted out of order on purpose: the expected drain is HIGH 6, 7, then NORMAL 4, 5,
        // then LOW 2, 3, with the lower sequence first within a priority.
        pool.submit(task(PoolSupport.Priority.LOW, 3, () -> order.add("low3")));
        pool.submit(task(PoolSupport.Priority.NORMAL, 5, () -> order.add("normal5")));
        pool.submit(task(PoolSupport.Priority.HIGH, 7, () -> order.add("high7")));
        pool.submit(task(PoolSupport.Priority.NORMAL, 4, () -> order.add("normal4")));
        pool.submit(task(PoolSupport.Priority.HIGH, 6, () -> order.add("high6")));
        pool.submit(task(PoolSupport.Priority.LOW, 2, () -> order.add("low2")));
        assertEquals(3, pool.getPoolSize());
        // take the queued tasks in the order the pool's threads would
        Runnable next;
        while ((next = pool.getQueue().poll()) != null) next.run();
        // The blockers are released only after the queue is drained, so no pool thread takes a
        // queued task first.
        gate.countDown();
        pool.shutdown();
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
        assertEquals(List.of("high6", "high7", "normal4", "normal5", "low2", "low3"), order);
    }

    /**
     * Anonymous PriorityTask whose priority and sequence are fixed at creation and whose run calls
     * the body.
     */
    private static PriorityTask task(PoolSupport.Priority priority, int sequence, Runnable body) {
        return new PriorityTask() {
            public PoolSupport.Priority getPriority() { return priority; }
            public int getSequence() { return sequence; }
            public void run() { body.run(); }
        };
    }
}
