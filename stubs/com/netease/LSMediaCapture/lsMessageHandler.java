// Stand-in for NetEase live push's lsMessageHandler: receives the capture's messages (code, value).
package com.netease.LSMediaCapture;

public interface lsMessageHandler {
    void handleMessage(int msg, Object val);
}
