package com.nortatec.statistics.util;

import com.alibaba.fastjson.TypeReference;

/**
 * Raw TypeReference subclass, so it captures no generic type argument.
 */
public final class JsonConvertUtils$1 extends TypeReference {

}
