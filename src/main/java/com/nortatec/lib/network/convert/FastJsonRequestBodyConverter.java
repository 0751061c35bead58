/*
 * Serializes request objects to JSON bytes with fastjson and wraps them in an OkHttp RequestBody
 * typed as application/json in UTF-8. Either public field may be null, and convert chooses among
 * four toJSONBytes overloads depending on which ones are set.
 */
package com.nortatec.lib.network.convert;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * FastJson 请求RequestBody 转换器
 *
 */

public final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    public SerializeConfig serializeConfig;
    public SerializerFeature[] serializerFeatures;

    public FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(@NonNull T value) {
        byte[] bytes;
        // A null config or feature array selects the overload that leaves it out. For example, a
        // null config with features set calls toJSONBytes(value, features).
        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                bytes = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            } else {
                bytes = JSON.toJSONBytes(value, serializeConfig);
            }
        } else {
            if (serializerFeatures != null) {
                bytes = JSON.toJSONBytes(value, serializerFeatures);
            } else {
                bytes = JSON.toJSONBytes(value);
            }
        }
        return RequestBody.create(JSON_MEDIA_TYPE, bytes);
    }

}
