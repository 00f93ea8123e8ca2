/*
 * Stand-in for FlycoBanner (not served here): a depth effect between pages; named only.
 */
package com.flyco.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthTransformer implements ViewPager.PageTransformer {
    /**
     * Empty here, so pages get no depth effect, unlike FlycoBanner.
     */
    @Override
    public void transformPage(View page, float position) {
    }
}
