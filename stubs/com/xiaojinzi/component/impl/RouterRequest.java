// Stands in for the Component router's RouterRequest: what a navigation opens and with which extras.
package com.xiaojinzi.component.impl;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RouterRequest {

    public Context context;
    public String host;
    public String path;
    public Integer requestCode;
    public final Bundle bundle = new Bundle();
    public final List<Integer> intentFlags = new ArrayList<>();

    public Context getRawContext() {
        return context;
    }
}
