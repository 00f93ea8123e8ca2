package com.ralbelio.zzgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralbelio.zzgrid.account.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Test
    public void loginWithTheRightPasswordOpensHome() throws Exception {
        AppDriver app = new AppDriver();
        app.start();
        app.type("et_phone", "13800000001");
        app.type("et_password", "123456");
        app.tap("btn_login");
        app.tap("本机服务器");
        app.tap("tv_comfirm");
        assertEquals("张网格", app.text("tv_userName"));
        assertEquals("东关街道第一网格", app.text("tv_grid"));
        assertEquals("2", app.text("tv_waitTo"));
        assertNotNull(app.find("ll_eventsReported"));
        assertTrue(LoginInfo.getInstance().isAutoLogin());
    }
}
