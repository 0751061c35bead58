// Stand-in for NetEase live push's lsLogUtil: its log levels.
package com.netease.LSMediaCapture;

public class lsLogUtil {
    public enum LogLevel { ERROR }
}
