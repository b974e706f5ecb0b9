/*
 * Robolectric test of two loadAds calls on an instance of b built with 3, counting the listener's
 * answers whether an ad arrives or fails.
 */
package com.startapp.android.publish.a;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.model.AdPreferences;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerLoaderTest {
    @Test
    public void offsetAdvancesPerLoad() {
        b banner = new b(RuntimeEnvironment.getApplication(), 3);
        AtomicInteger answers = new AtomicInteger();
        AdEventListener listener = new AdEventListener() {
            public void onReceiveAd(Object ad) { answers.incrementAndGet(); }
            public void onFailedToReceiveAd(Object ad) { answers.incrementAndGet(); }
        };
        banner.loadAds(new AdPreferences(), listener);
        banner.loadAds(new AdPreferences(), listener);
        // After two loads from 3 the test expects a() to be 5, and exactly one answer per load.
        assertEquals(5, banner.a());
        assertEquals(2, answers.get());
    }
}
