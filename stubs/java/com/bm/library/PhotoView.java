/*
 * Stand-in for PhotoView (not served here): an ImageView; zooming is not offered.
 */
package com.bm.library;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    /**
     * Does nothing here; the library turns on zooming.
     */
    public void enable() {
    }
}
