// Stand-in for OpenInstall's AppData: the channel and the data passed along with an install or wake-up.
package com.fm.openinstall.model;

public class AppData {
    private String channel, data;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
