package com.ralbelio.zzgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbelio.zzgrid.account.LoginInfo;
import com.ralbelio.zzgrid.utils.AddressService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /**
     * The seed password is 123456; tv_comfirm is tapped after login, before the server answer is
     * shown, on both success and failure.
     */
    static AppDriver loggedIn(String mobile) throws Exception {
        AppDriver app = new AppDriver();
        app.start();
        app.type("et_phone", mobile);
        app.type("et_password", "123456");
        app.tap("btn_login");
        app.tap("tv_comfirm");
        return app;
    }

    @Test
    public void startShowsTheLoginPagePrefilledFromTheLastLogin() throws Exception {
        // The third value is the server address stored with the login.
        LoginInfo.getInstance().saveUserInfo("13800000002", "secret", "http://127.0.0.1:18080");
        AppDriver app = new AppDriver();
        app.start();
        assertEquals("13800000002", app.text("et_phone"));
        assertEquals("secret", app.text("et_password"));
    }

    @Test
    public void loginWithTheRightPasswordOpensHome() throws Exception {
        AppDriver app = loggedIn("13800000001");
        assertEquals("张网格", app.text("tv_userName"));
        assertEquals("东关第一网格", app.text("tv_grid"));
        // Counts come from the server's seed data.
        assertEquals("17", app.text("tv_waitTo"));
        assertEquals("2", app.text("tv_hisDoneCount"));
        assertNotNull(app.findOrNull("ll_eventsReported"));
        // A successful login turns on auto login for the next start.
        assertTrue(LoginInfo.getInstance().isAutoLogin());
    }

    @Test
    public void eventReportTileOnlyForUsersAllowedToReport() throws Exception {
        AppDriver app = loggedIn("13800000002");
        assertEquals("李巡查", app.text("tv_userName"));
        assertNull(app.findOrNull("ll_eventsReported"));
    }

    @Test
    public void loginChecksTheFieldsAndTheServerAnswer() throws Exception {
        AppDriver app = new AppDriver();
        app.start();
        app.tap("btn_login");
        assertEquals("请输入账号和密码", AppDriver.toast());
        // Empty fields are refused before any dialog opens.
        assertNull(app.dialog());

        app.type("et_phone", "13800000001");
        app.type("et_password", "wrong1");
        app.tap("btn_login");
        app.tap("tv_comfirm");
        assertEquals("用户名或密码错误", AppDriver.toast());
        assertNotNull(app.findOrNull("btn_login"));
        // A failed login leaves auto login off.
        assertFalse(LoginInfo.getInstance().isAutoLogin());
    }

    @Test
    public void nextStartLogsInByItselfOrFallsBackToTheLoginPage() throws Exception {
        AppDriver app = loggedIn("13800000001");
        // With auto login on, a restart goes straight to home.
        app.restart();
        assertEquals("张网格", app.text("tv_userName"));

        // Once the server's password changes, auto login fails and falls back to the login page
        // with auto login off.
        StandInServer.find(AppDriver.server().list("users"), "mobile", "13800000001").put("password", "changed");
        app.restart();
        assertEquals("用户名或密码错误", AppDriver.toast());
        assertNotNull(app.findOrNull("btn_login"));
        assertFalse(LoginInfo.getInstance().isAutoLogin());
    }

    @Test
    public void locationSignInSwitchesTheStatusAndTheService() throws Exception {
        AppDriver app = loggedIn("13800000001");
        app.tap("iv_sign");
        // Sign-in sets status "0", which goes with the location service running; "1" stops it.
        assertEquals("0", StandInServer.find(AppDriver.server().list("users"), "userId", "u1").get("locationStatus"));
        assertNotNull(app.dialog());
        assertTrue(app.serviceRunning(AddressService.class));
        int reports = AppDriver.server().locations.size();
        // The service sends one location per INTERVAL.
        app.passTime(AddressService.INTERVAL);
        assertEquals(reports + 1, AppDriver.server().locations.size());
        assertEquals(34.2585, (Double) AppDriver.server().locations.get(0).get("lat"), 1e-6);

        app.back();
        app.tap("iv_sign");
        assertEquals("1", StandInServer.find(AppDriver.server().list("users"), "userId", "u1").get("locationStatus"));
        assertFalse(app.serviceRunning(AddressService.class));
        reports = AppDriver.server().locations.size();
        app.passTime(AddressService.INTERVAL);
        assertEquals(reports, AppDriver.server().locations.size());

        // Signed in elsewhere: coming back to the home page re-reads the status.
        StandInServer.find(AppDriver.server().list("users"), "userId", "u1").put("locationStatus", "0");
        app.back();
        app.tap("ll_workLog");
        app.back();
        assertTrue(app.serviceRunning(AddressService.class));
    }

    @Test
    public void expiredSessionBringsBackTheLoginPage() throws Exception {
        AppDriver app = loggedIn("13800000001");
        // Restarting the server drops the session, so the next request gets the session-expired
        // answer.
        AppDriver.server().restart();
        app.tap("iv_sign");
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        assertNotNull(app.findOrNull("btn_login"));
        assertFalse(LoginInfo.getInstance().isAutoLogin());
        // Auto login was turned off, so a restart stays on the login page.
        app.restart();
        assertNotNull(app.findOrNull("btn_login"));
    }

    @Test
    public void aPermissionDeniedOnceIsAskedForAgain() throws Exception {
        String camera = android.Manifest.permission.CAMERA;
        AppDriver app = new AppDriver();
        // Denied before start so the first launch asks for it.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(camera);
        app.start();
        // The user taps "deny" once: Android then has the app give its reason before asking again.
        org.robolectric.Shadows.shadowOf(AppDriver.app().getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        app.top().onRequestPermissionsResult(0, new String[]{camera}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // The toast and the dialog after a denial come after a short delay.
        app.passTime(200);
        assertEquals("没有获取到相应的权限", AppDriver.toast());
        app.tap("确定");
        app.top().onRequestPermissionsResult(0, new String[]{camera}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        app.passTime(200);
        // This time the user goes to the settings page: nothing asks over it, and coming back asks again.
        app.tap("在设置中查看");
        assertNull(app.dialog());
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // Hands back the result of the settings page, the newest request to another app.
        org.robolectric.Shadows.shadowOf(app.top()).receiveResult(app.external.get(app.external.size() - 1), android.app.Activity.RESULT_CANCELED, null);
        app.settle();
        // Resuming the first activity asks again; with the permission granted the login page
        // follows.
        app.activities.get(0).pause().resume();
        app.passTime(1500);
        assertNotNull(app.findOrNull("btn_login"));
    }

    @Test
    public void backOnHomeAsksTwiceBeforeClosing() throws Exception {
        AppDriver app = loggedIn("13800000001");
        app.back();
        // The first back only warns; a second back closes.
        assertEquals("再按一次退出程序", AppDriver.toast());
        assertFalse(app.main().isFinishing());
        app.back();
        assertTrue(app.main().isFinishing());
    }

    @Test
    public void aTilePageSitsOnTheBackStackAndBackReloadsHome() throws Exception {
        AppDriver app = loggedIn("13800000001");
        app.tap("ll_workLog");
        assertEquals(1, app.main().getSupportFragmentManager().getBackStackEntryCount());
        // Giving one more open task to u1 on the server must show on home after back, 17 becoming
        // 18.
        EventRoutesView.openTask(StandInServer.find(AppDriver.server().list("events"), "EVENT_ID", "E20260018")).put("USER_ID", "u1");
        app.back();
        assertEquals(0, app.main().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("18", app.text("tv_waitTo"));
    }
}
