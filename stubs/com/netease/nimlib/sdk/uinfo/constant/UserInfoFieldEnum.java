// Stands in for the NetEase IM SDK's UserInfoFieldEnum: the fields of an account's info that can be changed.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, AVATAR
}
