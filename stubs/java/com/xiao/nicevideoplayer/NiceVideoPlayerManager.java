/*
 * Stand-in for NiceVideoPlayer (not served here): no player plays here, so none is current or full screen.
 */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return null;
    }

    public void releaseNiceVideoPlayer() {
    }

    public boolean onBackPressd() {
        return false;
    }
}
