/*
 * Records page-view, click, back, popup and scroll events and posts each one as JSON to a
 * statistics endpoint. init fills a shared static Access block with platform, app version and OS
 * details. setUid, setDeviceId and setAppVersion later update that same block. Every logging
 * method funnels into logEventRecord, which builds a LogModel, stamps the shared Access with the
 * current time and sends it. It then remembers the page as lastPage for the next event.
 */
package com.nortatec.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.statistics.api.StatisticsServices;
import com.nortatec.statistics.model.LogModel;
import com.nortatec.statistics.session.SessionGenerator;
import com.nortatec.statistics.util.DeviceInfoUtils;
import com.nortatec.statistics.util.EncryptUtil;
import com.nortatec.statistics.util.JsonConvertUtils;
import com.nortatec.statistics.util.L;
import com.nortatec.statistics.util.Utils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 无痕埋点
 */
public class StatisticsManager {
  public static String appVersion = "";
  public static String uid = "";
  public static String platform = "";
  public static String lastPage = "";
  /**
   * One Access instance is shared by every event, so each model carries whatever user, version and
   * time values it holds at send time.
   */
  public static LogModel.Access access = new LogModel.Access();

  /**
   * 类初始化
   * @param context
   * @param platform 平台
   */
  public static void init(Context context, String platform) {
    // A null context returns before platform is set, so logEventRecord keeps dropping events until
    // a platform is set.
    if(context == null) {
      return;
    }
    /**
     * 设备相关
     */
    String model = Utils.getDeviceModel();
    String systemVersion = Utils.getOsVersion();
    String brand = Utils.getManufacturer();
    // For OS version 12, manufacturer X and model Y this yields {"system":"Android 12","model":"X
    // Y"}.
    JSONObject os = new JSONObject();
    os.put("system", "Android " + systemVersion);
    os.put("model", brand + " " + model);
    appVersion = DeviceInfoUtils.getAppVersion(context);
    StatisticsManager.platform = platform;
    access.setPf(StatisticsManager.platform);
    access.setVer(StatisticsManager.appVersion);
    access.setPver("v3.0.2");
    access.setOs(os);
    // Clears the user id in Access but leaves the static uid field unchanged.
    access.setUid("");
  }

  /**
   * 设置设备id
   * @param deviceId
   */
  public static void setDeviceId(String deviceId) {
    // Stores deviceId inside the os JSON object on Access rather than in a separate field.
    access.getOs().put("deviceId", deviceId);
  }

  /**
   * 保存用户id
   * 需要加密
   * @param id
   */
  public static void setUid(String id) {
    String message = "setUid -> " + id;
    // A null or empty id clears both the static uid and the Access copy. Otherwise the id is
    // AES-encrypted with a key and IV read from system properties, each with a fallback, and only
    // the ciphertext is stored.
    if(TextUtils.isEmpty(id)) {
      uid = "";
      access.setUid(uid);
      return;
    }
    uid = EncryptUtil.encryptAes(id, System.getProperty("jadesocial.statistics.key", "AES_KEY_PLACEHOLDER"), System.getProperty("jadesocial.statistics.iv", "AES_IV_PLACEHOLDER"));
    access.setUid(uid);
  }

  /**
   * session重置
   */
  public static void resetSession() {
    SessionGenerator.renewIfExpired();
  }

  /**
   * 页面访问埋点
   * @param moduleName  模块名称
   * @param pageName    页面名称
   * @param pagePararm  页面参数
   */
  public static void logLoad(String moduleName, String pageName, String pagePararm) {
    logEvent(moduleName, pageName, pagePararm, "", "", EventType.LOAD);
  }

  /**
   * 列表埋点
   * @param moduleName      模块名称
   * @param pageName        页面名称
   * @param pagePararm      页面参数
   * @param eventName       事件名称
   * @param eventParameter  事件参数
   */
  public static void logScroll(String moduleName, String pageName, String pagePararm, String eventName, String eventParameter) {
    logEvent(moduleName, pageName, pagePararm, eventName, eventParameter, EventType.SCROLL);
  }

  /**
   * 弹窗
   * @param moduleName      模块名称
   * @param pageName        页面名称
   * @param pagePararm      页面参数
   * @param eventName       事件名称
   * @param eventParameter  事件参数
   */
  public static void logPopup(String moduleName, String pageName, String pagePararm, String eventName, String eventParameter) {
    logEvent(moduleName, pageName, pagePararm, eventName, eventParameter, EventType.POPUP);
  }

  /**
   * 修改App版本名称
   * @param versionName
   */
  public static void setAppVersion(String versionName) {
    String message = "setAppVersion -> " + versionName;
    // Null is ignored, but an empty string is accepted and replaces the version read in init.
    if(versionName == null) {
      return;
    }
    appVersion = versionName;
    access.setVer(appVersion);
  }

  /**
   * 页面访问埋点
   * @param moduleName    模块名称
   * @param pageName      页面名称
   * @param pagePararm    页面参数
   * @param eventName     事件名称
   */
  public static void logLoad(String moduleName, String pageName, String pagePararm, String eventName) {
    logEvent(moduleName, pageName, pagePararm, eventName, "", EventType.LOAD);
  }

  /**
   * 返回事件
   * @param moduleName      模块名称
   * @param pageName        页面名称
   * @param pagePararm      页面参数
   */
  public static void logBack(String moduleName, String pageName, String pagePararm) {
    logEvent(moduleName, pageName, pagePararm, "", "", EventType.BACK);
  }

  /**
   * 点击事件
   * @param moduleName      模块名称
   * @param pageName        页面名称
   * @param pagePararm      页面参数
   * @param eventName       事件名称
   * @param eventParameter  事件参数
   */
  public static void logClick(String moduleName, String pageName, String pagePararm, String eventName, String eventParameter) {
    logEvent(moduleName, pageName, pagePararm, eventName, eventParameter, EventType.CLICK);
  }

  /**
   * 页面访问埋点（页面名在前）
   */
  public static void onEvent(String pageName, String moduleName, String pagePararm) {
    // Reorders the page-first arguments into logLoad's module-then-page order.
    logLoad(moduleName, pageName, pagePararm);
  }

  /**
   * 点击事件埋点（页面名在前）
   */
  public static void onEvent(String pageName, String moduleName, String pagePararm, String eventName, String eventParameter) {
    // Reorders the page-first arguments into logClick's module-then-page order.
    logClick(moduleName, pageName, pagePararm, eventName, eventParameter);
  }

  public static void logEvent(String moduleName, String pageName, String pagePararm, String eventName, String eventParameter, EventType eventType) {
    // Passes the enum's lowercase wire name, such as click for CLICK, as the event type.
    logEventRecord(moduleName, pageName, pagePararm, eventName, eventParameter, eventType.toString());
  }

  public static void logEventRecord(String moduleName, String pageName, String pagePararm,
                                     String eventName, String eventParameter, String eventType) {
    String message = "mn = " + moduleName + " ,pn = " + pageName + ", pp = " + pagePararm + ", en = " + eventName + ", ep = " + eventParameter + ", et = " + eventType + ", lastPage = " + lastPage;

    // Events are dropped silently while platform is empty, for example before init.
    if(TextUtils.isEmpty(platform)) {
      return;
    }

    // Empty parameters become "{}" so both pp and ep are sent as JSON objects.
    if (TextUtils.isEmpty(eventParameter)) {
      eventParameter = "{}";
    }

    if (TextUtils.isEmpty(pagePararm)) {
      pagePararm = "{}";
    }

    // Invalid JSON in either parameter throws inside this block. The exception is printed, nothing
    // is sent and lastPage keeps its previous value.
    try {
      String sessionId = SessionGenerator.getSessionId();
      Long accessTime = System.currentTimeMillis();

      LogModel model = new LogModel();
      model.setSession(sessionId);
      model.setMn(moduleName);
      model.setLpn(lastPage);
      model.setPn(pageName);
      model.setPp(JSON.parseObject(pagePararm));
      model.setEn(eventName);
      model.setEp(JSON.parseObject(eventParameter));
      model.setEt(eventType);
      // The time is set on the shared Access, but send serializes the model before it returns, so
      // the time posted is this call's.
      access.setTime(accessTime);
      model.setAccess(access);
      send(model);
      // Updated only after send, so the next event carries this page as lpn: logLoad on Home
      // followed by logClick on Detail sends lpn Home with the click.
      lastPage = pageName;
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("CheckResult")
  public static void send(LogModel logModel) {
    // The body is serialized on the caller's thread; the request runs on the io scheduler and its
    // outcome is only logged, with no retry.
    HttpManager.getInstance()
        .createRetrofit()
        .create(StatisticsServices.class)
        .postStatistics(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonConvertUtils.toJson(logModel)))
        .observeOn(Schedulers.io())
        .subscribeOn(Schedulers.io())
        .subscribe((Consumer<ResponseModel>) responseModel -> {
          L.log("lib-statistics", "Do statistics success");
        }, (Consumer<Throwable>) throwable -> {
          L.log("lib-statistics", "Do statistics failed");
        }, () -> {
        });
  }

  /**
   * Each constant carries the lowercase string sent as the event type; toString returns it, which
   * logEvent relies on.
   */
  public enum EventType {
    /**
     * 页面访问
     */
    LOAD("load"),
    /**
     * 返回按钮
     */
    BACK("back"),

    /**
     * 点击弹窗
     */
    CLICK("click"),

    /**
     * dialog对话框
     */
    POPUP("popup"),

    /**
     * 点击列表
     */
    SCROLL("scroll");

    public String actionType;

    EventType(String type) {
      this.actionType = type;
    }

    @Override
    public String toString() {
      return actionType;
    }
  }
}
