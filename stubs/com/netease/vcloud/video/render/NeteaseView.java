// Stand-in for NetEase's camera preview view: a plain view the preview is shown in.
package com.netease.vcloud.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NeteaseView extends View {
    public NeteaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
