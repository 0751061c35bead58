/*
 * Shows a full-screen loading screen that fetches one live's details, opens the page that matches
 * the live's status, and then finishes itself. onCreate records a start time, reads the id and
 * flag from the intent, shows a spinner and sends the request. Every response path ends in
 * handleResult. handleResult holds each outcome until at least one second has passed since the
 * start, using an RxJava timer that onDestroy cancels. A success routes to the live, preview or
 * playback page, while a failure or unknown status shows a toast and closes the screen.
 */
package com.nortatec.module.home.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.home.R;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;
import com.nortatec.module.home.http.HomeServices;
import com.lib.base.base.BaseActivity;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.utils.RegexUtils;
import com.lib.base.utils.ToastUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xiaojinzi.component.impl.RouterErrorResult;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.support.CallbackAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 描述：直播间详情界面
 **/
@RouterAnno(path = "JDHomeLiveDetailPage",desc = "直播详情",interceptorNames = "user.login")
public class LiveDetailActivity extends BaseActivity {

    /**
     * Assigned in initLoadingView, which needs the layout that onCreate sets first.
     */
    public SpinKitView loadingView = null;

    /**
     * -1 means no id was found in either extra form, and loadDetail still sends -1 in that case.
     */
    public int liveId = -1;
    public boolean isJade = false;

    /**
     * Set in onCreate and compared against in handleResult to enforce the one-second minimum.
     */
    public long startTime = 0L;
    /**
     * Set only when a result is delayed. cancelTimer disposes it and clears the reference.
     */
    public Disposable timerDisposable = null;

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public boolean isShareEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_detail);

        // Taken before the request is sent, so the minimum covers the whole round trip.
        startTime = System.currentTimeMillis();

        // Must run before loadDetail, which sends liveId and isJade as they stand.
        readIntentExtras();

        initLoadingView();
        //加载详情
        loadDetail();
    }

    @Override
    public void onDestroy() {
        // Disposing first stops a pending timer from calling openByStatus or finish after
        // destruction.
        cancelTimer();
        super.onDestroy();
    }

    public final void cancelTimer(){
        if (timerDisposable != null && !timerDisposable.isDisposed()){
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    public final void readIntentExtras(){
        // getIntExtra returns the -1 default when the extra is absent or was stored with another
        // type.
        liveId = getIntent().getIntExtra("liveId",-1);
        isJade = getIntent().getBooleanExtra("isJade",false);

        //兼容以String方式传值
        if (liveId == -1){
            String liveIdStr = getIntent().getStringExtra("liveId");
            // A string that is not a positive integer leaves liveId at -1.
            if (!TextUtils.isEmpty(liveIdStr) && RegexUtils.isPositiveInteger(liveIdStr)){
                liveId = Integer.parseInt(liveIdStr);
            }
            String isJadeStr = getIntent().getStringExtra("isJade");
            // Only the exact lowercase "true" sets the flag, so "True" or "1" leave it false.
            if (!TextUtils.isEmpty(isJadeStr) && "true".equals(isJadeStr)){
                isJade = true;
            }
        }
    }

    /**
     * 初始化loadingview
     */
    public final void initLoadingView(){
        loadingView = findViewById(R.id.detail_loading);
        //ThreeBounce 三阶跳
        Sprite sprite = SpriteFactory.create(Style.THREE_BOUNCE);
        loadingView.setIndeterminateDrawable(sprite);

        // The spinner is never hidden here. It stays until the activity finishes.
        loadingView.setVisibility(View.VISIBLE);

    }

    /**
     * 加载直播间详情
     */
    public final void loadDetail(){
        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .getLiveDetail(liveId,isJade)
                .observe(this,new ResponseObserver<LiveDetailModel>(){
                    @Override
                    public void onSuccess(String msg, LiveDetailModel liveDetailModel) {
                        // A success with a null body counts as a failure with no message, which
                        // later shows the not-exist toast.
                        if (liveDetailModel == null){
                            handleResult(false,null,null);
                        }else{
                            handleResult(true,liveDetailModel,null);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        //错误提示 finish
                        handleResult(false,null,errorMsg);
                    }

                    // The code is dropped, and only the message can reach the user.
                    @Override
                    public void onFailure(int code, String errorMsg) {
                        //错误提示 finish
                        handleResult(false,null,errorMsg);
                    }
                });
    }

    /**
     * 请求结果处理
     */
    public final void handleResult(boolean isSuccess, LiveDetailModel detailModel,String errorMsg){
        // Example: a reply at 300 ms waits a further 700 ms, while one at 1200 ms is handled at
        // once. Exactly 1000 ms takes the timer path with zero delay.
        long currentTime = System.currentTimeMillis();
        long timeOffset = currentTime - startTime;
        //1s内的操作 视为闪动 延时处理结果
        if (timeOffset > 1000){
            if (isSuccess){
                //直接跳转
                openByStatus(detailModel);
            }else{
                showErrorAndFinish(errorMsg);
            }
        }else{
            //延时
            timerDisposable = Observable.timer(1000 - timeOffset, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Runs on the main thread because of observeOn, so the toast, navigation
                        // and finish are allowed here.
                        if (isSuccess){
                            //直接跳转
                            openByStatus(detailModel);
                        }else{
                            showErrorAndFinish(errorMsg);
                        }
                    });
        }

    }

    /**
     * 错误提示 并finish
     */
    public final void showErrorAndFinish(String errorMsg){

        // A non-empty server message takes priority. Otherwise the generic not-exist string is
        // shown.
        if (!TextUtils.isEmpty(errorMsg)){
            ToastUtils.showToast(errorMsg);
        } else {
            ToastUtils.showToastRes(R.string.home_live_not_exist);
        }
        // Every error path closes the screen, so the user returns to the previous page.
        finish();
    }

    /**
     * 根据直播状态打开不同界面
     */
    public final void openByStatus(LiveDetailModel model){
        // Shows the not-exist toast and finishes when the model, its live, or its status is missing.
        if (model == null || model.getLive() == null
                || TextUtils.isEmpty(model.getLive().getStatus())){
            showErrorAndFinish(null);
            return;
        }
        String status = model.getLive().getStatus();
        // Uses the same status strings as HomeStatistics.trackLiveClick, including the spelling
        // "waitting". Any other value is treated like a missing live.
        switch (status){
            case "going":
                //打开直播
                openLive(model);
                break;
            case "waitting":
                //打开预告
                openWaiting(model);
                break;
            case "playback":
                //打开回放
                openPlayback(model);
                break;
            default:
                //不存在
                ToastUtils.showToastRes(R.string.home_live_not_exist);
                finish();
                break;
        }
    }

    /**
     * 打开直播界面
     */
    public final void openLive(LiveDetailModel model){
        // Passes the whole model under the key "liveDetailmodel". onEvent finishes this screen
        // without checking either nullable argument, so it closes whether routing succeeded or
        // not.
        RouterUtils.builder()
                .put("liveDetailmodel",model)
                .navigate(this, RouterConfig.Home.homeLivePlayerUrl,new CallbackAdapter(){
                    @Override
                    public void onEvent(@Nullable RouterResult result, @Nullable RouterErrorResult errorResult) {
                        super.onEvent(result, errorResult);
                        LiveDetailActivity.this.finish();
                    }
                });

    }

    /**
     * 打开预告界面
     */
    public final void openWaiting(LiveDetailModel model){
        // Follows the same pattern as openLive, but uses the preview page route.
        RouterUtils.builder()
                .put("liveDetailmodel", model)
                .navigate(this, RouterConfig.Home.homeLivePreDetailUrl,new CallbackAdapter(){
                    @Override
                    public void onEvent(@Nullable RouterResult result, @Nullable RouterErrorResult errorResult) {
                        super.onEvent(result, errorResult);
                        LiveDetailActivity.this.finish();
                    }
                });
    }

    /**
     * 打开回放界面
     */
    public final void openPlayback(LiveDetailModel model){
        // Follows the same pattern as openLive, but uses the playback page route.
        RouterUtils.builder()
                .put("liveDetailmodel", model)
                .navigate(this, RouterConfig.Home.homeLivePlaybackUrl,new CallbackAdapter(){
                    @Override
                    public void onEvent(@Nullable RouterResult result, @Nullable RouterErrorResult errorResult) {
                        super.onEvent(result, errorResult);
                        LiveDetailActivity.this.finish();
                    }
                });
    }

}
