package com.ralbelio.zzgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ralbelio.encrypt.MD5;
import com.ralbelio.zzgrid.account.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyCentreTest {

    static Map<String, Object> user(String id) throws Exception {
        return StandInServer.find(AppDriver.server().list("users"), "userId", id);
    }

    /**
     * Depth-first search for the first WebView. Null when there is none.
     */
    static WebView webView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView found = webView(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void myCentreShowsMeAndLogsOut() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("iv_head");
        assertEquals("张网格", app.text("tv_userName"));
        assertEquals("东关第一网格", app.text("tv_grid"));
        app.tap("ll_logout");
        assertNotNull(app.findOrNull("确定要退出吗？"));
        app.tap("确定");
        assertNotNull(app.findOrNull("btn_login"));
        assertFalse(LoginInfo.getInstance().isAutoLogin());
    }

    @Test
    public void myInfoChangesAreStoredAndShown() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("iv_head");
        app.tap("ll_myInfo");
        AppDriver.putPicture(ReportTest.PHOTO2);
        app.tap("ll_avatar");
        ReportTest.pick(app, "photo2.png");
        // The uploaded avatar has to match the picked picture byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(ReportTest.PHOTO2.toPath()),
                AppDriver.server().file((String) user("u1").get("userImg"))));

        app.tap("tv_name");
        app.type("et_info", "张");
        app.tap("iv_right_1");
        // A one-character name is refused.
        assertEquals("长度不能少于2", AppDriver.toast());
        app.type("et_info", "张网格员");
        app.tap("iv_right_1");
        assertEquals("张网格员", app.text("tv_name"));
        app.tap("tv_sex");
        app.tap("女");
        assertEquals("女", app.text("tv_sex"));
        // On a day of December, the days offered are those of the birth month, June.
        org.joda.time.DateTimeUtils.setCurrentMillisFixed(new org.joda.time.DateTime(2026, 12, 13, 9, 0).getMillis());
        app.tap("tv_birthdate");
        // The system clock is restored right after the picker opens, so the fixed date reaches no
        // later step.
        org.joda.time.DateTimeUtils.setCurrentMillisSystem();
        // June has 30 days.
        assertEquals(30, ((com.ralbelio.zzgrid.widget.wheelview.WheelView) app.find("day_wheel")).getItems().size());
        app.tap("year_wheel:1986");
        app.tap("tv_comfirm");
        // Month and day are not zero-padded.
        assertEquals("1986-6-1", app.text("tv_birthdate"));
        app.tap("tv_address");
        app.type("et_info", "东关正街1号");
        app.tap("iv_right_1");
        assertEquals("东关正街1号", app.text("tv_address"));
        Map<String, Object> u1 = user("u1");
        assertEquals("张网格员", u1.get("userName"));
        // 女 is stored as WOMAN.
        assertEquals("WOMAN", u1.get("sex"));
        assertEquals("1986-6-1", u1.get("birthday"));
        assertEquals("东关正街1号", u1.get("address"));
        app.back();
        app.back();
        assertEquals("张网格员", app.text("tv_userName"));
    }

    @Test
    public void changePasswordChecksTheOldOneAndLogsInAgain() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("iv_head");
        app.tap("ll_changePwd");
        app.type("et_old_pwd", "654321");
        app.type("et_new_pwd", "abcdef");
        app.type("et_confirm_pwd", "abcdef");
        app.tap("btn_next");
        assertTrue(ShadowToast.showedToast(AppDriver.app().getString(R.string.changepwd_fail)));
        app.type("et_old_pwd", "123456");
        app.tap("btn_next");
        assertEquals(AppDriver.app().getString(R.string.changepwd_ok), AppDriver.toast());
        // A changed password logs the user out to the login page.
        assertNotNull(app.findOrNull("btn_login"));
        app.type("et_password", "abcdef");
        app.tap("btn_login");
        app.tap("tv_comfirm");
        assertEquals("张网格", app.text("tv_userName"));
    }

    @Test
    public void findPasswordWithTheSmsCodeOnAFirstStart() throws Exception {
        AppDriver app = new AppDriver(true);
        app.start();
        app.tap("跳过*");
        app.type("et_phone", "13800000002");
        app.tap("tv_forgetPwd");
        assertEquals("13800000002", app.text("et_phone"));
        app.tap("tv_getVerify");
        // The code button gives way to the countdown.
        assertNull(app.findOrNull("tv_getVerify"));
        assertNotNull(app.findOrNull("cv_down"));
        String code = ((Map<?, ?>) AppDriver.server().db.get("sms")).get("13800000002").toString();
        app.type("et_Verify", code);
        app.type("et_newPwd", "abc");
        app.tap("bt_finish");
        // "abc" does not meet the password rule.
        assertEquals(AppDriver.app().getString(R.string.sign_up_pwd_rule), AppDriver.toast());
        app.type("et_newPwd", "newpass1");
        app.tap("bt_finish");
        assertEquals("密码已重置", AppDriver.toast());
        // The password is stored as its MD5 hash.
        assertEquals(MD5.getMD5("newpass1"), user("u2").get("password"));
        app.passTime(60000);
        app.type("et_password", "newpass1");
        app.tap("btn_login");
        app.tap("tv_comfirm");
        assertEquals("李巡查", app.text("tv_userName"));
    }

    @Test
    public void findPasswordRefusesABadPhoneNumber() throws Exception {
        LoginInfo.getInstance().saveUserInfo("", "", "http://127.0.0.1:18080");
        AppDriver app = new AppDriver();
        app.start();
        app.tap("tv_forgetPwd");
        // A five-digit number is refused, even with a code and a password filled in.
        app.type("et_phone", "12345");
        app.type("et_Verify", "123456");
        app.type("et_newPwd", "newpass1");
        app.tap("bt_finish");
        assertEquals(AppDriver.app().getString(R.string.mobile_exception), AppDriver.toast());
    }

    @Test
    public void settingsShowAndClearTheCacheAndCheckForUpdates() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        // 2048 bytes show as 2.00KB. Clearing empties the cache folder and shows 0.00B.
        Files.write(new File(AppDriver.app().getCacheDir(), "page.cache").toPath(), new byte[2048]);
        app.tap("iv_head");
        app.tap("ll_setting");
        assertEquals("2.00KB", app.text("text_view"));
        app.tap("ll_cache");
        assertEquals("0.00B", app.text("text_view"));
        assertEquals(0, AppDriver.app().getCacheDir().listFiles().length);
        // Only the tap is made; nothing is asserted after it.
        app.tap("ll_check_update");
    }

    @Test
    public void noticesPageByFifteenAndOpenTheirPage() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_notification");
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) app.find("rv_notification");
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("网络连接失败", EventListsAndDetailsTest.pullUpPastAFailure(app, "notices"));
        // 15 on the first page, plus the remaining 3 notices.
        assertEquals(18, list.getAdapter().getItemCount());
        assertNull(EventListsAndDetailsTest.pullUpPastAFailure(app, "notices"));
        assertEquals(18, list.getAdapter().getItemCount());
        app.pull("srl_refresh", true);
        // A refresh goes back to the first page only.
        assertEquals(15, list.getAdapter().getItemCount());
        app.tap("通知公告第2号");
        assertEquals("通知公告第2号", app.text("title"));
        WebView web = webView(app.find("common_container"));
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().endsWith("/files/notices/n2.html"));
        String cookie = android.webkit.CookieManager.getInstance().getCookie(com.ralbelio.zzgrid.utils.Comments.getHost());
        // The page gets the app's session cookie for the host, so it loads within the logged-in
        // session.
        assertTrue(cookie.contains("JSESSIONID=" + com.ralbelio.base.utils.network.httplibslc.HttpRequest.JSESSIONID));
    }
}
