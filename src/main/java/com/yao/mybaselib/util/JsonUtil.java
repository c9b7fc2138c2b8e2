/*
 * Static helpers that read one field or a whole object from JSON text and write objects back, all
 * over fastjson. Every read goes through a parse that turns a parser exception into null, so
 * callers get null or 0 and no exception.
 */
package com.yao.mybaselib.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON reading and writing on fastjson; a missing or broken document reads as empty.
 */
public class JsonUtil {

    private static JSONObject parse(String json) {
        try {
            // Text that fastjson cannot parse throws a RuntimeException; returning null lets
            // getString and getInt treat bad text like a missing key.
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getString(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? null : object.getString(key);
    }

    public static int getInt(String json, String key) {
        JSONObject object = parse(json);
        Integer value = object == null ? null : object.getInteger(key);
        // A null document, unparseable text and a missing key all give 0, so these can't be told
        // apart from a stored zero.
        return value == null ? 0 : value;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, String key, Class<T> type) {
        // A missing key gives null text, which is handed to fromJson(String, Class) like any other
        // input.
        return fromJson(getString(json, key), type);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
