// Stand-in for ShanYan one-key login's ShanYanUIConfig: the login page's look, kept as set by the Builder (by method signature), and its custom view.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.HashMap;
import java.util.Map;

public class ShanYanUIConfig {
    public final Map<String, Object> values = new HashMap<>();
    public View customView;
    public ShanYanCustomInterface customClick;

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        private Builder set(String key, Object... v) {
            c.values.put(key, v.length == 1 ? v[0] : v);
            return this;
        }

        public Builder a(int v) { return set("a(int)", v); }
        public Builder b(int v) { return set("b(int)", v); }
        public Builder c(int v) { return set("c(int)", v); }
        public Builder d(int v) { return set("d(int)", v); }
        public Builder e(int v) { return set("e(int)", v); }
        public Builder f(int v) { return set("f(int)", v); }
        public Builder g(int v) { return set("g(int)", v); }
        public Builder h(int v) { return set("h(int)", v); }
        public Builder i(int v) { return set("i(int)", v); }
        public Builder j(int v) { return set("j(int)", v); }
        public Builder k(int v) { return set("k(int)", v); }
        public Builder l(int v) { return set("l(int)", v); }
        public Builder m(int v) { return set("m(int)", v); }
        public Builder n(int v) { return set("n(int)", v); }
        public Builder o(int v) { return set("o(int)", v); }
        public Builder p(int v) { return set("p(int)", v); }
        public Builder q(int v) { return set("q(int)", v); }
        public Builder r(int v) { return set("r(int)", v); }
        public Builder s(int v) { return set("s(int)", v); }
        public Builder a(boolean v) { return set("a(boolean)", v); }
        public Builder b(boolean v) { return set("b(boolean)", v); }
        public Builder c(boolean v) { return set("c(boolean)", v); }
        public Builder d(boolean v) { return set("d(boolean)", v); }
        public Builder e(boolean v) { return set("e(boolean)", v); }
        public Builder f(boolean v) { return set("f(boolean)", v); }
        public Builder g(boolean v) { return set("g(boolean)", v); }
        public Builder h(boolean v) { return set("h(boolean)", v); }
        public Builder a(Drawable v) { return set("a(Drawable)", v); }
        public Builder b(Drawable v) { return set("b(Drawable)", v); }
        public Builder c(Drawable v) { return set("c(Drawable)", v); }
        public Builder a(String v) { return set("a(String)", v); }
        public Builder b(String v) { return set("b(String)", v); }
        public Builder a(String v, String w) { return set("a(String,String)", v, w); }
        public Builder b(String v, String w) { return set("b(String,String)", v, w); }
        public Builder a(int v, int w) { return set("a(int,int)", v, w); }
        public Builder a(String v, String w, String x, String y, String z) { return set("a(String,String,String,String,String)", v, w, x, y, z); }

        public Builder a(View view, boolean v, boolean w, ShanYanCustomInterface click) {
            c.customView = view;
            c.customClick = click;
            return set("a(View,boolean,boolean)", v, w);
        }

        public ShanYanUIConfig a() {
            return c;
        }
    }
}
