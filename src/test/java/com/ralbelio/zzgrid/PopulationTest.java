package com.ralbelio.zzgrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PopulationTest {

    /**
     * Opening the page lands on the first tab, which lists only followed people.
     */
    static AppDriver openPopulation() throws Exception {
        AppDriver app = StartAndLoginTest.loggedIn("13800000001");
        app.tap("ll_personQuery");
        return app;
    }

    static List<String> names(AppDriver app) {
        List<String> out = new ArrayList<>();
        for (View v : app.all("tv_name")) out.add(((TextView) v).getText().toString());
        return out;
    }

    @Test
    public void tabsListFollowedPeopleThenPeopleOfEachKind() throws Exception {
        AppDriver app = openPopulation();
        assertEquals("[赵强, 孙伟]", names(app).toString());
        // The filter button exists only on the 特殊人群 tab.
        assertNull(app.findOrNull("tv_filtrate"));
        app.tap("特殊人群");
        assertEquals("[赵强, 钱芳, 孙伟, 周杰]", names(app).toString());
        // The first row's types are joined with "、".
        assertEquals("社区矫正人员、户籍人口", app.text("tv_type"));
        assertNotNull(app.findOrNull("tv_filtrate"));
        app.tap("人口库");
        assertEquals("[赵强, 钱芳, 孙伟, 李娜, 周杰]", names(app).toString());
    }

    @Test
    public void theFilterReloadsTheListWithTheTickedTypes() throws Exception {
        AppDriver app = openPopulation();
        app.tap("特殊人群");
        app.tap("tv_filtrate");
        app.tap("check_box@社区矫正人员");
        // The ticked types take effect when the filter closes, not on the tick itself.
        app.back();
        assertEquals("[钱芳, 孙伟]", names(app).toString());
        app.tap("tv_filtrate");
        // 全部 brings back all four people of the tab.
        app.tap("check_box@全部");
        app.back();
        assertEquals("[赵强, 钱芳, 孙伟, 周杰]", names(app).toString());
    }

    @Test
    public void searchListsMatchesOfTheWholePopulationInPlaceOfTheTabs() throws Exception {
        AppDriver app = openPopulation();
        app.type("edit_text_name", "孙");
        app.enter("edit_text_name");
        // A search hides the tab layout and searches the whole population.
        assertNull(app.findOrNull("common_tl"));
        assertEquals("[孙伟]", names(app).toString());
        app.type("edit_text_name", "钱");
        app.enter("edit_text_name");
        assertEquals("[钱芳]", names(app).toString());
        app.type("edit_text_name", "欧阳");
        app.enter("edit_text_name");
        // No match gives an empty list, not an error.
        assertEquals("[]", names(app).toString());
        // Clearing the text brings the tabs back without pressing enter.
        app.type("edit_text_name", "");
        assertNotNull(app.findOrNull("common_tl"));
    }

    @Test
    public void theStarFlipsTheFollowedFlag() throws Exception {
        AppDriver app = openPopulation();
        app.tap("人口库");
        // Checked first so the second star belongs to the person with bid p2.
        assertEquals("钱芳", names(app).get(1));
        app.all("iv_collent").get(1).performClick();
        app.settle();
        // One click from unfollowed stores focusStatus "1" on the server and swaps the icon.
        assertEquals("1", StandInServer.find(AppDriver.server().list("people"), "bid", "p2").get("focusStatus"));
        assertEquals(R.drawable.list_icon_important, Shadows.shadowOf(app.all("iv_collent").get(1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void detailsShowThePhotoAndEveryField() throws Exception {
        AppDriver app = openPopulation();
        app.tap("赵强");
        assertEquals("赵强", app.text("赵强"));
        assertNotNull(app.findOrNull("iv_head"));
        assertNotNull(app.findOrNull("610103198001011234"));
        assertNotNull(app.findOrNull("陕西省/西安市/碑林区"));
        assertTrue(app.all("tv_key").size() > 10);
    }

    @Test
    public void trackListsTheLastMonthAndShowsItOnTheMap() throws Exception {
        AppDriver app = openPopulation();
        app.all("iv_map").get(0).performClick();
        app.settle();
        // The default range, the last month, holds three points.
        assertEquals(3, app.all("tv_time").size());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        app.tap("tv_start_time");
        // Moving the start a year back adds a fourth point.
        app.tap("year_wheel:" + (year - 1));
        app.tap("tv_comfirm");
        assertEquals(4, app.all("tv_time").size());
        app.tap("tv_end_time");
        app.tap("year_wheel:" + (year - 2));
        app.tap("tv_comfirm");
        // An end before the start is refused, and the list keeps the last good range even after a
        // search.
        assertEquals("结束日期不能早于开始日期", AppDriver.toast());
        app.tap("tv_search");
        assertEquals(4, app.all("tv_time").size());
        app.tap("地图");
        List<OverlayOptions> overlays = ((MapView) app.find("map_view")).getMap().getOverlays();
        List<Double> markers = new ArrayList<>();
        for (OverlayOptions o : overlays) if (o instanceof MarkerOptions) markers.add(((MarkerOptions) o).getPosition().latitude);
        // One marker per listed point, in list order; the first two share a latitude.
        assertEquals("[34.2585, 34.2585, 34.256, 34.27]", markers.toString());
        // The route line is the last overlay, with one point per row.
        assertEquals(4, ((PolylineOptions) overlays.get(overlays.size() - 1)).getPoints().size());
    }
}
