// Stand-in for the Vungle SDK's EventListener: told when a video ad starts, how much was watched, and when it ends.
package com.vungle.publisher;

public interface EventListener {
    void onAdStart();

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

    void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onAdUnavailable(String reason);
}
