/*
 * Stand-in for the Baidu search SDK (not served here): the small table of places that GeoCoder and SuggestionSearch answer from, in place of
 * Baidu's servers. Each row: name, address, city, latitude, longitude.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private static final String[][] TABLE = {
            {"钟楼", "碑林区东大街与西大街交汇处", "西安", "34.2610", "108.9470"},
            {"鼓楼", "莲湖区北院门", "西安", "34.2620", "108.9420"},
            {"东关街道办事处", "碑林区东关正街88号", "西安", "34.2585", "108.9690"},
            {"东关小学", "碑林区东关正街120号", "西安", "34.2578", "108.9712"},
            {"东关农贸市场", "碑林区东关南街15号", "西安", "34.2560", "108.9680"},
            {"长乐公园", "新城区长乐西路", "西安", "34.2700", "108.9860"},
            {"大雁塔", "雁塔区雁塔南路", "西安", "34.2197", "108.9646"},
            {"西安火车站", "新城区环城北路东段", "西安", "34.2780", "108.9600"},
            {"天安门", "东城区长安街", "北京", "39.9087", "116.3975"},
    };

    private Places() {}

    public static List<PoiInfo> all() {
        List<PoiInfo> list = new ArrayList<>();
        for (String[] row : TABLE) {
            PoiInfo poi = new PoiInfo();
            poi.name = row[0];
            poi.address = row[1];
            poi.location = new LatLng(Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            list.add(poi);
        }
        return list;
    }

    public static String city(PoiInfo poi) {
        for (String[] row : TABLE) {
            if (row[0].equals(poi.name)) return row[2];
        }
        return null;
    }

    /** Places within about 3 km of the point, nearest first. */
    public static List<PoiInfo> near(final LatLng point) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo poi : all()) {
            if (distance(poi.location, point) < 0.03) list.add(poi);
        }
        Collections.sort(list, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(a.location, point), distance(b.location, point));
            }
        });
        return list;
    }

    private static double distance(LatLng a, LatLng b) {
        return Math.hypot(a.latitude - b.latitude, a.longitude - b.longitude);
    }
}
