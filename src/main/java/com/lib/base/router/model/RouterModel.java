/*
 * Plain holder for one route: host, path, router string, type and parameters. Its string getters
 * turn null into an empty string.
 */
package com.lib.base.router.model;

import java.util.HashMap;
import java.util.Map;

public class RouterModel {

    public String host;
    public String path;
    public String router;//路由
    public String routerType;
    public Map<String,Object> params;

    public String getHost() {
        return host == null?"":host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getRouter() {
        return router == null?"":router;
    }

    public String getRouterType() {
        return routerType==null?"":routerType;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unset values print as null rather than as the empty
        // strings the getters give.
        return "RouterModel{" +
                "router='" + router + '\'' +
                ", host='" + host + '\'' +
                ", path='" + path + '\'' +
                ", routerType='" + routerType + '\'' +
                ", params=" + params +
                '}';
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Map<String, Object> getParams() {
        // When params is null, a new empty map is returned on each call and is never stored, so
        // entries put into it are not kept.
        return params==null? new HashMap<String, Object>():params;
    }

    public String getPath() {
        return path==null?"":path;
    }

    public void setRouterType(String routerType) {
        this.routerType = routerType;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
