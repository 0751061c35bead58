package com.lib.base.utils;

import java.math.BigDecimal;

public class DataUtils {
    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */

    public static double divide(double v1, double v2, int scale) {
        // A zero divisor yields 0.0 rather than Infinity or NaN.
        if (v2 == 0) {
            return 0.0;
        }

        if (scale < 0) {
            return v1 / v2;
        } else {
            // Double.toString keeps the short decimal form, so 0.1 divides as 0.1. Example:
            // divide(2, 3, 2) = 0.67.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }
}
