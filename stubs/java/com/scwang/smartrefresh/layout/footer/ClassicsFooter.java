/*
 * Stand-in for SmartRefreshLayout 1.1 (not served here): the classic footer, a plain view here.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A blank view here; the library's footer shows text.
 */
public class ClassicsFooter extends View implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }
}
