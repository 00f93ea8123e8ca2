package com.ralbelio.zzgrid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.ralbelio.zzgrid.utils.CustomClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Paths are relative to the working directory the tests run in.
     */
    static final File PHOTO1 = new File("stubs/server/files/photo1.png");
    static final File PHOTO2 = new File("stubs/server/files/photo2.png");
    static final File VIDEO = new File("stubs/server/files/video1.mp4");

    /**
     * The server lists events newest first, so index 0 is the last report.
     */
    static Map<String, Object> newest() throws Exception {
        return AppDriver.server().list("events").get(0);
    }

    /** Picks these file names in the picker the app started, and confirms. */
    static void pick(AppDriver app, String... names) {
        for (String name : names) app.tap(name);
        app.tap("确定");
    }

    /**
     * A null item confirms the wheel's default selection.
     */
    static void pickWheel(AppDriver app, String picker, String item) {
        app.tap(picker);
        if (item != null) app.tap(item);
        app.tap("tv_comfirm");
    }

    @Test
    public void reportAnEventWithPhotosVideoAndAPlace() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        // Files must be put before the picker opens for their names to be listed.
        AppDriver.putPicture(PHOTO1);
        AppDriver.putPicture(PHOTO2);
        AppDriver.putPicture(VIDEO);
        app.tap("ll_eventsReported");
        app.type("et_title", "路面塌陷");
        pickWheel(app, "tv_eventLevel", "较大");
        pickWheel(app, "tv_bigType", "市容环境");
        pickWheel(app, "tv_littleType", "道路设施");
        pickWheel(app, "tv_childType", "井盖缺失");
        app.tap("tv_address");
        app.tap("东关小学");
        // tv_sendLon confirms the place picked on the map page.
        app.tap("tv_sendLon");
        app.type("et_des", "东关正街路面塌陷");
        app.tap("iv_icon");
        pick(app, "photo1.png", "photo2.png");
        app.tap("iv_video");
        pick(app, "video1.mp4");
        app.tap("tv_eventCommit");

        assertEquals("提交成功", AppDriver.toast());
        // A successful commit empties the back stack, returning to home.
        assertEquals(0, app.main().getSupportFragmentManager().getBackStackEntryCount());
        Map<String, Object> e = newest();
        assertEquals("路面塌陷", e.get("EVENT_TITLE"));
        assertEquals("较大", e.get("EVENTLEVEL_TEXT"));
        // The deepest type is sent as its code, not its text.
        assertEquals("c112", e.get("EVENT_TYPE_SUB"));
        assertEquals("东关小学(碑林区东关正街120号)", e.get("LOCATION"));
        assertEquals("34.2578", e.get("LAT"));
        // Uploaded names are joined with commas in pick order, so photos[0] is PHOTO1.
        String[] photos = ((String) e.get("EVENT_PHOTO")).split(",");
        assertEquals(2, photos.length);
        assertArrayEquals(Files.readAllBytes(PHOTO1.toPath()), AppDriver.server().file(photos[0]));
        assertArrayEquals(Files.readAllBytes(VIDEO.toPath()), AppDriver.server().file((String) e.get("VIDEO")));
        // The event's open task goes to user u1.
        assertEquals("u1", EventRoutesView.openTaskUser(e));
    }

    @Test
    public void aMissingRequiredFieldStopsTheReport() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        int events = AppDriver.server().list("events").size();
        app.tap("ll_eventsReported");
        app.type("et_title", "路面塌陷");
        // The level is confirmed at its default; big and little types are left unpicked.
        pickWheel(app, "tv_eventLevel", null);
        app.type("et_des", "东关正街路面塌陷");
        app.tap("tv_eventCommit");
        assertEquals("请填写完整信息", AppDriver.toast());
        // A refused commit sends nothing to the server.
        assertEquals(events, AppDriver.server().list("events").size());
    }

    @Test
    public void aNewBigTypeForgetsTheOldLittleAndChildType() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_eventsReported");
        app.type("et_title", "可疑人员");
        pickWheel(app, "tv_eventLevel", null);
        pickWheel(app, "tv_bigType", "市容环境");
        pickWheel(app, "tv_littleType", "道路设施");
        pickWheel(app, "tv_childType", "路灯损坏");
        // Picking a new big type clears the little and child types, so the commit below is
        // refused.
        pickWheel(app, "tv_bigType", "社会治安");
        app.type("et_des", "有可疑人员徘徊");
        app.tap("tv_eventCommit");
        assertEquals("请填写完整信息", AppDriver.toast());
        pickWheel(app, "tv_littleType", "治安隐患");
        // Lets the click delay pass so CustomClickListener does not swallow the second commit tap.
        app.passTime(CustomClickListener.MIN_CLICK_DELAY_TIME);
        app.tap("tv_eventCommit");
        assertEquals("提交成功", AppDriver.toast());
        Map<String, Object> e = newest();
        assertEquals("s21", e.get("EVENT_TYPE_SMALL"));
        // The child type was never re-picked, so none is sent.
        assertNull(e.get("EVENT_TYPE_SUB"));
    }

    @Test
    public void placePickerNeedsLocationOnAndKeepsThePickersUsable() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_eventsReported");
        android.location.LocationManager lm = (android.location.LocationManager) AppDriver.app().getSystemService(android.content.Context.LOCATION_SERVICE);
        // With GPS off the place picker refuses to open, and the wheels below must still open
        // their dialogs.
        org.robolectric.Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        app.tap("tv_address");
        assertEquals("请先打开定位", AppDriver.toast());
        app.tap("tv_eventLevel");
        assertNotNull(app.dialog());
    }

    @Test
    public void aFailedUploadClosesTheWaitDialog() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        AppDriver.putPicture(PHOTO1);
        app.tap("ll_eventsReported");
        app.type("et_title", "路面塌陷");
        pickWheel(app, "tv_eventLevel", null);
        pickWheel(app, "tv_bigType", null);
        pickWheel(app, "tv_littleType", null);
        app.type("et_des", "东关正街路面塌陷");
        app.tap("iv_icon");
        pick(app, "photo1.png");
        // Resetting the server drops the session, so the upload fails with the session-expired
        // message.
        AppDriver.server().reset();
        app.tap("tv_eventCommit");
        assertEquals("登录已失效，请重新登录", AppDriver.toast());
        // The failure must also close the wait dialog.
        assertNull(app.dialog());
    }

    @Test
    public void massReportWithAPlaceAndItsChecks() throws Exception {
        // This user has no event tile, so uses the mass report.
        AppDriver app = StartAndLoginTest.loggedIn("13800000002");
        app.tap("ll_massReported");
        app.type("et_title", "楼道堆物");
        app.type("et_name", "陈先生");
        app.type("et_des", "三单元楼道堆满杂物");
        app.tap("tv_eventCommit");
        // Phone and place are still missing.
        assertEquals("请填写完整信息", AppDriver.toast());
        app.type("et_phone", "13700000000");
        app.tap("tv_address");
        app.tap("tv_sendLon");
        app.tap("tv_eventCommit");
        assertEquals("提交成功", AppDriver.toast());
        Map<String, Object> e = newest();
        assertEquals("陈先生", e.get("USER_NAME"));
        assertEquals("13700000000", e.get("REPORT_USER_CODE"));
        assertEquals("东关街道办事处(碑林区东关正街88号)", e.get("LOCATION"));
        assertEquals("u1", EventRoutesView.openTaskUser(e));
    }

    @Test
    public void pickAPlaceOnTheMapAndBySearch() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_massReported");
        app.tap("tv_address");
        BaiduMap map = ((MapView) app.find("mapView")).getMap();
        // The page centres its location layer on the device's position, 34.2585.
        assertEquals(34.2585, map.getLocationData().latitude, 1e-6);
        List<android.view.View> rows = app.all("tv_name");
        assertEquals("东关街道办事处", ((android.widget.TextView) rows.get(0)).getText().toString());
        // The nearest place is listed first.
        assertTrue(rows.size() >= 3);

        app.tap("tv_search");
        app.type("et_search", "公园");
        // A single match shows only its address.
        assertEquals("新城区长乐西路", app.text("tv_poiInfo"));
        app.type("et_search", "东关");
        List<android.view.View> addresses = app.all("tv_poiInfo");
        // Three matches for 东关, in the server's order.
        assertEquals(3, addresses.size());
        assertEquals("碑林区东关正街88号", ((android.widget.TextView) addresses.get(0)).getText().toString());
        assertEquals("碑林区东关正街120号", ((android.widget.TextView) addresses.get(1)).getText().toString());
        app.tap("东关小学");
        // Tapping a result moves the map to it.
        assertEquals(34.2578, map.getMapStatus().target.latitude, 1e-6);
        app.tap("tv_sendLon");
        assertEquals("东关小学(碑林区东关正街120号)", app.text("tv_address"));
    }

    @Test
    public void voiceClipIsRecordedPlayedDeletedAndUploaded() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000002");
        app.tap("ll_massReported");
        app.tap("tv_startRecord");
        app.passTime(3000);
        // Shows whole seconds with a "'": 3000 ms gives "3'".
        assertEquals("3'", app.text("tv_recordTime"));
        app.tap("iv_recordIcon");
        assertNotNull(app.findOrNull("tv_deleteRecord"));
        File clip = new File(AppDriver.app().getExternalFilesDir("record"),
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + ".amr");
        assertTrue(clip.isFile());
        app.tap("iv_recordIcon");
        assertEquals(R.drawable.bofangluyin, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) app.find("iv_recordIcon")).getDrawable()).getCreatedFromResId());
        app.tap("tv_deleteRecord");
        // Deleting removes the file and the delete button.
        assertTrue(!clip.exists());
        assertNull(app.findOrNull("tv_deleteRecord"));

        // Sent while still recording: the clip is stopped first and sent whole.
        app.tap("tv_startRecord");
        app.passTime(2000);
        app.type("et_title", "噪音扰民");
        app.type("et_name", "陈先生");
        app.type("et_phone", "13700000000");
        app.type("et_des", "夜间施工噪音");
        app.tap("tv_eventCommit");
        assertEquals("提交成功", AppDriver.toast());
        // The uploaded audio matches the second clip, written to the same dated file.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), AppDriver.server().file((String) newest().get("AUDIO")));
    }
}
