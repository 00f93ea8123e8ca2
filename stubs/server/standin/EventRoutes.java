/*
 * Part of the back-end stand-in (see StandInServer): code tables, the event-type and area trees,
 * the contact tree, event reports and their workflow. Each event keeps its process rows; the row
 * with DEAL_STATUS "0" is the open task, and only its user may act on it.
 */
package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.listOf;
import static standin.StandInServer.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EventRoutes {
    static final String REPORT_TASK = "00000000";
    static final String CHECK = "CHECK_NODE", HANDLE = "HANDLE_NODE", AUDIT = "AUDIT_NODE";
    /** Each node's name and its actions: button id, then button name. */
    static final Map<String, String[]> NODES = new LinkedHashMap<>();

    static {
        NODES.put(CHECK, new String[]{"审核", "checkCommit", "审核提交", "transfer", "转交"});
        NODES.put(HANDLE, new String[]{"处置", "submit", "提交核查", "up", "上报", "endProcess", "办结", "transfer", "转交"});
        NODES.put(AUDIT, new String[]{"核查", "pass", "通过", "notPass", "不通过"});
    }

    private EventRoutes() {}

    static Map<String, Object> openRow(Map<String, Object> event) {
        for (Map<String, Object> row : listOf(event, "rows")) {
            if ("0".equals(row.get("DEAL_STATUS"))) return row;
        }
        return null;
    }

    static String status(Map<String, Object> event) {
        Map<String, Object> open = openRow(event);
        if (open == null) return "已办结";
        switch ((String) open.get("PROCESS_NODE_ID")) {
            case CHECK: return "待审核";
            case AUDIT: return "待核查";
            default: return "处置中";
        }
    }

    static void register(StandInServer s) {
        s.route("/api/code/type", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String name : String.valueOf(r.p("checkeds")).split(",")) {
                Object codes = ((Map<?, ?>) s.db.get("codes")).get(name);
                if (codes != null) out.addAll((List<Map<String, Object>>) codes);
            }
            return out;
        });
        s.route("/api/code/eventType", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : s.list("eventTypes")) {
                if (t.get("parent_id").equals(r.p("parent_id"))) rows.add(t);
            }
            return map("total", rows.size(), "rows", rows);
        });
        s.route("/api/area/tree", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : s.list("areas")) {
                if (r.p("showLevel") != null && String.valueOf(a.get("level")).compareTo(r.p("showLevel")) > 0) continue;
                out.add(map("id", a.get("id"), "pId", a.get("pId"), "name", a.get("name"),
                        "nocheck", String.valueOf(!String.valueOf(a.get("level")).equals(r.p("checkLevel")))));
            }
            return out;
        });
        s.route("/api/area/users", r -> s.list("org"));
        s.route("/api/event/save", r -> {
            require(r, "event_title", "eventLevel", "event_type", "event_type_small", "event_describe");
            Map<String, Object> e = newEvent(s, r, (String) r.user.get("userId"), (String) r.user.get("userName"));
            e.put("EVENT_FROM", r.p("eventFrom"));
            classify(s, e, r.p("eventLevel"), r.p("event_type"), r.p("event_type_small"), r.p("event_type_sub"), null);
            Map<String, Object> area = find(s.list("areas"), "name", r.user.get("gridArea"));
            if (area != null) classify(s, e, null, null, null, null, (String) area.get("id"));
            open(e, HANDLE, r.user, 1);
            return null;
        });
        s.route("/api/event/saveByMasses", r -> {
            require(r, "event_title", "report_user_name", "report_user_code", "event_describe");
            Map<String, Object> e = newEvent(s, r, null, r.p("report_user_name"));
            e.put("REPORT_USER_CODE", r.p("report_user_code"));
            e.put("EVENT_FROM", "1");
            open(e, CHECK, find(s.list("users"), "userId", ((Map<?, ?>) s.db.get("config")).get("checkerId")), 1);
            return null;
        });
        s.route("/api/event/waitList", r -> page(s, r, true));
        s.route("/api/event/doneList", r -> page(s, r, false));
        s.route("/api/event/waitDetail", r -> detail(s, r, "waitEventDetail"));
        s.route("/api/event/doneDetail", r -> detail(s, r, "doneEventDetail"));
        s.route("/api/event/buttons", r -> {
            String[] node = NODES.get(r.p("nodeKey"));
            if (node == null) throw new StandInServer.Fail(1, "没有该环节");
            List<Object> buttons = new ArrayList<>();
            for (int i = 1; i < node.length; i += 2) buttons.add(map("id", node[i], "name", node[i + 1]));
            return buttons;
        });
        s.route("/api/event/pass", r -> act(s, r, r.params));
        s.route("/api/event/end", r -> act(s, r, r.params));
        s.route("/api/event/transfer", r -> act(s, r, r.params));
        s.route("/api/event/checkCommit", r -> {
            Map<String, Object> form = (Map<String, Object>) r.json.get("updateForm");
            Map<String, String> fields = new LinkedHashMap<>(r.params);
            Map<String, Object> e = event(s, r.p("EVENT_ID"));
            if (form != null && "checkCommit".equals(actionId(r.p("PROCESS_NODE_ID"), r.p("ACTION")))) {
                if (Arrays.asList("level", "type", "typeSmall", "typeSub", "area").stream().anyMatch(k -> form.get(k) == null)) {
                    throw new StandInServer.Fail(1, "请填写完整信息");
                }
                classify(s, e, (String) form.get("level"), (String) form.get("type"), (String) form.get("typeSmall"),
                        (String) form.get("typeSub"), (String) form.get("area"));
            }
            return act(s, r, fields);
        });
        s.route("/api/event/supervision", r -> {
            Map<String, Object> open = openRow(event(s, r.p("eventId")));
            if (open == null || !open.get("USER_ID").equals(r.p("supervidionUser"))) throw new StandInServer.Fail(1, "该环节已处理");
            open.put("SUPERVISED", "1");
            open.put("SUPERVISED_BY", r.user.get("userId"));
            return null;
        });
    }

    private static void require(StandInServer.Req r, String... keys) {
        for (String key : keys) {
            if (r.p(key) == null) throw new StandInServer.Fail(1, "请填写完整信息");
        }
    }

    private static Map<String, Object> event(StandInServer s, String id) {
        Map<String, Object> e = find(s.list("events"), "EVENT_ID", id);
        if (e == null) throw new StandInServer.Fail(1, "事件不存在");
        return e;
    }

    private static Map<String, Object> newEvent(StandInServer s, StandInServer.Req r, String userId, String userName) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("EVENT_ID", "E" + System.currentTimeMillis() + s.list("events").size());
        e.put("EVENT_TITLE", r.p("event_title"));
        e.put("EVENT_DESCRIBE", r.p("event_describe"));
        e.put("LOCATION", r.p("location"));
        e.put("LAT", r.p("lat"));
        e.put("LNG", r.p("lng"));
        e.put("EVENT_PHOTO", r.p("event_photo") == null ? "" : r.p("event_photo"));
        e.put("VIDEO", r.p("video") == null ? "" : r.p("video"));
        e.put("AUDIO", r.p("audio") == null ? "" : r.p("audio"));
        e.put("USER_ID", userId);
        e.put("USER_NAME", userName);
        e.put("CREATE_TIME", now);
        e.put("PROCESS_KEY", "gridEvent");
        e.put("INSTANCE_ID", "i" + e.get("EVENT_ID"));
        e.put("DUE_TIME", "86400");
        Map<String, Object> report = row(e, REPORT_TASK, "REPORT", userId, userName, 0);
        close(report, "上报", "上报事件", null);
        report.put("PICTURE", e.get("EVENT_PHOTO"));
        listOf(e, "rows").add(report);
        s.list("events").add(0, e);
        return e;
    }

    /** Sets the level, types and area (codes resolved to their names); null leaves one as it is. */
    private static void classify(StandInServer s, Map<String, Object> e, String level, String type, String small, String sub, String area) {
        if (level != null) {
            e.put("EVENTLEVEL", level);
            e.put("EVENTLEVEL_TEXT", name(find((List<Map<String, Object>>) ((Map<?, ?>) s.db.get("codes")).get("SPM_eventReportLevel"), "baseCode", level), "baseName"));
        }
        String[][] types = {{"EVENT_TYPE", type}, {"EVENT_TYPE_SMALL", small}, {"EVENT_TYPE_SUB", sub}};
        for (String[] t : types) {
            if (t[1] == null) continue;
            e.put(t[0], t[1]);
            e.put(t[0] + "_TEXT", name(find(s.list("eventTypes"), "base_id", t[1]), "base_name"));
        }
        if (area != null) {
            e.put("EVENT_AREA_ID", area);
            e.put("EVENT_AREA_ID_TEXT", name(find(s.list("areas"), "id", area), "name"));
        }
    }

    private static String name(Map<String, Object> row, String key) {
        if (row == null) throw new StandInServer.Fail(1, "代码不存在");
        return (String) row.get(key);
    }

    private static Map<String, Object> row(Map<String, Object> e, String task, String node, String userId, String userName, int order) {
        Date now = new Date();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("TASK_ID", task);
        row.put("BUSINESS_ID", e.get("EVENT_ID"));
        row.put("PROCESS_KEY", e.get("PROCESS_KEY"));
        row.put("PROCESS_NODE_ID", node);
        row.put("PROCESS_NODE_NAME", NODES.containsKey(node) ? NODES.get(node)[0] : "上报");
        row.put("USER_ID", userId);
        row.put("USER_NAME", userName);
        row.put("CREATE_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        row.put("CREATE_TIME_STAMP", String.valueOf(now.getTime() / 1000));
        row.put("DUE_TIME", e.get("DUE_TIME"));
        row.put("ORDERNUM", order);
        row.put("DEAL_STATUS", "0");
        return row;
    }

    private static void close(Map<String, Object> row, String action, String opinion, Map<String, String> media) {
        Date now = new Date();
        row.put("DEAL_STATUS", "1");
        row.put("DEAL_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        row.put("DEAL_TIME_STAMP", String.valueOf(now.getTime() / 1000));
        row.put("ACTION", action);
        row.put("OPINION", opinion);
        if (media != null) {
            for (String key : new String[]{"PICTURE", "VIDEO", "AUDIO"}) {
                if (media.get(key) != null && !media.get(key).isEmpty() && !"null".equals(media.get(key))) row.put(key, media.get(key));
            }
        }
    }

    /** Opens the next task at this node for this user. */
    private static void open(Map<String, Object> e, String node, Map<String, Object> user, int order) {
        if (user == null) throw new StandInServer.Fail(1, "处理人不存在");
        listOf(e, "rows").add(row(e, "T" + e.get("EVENT_ID") + "_" + order, node, (String) user.get("userId"), (String) user.get("userName"), order));
    }

    static String actionId(String node, String name) {
        String[] actions = NODES.get(node);
        for (int i = 1; actions != null && i < actions.length; i += 2) {
            if (actions[i + 1].equals(name)) return actions[i];
        }
        return null;
    }

    /** Carries out the action named ACTION on the caller's open task and opens the next one. */
    private static Object act(StandInServer s, StandInServer.Req r, Map<String, String> f) {
        Map<String, Object> e = event(s, f.get("EVENT_ID"));
        Map<String, Object> open = openRow(e);
        if (open == null || !open.get("TASK_ID").equals(f.get("TASK_ID")) || !open.get("USER_ID").equals(r.user.get("userId"))) {
            throw new StandInServer.Fail(1, "该任务已处理或不属于您");
        }
        String node = (String) open.get("PROCESS_NODE_ID");
        String id = actionId(node, f.get("ACTION"));
        if (id == null) throw new StandInServer.Fail(1, "不能执行该操作");
        if (r.p("OPINION") == null) throw new StandInServer.Fail(1, "请填写处理意见");
        int order = ((Number) open.get("ORDERNUM")).intValue() + 1;
        List<Map<String, Object>> users = s.list("users");
        switch (id) {
            case "transfer":
                close(open, "转交", f.get("OPINION"), f);
                open.put("TRANSFER_TYPE", "1".equals(f.get("TRANSFER_TYPE")) ? "转派" : f.get("TRANSFER_TYPE"));
                open(e, node, find(users, "userId", f.get("TRANSFER_USER")), order);
                break;
            case "checkCommit":
                close(open, f.get("ACTION"), f.get("OPINION"), f);
                open(e, HANDLE, find(users, "userId", find(s.list("areas"), "id", e.get("EVENT_AREA_ID")).get("userId")), order);
                break;
            case "submit":
            case "up":
                close(open, f.get("ACTION"), f.get("OPINION"), f);
                open(e, "up".equals(id) ? HANDLE : AUDIT, find(users, "userId", f.get("UP_USER")), order);
                break;
            case "notPass":
                close(open, f.get("ACTION"), f.get("OPINION"), f);
                Map<String, Object> handler = null;
                for (Map<String, Object> row : listOf(e, "rows")) {
                    if (HANDLE.equals(row.get("PROCESS_NODE_ID"))) handler = row;
                }
                open(e, HANDLE, find(users, "userId", handler.get("USER_ID")), order);
                break;
            default: // pass, endProcess
                close(open, f.get("ACTION"), f.get("OPINION"), f);
        }
        return new ArrayList<>();
    }

    private static Object page(StandInServer s, StandInServer.Req r, boolean waiting) {
        String uid = (String) r.user.get("userId");
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> e : s.list("events")) {
            Map<String, Object> open = openRow(e);
            boolean mine = false;
            if (waiting) {
                mine = open != null && uid.equals(open.get("USER_ID"));
            } else {
                for (Map<String, Object> row : listOf(e, "rows")) {
                    mine |= uid.equals(row.get("USER_ID")) && "1".equals(row.get("DEAL_STATUS")) && !REPORT_TASK.equals(row.get("TASK_ID"));
                }
            }
            if (mine) {
                all.add(map("event_id", e.get("EVENT_ID"), "event_title", e.get("EVENT_TITLE"), "USER_NAME", e.get("USER_NAME"),
                        "start_time", e.get("CREATE_TIME"), "eventlevel_text", e.get("EVENTLEVEL_TEXT"), "STATUS_TEXT", status(e)));
            }
        }
        return StandInServer.page(all, r);
    }

    private static Object detail(StandInServer s, StandInServer.Req r, String key) {
        Map<String, Object> e = event(s, r.p("eventId"));
        Map<String, Object> d = new LinkedHashMap<>(e);
        d.remove("rows");
        d.put("STATUS_TEXT", status(e));
        List<Map<String, Object>> rows = listOf(e, "rows");
        Map<String, Object> task = openRow(e);
        if (task == null || !task.get("USER_ID").equals(r.user.get("userId"))) task = rows.get(rows.size() - 1);
        d.put("TASK_ID", task.get("TASK_ID"));
        d.put("PROCESS_NODE_ID", task.get("PROCESS_NODE_ID"));
        return map(key, d, "processDetail", rows);
    }
}
