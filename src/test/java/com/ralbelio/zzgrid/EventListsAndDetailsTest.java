package com.ralbelio.zzgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.ralbelio.zzgrid.utils.Comments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventListsAndDetailsTest {

    /**
     * Counts every item the adapter holds, including pages already loaded. The work log's list is
     * found by the same id.
     */
    static int rows(AppDriver app) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) app.find("rv_wait");
        return list.getAdapter().getItemCount();
    }

    /** Pulls the list up while the stand-in's table is out of service (a server error), then once more: the toast of the first pull. */
    static String pullUpPastAFailure(AppDriver app, String table) throws Exception {
        Object rows = AppDriver.server().db.put(table, "out of service");
        // Clearing toasts first means toast() reports only this pull's toast, and null when it
        // showed none.
        org.robolectric.shadows.ShadowToast.reset();
        app.pull("srl_refresh", false);
        String failed = AppDriver.toast();
        AppDriver.server().db.put(table, rows);
        // With the table back, the second pull loads the page the first one failed on, so a
        // failure skips no page.
        app.pull("srl_refresh", false);
        return failed;
    }

    @Test
    public void toDoListPagesByFifteenAndReloads() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_myWaitTo");
        // A page holds 15 rows.
        assertEquals(15, rows(app));
        assertEquals("路灯损坏", app.text("tv_title"));
        assertEquals("李巡查", app.text("tv_bugId"));
        assertEquals("2026-11-20 09:30:00", app.text("tv_date"));
        assertEquals("较大", app.text("tv_eventType"));
        assertEquals("处置中", app.text("tv_state"));
        assertEquals("网络连接失败", pullUpPastAFailure(app, "events"));
        // The second page adds the last 2 of this user's 17 to-dos.
        assertEquals(17, rows(app));
        // At the end no further page is asked for.
        assertNull(pullUpPastAFailure(app, "events"));
        assertEquals(17, rows(app));
        // Giving E20260001's open task to u3 takes it off this user's list. The refresh then
        // reloads page one, with 垃圾堆放 at the top.
        EventRoutesView.openTask(StandInServer.find(AppDriver.server().list("events"), "EVENT_ID", "E20260001")).put("USER_ID", "u3");
        app.pull("srl_refresh", true);
        assertEquals(15, rows(app));
        assertEquals("垃圾堆放", app.text("tv_title"));
    }

    @Test
    public void anEmptyToDoListSaysSo() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000002");
        app.tap("ll_myWaitTo");
        assertEquals("暂无数据", app.text("tv_no_data"));
        // Giving u2 the open task fills their empty list, so the refresh has to remove the
        // empty-state view.
        EventRoutesView.openTask(StandInServer.find(AppDriver.server().list("events"), "EVENT_ID", "E20260001")).put("USER_ID", "u2");
        app.pull("srl_refresh", true);
        assertNull(app.findOrNull("tv_no_data"));
        assertEquals("路灯损坏", app.text("tv_title"));
    }

    @Test
    public void workLogListsWhatIHandledAndItsDetailsHaveNoActions() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        List<Map<String, Object>> events = AppDriver.server().list("events");
        // 15 copies of the handled E20260019, with new ids and titles 占道经营0 to 占道经营14, push the
        // work log past one page.
        for (int i = 0; i < 15; i++) {
            Map<String, Object> handled = new HashMap<>(StandInServer.find(events, "EVENT_ID", "E20260019"));
            handled.put("EVENT_ID", "E202700" + (10 + i));
            handled.put("EVENT_TITLE", "占道经营" + i);
            events.add(handled);
        }
        app.tap("ll_workLog");
        assertEquals(15, rows(app));
        assertEquals("E20260018", app.text("tv_bugId"));
        assertEquals("网络连接失败", pullUpPastAFailure(app, "events"));
        assertEquals(17, rows(app));
        assertNull(pullUpPastAFailure(app, "events"));
        assertEquals(17, rows(app));
        // Only the original's title is exactly 占道经营, so the details opened are those of E20260019.
        app.tap("占道经营");
        assertEquals("E20260019", app.text("tv_eventCode"));
        // The details of a handled event offer neither actions nor supervision.
        assertNull(app.findOrNull("ll_is_done"));
        assertNull(app.findOrNull("tv_superVision"));
        assertEquals("已劝离", app.text("tv_content"));
    }

    @Test
    public void detailsShowTheEventItsHistoryAndTheActions() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        // This registered duration takes precedence over reading the served clip. 65400 ms shows
        // as 65'.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(Comments.getHost() + "/files/audio1.amr", new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65400");
        app.tap("ll_myWaitTo");
        app.tap("路灯损坏");
        assertEquals("E20260001", app.text("tv_eventCode"));
        assertEquals("李巡查", app.text("tv_createName"));
        assertEquals("东关第一网格", app.text("tv_area"));
        assertEquals("较大", app.text("tv_eventLevel"));
        assertEquals("路灯损坏", app.text("tv_childType"));
        assertEquals("东关小学(碑林区东关正街120号)", app.text("tv_address"));
        // One iv_icon view is not a photo; the other two are.
        assertEquals(2, app.all("iv_icon").size() - 1);
        assertEquals("视频 video1.mp4", app.text("视频 video1.mp4"));
        assertEquals("65'", app.text("tv_medio_time"));
        List<android.view.View> handlers = app.all("tv_name");
        assertEquals("王主任", ((TextView) handlers.get(0)).getText().toString());
        assertEquals("情况属实，请处置", app.text("tv_content"));
        assertEquals("2026-11-22 10:00", app.text("tv_grate_time"));
        TextView taken = (TextView) app.find("tv_time_consuming");
        assertEquals("2天0小时30分钟", taken.getText().toString());
        // The time taken is shown in red.
        assertEquals(Color.parseColor("#E53935"), taken.getCurrentTextColor());
        assertNotNull(app.findOrNull("tv_superVision"));
        for (String action : new String[]{"提交核查", "上报", "办结", "转交"}) assertNotNull(app.findOrNull(action));
    }

    @Test
    public void theHistoryListsEveryStepUpToTheOpenOne() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000003");
        app.tap("ll_myWaitTo");
        app.tap("井盖缺失");
        app.type("et_opinion", "井盖未恢复");
        app.tap("不通过");
        app.back();
        app.tap("ll_workLog");
        app.tap("井盖缺失");
        assertEquals(3, app.all("tv_name").size());
        assertEquals("正在处理中", ((TextView) app.all("tv_type").get(2)).getText().toString());
    }

    @Test
    public void photosOpenInTheViewerAtTheTappedOne() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_myWaitTo");
        app.tap("路灯损坏");
        // Tapping the first photo opens the viewer at 1 of 2.
        app.tap("iv_icon");
        assertEquals("1", app.text("text_qian"));
        assertEquals("2", app.text("text_hou"));
        app.swipe("pager", true);
        assertEquals("2", app.text("text_qian"));
    }

    @Test
    public void theAddressShowsTheEventOnTheMapAndBackReloadsTheList() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_myWaitTo");
        app.tap("路灯损坏");
        app.tap("tv_address");
        MapView map = (MapView) app.find("map_view");
        assertEquals(34.2578, map.getMap().getLocationData().latitude, 1e-6);
        assertEquals(108.9712, map.getMap().getMapStatus().target.longitude, 1e-6);
        app.back();
        // The record is edited after the first back, so only the list shown by the second back can
        // hold the new title.
        Map<String, Object> e1 = StandInServer.find(AppDriver.server().list("events"), "EVENT_ID", "E20260001");
        e1.put("EVENT_TITLE", "路灯损坏已修复");
        app.back();
        assertTrue(app.text("tv_title").startsWith("路灯损坏已修复"));
    }
}
