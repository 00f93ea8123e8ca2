/*
 * Stand-in for NiceVideoPlayer (not served here): the controls with a title and a cover.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.support.annotation.DrawableRes;

public class TxVideoPlayerController extends NiceVideoPlayerController {
    public TxVideoPlayerController(Context context) {
        super(context);
    }

    /**
     * Ignored here; the library shows the title.
     */
    public void setTitle(String title) {
    }

    public void setImage(@DrawableRes int resId) {
    }
}
