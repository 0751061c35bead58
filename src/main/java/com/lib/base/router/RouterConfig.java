/*
 * Holds the route strings the app navigates with. Each module class pairs a custom-scheme base
 * with page URLs built by plain string concatenation, and Html builds web page addresses from
 * Urls.h5BaseUrl. Scheme URLs go through RouterMapping.resolve, which splits the host on dots to
 * choose a mapping table, a module and an action. Web URLs go through its http/https branch. Every
 * value is computed once when its class initializes, so reassigning a base field later does not
 * change the URLs already built from it.
 */
package com.lib.base.router;

import com.lib.base.http.Urls;

public interface RouterConfig {

    class Main {
        /**
         * No slash is added between the scheme and the suffix, so mainPageUrl parses with host
         * jd.main.goMain and path /Page. resolveHostModel then takes main as the module and goMain
         * as the action key, and builds the page suffix from the path.
         */
        public static String mainScheme = "JadeSocial://jd.main.go";
        public static String mainPageUrl = mainScheme + "Main/Page";
        public static String qrScanUrl = mainScheme + "QrScan";
    }

    class Login {
        public static String loginScheme = "JadeSocial://jd.login.go";
        public static String loginPageUrl = loginScheme + "Login/Page";
        public static final String quickLoginUrl = loginScheme + "QuickLogin";
        public static String bindingWechatUrl = loginScheme + "BindingWechat";
    }

    class Home {
        public static String homeScheme = "JadeSocial://jd.home.go";
        public static final String homeLiveDetailUrl = homeScheme + "LiveDetail";
        public static final String homeLivePlayerUrl = homeScheme + "LivePlayer";
        public static final String homeLivePreDetailUrl = homeScheme + "LivePreDetail";
        public static final String homeLivePlaybackUrl = homeScheme + "LivePlayback";
        public static String homeLiveListFocusUrl = homeScheme + "LiveListFocus";
        public static String homeLiveListNormalUrl = homeScheme + "LiveListNormal";
    }

    class Classify {
        public static String classifyScheme = "JadeSocial://jd.classify.go";
        public static String classifyListUrl = classifyScheme + "List";
        public static String classifySearchUrl = classifyScheme + "Search";
        public static String classifySearchResultUrl = classifyScheme + "SearchResult";
    }

    /**
     * Member and Person define no route strings.
     */
    class Member {

    }

    class Person {

    }

    class Message {
        public static String messageScheme = "JadeSocial://jd.message.go";
        /**
         * messageRoot is the bare base with host jd.message.go, so its action key is go. With no
         * path, the resolved page name gets the Page suffix.
         */
        public static String messageRoot = messageScheme;
        public static String messageChatUrl = messageScheme + "Chat";
        public static String videoCaptureUrl = messageScheme + "VideoCapture";
    }

    class Anchor {
        public static String anchorScheme = "JadeSocial://jd.anchor.go";
        /**
         * Host jd.anchor.goLiveStreaming resolves to a page only if the loaded mapping index has
         * an anchor module, because getPageName has no fallback for anchor and yields an empty
         * path.
         */
        public static String anchorRoot = anchorScheme + "LiveStreaming";
    }

    class Html {
        /**
         * Segments are joined with no separator after baseUrl, so followUrl is baseUrl followed
         * directly by home/follow.
         */
        public static String baseUrl = Urls.h5BaseUrl;
        public static String homePath = "home";
        public static String followUrl = baseUrl + homePath + "/follow";
        public static String recommendUrl = baseUrl + homePath + "/recommend";

        public static String shopUrl = baseUrl + homePath + "/shop";
        public static String shopDetailUrl = baseUrl + homePath + "/shop/detail";
        public static String shopFollowUrl = baseUrl + homePath + "/shop/follow";
        public static String shopGoodsUrl = baseUrl + homePath + "/shop/goods";
        public static String shopGoodsBidUrl = baseUrl + homePath + "/shop/goods/bid";

        public static String liveDetailUrl = baseUrl + homePath + "/live/detail";
        public static String liveBuyWayUrl = baseUrl + homePath + "/live/buy-way";

        /**
         * Personal-center pages share the my segment, so each address is baseUrl + my + a
         * sub-path; for example, orderPayUrl ends in my/order/pay.
         */
        public static String minePath = "my";
        public static String mineUrl = baseUrl + minePath;
        public static String feedbackUrl = baseUrl + minePath + "/feedback";
        public static String settingUrl = baseUrl + minePath + "/setting";
        public static String infoUrl = baseUrl + minePath + "/info";
        public static String auctionUrl = baseUrl + minePath + "/auction";
        public static String bondUrl = baseUrl + minePath + "/bond";
        public static String addressUrl = baseUrl + minePath + "/address";
        public static String addressEditUrl = baseUrl + minePath + "/address/edit";
        public static String orderUrl = baseUrl + minePath + "/order";
        public static String orderDetailUrl = baseUrl + minePath + "/order/detail";
        public static String orderCreateUrl = baseUrl + minePath + "/order/create";
        public static String orderPayUrl = baseUrl + minePath + "/order/pay";
        public static String orderPaySuccessUrl = baseUrl + minePath + "/order/pay-success";
        public static String orderLogisticsUrl = baseUrl + minePath + "/order/logistics";
        public static String aftersaleUrl = baseUrl + minePath + "/aftersale";
        public static String aftersaleLogisticsUrl = baseUrl + minePath + "/aftersale/logistics";
        public static String aftersaleCreateUrl = baseUrl + minePath + "/aftersale/create";
        public static String aftersaleDetailUrl = baseUrl + minePath + "/aftersale/detail";
        public static String messageUrl = baseUrl + minePath + "/message";
        public static String messageSystemUrl = baseUrl + minePath + "/message/system";
        public static String messageOfficialUrl = baseUrl + minePath + "/message/official";
        public static String messageLogisticsUrl = baseUrl + minePath + "/message/logistics";
        public static String agreementUrl = baseUrl + minePath + "/agreement";
        public static String couponsUrl = baseUrl + minePath + "/coupons";

        /**
         * vip and poster sit directly under baseUrl, outside the home and my segments.
         */
        public static String vipUrl = baseUrl + "vip";
        public static String posterUrl = baseUrl + "poster";
        /** 分享数据没有地址时分享 H5 首页 */
        public static String DEFAULT_SHARE_URL = baseUrl;

    }
}
