/*
 * Converts between JSON text and objects through one static Gson instance, and the extra method
 * names delegate to fromJson and toJson.
 */
package soldatra.com.common_lib.common.utils;

import com.google.gson.Gson;

/**
 * Gson over one shared instance.
 */
public class JsonUtils {
    /**
     * Gson instances are thread-safe, so one copy serves every caller.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) { return gson.fromJson(json, cls); }
    public static <T> T a(String json, Class<T> cls) { return fromJson(json, cls); }
    public static String toJson(Object obj) { return gson.toJson(obj); }
    public static String toJsonString(Object obj) { return toJson(obj); }
}
