package com.ralbelio.base.utils.network.jsonpaser;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;

/**
 * One shared mapper for the app; when reading JSON it skips fields the bean does not declare
 * instead of failing.
 */
public class JsonUtils {
    /** 忽略未知字段 */
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** 转为JSON，失败时为null */
    public static String writeValueAsString(Object value) {
        try {
            // Only IOException is caught here; any other exception from the mapper reaches the
            // caller.
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
