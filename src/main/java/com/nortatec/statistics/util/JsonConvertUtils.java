/*
 * Serializes objects to JSON with a shared global config and feature set, and maps null or failed
 * results to "". The TypeReference subclasses carry generic types for parsing.
 */
package com.nortatec.statistics.util;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Map;

public class JsonConvertUtils {
    public static final SerializeConfig serializeConfig = SerializeConfig.getGlobalInstance();
    /**
     * With these features, a null String becomes "", a null list becomes [], a null number becomes
     * 0 and a null Boolean becomes false, instead of being left out.
     */
    public static final SerializerFeature[] serializerFeatures = {
            SerializerFeature.WriteMapNullValue,//值为null的字段也输出
            SerializerFeature.WriteNullListAsEmpty,//list字段如果为null，输出为[]，而不是null
            SerializerFeature.WriteNullNumberAsZero,//数值字段如果为null，输出为0，而不是null
            SerializerFeature.WriteNullBooleanAsFalse,//Boolean字段如果为null，输出为false，而不是null
            SerializerFeature.WriteNullStringAsEmpty//字符类型字段如果为null，输出为""，而不是null
    };

    @NonNull
    public static String toJson(Object object) {
        String json = null;
        try {
            json = JSON.toJSONString(object, serializeConfig, serializerFeatures);
            // A null object serializes to the text "null", which is turned into "", so callers
            // always get a non-null string.
            return "null".equals(json) ? "" : json;
        } catch (Exception e) {
            // Any serialization exception is swallowed and also yields "".
            return "";
        }
    }

    public static final class RawTypeReference extends TypeReference {

    }

    /**
     * Subclassing keeps the Map<String, Object> type argument available at runtime for parsing.
     */
    public static final class MapTypeReference extends TypeReference<Map<String, Object>> {

    }
}
