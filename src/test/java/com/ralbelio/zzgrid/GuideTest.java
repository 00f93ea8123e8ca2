package com.ralbelio.zzgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralbelio.base.ui.widget.banner.SimpleGuideBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void firstStartShowsTheGuideAndSkipBringsTheLoginPage() throws Exception {
        AppDriver app = new AppDriver(true);
        app.start();
        assertNotNull(app.findOrNull("sgb"));
        assertNull(app.findOrNull("btn_login"));
        // Skipping goes straight to the login page.
        app.tap("跳过*");
        assertNotNull(app.findOrNull("btn_login"));
    }

    @Test
    public void guideLeftAloneEndsWithTheLoginPage() throws Exception {
        AppDriver app = new AppDriver(true);
        app.start();
        // Once the banner's whole countdown has passed, the guide ends by itself.
        app.passTime(SimpleGuideBanner.COUNT_DOWN_SECONDS * 1000);
        assertNotNull(app.findOrNull("btn_login"));
        assertNull(app.findOrNull("sgb"));
    }

    @Test
    public void laterStartsGoStraightOn() throws Exception {
        AppDriver app = new AppDriver(true);
        app.start();
        // After a restart the guide does not show again, because the app remembers it was already
        // shown.
        app.restart();
        assertNull(app.findOrNull("sgb"));
        assertEquals("登录", app.text("btn_login"));
    }
}
