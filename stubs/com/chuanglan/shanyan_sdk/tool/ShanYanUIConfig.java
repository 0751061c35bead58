// Stand-in for ShanYan one-key login's ShanYanUIConfig: the look of the carrier's login page, which is not shown here;
// the Builder takes each setting and keeps none.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * Each Builder setter returns the same builder without storing its argument, and a() returns a
 * new, empty config, so no setting reaches the built config, unlike the SDK's builder, which
 * passes its settings on to the config it builds.
 */
public class ShanYanUIConfig {
    public static class Builder {
        public Builder a(int v) { return this; }
        public Builder b(int v) { return this; }
        public Builder c(int v) { return this; }
        public Builder d(int v) { return this; }
        public Builder e(int v) { return this; }
        public Builder f(int v) { return this; }
        public Builder g(int v) { return this; }
        public Builder h(int v) { return this; }
        public Builder i(int v) { return this; }
        public Builder j(int v) { return this; }
        public Builder k(int v) { return this; }
        public Builder l(int v) { return this; }
        public Builder m(int v) { return this; }
        public Builder n(int v) { return this; }
        public Builder o(int v) { return this; }
        public Builder p(int v) { return this; }
        public Builder q(int v) { return this; }
        public Builder r(int v) { return this; }
        public Builder s(int v) { return this; }
        public Builder a(boolean v) { return this; }
        public Builder b(boolean v) { return this; }
        public Builder c(boolean v) { return this; }
        public Builder d(boolean v) { return this; }
        public Builder e(boolean v) { return this; }
        public Builder f(boolean v) { return this; }
        public Builder g(boolean v) { return this; }
        public Builder h(boolean v) { return this; }
        public Builder a(Drawable v) { return this; }
        public Builder b(Drawable v) { return this; }
        public Builder c(Drawable v) { return this; }
        public Builder a(String v) { return this; }
        public Builder b(String v) { return this; }
        public Builder a(String v, String w) { return this; }
        public Builder b(String v, String w) { return this; }
        public Builder a(int v, int w) { return this; }
        public Builder a(String v, String w, String x, String y, String z) { return this; }

        public Builder a(View view, boolean v, boolean w, ShanYanCustomInterface click) { return this; }

        public ShanYanUIConfig a() {
            return new ShanYanUIConfig();
        }
    }
}
