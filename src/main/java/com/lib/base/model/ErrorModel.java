/*
 * Serializable error report with a numeric code, exception text and an OS description, filled
 * through setters; no getters are declared here.
 */
package com.lib.base.model;

/**
 * 错误信息
 */
public class ErrorModel extends BaseModel {

    public int code;
    public String exception;
    public String systemOs;

    public void setCode(int code) {
        this.code = code;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setSystemOs(String systemOs) {
        this.systemOs = systemOs;
    }
}
