/*
 * Lifecycle hooks an ad wrapper gets when the host activity resumes, pauses or is destroyed.
 */
package com.com.zensalix.ads;

public interface AdLifecycle {
    void onResume();

    void onPause();

    void onDestroy();
}
