/*
 * Bridges a room introduction web page and native code: the page calls the annotated JD_ methods,
 * which forward to an OnRoomIntroduceListener, and requestUpdateInfo calls back into the page.
 * Each bridge method returns without doing anything when no listener is set.
 */
package com.nortatec.module.home.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lib.base.webview.BaseJavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述    房间介绍的服务
 */
public class RoomIntroduceJavascriptInterface extends BaseJavascriptInterface {

    public OnRoomIntroduceListener listener = null;

    public RoomIntroduceJavascriptInterface(Context context) {
        super(context);
    }

    /**
     * 请求更新信息
     */
    public void requestUpdateInfo(){
        String methodName = "updateInfo";
        if(TextUtils.isEmpty(methodName))return;
        callJs("updateInfo", null);
    }

    /**
     * WebView runs JavascriptInterface methods on its own background thread, so listener code runs
     * there rather than on the UI thread. The data argument is ignored; any call closes the
     * detail.
     */
    @JavascriptInterface
    public void JD_CloseLiveDetail(String data){
        if(this.listener == null)return;
        this.listener.onCloseLiveDetail();
    }

    /**
     * Expects JSON such as {"focusAction":1}, which calls onFocusAction(1); empty data or a
     * missing key does nothing, and malformed JSON or a value that can't be read as an int raises
     * JSONException, which is logged and dropped.
     */
    @JavascriptInterface
    public void JD_FocusLiveRoom(String data){
        if(this.listener == null)return;
        if(!TextUtils.isEmpty(data)){
            try {
                JSONObject jsonObject = new JSONObject(data);
                if(jsonObject.has("focusAction")){
                    this.listener.onFocusAction(jsonObject.getInt("focusAction"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public void setOnRoomIntroduceListener(OnRoomIntroduceListener listener){
        this.listener = listener;
    }

    public interface OnRoomIntroduceListener{
        void onFocusAction(int action);
        void onCloseLiveDetail();
    }
}
