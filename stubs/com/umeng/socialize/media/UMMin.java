// Stand-in for Umeng share's UMMin: a WeChat mini program page to share (url is the fallback page).
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    public final String url;
    public String path, userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
