package com.ralbelio.base.utils;

public class StringUtil {
    /** 11位手机号，以1开头 */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /** 补足两位，如 3 → "03" */
    public static String intTotwo(int value) {
        // Negatives and two-digit values come back unchanged; for example, -3 gives "-3".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }
}
