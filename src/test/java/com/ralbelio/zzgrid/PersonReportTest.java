package com.ralbelio.zzgrid;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.zzgrid.fragment.PersonQueryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PersonReportTest {
    static final String ID_NO = "61010319901212123X";

    /**
     * Logs in and opens the population page; iv_right_1 there opens the report form, and a
     * successful report returns to the 人口查询 page.
     */
    static AppDriver openForm() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_personQuery");
        app.tap("iv_right_1");
        return app;
    }

    /**
     * Uses ReportTest.pickWheel so both suites pick wheel items the same way.
     */
    static void wheel(AppDriver app, String picker, String item) {
        ReportTest.pickWheel(app, picker, item);
    }

    /** Every required field, plus the optional ones the report also sends. */
    static void fill(AppDriver app, String phone, String idNo) {
        app.type("et_personName", "吴敏");
        wheel(app, "tv_sexCode", "女");
        app.tap("tv_birthday");
        app.tap("year_wheel:1990");
        app.tap("tv_comfirm");
        wheel(app, "tv_cardTypeCode", "身份证");
        app.type("et_cardNo", idNo);
        app.type("et_phone", phone);
        app.type("et_temCode", "ZZ2026001");
        app.type("et_tel", "029-88886666");
        wheel(app, "tv_nationCode", "回族");
        wheel(app, "tv_province", "陕西省");
        // A second city pick must replace the first: the report expects 610103 and 陕西省/西安市/碑林区,
        // not the first city.
        wheel(app, "tv_city", "铜川市");
        wheel(app, "tv_city", "西安市");
        wheel(app, "tv_county", "碑林区");
        wheel(app, "tv_maritalStatusCode", "已婚");
        wheel(app, "tv_educationCode", "大学本科");
        wheel(app, "tv_presentPro", "陕西省");
        wheel(app, "tv_presentCity", "西安市");
        wheel(app, "tv_presentCounty", "莲湖区");
        // Confirmed without a choice, so the picker's default time is sent.
        app.tap("tv_authTime");
        app.tap("tv_comfirm");
        wheel(app, "tv_reportType", "新增");
    }

    @Test
    public void reportAPersonWithEveryField() throws Exception {
        AppDriver app = openForm();
        fill(app, "13912345678", ID_NO);
        app.tap("tv_personReported");
        assertEquals("上报成功", AppDriver.toast());
        assertEquals("人口查询", app.text("title"));
        List<Map<String, Object>> people = AppDriver.server().list("people");
        Map<String, Object> p = people.get(people.size() - 1);
        assertEquals("吴敏", p.get("personName"));
        assertEquals("2", p.get("sexCode"));
        // Month and day are plain ints, so they are not zero-padded, e.g. "1990-3-7".
        assertEquals("1990-" + new org.joda.time.DateTime().getMonthOfYear() + "-" + new org.joda.time.DateTime().getDayOfMonth(), p.get("birthday"));
        assertEquals("03", p.get("nationCode"));
        assertEquals("610103", p.get("nativeCode"));
        assertEquals("陕西省/西安市/碑林区", p.get("nativeCodeText"));
        assertEquals("610104", p.get("presentCounty"));
        assertEquals("ZZ2026001", p.get("temCode"));
        assertEquals("029-88886666", p.get("tel"));
        assertEquals("1", p.get("reportType"));
        app.tap("人口库");
        app.findOrNull("吴敏");
        assertEquals("吴敏", app.text("吴敏"));
    }

    @Test
    public void theChecksStopTheReport() throws Exception {
        AppDriver app = openForm();
        // Taken first so the last line can prove that no rejected attempt reached the server.
        int people = AppDriver.server().list("people").size();
        // A seven-digit phone fails the contact check before the ID is looked at.
        fill(app, "1391234", ID_NO);
        app.tap("tv_personReported");
        assertEquals("请检查联系方式是否正确", AppDriver.toast());
        app.type("et_phone", "13912345678");
        // Same length as ID_NO but rejected by the ID check; the checks run in order (phone, ID,
        // completeness), and each fix exposes the next.
        app.type("et_cardNo", "610103199012121230");
        app.tap("tv_personReported");
        assertEquals("请检查身份证信息是否正确", AppDriver.toast());
        app.type("et_cardNo", ID_NO);
        app.type("et_personName", "");
        app.tap("tv_personReported");
        assertEquals("请检查信息是否完整", AppDriver.toast());
        assertEquals(people, AppDriver.server().list("people").size());
    }

    @Test
    public void personQuerySearchesAndDials() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        ((BaseFragment) app.main().getSupportFragmentManager().findFragmentById(R.id.main_container))
                .replaceChildContainer(new PersonQueryFragment());
        app.settle();
        // Five people in the server's seed data before any search.
        assertEquals(5, app.all("tv_name").size());
        app.type("et_search", "钱");
        app.enter("et_search");
        assertEquals(1, app.all("tv_name").size());
        assertEquals("13900000002", app.text("tv_mobile"));
        app.tap("iv_phone");
        // The newest request to another app is the dial.
        Intent dial = app.external.get(app.external.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
    }
}
