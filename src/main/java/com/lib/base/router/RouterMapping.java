/*
 * Turns route strings into RouterModel objects for navigation. loadMappingFile reads an index
 * asset whose string values name per-module JSON assets, and stores each one in jdMappings as a
 * case-insensitive action-to-page map. resolve branches on the scheme. Custom-scheme URLs go
 * through resolveHostModel and then fillAppModel, while http, https, file and local URLs become a
 * web page model. Query and fragment parameters are copied into each model, and any input that
 * cannot be resolved yields a model typed ROUTER_ERROR.
 */
package com.lib.base.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lib.base.base.Applications;
import com.lib.base.log.LogUtils;
import com.lib.base.model.ErrorModel;
import com.lib.base.router.model.RouterErrorModel;
import com.lib.base.router.model.RouterModel;
import com.lib.base.utils.DeviceInfoUtils;
import com.lib.base.utils.FileUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.StringUtils;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * 路由映射表
 */
public class RouterMapping {

    public final static String ROUTER_ERROR = "routerError";
    public final static String ROUTER_HTML = "routerHtml";
    public final static String ROUTER_APP = "routerApp";

    /**
     * Maps a module name to its action-to-page map and is filled by loadMappingFile. It is static,
     * so every instance shares it and later resolve calls see it.
     */
    public static final CaseInsensitiveMap<String, CaseInsensitiveMap<String, Object>> jdMappings = new CaseInsensitiveMap<>();
    /**
     * 如果有自定与他应用的路由协议，可以添加到此处
     */
    public static final CaseInsensitiveMap<String, CaseInsensitiveMap<String, Object>> reMappings = new CaseInsensitiveMap<>();

    public static RouterMapping getInstance() {
        return SingleTonHolder.getInstance();
    }

    /**
     * Index keys become module names and their String values become asset file names. Non-string
     * values and files that fail to read are skipped, and loading again replaces any module with
     * the same name.
     */
    public void loadMappingFile(@NonNull Context context, String assetMapping) {
        CaseInsensitiveMap<String, Object> localMappings = readMappingJson(context, assetMapping);
        if (localMappings == null) return;
        for (String key : localMappings.keySet()) {
            if (localMappings.get(key) instanceof String) {
                CaseInsensitiveMap<String, Object> mappingObject = readMappingJson(context, (String) localMappings.get(key));
                if (mappingObject == null) continue;
                jdMappings.put(key, mappingObject);
            }
        }
    }

    /**
     * 如果routerUrl带有转义符，请自行转换之后通过此方法调用
     *
     * @param routerUrl 路由路径
     * @return RouterModel
     */
    @NonNull
    public RouterModel resolve(String routerUrl) {
        RouterModel model = null;
        if (routerUrl != null && routerUrl.length() > 0) {
            Uri uri = Uri.parse(routerUrl.trim());
            String scheme = uri.getScheme();

            ///框架内部路由协议
            if ("JadeSocial".equalsIgnoreCase(scheme)) {
                model = fillAppModel(uri, resolveHostModel(uri));
            } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                    || "file".equalsIgnoreCase(scheme) || "local".equalsIgnoreCase(scheme)) {
                model = buildHtmlModel(uri);
            } else {
                model = resolveFailure(routerUrl);
            }
        }
        // A null or empty input, an unknown scheme and an unresolvable custom route all reach this
        // point with a null model, so the method never returns null.
        if (model == null) {
            reportRouterError(routerUrl);
            model = new RouterModel();
            model.setRouterType(RouterMapping.ROUTER_ERROR);
        }
        return model;
    }

    public Map<String, Object> getQueryParams(@NonNull Uri uri) {
        Map<String, Object> params = new HashMap<>();
        Set<String> names = uri.getQueryParameterNames();
        if (names != null) {
            for (String name : names) {
                String value = uri.getQueryParameter(name);
                params.put(name.trim(), value == null ? "" : value);
            }
        }
        String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(fragment)) {
            Uri fraUri = Uri.parse(fragment);
            Set<String> fragmentNames = fraUri.getQueryParameterNames();
            if (fragmentNames != null) {
                for (String name : fragmentNames) {
                    String value = fraUri.getQueryParameter(name);
                    params.put(name.trim(), value == null ? "" : Uri.encode(value));
                }
            }
        }
        return params;
    }

    /**
     * 生成路由错误信息
     */
    public final void reportRouterError(String routerUrl) {
        ErrorModel model = new RouterErrorModel();
        model.setCode(500);
        model.setException("Router Error(" + routerUrl + ")");
        model.setSystemOs("手机：");
    }

    public final CaseInsensitiveMap<String, Object> readMappingJson(@NonNull Context context, String fileName) {
        String assetJson = FileUtils.readAssetFile(context, fileName);
        return JSONUtils.parseCaseInsensitiveMap(assetJson);
    }

    public final RouterModel resolveFailure(String routerUrl) {
        reportRouterError(routerUrl);
        return null;
    }

    /**
     * 外部的web页面与资源放置在此(http/https/file/local)
     *
     * @param uri 路由路径
     * @return RouterModel
     */
    public final RouterModel buildHtmlModel(@NonNull Uri uri) {
        // The whole URL, query included, is kept as the router. Host html and path JDWebPage are
        // fixed, so every web URL navigates to the same target.
        RouterModel model = new RouterModel();
        model.setRouterType(RouterMapping.ROUTER_HTML);
        model.setHost("html");
        model.setPath("JDWebPage");
        model.setRouter(uri.toString());
        model.setParams(getQueryParams(uri));
        return model;
    }

    /**
     * 内部定义的路由(JadeSocial://jd.main.go/)
     */
    public final RouterModel resolveHostModel(Uri uri) {
        LogUtils.logError(uri.toString());
        String host = uri.getHost();
        String path = getUriPath(uri);
        if (host == null) {
            return null;
        }
        // jd.message.goChat splits into jd (the table), message (the module) and goChat (the
        // action key). With only two sections, the action stays go.
        String[] hostSections = host.split("\\.");
        if (hostSections.length == 0) return null;
        CaseInsensitiveMap<String, CaseInsensitiveMap<String, Object>> hostMappings = null;
        if (hostSections[0].equalsIgnoreCase("JD")) {
            hostMappings = jdMappings;
        } else if (hostSections[0].equalsIgnoreCase("RE")) {
            hostMappings = reMappings;
        }
        if (hostMappings == null) return null;
        String module = "";
        String action = "go";
        CaseInsensitiveMap<String, Object> modulePages = null;
        if (hostSections.length > 1) {
            module = hostSections[1];
            if (hostMappings.containsKey(module))
                modulePages = hostMappings.get(module);
        }
        if (hostSections.length > 2) {
            action = hostSections[2];
        }
        if (module.equals("")) return null;
        RouterModel model = new RouterModel();
        model.setHost(module.toLowerCase());
        // When the module has no loaded mapping, only getPageName's fixed names are available and
        // the router string is left unset.
        if (modulePages == null) {
            model.setPath(getPageName(module));
            return model;
        }
        String pageName = "";
        if (modulePages.containsKey(action)) {
            pageName = (String) modulePages.get(action);
        }
        if (pageName == null || pageName.isEmpty()) {
            model.setPath(getPageName(module));
        } else {
            // The suffix is Page when there is no path. Otherwise the path is lowercased, its
            // slashes are removed and the result is passed to StringUtils.capitalize, so
            // /Order/List contributes from orderlist.
            if (path == null || path.equals("")) {
                pageName += "Page";
            } else {
                pageName += StringUtils.capitalize(path.replace("/", "")
                        .toLowerCase()
                        .replace("/", "")
                        .toLowerCase());
            }
            model.setPath(pageName);
            model.setRouter(uri.toString());
        }
        return model;
    }

    ///框架内部协议：填充类型与参数
    public final RouterModel fillAppModel(Uri uri, RouterModel model) {
        if (model == null) return null;
        model.setRouterType(RouterMapping.ROUTER_APP);
        model.setParams(getQueryParams(uri));
        return model;
    }

    public String getUriPath(@NonNull Uri uri) {
        String path = uri.getPath();

        if (path != null && path.startsWith("/") && path.length() > 1) {
            return path;
        }
        String fragment = uri.getFragment();
        if (TextUtils.isEmpty(fragment)) {
            return "";
        } else {
            Uri fraUri = Uri.parse(fragment);
            return fraUri.getPath();
        }
    }

    public boolean hasQuery(String routerUrl) {
        if (TextUtils.isEmpty(routerUrl)) return false;
        Uri uri = Uri.parse(routerUrl);
        String query = uri.getQuery();
        String fragment = uri.getFragment();
        String fragmentQuery = null;
        if (TextUtils.isEmpty(query) && !TextUtils.isEmpty(fragment)) {
            fragmentQuery = Uri.parse(fragment).getQuery();
        }
        return !(TextUtils.isEmpty(query) && TextUtils.isEmpty(fragmentQuery));
    }

    ///默认设备数据加入
    public Map<String, Object> addDeviceInfo(@NonNull Map<String, Object> maps) {
        // Heights go through the DensityUtils conversion and are rounded up to whole ints. The
        // same map is modified and returned.
        maps.put("statusBarHeight", (int) Math.ceil(DensityUtils.b(StatusBarUtil
                .a(Applications.getContext()))));
        maps.put("navigationH", (int) Math.ceil(DensityUtils.b(DeviceInfoUtils
                .getNavigationBarHeight(Applications.getContext()))));
        maps.put("version", DeviceInfoUtils.getVersionName(Applications
                .getContext()));
        maps.put("versionOS", "Android " + DeviceInfoUtils.getSystemVersion());
        return maps;
    }

    /**
     * The separator is & when hasQuery finds a query in the URL or its fragment, and ? otherwise.
     * Values are Uri-encoded but keys are appended raw, and the trailing & is deleted; a?x=1 with
     * y=2 gives a?x=1&y=2.
     */
    public String appendParams(@NonNull String url, @NonNull Map<String, ?> params) {
        if (TextUtils.isEmpty(url)) return "";
        if (params.isEmpty()) return url;
        boolean hasQuery = hasQuery(url);
        StringBuilder paramBuilder = new StringBuilder(url);
        paramBuilder.append(!hasQuery ? "?" : "&");
        for (String key : params.keySet()) {
            String value = String.valueOf(params.get(key));
            value = Uri.encode(value);
            paramBuilder.append(key).append("=").append(value).append("&");
        }
        return paramBuilder
                .deleteCharAt(paramBuilder.length() - 1)
                .toString();
    }

    /**
     * Gives fallback page names for modules without a mapping; any other module gets an empty
     * string.
     */
    public final String getPageName(String moduleName) {
        if (moduleName.equalsIgnoreCase("main"))
            return "JDMainPage";

        if (moduleName.equalsIgnoreCase("login"))
            return "JDLoginPage";

        if (moduleName.equalsIgnoreCase("mine"))
            return "JDMinePage";

        if (moduleName.equalsIgnoreCase("message"))
            return "JDMessagePage";

        return "";
    }

    /**
     * The instance is created when this holder class is initialized, which Java defers until
     * getInstance first touches it.
     */
    public static class SingleTonHolder {
        public static final RouterMapping INSTANCE = new RouterMapping();

        public static RouterMapping getInstance() {
            return INSTANCE;
        }
    }
}
