/*
 * Parses a response body into the target type with fastjson, using the type, parser config,
 * feature bit mask and feature array given to the constructor.
 */
package com.nortatec.lib.network.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * FastJson 请求ResponseBody 转换器
 *
 */

public final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public static final Feature[] EMPTY_FEATURES = new Feature[0];

    public Type type;

    public ParserConfig parserConfig;

    public int featureBits;

    public Feature[] features;

    public FastJsonResponseBodyConverter(Type type, ParserConfig parserConfig, int featureBits, Feature... features) {
        this.type = type;
        this.parserConfig = parserConfig;
        this.featureBits = featureBits;
        this.features = features;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // Reads the whole body into one string before parsing. A null features array is
            // replaced by the shared empty array, and the finally block closes the body even when
            // parsing throws.
            return JSON.parseObject(value.string(), type, parserConfig, featureBits, features != null ? features : EMPTY_FEATURES);
        } finally {
            value.close();  /**关闭资源*/
        }
    }
}
