/*
 * Converts between JSON text and objects with fastjson, using org.json for validity checks and
 * JSONObject parsing. Every parse helper returns null on bad input instead of throwing. toJson
 * returns "" for a null object or on failure.
 */
package com.lib.base.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
    public static final SerializeConfig serializeConfig = SerializeConfig.getGlobalInstance();
    /**
     * Null fields are written instead of omitted: null lists become [], numbers 0, booleans false
     * and strings "".
     */
    public static final SerializerFeature[] serializeFeatures = {
            SerializerFeature.WriteMapNullValue, SerializerFeature.WriteNullListAsEmpty,
            SerializerFeature.WriteNullNumberAsZero, SerializerFeature.WriteNullBooleanAsFalse,
            SerializerFeature.WriteNullStringAsEmpty
    };

    /**
     * Returns null when json isn't a JSON object, including when it is a top-level array.
     */
    public static JSONObject toJsonObject(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * JSON字符串是否合法
     *
     * @param json JSON字符串
     * @return boolean
     */
    public static boolean isJsonValid(String json) {
        // Only JSONException is caught. A valid array such as "[1]" still returns false, since
        // JSONObject needs an object.
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }


    /**
     * Keys match ignoring case, so get("ID") finds "id". Returns null and prints the trace when
     * parsing fails.
     */
    public static CaseInsensitiveMap<String, Object> parseCaseInsensitiveMap(String jsonString) {
        CaseInsensitiveMap<String, Object> caseInsensitiveMap = null;
        try {
            caseInsensitiveMap = JSON.parseObject(jsonString, new TypeReference<CaseInsensitiveMap<String, Object>>(String.class, Object.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return caseInsensitiveMap;
    }

    public static Map<String, Object> parseMap(String jsonString) {
        Map<String, Object> map = null;
        try {
            map = JSON.parseObject(jsonString, new TypeReference<Map<String, Object>>(String.class, Object.class) {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @NonNull
    public static String toJson(Object object) {
        try {
            String jsonString = JSON.toJSONString(object, serializeConfig, serializeFeatures);
            // Serializing a null object yields the text "null", which is mapped to "".
            return "null".equals(jsonString) ? "" : jsonString;
        } catch (Exception e) {}

        return "";
    }

    /**
     * Returns null on any parse failure, so callers must check the result before use.
     */
    public static <T> T parseObject(String jsonString, Class<T> clazz) {
        T entity = null;
        try {
            entity = JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {}

        return entity;
    }
}
