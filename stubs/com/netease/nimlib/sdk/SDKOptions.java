// Stands in for the NetEase IM SDK's SDKOptions: what the app configures the client with.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;

public class SDKOptions {
    /** Where the client keeps its files (recorded audio); the app's cache directory when unset. */
    public String sdkStorageRootPath;
    /** Status-bar notices for incoming messages; none when unset. */
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public MessageNotifierCustomization messageNotifierCustomization;
}
