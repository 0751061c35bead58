package com.nortatec.statistics.util;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * Captures Map<String, Object> so the generic type is kept at runtime.
 */
public final class JsonConvertUtils$2 extends TypeReference<Map<String, Object>> {

}
