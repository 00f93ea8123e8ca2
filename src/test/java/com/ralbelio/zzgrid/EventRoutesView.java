package com.ralbelio.zzgrid;

import java.util.List;
import java.util.Map;

/** Reads the stand-in's event records as the tests need them. */
final class EventRoutesView {
    private EventRoutesView() {}

    /**
     * The open task is the first row with DEAL_STATUS "0". Null when every row is closed.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> openTask(Map<String, Object> event) {
        for (Map<String, Object> row : (List<Map<String, Object>>) event.get("rows")) {
            if ("0".equals(row.get("DEAL_STATUS"))) return row;
        }
        return null;
    }

    static String openTaskUser(Map<String, Object> event) {
        Map<String, Object> open = openTask(event);
        // Null when the event has no open task.
        return open == null ? null : (String) open.get("USER_ID");
    }
}
