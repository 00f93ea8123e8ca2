/*
 * Part of the back-end stand-in (see StandInServer): the population. People with their type codes
 * and followed flags, person reports, the region tree, and track points at sensors (seeded as days
 * before today).
 */
package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PeopleRoutes {
    private PeopleRoutes() {}

    @SuppressWarnings("unchecked")
    static void register(StandInServer s) {
        s.route("/api/people/types", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> code : codes(s, r.p("checkeds"))) {
                out.add(map("baseCode", code.get("baseCode"), "baseType", r.p("checkeds"), "baseName", code.get("baseName")));
            }
            return out;
        });
        s.route("/api/people/list", r -> {
            List<String> types = new ArrayList<>();
            for (String t : String.valueOf(r.p("personType")).split(",")) {
                if (!t.isEmpty() && !"null".equals(t) && !"all".equals(t)) types.add(t);
            }
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : s.list("people")) {
                if (r.p("focusStatus") != null && !r.p("focusStatus").equals(p.get("focusStatus"))) continue;
                if (r.p("searchParam") != null && !matches(p, r.p("searchParam"))) continue;
                List<String> codes = (List<String>) p.get("typeCodes");
                if (!types.isEmpty() && codes.stream().noneMatch(types::contains)) continue;
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.remove("typeCodes");
                List<String> names = new ArrayList<>();
                for (String code : codes) names.add(typeName(s, code));
                row.put("personTypeText", String.join("、", names));
                rows.add(row);
            }
            return map("total", rows.size(), "rows", rows);
        });
        s.route("/api/people/focus", r -> {
            Map<String, Object> p = find(s.list("people"), "bid", r.p("bid"));
            if (p == null) throw new StandInServer.Fail(1, "人员不存在");
            if (!"0".equals(r.p("focusStatus")) && !"1".equals(r.p("focusStatus"))) throw new StandInServer.Fail(1, "参数错误");
            p.put("focusStatus", r.p("focusStatus"));
            return null;
        });
        s.route("/api/people/track", r -> {
            String from = r.p("startTime") == null ? "" : r.p("startTime");
            String to = r.p("endTime") == null ? "9999" : r.p("endTime") + " 99";
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : s.list("tracks")) {
                if (!t.get("bid").equals(r.p("bid"))) continue;
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, -((Number) t.get("daysAgo")).intValue());
                String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + t.get("time");
                if (date.compareTo(from) < 0 || date.compareTo(to) > 0) continue;
                Map<String, Object> sensor = find(s.list("sensors"), "sensorId", t.get("sensorId"));
                out.add(map("locusDate", date, "sensorName", sensor.get("sensorName"),
                        "sensor", map("sensorLat", sensor.get("sensorLat"), "sensorLng", sensor.get("sensorLng"))));
            }
            out.sort((a, b) -> String.valueOf(((Map<?, ?>) a).get("locusDate")).compareTo(String.valueOf(((Map<?, ?>) b).get("locusDate"))));
            return out;
        });
        s.route("/api/area/native", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> region : s.list("regions")) {
                if (region.get("parentId").equals(r.p("param"))) out.add(map("id", region.get("id"), "name", region.get("name")));
            }
            return out;
        });
        s.route("/api/person/save", r -> {
            for (String key : Arrays.asList("personName", "sexCode", "birthday", "cardTypeCode", "cardNo", "phone", "nationCode", "nativeCode",
                    "maritalStatusCode", "educationCode", "presentPro", "presentCity", "presentCounty", "reportType")) {
                if (r.p(key) == null) throw new StandInServer.Fail(1, "请填写完整信息");
            }
            Map<String, Object> p = new LinkedHashMap<>(r.json);
            p.put("bid", "p" + (s.list("people").size() + 1) + "_" + System.currentTimeMillis());
            String[][] texts = {{"sexCode", "SPM_genderCode"}, {"cardTypeCode", "SPM_docCode"}, {"nationCode", "SPM_cnNation"},
                    {"maritalStatusCode", "SPM_marrCode"}, {"polCode", "SPM_politicsStatus"}, {"educationCode", "SPM_eduCode"},
                    {"faithCode", "SPM_religionCode"}, {"occupationCode", "SPM_jobCode"}, {"isLocal", "SPM_YN"}, {"isDeath", "SPM_YN"},
                    {"houseHoldAgree", "SPM_isConsistent"}};
            for (String[] t : texts) {
                Map<String, Object> code = find(codes(s, t[1]), "baseCode", r.p(t[0]));
                if (code != null) p.put(t[0] + "Text", code.get("baseName"));
            }
            for (String key : new String[]{"presentPro", "presentCity", "presentCounty"}) {
                p.put(key + "Text", find(s.list("regions"), "id", r.p(key)).get("name"));
            }
            p.put("status", "待审核");
            p.put("createUser", r.user.get("userName"));
            p.put("createTime", StandInServer.now());
            p.put("typeCodes", new ArrayList<>(Arrays.asList("l1")));
            p.put("focusStatus", "0");
            s.list("people").add(p);
            r.msg = "上报成功";
            return null;
        });
        s.route("/api/person/query", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : s.list("people")) {
                if (r.p("searchParam") != null && !matches(p, r.p("searchParam"))) continue;
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.remove("typeCodes");
                row.remove("focusStatus");
                rows.add(row);
            }
            return map("total", rows.size(), "rows", rows);
        });
    }

    private static boolean matches(Map<String, Object> p, String text) {
        for (String key : new String[]{"personName", "cardNo", "phone"}) {
            if (String.valueOf(p.get(key)).contains(text)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> codes(StandInServer s, String table) {
        Object codes = ((Map<?, ?>) s.db.get("codes")).get(table);
        return codes == null ? new ArrayList<>() : (List<Map<String, Object>>) codes;
    }

    private static String typeName(StandInServer s, String code) {
        for (String table : new String[]{"SPM_specialPersonType", "SPM_personLibrary"}) {
            Map<String, Object> c = find(codes(s, table), "baseCode", code);
            if (c != null) return (String) c.get("baseName");
        }
        return code;
    }
}
