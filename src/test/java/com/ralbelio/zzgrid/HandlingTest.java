package com.ralbelio.zzgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.zzgrid.bean.DeptAndUserBean;
import com.ralbelio.zzgrid.fragment.SelectContactFragment;
import com.ralbelio.zzgrid.fragment.SelectContactOaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HandlingTest {

    static Map<String, Object> event(String id) throws Exception {
        return StandInServer.find(AppDriver.server().list("events"), "EVENT_ID", id);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> lastClosedRow(Map<String, Object> event) {
        Map<String, Object> last = null;
        for (Map<String, Object> row : (List<Map<String, Object>>) event.get("rows")) {
            if ("1".equals(row.get("DEAL_STATUS"))) last = row;
        }
        return last;
    }

    /** Opens a picker over the home page and taps these views on it while the stand-in holds back its answers, as on a slow network. */
    static void tapWhileLoading(AppDriver app, BaseFragment picker, String... keys) throws Exception {
        synchronized (AppDriver.server()) {
            ((BaseFragment) app.main().getSupportFragmentManager().findFragmentById(R.id.main_container)).replaceChildContainer(picker);
            // Runs the queued main-thread work so the picker's views exist before they are looked
            // up.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            for (String key : keys) app.find(key).performClick();
        }
        app.settle();
    }

    static AppDriver openToDo(String title) throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_myWaitTo");
        app.tap(title);
        return app;
    }

    @Test
    public void actOnAnEventWithAnOpinionAndAPhoto() throws Exception {
        AppDriver app = openToDo("违章停车");
        app.tap("办结");
        // Without an opinion the action is refused.
        assertEquals("请填写处理意见", AppDriver.toast());
        AppDriver.putPicture(ReportTest.PHOTO1);
        app.tap("iv_photo");
        ReportTest.pick(app, "photo1.png");
        app.type("et_opinion", "已清理");
        // A clip recorded and then deleted is not sent.
        app.tap("tv_startRecord");
        // Records a one-second clip, then deletes it.
        app.passTime(1000);
        app.tap("iv_recordIcon");
        app.tap("tv_deleteRecord");
        app.tap("办结");
        assertEquals("操作成功", AppDriver.toast());
        // A finished event leaves the to-do list.
        assertNull(app.findOrNull("违章停车"));
        Map<String, Object> e = event("E20260005");
        assertNull(EventRoutesView.openTask(e));
        Map<String, Object> row = lastClosedRow(e);
        assertEquals("办结", row.get("ACTION"));
        assertEquals("已清理", row.get("OPINION"));
        assertNotNull(AppDriver.server().file((String) row.get("PICTURE")));
        app.back();
        app.tap("ll_workLog");
        app.tap("违章停车");
        assertEquals("已清理", app.text("tv_content"));
    }

    @Test
    public void upAsksForTheReportUserAndGoesToThem() throws Exception {
        AppDriver app = openToDo("墙体广告");
        app.type("et_opinion", "需上级协调");
        app.tap("上报");
        assertEquals("选择上报人", app.text("title"));
        app.tap("王主任");
        app.tap("tv_confirm");
        assertEquals("操作成功", AppDriver.toast());
        Map<String, Object> e = event("E20260006");
        assertEquals("u3", EventRoutesView.openTaskUser(e));
        assertEquals("HANDLE_NODE", EventRoutesView.openTask(e).get("PROCESS_NODE_ID"));
    }

    @Test
    public void checkStepReclassifiesTheEvent() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_myWaitTo");
        app.tap("待审核");
        app.type("et_opinion", "属实");
        ReportTest.pickWheel(app, "tv_eventLevel", "重大");
        ReportTest.pickWheel(app, "tv_bigType", "社会治安");
        ReportTest.pickWheel(app, "tv_littleType", "治安隐患");
        ReportTest.pickWheel(app, "tv_childType", "可疑人员");
        app.tap("审核提交");
        // A level and types alone are not enough while the area is still empty.
        assertEquals("请填写完整信息", AppDriver.toast());
        // The areas fail to load: clear and confirm find nothing picked.
        Object areas = AppDriver.server().db.put("areas", "out of service");
        app.tap("tv_area");
        app.tap("tv_clear");
        app.tap("tv_confirm");
        assertEquals("转交人不能为空", AppDriver.toast());
        AppDriver.server().db.put("areas", areas);
        // Closes the picker so it loads the areas again once they are back.
        app.back();
        app.tap("tv_area");
        app.tap("东关街道");
        app.tap("东关第二网格");
        app.tap("tv_confirm");
        assertEquals("东关第二网格", app.text("tv_area"));
        // After the big type changes, submitting is refused until the little and child types are
        // picked again.
        ReportTest.pickWheel(app, "tv_bigType", "市容环境");
        app.tap("审核提交");
        assertEquals("请填写完整信息", AppDriver.toast());
        ReportTest.pickWheel(app, "tv_bigType", "社会治安");
        ReportTest.pickWheel(app, "tv_littleType", "治安隐患");
        ReportTest.pickWheel(app, "tv_childType", "可疑人员");
        app.tap("审核提交");
        assertEquals("操作成功", AppDriver.toast());
        Map<String, Object> e = event("E20260002");
        assertEquals("重大", e.get("EVENTLEVEL_TEXT"));
        // The child type is stored by its id.
        assertEquals("c211", e.get("EVENT_TYPE_SUB"));
        assertEquals("东关第二网格", e.get("EVENT_AREA_ID_TEXT"));
        assertEquals("u2", EventRoutesView.openTaskUser(e));
    }

    /** Writes an opinion, taps 转交 and picks 李巡查 in the contact tree; the transfer-type wheel follows. */
    static void transferToLi(AppDriver app) {
        app.type("et_opinion", "转李巡查处理");
        app.tap("转交");
        assertEquals("选择转交人", app.text("title"));
        app.tap("东关街道");
        app.tap("李巡查");
        app.tap("tv_confirm");
    }

    @Test
    public void transferHandsTheTaskToThePickedUser() throws Exception {
        AppDriver app = openToDo("绿化破坏");
        transferToLi(app);
        // 转派 is picked on the transfer-type wheel, and tv_comfirm confirms it.
        app.tap("转派");
        app.tap("tv_comfirm");
        assertEquals("操作成功", AppDriver.toast());
        Map<String, Object> e = event("E20260007");
        assertEquals("u2", EventRoutesView.openTaskUser(e));
        assertEquals("转派", lastClosedRow(e).get("TRANSFER_TYPE"));
    }

    @Test
    public void aFailedUploadOnTransferClosesTheWaitDialog() throws Exception {
        AppDriver app = openToDo("绿化破坏");
        AppDriver.putPicture(ReportTest.PHOTO1);
        app.tap("iv_photo");
        ReportTest.pick(app, "photo1.png");
        transferToLi(app);
        // After the reset, the upload is refused as a lapsed login. The wait dialog must close
        // anyway.
        AppDriver.server().reset();
        app.tap("tv_comfirm");
        assertEquals("登录已失效，请重新登录", AppDriver.toast());
        assertNull(app.dialog());
    }

    @Test
    public void superviseMarksTheRowInProgress() throws Exception {
        AppDriver app = openToDo("路灯损坏");
        app.tap("tv_superVision");
        assertEquals("操作成功", AppDriver.toast());
        assertEquals("1", EventRoutesView.openTask(event("E20260001")).get("SUPERVISED"));
    }

    @Test
    public void contactPickerKeepsToTheAllowedCount() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        BaseFragment picker = new SelectContactOaFragment();
        Bundle args = new Bundle();
        args.putString("selectEnabled", "true");
        // selectNum caps the picks at 2, so a third pick after 王主任 and 张网格 is refused.
        args.putInt("selectNum", 2);
        args.putString("title", "选择人员");
        picker.setArguments(args);
        final DeptAndUserBean[] picked = new DeptAndUserBean[1];
        picker.setCustomFragmentBackListener(0, (requestCode, resultCode, data) -> picked[0] = (DeptAndUserBean) data);
        // Clear and confirm, tapped before the contacts arrive, find nothing picked, and so does a
        // later confirm.
        tapWhileLoading(app, picker, "tv_clear", "tv_confirm");
        assertEquals("转交人不能为空", AppDriver.toast());
        org.robolectric.shadows.ShadowToast.reset();
        app.tap("tv_confirm");
        assertEquals("转交人不能为空", AppDriver.toast());
        app.tap("东关街道");
        app.tap("王主任");
        app.tap("张网格");
        app.tap("李巡查");
        assertEquals("已达到选择人数上限", AppDriver.toast());
        // Clearing frees the count, so 李巡查 alone can be picked. That returns u2.
        app.tap("tv_clear");
        app.tap("李巡查");
        app.tap("tv_confirm");
        assertEquals("u2", picked[0].getId());
    }

    @Test
    public void contactTreeListPicksOneUser() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        BaseFragment picker = new SelectContactFragment();
        final DeptAndUserBean[] picked = new DeptAndUserBean[1];
        picker.setCustomFragmentBackListener(0, (requestCode, resultCode, data) -> picked[0] = (DeptAndUserBean) data);
        tapWhileLoading(app, picker, "tv_clear", "tv_confirm");
        assertEquals("请选中一条数据", AppDriver.toast());
        org.robolectric.shadows.ShadowToast.reset();
        app.tap("tv_confirm");
        assertEquals("请选中一条数据", AppDriver.toast());
        assertNull(app.findOrNull("张网格"));
        // Tapping the row's first child, not the name, opens the department so that 张网格 appears.
        app.tap(((android.view.ViewGroup) app.find("东关街道").getParent()).getChildAt(0));
        app.tap("张网格");
        // Clearing drops the pick, so confirm is refused until 张网格 is picked again.
        app.tap("tv_clear");
        app.tap("tv_confirm");
        assertEquals("请选中一条数据", AppDriver.toast());
        app.tap("张网格");
        app.tap("tv_confirm");
        assertEquals("u1", picked[0].getId());
    }
}
