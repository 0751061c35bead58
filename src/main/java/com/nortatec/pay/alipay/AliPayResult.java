/*
 * Turns the raw Alipay result map into three string fields, filled by key in the constructor and
 * read through a null-safe status getter and toString.
 */
package com.nortatec.pay.alipay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

public class AliPayResult {
    public String resultStatus;
    public String result;
    public String memo;

    /**
     * Copies only the resultStatus, result and memo keys and ignores any other key; a null map or
     * an absent key leaves that field null.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    /**
     * Returns an empty string for a null status, so callers can compare it without a null check.
     */
    public String getResultStatus() {
        return resultStatus == null ? "" : resultStatus;
    }

    @NonNull
    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
