// Stands in for the NetEase IM SDK's RecordType: the recording's format.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
