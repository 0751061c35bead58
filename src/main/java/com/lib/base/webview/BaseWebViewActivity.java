/*
 * Hosts a WebViewFragment and acts as the native side of its JavaScript bridge. The fragment hands
 * back its WebView in onWebViewInit, and the callback interfaces implemented here receive page
 * requests for sharing, paying, picking media, QR scanning, blocking the back key and checking for
 * updates. Results go back to the page through jsInterface.reportEvent, keyed by a block id the
 * page supplied, or through WebViewUtils.notifyPayResult for payments. Picked images are
 * compressed on JDThreadExecutor and uploaded through MainService, with AtomicInteger countdowns
 * so that the task that brings a counter to zero reports the batch. Callbacks share state through
 * public fields such as filePathCallback, mediaPickJson, shareJson, scanBlock and backBean, so the
 * call that sets a field must come before the callback that reads it. Subclasses override
 * getInitialUrl, defaultNavigationHidden and shouldUpdateTitle to change the start page and the
 * title behaviour.
 */
package com.lib.base.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nortatec.imagepicker.Builder.AlbumBuilder;
import com.nortatec.imagepicker.callback.SelectCallback;
import com.nortatec.imagepicker.models.album.entity.Photo;
import com.lib.base.R;
import com.lib.base.base.BaseActivity;
import com.lib.base.bean.BackBean;
import com.lib.base.bean.MediaPickBean;
import com.lib.base.bean.PathBean;
import com.lib.base.callback.CompressCallback;
import com.lib.base.imagepicker.ImagePicker;
import com.lib.base.listener.UploadListener;
import com.lib.base.log.LogUtils;
import com.lib.base.pay.PayParamsModel;
import com.lib.base.service.MainService;
import com.lib.base.service.PayService;
import com.lib.base.service.UpdateService;
import com.lib.base.share.ShareData;
import com.lib.base.store.StorageUtil;
import com.lib.base.thread.JDThreadExecutor;
import com.lib.base.utils.ImageCompressUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.MediaFileUtil;
import com.lib.base.utils.StringUtils;
import com.lib.base.utils.ToastUtils;
import com.lib.base.utils.Utils;
import com.lib.webview.JDJavascriptInterface;
import com.lib.webview.WebViewUtils;
import com.lib.webview.client.FileChoiceWebChromeClient;
import com.lib.webview.client.JDWebChromeClient;
import com.lib.webview.interfaces.JDOnGetWebViewInterface;
import com.lib.webview.interfaces.JDOnWebViewInitCallback;
import com.lib.webview.interfaces.JDOnWebViewJavaMethodInterface;
import com.xiaojinzi.component.impl.service.ServiceManager;
import com.xuexiang.xui.utils.ColorUtils;
import com.xuexiang.xui.utils.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseWebViewActivity extends BaseActivity implements JDOnWebViewInitCallback, JDOnGetWebViewInterface,
        JDOnWebViewJavaMethodInterface, BaseJavascriptInterface.JavascriptCallback, JDPayResultCallBack {

    //文件上传
    public ValueCallback<Uri[]> filePathCallback = null;
    /**
     * Created in loadWebPage only when it is still null, so an existing fragment is reused.
     */
    public WebViewFragment webViewFragment;
    /**
     * Set by onSetPickParams and read by pickMedia, so the page must send its picker settings
     * before it opens a file input.
     */
    public String mediaPickJson = "{}";
    /**
     * The WebView handed over in onWebViewInit; it stays null until then, and onBackPressed and
     * onDestroy check for that.
     */
    public WebView webView;
    /**
     * Set by onSetForbidBack; onBackPressed matches its back URL against the current page URL.
     */
    public BackBean backBean;
    public ProgressBar progressBar;
    /**
     * Filled by isDarkStatusBar with a leading '#' added, and reused by loadWebPage to colour the
     * title bar, so it holds a value only after isDarkStatusBar has run.
     */
    public String statusBarColor;
    /**
     * Created lazily by getJavascriptInterface; every reporting path here silently skips the
     * report while it is null.
     */
    public BaseJavascriptInterface jsInterface;
    /**
     * Set in onDestroy; finishUpload reads it so that uploads finishing after destroy only dismiss
     * the dialog and report nothing.
     */
    public boolean destroyed;

    /**
     * Last valid share JSON from onShare; callbackShare parses it again to find the block that
     * receives the share outcome.
     */
    public String shareJson;
    /**
     * Block id stored by onScanQrCode and read when the scan page returns its result in
     * onActivityResult.
     */
    public String scanBlock = "";
    /**
     * Pixels by which the previous layout pass's visible frame went below the screen height, added
     * to the next keyboard height.
     */
    public int keyboardOffset = 0;

    /**
     * 根据传入的状态栏颜色设置状态栏前景色
     *
     * @return 状态栏字体和图标颜色是否为深色
     */
    @Override
    public boolean isDarkStatusBar() {
        if (getIntent() == null) {
            return super.isDarkStatusBar();
        } else {
            try {
                // Reads the colour on every call and caches it in statusBarColor for loadWebPage.
                statusBarColor = getIntent().getStringExtra("statusBarColor");
                if (statusBarColor != null) {
                    // A bare hex value is prefixed, so "ffffff" becomes "#ffffff", which
                    // Color.parseColor accepts.
                    if (!statusBarColor.contains("#")) {
                        statusBarColor = "#" + statusBarColor;
                    }
                    // The parsed colour int goes to ColorUtils.a, and its boolean result is
                    // returned as the dark-foreground flag.
                    if (ColorUtils.a(Color.parseColor(statusBarColor))) {
                        //深色
                        return true;
                    } else {
                        //浅色
                        return false;
                    }
                }
            } catch (Exception e) {
                // Color.parseColor throws IllegalArgumentException for strings such as "#zz",
                // which fall back to the parent's default.
                return super.isDarkStatusBar();
            }
        }
        return super.isDarkStatusBar();
    }

    /**
     * @return 是否使用titleBar
     */
    @Override
    public boolean isTitleBarEnabled() {
        if (getIntent() == null) {
            return !defaultNavigationHidden();
        } else {
            if (getIntent().hasExtra("isHiddenNavigation")) {
                String extra_isHidden = getIntent().getStringExtra("isHiddenNavigation");
                // The title bar is shown only when the extra is exactly the string "false"; any
                // other value, such as "true", "False" or an empty string, hides it.
                return !Utils.isEmpty2(extra_isHidden) && "false".equals(extra_isHidden);
            }
            // With no extra, the title bar follows the inverse of defaultNavigationHidden.
            return !defaultNavigationHidden();
        }
    }

    @Override
    public void setTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initViews and loadWebPage look up progress_bar and
        // panel_web in it.
        setContentView(R.layout.activity_base_webview_layout);
        initViews();
        loadWebPage(); //打开Web页面
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before teardown so that upload callbacks still running on other threads see it in
        // finishUpload.
        destroyed = true;
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        backBean = null;
    }

    /**
     * 支付成功回调
     *
     * @param tag 支付方式标识
     */
    @Override
    public void onPaySuccess(String tag, Object obj) {
        // Success reaches the page as "1" through notifyWebResult.
        notifyWebResult(true);
    }

    /**
     * 支付失败回调
     *
     * @param tag 支付方式标识
     */
    @Override
    public void onPayFail(String tag) {
        // Failure reaches the page as "0"; a cancelled payment sends nothing.
        notifyWebResult(false);
    }

    /**
     * 支付取消回调
     *
     * @param tag 支付方式标识
     */
    @Override
    public void onPayCancel(String tag) {
    }

    /**
     * 通知结果给WebView
     */
    public final void notifyWebResult(boolean isSuccess) {
        // Maps the outcome to 1 or 0 and passes it as a string to the page loaded in the current
        // WebView.
        int value = 0;
        if (isSuccess) {
            value = 1;
        }
        WebViewUtils.notifyPayResult(getWebView(), String.valueOf(value));
    }

    /**
     * 取消文件选择回调，回传null
     */
    public final void cancelFileCallback() {
        try {
            if (filePathCallback != null) {
                // Delivering null tells the WebView that the chooser was cancelled; clearing the
                // field afterwards keeps the same callback from being answered twice.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开图片选择器
     */
    public void openImagePicker() {
        // Request code 100 is shared with pickMedia and with the scan page opened by onScanQrCode,
        // and onActivityResult tells them apart.
        ImagePicker.getInstance().startDefaultAlbum(this).start(100);
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        progressBar = findViewById(R.id.progress_bar);
        // Needs panel_web, which exists only after setContentView in onCreate.
        registerKeyboardListener();
    }

    /**
     * 加载Web页面
     */
    public final void loadWebPage() {
        try {
            // The default empty result makes the page come from the EXTRA_URL intent extra
            // instead.
            String url = getInitialUrl();
            if (Utils.isEmpty2(url)) {
                //如果没有指定的url，使用传递过来的url
                if (statusBarColor != null) {
                    // If the colour did not parse, Color.parseColor throws here and the catch at
                    // the end finishes the activity.
                    getTitleBar().setBackgroundColor(Color.parseColor(statusBarColor));
                }
                if (getIntent() == null) {
                    // With no intent, or no EXTRA_URL, there is nothing to load and the activity
                    // closes.
                    finish();
                    return;
                } else {
                    url = getIntent().getStringExtra("EXTRA_URL");
                    if (url == null) {
                        finish();
                        return;
                    }
                }
            }
            LogUtils.logObject("webView ===> url : " + url);
            if (webViewFragment == null) {
                webViewFragment = WebViewFragment.newInstance(url);
            }
            // Both callbacks are set again on each call, including on a reused fragment, before
            // the fragment is shown in panel_web.
            webViewFragment.setInitCallback(this);
            webViewFragment.setJavaMethodInterface(this);
            showFragment(R.id.panel_web, webViewFragment, WebViewFragment.class.getSimpleName());
        } catch (Exception e) {
            // Any failure while setting up the page closes the activity instead of leaving it
            // empty.
            finish();
        }
    }

    //注册JS接口回调
    @Override
    public JDJavascriptInterface getJavascriptInterface() {
        // One instance is kept for the activity's life, and the callback is attached again each
        // time the fragment asks for it.
        if (jsInterface == null) {
            jsInterface = new BaseJavascriptInterface(this);
        }
        jsInterface.setCallback(this);
        return jsInterface;
    }

    @Override
    public void onCheckUpdate() {
        // Update checking is optional; when no UpdateService is registered, the request is
        // ignored.
        UpdateService updateService = ServiceManager.get(UpdateService.class);
        if (updateService != null) {
            updateService.checkUpdate(this, true);
        }
    }

    @Override
    public String getShareData() {
        return shareJson;
    }

    @Override
    public void onShare(String shareJson) {
        // Invalid JSON is ignored and the previous shareJson is kept.
        if (!JSONUtils.isJsonValid(shareJson)) {
            return;
        }
        this.shareJson = shareJson;
        if (this.shareJson == null) {
            return;
        }
        // The share outcome comes back later through onResult, onCancel or onError2, which each
        // report it through callbackShare.
        onShareClicked();
    }

    @Override
    public void onResult(String shareType) {
        super.onResult(shareType);
        // Each share outcome calls the parent first and then sends "success", "cancel" or "error"
        // to the page.
        callbackShare("success");
    }

    @Override
    public void onCancel(String msg) {
        super.onCancel(msg);
        callbackShare("cancel");
    }

    @Override
    public void onError2(String type, Throwable e) {
        super.onError2(type, e);
        callbackShare("error");
    }

    /**
     * 统一回调分享页面结果
     */
    public final void callbackShare(String callStr) {
        // shareJson is parsed again here; without a block id there is no page target, so nothing
        // is reported.
        ShareData shareData = JSONUtils.parseObject(shareJson, ShareData.class);
        if (shareData == null || TextUtils.isEmpty(shareData.getBlock())) {
            return;
        }
        if (jsInterface != null) {
            jsInterface.reportEvent(shareData.getBlock(), callStr);
        }
    }

    @Override
    public void onSetPickParams(String mediaPickJson) {
        this.mediaPickJson = mediaPickJson;
    }

    @Override
    public void onMediaPick(String json) {
        // The picker setup runs on the activity handler instead of on the thread that called this
        // method.
        getHandler().post(() -> {
            MediaPickBean mediaPickBean = JSONUtils.parseObject(json, MediaPickBean.class);
            if (mediaPickBean != null) {
                AlbumBuilder albumBuilder = ImagePicker.getInstance().startAlbum(BaseWebViewActivity.this, true);
                if (!TextUtils.isEmpty(mediaPickBean.getType())) {
                    // split takes a regex, so '|' is escaped; "image|video" becomes ["image",
                    // "video"].
                    if (mediaPickBean.getType().contains("|")) {
                        albumBuilder.setFileTypes(mediaPickBean.getType().split("\\|"));
                    } else {
                        albumBuilder.setFileTypes(new String[]{mediaPickBean.getType()});
                    }
                }
                // Zero or negative limits leave the picker's own defaults in place.
                if (mediaPickBean.getLength() > 0) {
                    albumBuilder.setMaxCount(mediaPickBean.getLength());
                }
                if (mediaPickBean.getDuration() > 0) {
                    // The cast truncates, so a duration of 15.9 becomes 15.
                    albumBuilder.setMaxDuration((int) mediaPickBean.getDuration());
                }
                if (mediaPickBean.getSize() > 0) {
                    albumBuilder.setMaxFileSize(mediaPickBean.getSize());
                }
                albumBuilder.setCropEnabled(false).setOriginalEnabled(false).start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // An empty selection does nothing: no dialog is shown and no upload
                        // starts.
                        if (photos != null && photos.size() > 0) {
                            List<String> paths = new ArrayList<>();
                            for (int i = 0; i < photos.size(); i++) {
                                paths.add(photos.get(i).path);
                            }
                            showProgressDialog("请稍候...");
                            // The progress dialog is shown first, and the upload starts 200 ms
                            // later; its result is reported to the block from the request.
                            getHandler().postDelayed(() -> uploadImages(paths, mediaPickBean.getBlock()), 200L);
                        }
                    }
                });
            } else {
                // JSON that does not parse into a MediaPickBean only shows an error toast.
                ToastUtils.showToast(StringUtils.getString(BaseWebViewActivity.this, R.string.operation_error));
            }
        });
    }

    @Override
    public void onSetForbidBack(String backJson) {
        // A null or empty value leaves the current backBean in place.
        if (backJson != null && !TextUtils.isEmpty(backJson)) {
            backBean = JSONUtils.parseObject(backJson, BackBean.class);
        }
    }

    @Override
    public void onScanQrCode(String blockId) {
        // An empty id keeps the previous scanBlock, so a result may be reported to an older block.
        if (blockId != null && !blockId.isEmpty()) {
            scanBlock = WebViewUtils.parseBlock(blockId);
        }
        MainService mainService = ServiceManager.get(MainService.class);
        if (mainService != null) {
            // Opens the scan page under request code 100, the same code the image pickers use.
            mainService.openPage(this, 100, "scanResult", true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is first treated as a picker result for a pending WebView file chooser.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                List<Photo> selectPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (selectPhotos != null && selectPhotos.size() > 0 && filePathCallback != null) {
                    try {
                        List<Uri> uris = new ArrayList<>();
                        for (int i = 0; i < selectPhotos.size(); i++) {
                            Uri uri = Uri.fromFile(new File(selectPhotos.get(i).path));
                            uris.add(uri);
                        }
                        Uri[] uriArray = uris.toArray(new Uri[selectPhotos.size()]);
                        filePathCallback.onReceiveValue(uriArray);
                        filePathCallback = null;
                    } catch (Exception e) {
                        cancelFileCallback();
                        ToastUtils.showToast(StringUtils.getString(this, R.string.operation_error));
                    }
                    // Returning here keeps a delivered picker result from also being treated as a
                    // scan result.
                    return;
                } else {
                    // With no photos or no pending chooser, the callback is cleared and control
                    // falls through to the scan handling below.
                    cancelFileCallback();
                }
            } else {
                // A cancelled result, or one without data, ends here, so it also cancels any
                // pending file chooser.
                cancelFileCallback();
                return;
            }
        }

        // Reached only when the result was OK, data is non-null, and either there were no photos
        // or no chooser was pending.
        if (requestCode == 100) {
            String dataResult = data.getStringExtra("scanResult");
            if (dataResult != null && jsInterface != null) {
                if (scanBlock != null && !scanBlock.isEmpty()) {
                    // The scan text is JSON-encoded and sent to the block stored by onScanQrCode.
                    jsInterface.reportEvent(scanBlock, JSONUtils.toJson(dataResult));
                }
            }
        }
    }

    /**
     * WebView初始化回调
     */
    @Override
    public void onWebViewInit(@NonNull WebView webView) {
        // Kept for getWebView, onBackPressed and onDestroy.
        this.webView = webView;
        FileChoiceWebChromeClient webChromeClient = new MyWebChromeClient(this);
        //设置WebView选择文件的回调监听
        webChromeClient.setFileChooserCallBack((callback, fileParams) -> {
            // The WebView waits on each chooser callback, so an earlier unanswered one is
            // cancelled before the new one is stored.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            filePathCallback = callback;
            //设置上传的图片文件
            if (fileParams.isCaptureEnabled()) {
                // Capture-enabled inputs open the default album; other inputs use pickMedia with
                // the input's accept types and the stored picker settings.
                openImagePicker();
            } else {
                //HTML里面<Input file> 属性设置 例如 mediaPickJson = {"clipModel":"1","clipRatio":"1","length":"4"}
                pickMedia(fileParams.getAcceptTypes());
            }
            // Returns true to mark the request as handled; the stored callback is answered later
            // in onActivityResult or through cancelFileCallback.
            return true;
        });
        this.webView.setWebChromeClient(webChromeClient);
    }

    /**
     * WebView下的ChromeClient
     */
    public class MyWebChromeClient extends JDWebChromeClient {
        /**
         * 获取网页标题 Title
         */
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // The page title replaces the title bar text only when shouldUpdateTitle allows it; a
            // null title becomes "".
            super.onReceivedTitle(webView, title);
            if (shouldUpdateTitle()) {
                setTitleText(title == null ? "" : title);
            }
        }

        public MyWebChromeClient(Context context) {
            super(context);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is updated only once the view has a URL; it is made visible on the first
            // progress and hidden again at 100.
            String url = view.getUrl();
            if (!TextUtils.isEmpty(url) && progressBar != null) {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * 唤起支付功能
     */
    @Override
    public void onPay(PayParamsModel payParamsModel) {
        // Payment is optional; a missing PayService or missing pay params sends "0" to the page
        // and shows an error toast.
        PayService payService = ServiceManager.get(PayService.class);
        if (payService == null || payParamsModel.getPayParams() == null) {
            notifyWebResult(false);
            ToastUtils.showToast("支付错误");
            return;
        }
        PayParamsModel.PayParamsBean payParams = payParamsModel.getPayParams();
        if (payParams == null) {
            notifyWebResult(false);
            ToastUtils.showToast("支付错误");
            return;
        }
        // Only the "alipay" and "wechatpay" method strings are handled; any other method leaves
        // the page without a result.
        if (payParamsModel.getPayMethod().equals("alipay")) {
            //唤起支付宝支付
            payService.showPayDialog(false,
                    getSupportFragmentManager(),
                    payParams.getOrderStr());
        } else if (payParamsModel.getPayMethod().equals("wechatpay")) {
            //唤起微信支付
            payService.showPayDialogWithOrder(false,
                    getSupportFragmentManager(),
                    payParams.getNonceStr(),
                    payParams.getPackageStr(),
                    payParams.getPartnerId(),
                    payParams.getPrepayId(),
                    payParams.getSign(),
                    payParams.getTimestamp());
        }
    }

    /**
     * 处理输入文件回调
     */
    public void pickMedia(String[] acceptTypes) {
        LogUtils.logError("H5 Input 文件选择参数：" + JSONUtils.toJson(acceptTypes));
        // Always passed as true to startAlbum, whatever the accept types are.
        boolean hideVideo = true;
        float ratio = 0;

        // The settings come from the last onSetPickParams call.
        MediaPickBean mediaPickBean = JSONUtils.parseObject(mediaPickJson, MediaPickBean.class);
        AlbumBuilder albumBuilder = ImagePicker.getInstance().startAlbum(this, hideVideo);
        if (mediaPickBean != null) {
            if (!TextUtils.isEmpty(mediaPickBean.getType())) {
                if (mediaPickBean.getType().contains("|")) {
                    albumBuilder.setFileTypes(mediaPickBean.getType().split("\\|"));
                } else {
                    albumBuilder.setFileTypes(new String[]{mediaPickBean.getType()});
                }
            }
            if (mediaPickBean.getLength() > 0) {
                albumBuilder.setMaxCount(mediaPickBean.getLength());
            }
            if (mediaPickBean.getDuration() > 0) {
                albumBuilder.setMaxDuration((int) mediaPickBean.getDuration());
            }
            if (mediaPickBean.getSize() > 0) {
                albumBuilder.setMaxFileSize(mediaPickBean.getSize());
            }
            // A clip model above zero turns on clipping; the ratio comes from the accept types if
            // it parses, otherwise from the bean's clipRatio.
            if (mediaPickBean.getClipModel() > 0) {
                float convertRatio = parseClipRatio(acceptTypes);
                if (convertRatio == 0) {
                    convertRatio = mediaPickBean.getClipRatio();
                }
                ratio = convertRatio;
                albumBuilder.setClip(mediaPickBean.getClipModel(), ratio);
            }
        }
        // Started with request code 100, so the selection returns through the picker branch of
        // onActivityResult.
        albumBuilder.setCropEnabled(false).setOriginalEnabled(false).start(100);
    }


    /**
     * 裁剪比例
     */
    public final float parseClipRatio(String[] acceptTypes) {
        if (acceptTypes.length > 1 && acceptTypes[1].contains("/")) {
            String ratio = acceptTypes[1];
            String[] arr = ratio.split("/");
            if (arr.length > 1 && arr[1] != null && !arr[1].isEmpty()) {
                try {
                    // A non-numeric value such as "ratio/abc" throws, is logged, and gives 0,
                    // which callers treat as no ratio.
                    return Float.parseFloat(arr[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    public final String toPathsJson(List<PathBean> mOldPaths) {
        List<String> paths = new ArrayList<>();
        // Sorts the list in place by index, so the reported URLs follow index order no matter
        // which upload finished first.
        Collections.sort(mOldPaths, (o1, o2) -> (o1.getIndex() - o2.getIndex()));
        for (PathBean pathBean : mOldPaths) {
            paths.add(pathBean.getPath());
        }
        return JSONUtils.toJson(paths);
    }


    /**
     * 上传图片集合
     */
    public final void uploadImages(List<String> pathImages, String blockId, String... uploadKey) {
        // Compressed copies are written to the image directory from StorageUtil.
        String outDirPath = StorageUtil.getImageDirectory(true);
        // The counter starts at the number of paths, and each path decrements it once, whether it
        // is skipped, passed through, compressed or fails. Example: with three paths (one empty,
        // one http, one local), the first two take it from 3 to 1 at once, and the compression
        // callback takes it to 0 and calls uploadAll on the callback's thread.
        AtomicInteger mFinishSize = new AtomicInteger(pathImages.size());
        List<PathBean> mOldPaths = new ArrayList<>();

        for (int index = 0; index < pathImages.size(); index++) {
            String path = pathImages.get(index);
            final PathBean pathBean = new PathBean();
            pathBean.setIndex(index);
            // Null or empty paths are counted as done but add no entry, so they are missing from
            // the result.
            if (path == null || TextUtils.isEmpty(path)) {
                if (mFinishSize.decrementAndGet() == 0) {
                    uploadAll(mOldPaths, blockId);
                }
                continue;
            }
            // Paths that contain a comma, start with "http" or are video files are kept as they
            // are, without compression.
            if (path.contains(",") || path.startsWith("http") || MediaFileUtil.isVideoFileType(path)) {
                pathBean.setPath(path);
                mOldPaths.add(pathBean);
                if (mFinishSize.decrementAndGet() == 0) {
                    //上传本地列表
                    uploadAll(mOldPaths, blockId);
                }
                continue;
            }
            // Compression runs on the executor, so the callbacks below may finish in any order and
            // on other threads.
            JDThreadExecutor.getInstance().execute(() -> {
                CompressCallback compressCallback = new CompressCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        pathBean.setPath(file.getPath());
                        mOldPaths.add(pathBean);
                        if (mFinishSize.decrementAndGet() == 0) {
                            //上传本地列表
                            uploadAll(mOldPaths, blockId);
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        // A failed compression drops that image from the batch but still counts it
                        // as done.
                        if (mFinishSize.decrementAndGet() == 0) {
                            //上传本地列表
                            uploadAll(mOldPaths, blockId);
                        }
                    }
                };
                ImageCompressUtils.compress(BaseWebViewActivity.this, path, outDirPath, compressCallback);
            });
        }
    }


    //上传图片或视频
    public final void uploadAll(List<PathBean> mOldPaths, String blockId) {
        //如果为空，发出回调，编辑成功回调
        if (mOldPaths.isEmpty()) {
            // With nothing to upload, the dialog is dismissed and the empty list's JSON is
            // reported right away.
            getHandler().post(() -> {
                dismissProgressDialog();
            });
            if (jsInterface != null) {
                jsInterface.reportEvent(blockId, JSONUtils.toJson(mOldPaths));
            }
            return;
        }
        List<PathBean> mResultList = new ArrayList<>();
        // A new countdown over the kept paths; the call that takes it to zero reports the results.
        AtomicInteger mFinishSize = new AtomicInteger(mOldPaths.size());
        //上传图片
        for (int i = 0; i < mOldPaths.size(); i++) {
            String path = mOldPaths.get(i).getPath();
            //上传每一个图片对象
            final PathBean pathBean = new PathBean();
            // Indices here are positions in mOldPaths, which holds entries in the order they were
            // added there.
            pathBean.setIndex(i);
            // Remote URLs need no upload and count as done at once.
            if (path.startsWith("http")) {
                pathBean.setPath(path);
                mResultList.add(pathBean);
                if (mFinishSize.decrementAndGet() == 0) {
                    getHandler().post(() -> {
                        dismissProgressDialog();
                    });
                    if (jsInterface != null) {
                        //上传到远端结束
                        jsInterface.reportEvent(blockId, toPathsJson(mResultList));
                    }
                }
            } else {
                MainService mainService = ServiceManager.get(MainService.class);
                if (mainService != null) {
                    // Every listener callback below goes through finishUpload, which decrements
                    // the shared counter.
                    mainService.uploadFile(this, path, new UploadListener() {
                        @Override
                        public void onStart(String tag) {
                            finishUpload(mFinishSize, blockId, mResultList);
                        }

                        @Override
                        public void onSuccess(String tag, String imagePath) {
                            pathBean.setPath(imagePath);
                            // Only successful uploads are added, so a failed path is missing from
                            // the reported list.
                            mResultList.add(pathBean);
                            finishUpload(mFinishSize, blockId, mResultList);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            finishUpload(mFinishSize, blockId, mResultList);
                        }
                    });
                } else {
                    // Without MainService there is no upload route: each local path dismisses the
                    // dialog and shows a toast, and no report is sent.
                    getHandler().post(() -> {
                        dismissProgressDialog();
                        ToastUtils.showToast("上传失败");
                    });
                }
            }
        }
    }

    public final void finishUpload(AtomicInteger mFinishSize, String blockId, List<PathBean> mResultList) {
        // After destroy, the counter is not decremented and nothing is reported; only the dialog
        // is dismissed.
        if (this.destroyed) {
            getHandler().post(() -> {
                dismissProgressDialog();
            });
            return;
        }
        // The callback that brings the counter to zero reports the results, sorted by index, to
        // the block.
        if (mFinishSize.decrementAndGet() == 0) {
            getHandler().post(() -> {
                dismissProgressDialog();
            });
            if (jsInterface != null) {
                //上传到远端结束
                jsInterface.reportEvent(blockId, toPathsJson(mResultList));
            }
        }
    }


    /**
     * 是否拦截系统的返回键
     */
    @Override
    public void onBackPressed() {
        if (webView == null) {
            //webView未初始化
            super.onBackPressed();
        } else {
            //1.当页面被定义为禁止后退的URL，回调JS接口到WebView。
            //2.当前WebView可以后退时，执行后退。
            //3.当前WebView不可以后退时，执行父类的后退（即是关闭当前页面）。
            if (webView.getUrl() != null &&
                    backBean != null &&
                    webView.getUrl().contains(backBean.getBackUrl())) {
                if (jsInterface != null) {
                    jsInterface.reportEvent(backBean.getBlock(), "true");
                }
            } else if (webView.canGoBack()) {
                // Otherwise back steps through the WebView history before it closes the activity.
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    public String getInitialUrl() {
        // Subclasses return a fixed start URL; the default empty value makes loadWebPage use the
        // EXTRA_URL extra.
        return "";
    }

    public boolean defaultNavigationHidden() {
        // Used only when the intent has no isHiddenNavigation extra; false keeps the title bar.
        return false;
    }

    public boolean shouldUpdateTitle() {
        // Subclasses return false to keep the title bar text fixed instead of following the page
        // title.
        return true;
    }

    /**
     * 注册键盘变化监听
     */
    public final void registerKeyboardListener() {
        // Runs on every layout pass of panel_web, including those caused by the soft keyboard.
        View rootView = findViewById(R.id.panel_web);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            // The visible frame's bottom is compared with the screen height that DensityUtils.a
            // returns.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = DensityUtils.a(BaseWebViewActivity.this);
            int heightDiff = screenHeight - r.bottom;
            // A positive difference is taken as the keyboard height; a negative one is clamped to
            // zero here.
            int keyboardHeight = Math.max(heightDiff, 0);
            if (jsInterface != null) {
                Map<String, Object> params = new HashMap<>();
                if (keyboardHeight > 0) {
                    // Adds the overflow recorded on the previous pass: an overflow of 48 and a
                    // difference of 700 give 748 before conversion by DensityUtils.b.
                    float height = keyboardHeight + keyboardOffset;
                    params.put("kh", DensityUtils.b(height));
                } else {
                    params.put("kh", DensityUtils.b(0.0F));
                }
                // Sent on every layout pass, even when the height has not changed, as JSON with
                // the key "kh".
                jsInterface.reportData("JD_CloseKeyboard", JSONUtils.toJson(params));
            }
            //可见区域超出屏幕高度时，记录超出部分用于下次计算键盘高度
            if (heightDiff < 0) {
                keyboardOffset = Math.abs(heightDiff);
            } else {
                keyboardOffset = 0;
            }
        });
    }
}
