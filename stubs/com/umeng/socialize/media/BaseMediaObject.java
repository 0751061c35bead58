// Stand-in for Umeng share's shared media: what every medium carries (title, description, thumbnail).
package com.umeng.socialize.media;

public class BaseMediaObject {
    public String title, description;
    public UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
