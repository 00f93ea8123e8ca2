package com.ralbelio.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可设置字间距的TextView
 */
public class TextSpaceView extends TextView {
    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param spacing 字间距，单位为字号的倍数 */
    public void setSpacing(float spacing) {
        // Needs API 21 or higher; a spacing of 0.1 adds a tenth of the text size between letters.
        setLetterSpacing(spacing);
    }
}
