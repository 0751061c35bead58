/*
 * Displays a bottom-sheet share dialog built from a JSON ShareData argument, and shares a link, a
 * mini-program card or a rendered poster to WeChat, or saves the poster to the gallery.
 * onViewCreated hides the view and calls loadShareData. That method either shows the panel at once
 * (directShare) or first fetches a ShareBasicResponseModel and then shows it. showDialogContent
 * lays out a static PosterView or a web container, builds the RecyclerView adapter, and then fills
 * shareItems. Item clicks run through onItemClick, which uses the shared flags directShare,
 * posterLoaded and saveImage to choose between sending a thumbnail, capturing the poster as a
 * bitmap, or writing it to a file.
 */
package com.nortatec.module.share.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.share.R;
import com.nortatec.module.share.adapter.ShareRecycleViewAdapter;
import com.nortatec.module.share.http.ShareServices;
import com.nortatec.module.share.http.model.response.ExtendModel;
import com.nortatec.module.share.http.model.response.ShareBasicResponseModel;
import com.nortatec.module.share.utils.BitmapUtils;
import com.nortatec.module.share.utils.FastBlur;
import com.nortatec.module.share.utils.ImageUtils;
import com.nortatec.module.share.utils.PermissionsUtils;
import com.nortatec.module.share.utils.ShareUtils;
import com.nortatec.module.share.utils.UriUtils;
import com.nortatec.module.share.view.PosterView;
import com.nortatec.statistics.StatisticsManager;
import com.lib.base.callback.CompressCallback;
import com.lib.base.handler.JDWeakHandler;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.log.LogUtils;
import com.lib.base.manager.AppUserManager;
import com.lib.base.permissions.JDPermissionUtils;
import com.lib.base.router.RouterConfig;
import com.lib.base.share.ShareData;
import com.lib.base.utils.DataUtils;
import com.lib.base.utils.FileUtils;
import com.lib.base.utils.ImageCompressUtils;
import com.lib.base.utils.JSONUtils;
import com.lib.base.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xuexiang.xui.utils.DensityUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * 分享弹框Fragment
 */
public class ShareDialogFragment extends BaseDialogFragment implements ShareRecycleViewAdapter.OnItemClickListener, DebounceOnClickListener {

    /**
     * Fallback H5 address that fillShareDefaults writes into shareData when the incoming URL is
     * empty.
     */
    public static final String defaultUrl = RouterConfig.Html.DEFAULT_SHARE_URL;

    // adapter
    public ShareRecycleViewAdapter adapter;
    // data
    public List<Pair<String, Integer>> shareItems = new ArrayList<>();

    /**
     * Set through setShareListener, not through the arguments bundle, and passed to every
     * ShareUtils call as the result callback.
     */
    public UMShareListener shareListener;

    // bundle params
    public String shareDataJson;
    //控件根容器
    public FrameLayout webContainer;
    public PosterView posterView;
    public ShareData shareData;//分享数据
    public ShareBasicResponseModel basicModel;//分享基础模型
    /**
     * Set by fillShareDefaults only when the logo came from the mini default picture;
     * shareToWeChat then shares without loading a thumbnail.
     */
    public boolean usingDefaultPic = false;//是否使用了默认图
    /**
     * True when the share is built from local data (scene 0, or title, url, description and logo
     * all present); in that case item clicks skip the poster-loaded check and the bitmap capture.
     */
    public boolean directShare = false;//是否直达分享(本地拼接数据分享)
    /**
     * Chosen per click: true for the save item, false for the WeChat items; it picks the target
     * folder, the toasts and the save-versus-share branch in saveImage.
     */
    public boolean saveImage = false;//是否保存图片
    /**
     * Updated by the PosterView load callback, or set true directly when there is no PosterView;
     * onItemClick refuses non-direct shares until it is true.
     */
    public boolean posterLoaded = false;//海报是否加载完成

    @Override
    public void doClick(View view) {
        // The inner panel ll_share_panel also uses this listener but matches neither id, so taps
        // on it are consumed rather than reaching rl_share_root, which dismisses.
        if (view.getId() == R.id.iv_share_close || view.getId() == R.id.rl_share_root) {
            dismiss();
        }
    }

    public final void requestStoragePermission() {
        if (getActivity() == null) return;
        // Only the save-image item calls this, so the granted branch passes a null media and
        // relies on saveImage being true to take the album path.
        AndPermission.with(getActivity())
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale((ctx, permissions, executor) -> JDPermissionUtils.showPermissionDialog(ctx, permissions, "需要获取存储空间权限，才能使用保存图片功能", executor))
                .onGranted(permissions -> {
                    saveImage((SHARE_MEDIA) null);
                })
                .onDenied((permissions) -> {
                    if (getContext() != null)
                        Toast.makeText(getContext(), saveImage ? "您已禁用存储空间权限，无法保存图片" : "您已禁用存储空间权限，无法分享", Toast.LENGTH_SHORT).show();
                })
                .start();
    }

    /**
     * Leaves the dialog dismissed when the arguments, the JSON or the parsed object is missing;
     * otherwise it picks direct display or a poster request.
     */
    public final void loadShareData() {
        if (getArguments() == null) {
            dismiss();
            return;
        }
        shareDataJson = getArguments().getString("shareData");
        if (shareDataJson == null) {
            dismiss();
            return;
        }
        shareData = JSONUtils.parseObject(shareDataJson, ShareData.class);
        if (shareData == null) {
            dismiss();
            return;
        }
        LogUtils.logError("分享数据:" + JSONUtils.toJson(shareData));
        // Scene 0 always shares local link data; any other scene needs a mini-program scene to
        // fetch a poster, or else a complete set of title, url, description and logo.
        switch (shareData.getScene()) {
            case 0:
                //本地拼接数据
                directShare = true;
                showDialogContent();
                break;
            default:
                if (!TextUtils.isEmpty(shareData.getSmallRoutineScene())) {
                    //请求接口获取海报
                    directShare = false;
                    fetchPoster();
                } else {
                    if (!TextUtils.isEmpty(shareData.getTitle()) && !TextUtils.isEmpty(shareData.getUrl()) && !TextUtils.isEmpty(shareData.getDescription()) && !TextUtils.isEmpty(shareData.getLogo())) {
                        //本地拼接数据
                        directShare = true;
                        showDialogContent();
                    } else {
                        ToastUtils.showToast("分享失败");
                        dismissAllowingStateLoss();
                    }
                }
                break;
        }
    }

    /**
     * 海报需要请求接口才能展示
     */
    public final void fetchPoster() {
        // A loading dialog stays up until one of the three callbacks below closes it; each
        // callback also logs the elapsed time since startTime.
        showSimpleDialog("请稍候...");
        long startTime = System.currentTimeMillis();
        ShareServices services = HttpManager.getInstance().createRetrofit().create(ShareServices.class);
        // The scene parameter is rewritten so that it carries the logged-in user's uid; see
        // buildSceneParam.
        String scene = buildSceneParam(shareData.getSmallRoutineScene());
        LogUtils.logDebug("请求海报:type:" + shareData.getScene() + ",scene:" + scene);
        // Observed with this fragment as the owner; on success the model is kept in basicModel,
        // and its scene is copied from shareData so later layout code can read it.
        services.requestShare(shareData.getScene(), scene).observe(this, new ResponseObserver<ShareBasicResponseModel>() {
            @Override
            public void onSuccess(String message, ShareBasicResponseModel responseModel) {
                super.onSuccess(message, responseModel);
                dismissDialog();
                logTiming(startTime, "接口获取海报时间:");
                if (responseModel == null) {
                    dismissDialog();
                    ToastUtils.showToast("获取海报失败");
                    dismiss();
                    return;
                }
                basicModel = responseModel;
                basicModel.setScene(shareData.getScene());
                showDialogContent();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                dismissDialog();
                logTiming(startTime, "接口获取海报时间:");
                ToastUtils.showToast("获取海报失败");
                dismiss();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                dismissDialog();
                logTiming(startTime, "接口获取海报时间:");
                ToastUtils.showToast("获取海报失败");
                dismiss();
            }
        });
    }

    public final void showDialogContent() {
        // The root view was hidden in onViewCreated; making it visible here is why nothing shows
        // until the data, or the poster response, is ready.
        if (getView() == null) {
            dismiss();
            return;
        }
        long startTime = System.currentTimeMillis();
        getView().setVisibility(View.VISIBLE);
        // Must run before setupShareItems: bindClickListeners creates the adapter and the
        // PosterView that setupShareItems uses.
        bindClickListeners();
        setupShareItems();
        logTiming(startTime, "分享面板绘制显示时间:");
    }

    /**
     * 设置分享项数据
     */
    public final void setupShareItems() {
        // PosterView is only found in setupPoster (scene 10 or below); for web posters it stays
        // null, so loading counts as finished at once.
        if (posterView != null) {
            posterView.setBasicModel(basicModel);
            posterView.setShareDataBean(shareData);
            posterView.setLoadSuccess(loadSuccess -> posterLoaded = loadSuccess);
            posterView.setupPoster(getContext());
        } else {
            posterLoaded = true;
        }
        Pair wxFriend = new Pair<>("微信好友", R.drawable.share_wx_friend);
        Pair wxFriendCircle = new Pair<>("朋友圈", R.drawable.share_wx_moments);
        Pair image = new Pair<>("保存图片", R.drawable.share_save_image);
        shareItems.add(wxFriend);
        shareItems.add(wxFriendCircle);
        // The save item is offered only for non-zero scenes, where there is a poster to capture.
        if (shareData.getScene() != 0) {
            //非链接才有图片
            shareItems.add(image);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化海报、点击事件和分享面板
     */
    public final void bindClickListeners() {
        if (getView() == null || getContext() == null) {
            return;
        }
        View view = getView();
        // Scenes above 10 render through an embedded ShareWebViewFragment; scenes up to 10 use the
        // native PosterView.
        if (shareData.getScene() > 10) {
            //动态海报
            setupWebView(view);
        } else {
            //静态海报
            setupPoster(view);
        }

        view.findViewById(R.id.iv_share_close).setOnClickListener(this);
        view.findViewById(R.id.rl_share_root).setOnClickListener(this);
        //防止穿透
        view.findViewById(R.id.ll_share_panel).setOnClickListener(this);
        // The adapter is created only on the first call, because setupRecyclerView checks whether
        // adapter is null.
        setupRecyclerView(view);
    }

    /**
     * Called with an empty type when the view opens, and with a channel name on each click. An
     * empty type reports only popup configurations, using event "popup"/"popupShare". A non-empty
     * type adds "type" to the ep params and reports with the configured et and en. For example, a
     * popup config clicked with "微信" sends en=getEn() and ep containing type=微信.
     */
    public final void reportStatistics(String shareType) {
        if (shareData == null) return;
        ShareData.StatisticsData statisticsData = shareData.getStatisticsData();
        if (statisticsData == null || statisticsData.isEmpty()) return;
        Map<String, Object> paramsMap;
        if (statisticsData.getEp().isEmpty())
            paramsMap = new HashMap<>();
        else
            paramsMap = JSONUtils.parseMap(statisticsData.getEp());
        // parseMap may return null for malformed ep JSON, so an empty map is used and the params
        // are later sent as an empty string.
        if (paramsMap == null) paramsMap = new HashMap<>();
        String et = statisticsData.isPopup() ? "popup" : statisticsData.getEt();
        String en = statisticsData.isPopup() ? "popupShare" : statisticsData.getEn();
        if (shareType != null && !shareType.isEmpty()) {
            paramsMap.put("type", shareType);
            et = statisticsData.getEt();
            en = statisticsData.getEn();
        } else if (!statisticsData.isPopup()) {
            //初始化进来，只上报弹窗的统计数据
            return;
        }
        StatisticsManager.logEventRecord(
                statisticsData.getMn(),
                statisticsData.getPn(),
                statisticsData.getPp(),
                en,
                paramsMap.isEmpty() ? "" : JSONUtils.toJson(paramsMap),
                et);
    }

    /**
     * 拼接其他信息
     * <p>
     * url可能为空
     */
    public final void fillShareDefaults() {
        // Logo priority: cover, then the mini default picture, then the default picture, each with
        // the resize query appended. With no cover and no response model, or with both pictures
        // empty, the dialog closes and the method returns with the logo still empty, which the
        // caller checks.
        usingDefaultPic = false;
        // 拼接缺省的图片
        if (TextUtils.isEmpty(shareData.getLogo())) {

            if (!TextUtils.isEmpty(shareData.getCover())) {
                // 封面
                shareData.setLogo(appendImageResize(shareData.getCover()));
            } else if (basicModel == null) {
                dismissDialog();
                dismiss();
                ToastUtils.showToast("分享参数有误!");
                return;
            } else if (!TextUtils.isEmpty(basicModel.getMini_default_pic())) {
                // 默认图片
                usingDefaultPic = true;
                shareData.setLogo(appendImageResize(basicModel.getMini_default_pic()));
            } else if (!TextUtils.isEmpty(basicModel.getDefault_pic())) {
                shareData.setLogo(appendImageResize(basicModel.getDefault_pic()));
            } else {
                dismissDialog();
                dismiss();
                ToastUtils.showToast("分享参数有误!");
                return;
            }
        }
        // 拼接H5地址
        if (TextUtils.isEmpty(shareData.getUrl())) {
            shareData.setUrl(defaultUrl);
        }
        // 填充title
        if (TextUtils.isEmpty(shareData.getTitle())) {
            // The title is filled in only from the response model; with no model, an empty title
            // stays empty.
            if (basicModel != null && !TextUtils.isEmpty(basicModel.getTitle())) {
                shareData.setTitle(basicModel.getTitle());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme for STYLE_NORMAL.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_share_dialog_shared, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {

            Window window = getDialog().getWindow();
            // The transparent window background lets the layout's own background and the blurred
            // poster backdrop show through. The window is pinned to the bottom at full width with
            // the slide animation.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (getActivity() == null) return;

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // set dialog animations
            params.windowAnimations = R.style.ShareSlideAnimation;
            window.setAttributes(params);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getView() == null) {
            dismiss();
            return;
        }

        // Hidden until showDialogContent runs, so a request that fails never shows the empty
        // panel.
        getView().setVisibility(View.GONE);
        loadShareData();
        reportStatistics("");
    }

    /**
     * Closes the dialog when the user is not logged in or there is no data; callers re-check login
     * afterward because this method only returns. It adds a uid to the H5 url and to the
     * mini-program path when they lack one.
     */
    public final void appendUserParams() {
        //未登录
        if (!AppUserManager.getInstance().isLoggedIn()
                //分享数据有问题
                || shareData == null) {
            dismissDialog();
            dismiss();
            ToastUtils.showToast("分享失败");
            return;
        }
        String url = shareData.getUrl();
        if (!TextUtils.isEmpty(url)) {
            shareData.setUrl(appendUid(url));
        }
        String path = shareData.getSmallRoutinePath();
        if (!TextUtils.isEmpty(path)) {
            shareData.setSmallRoutinePath(appendUid(path));
        }
    }

    /**
     * 分享至微信好友
     */
    public final void shareToWeChat() {
        if (getActivity() == null) return;
        // Without both a mini-program path and a username, the share falls back to an H5 link, or
        // to the poster image for non-direct shares.
        if (shareData == null || TextUtils.isEmpty(shareData.getSmallRoutinePath()) || TextUtils.isEmpty(shareData.getSmallRoutineUsername())) {
            // 缺少小程序分享参数，走普通h5分享
            appendUserParams();
            if (!AppUserManager.getInstance().isLoggedIn() || shareData == null) return;
            if (directShare) {
                ShareUtils.shareToWeixin(getActivity(), shareData, shareListener);
                return;
            }
            //携带海报图片分享
            shareWithMedia(SHARE_MEDIA.WEIXIN, "");
            return;
        }
        // The loading dialog is closed by fillShareDefaults on failure, by the default-pic branch,
        // or by handleMessage after the thumbnail loads.
        showSimpleDialog("请稍候...");
        //填充缺省值
        fillShareDefaults();
        // An empty logo here means fillShareDefaults has already dismissed the dialog, so nothing
        // else is done.
        if (TextUtils.isEmpty(shareData.getLogo())) return;
        appendUserParams();
        if (!AppUserManager.getInstance().isLoggedIn()) return;
        if (usingDefaultPic) {
            dismissDialog();
            ShareUtils.shareToWeixin(getActivity(), shareData, shareListener);
        } else {
            loadLogoAndShare(shareData.getLogo());
        }

    }

    /**
     * 分享至微信朋友圈
     */
    public final void shareToWeChatCircle() {
        if (getActivity() == null) return;
        appendUserParams();
        if (!AppUserManager.getInstance().isLoggedIn() || shareData == null) return;
        if (directShare) {
            ShareUtils.shareToWeixinCircle(getActivity(), shareData, shareListener);
            return;
        }
        //海报图片分享
        shareWithMedia(SHARE_MEDIA.WEIXIN_CIRCLE, "");
    }

    /**
     * 加载分享Logo图
     *
     * @param logoUrl Logo图URL
     */
    public final void loadLogoAndShare(String logoUrl) {
        // Glide's submit().get() blocks until the image is decoded, so the load runs on a new
        // thread and the result is handed back by message.
        new Thread(() -> {
            Bitmap thumbmail = null;
            if (getActivity() != null && logoUrl != null && !logoUrl.isEmpty()) {
                try {
                    // If DataUtils.divide keeps two decimals, 261/209 gives 1.25 and the height is
                    // 260/1.25 = 208.
                    int width = 260;
                    // 按 261:209 的宽高比计算缩略图高度
                    double widthHeightRatio = DataUtils.divide(261.0, 209.0, 2);
                    int height = (int) DataUtils.divide(width, widthHeightRatio, 2);
                    thumbmail = Glide.with(getActivity())
                            .asBitmap()
                            .load(logoUrl)
                            .centerCrop()
                            .submit(width, height)
                            .get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
            // A message is sent even when loading failed or was skipped; obj is then null and
            // handleMessage shares without a thumbnail.
            Message message = Message.obtain();
            message.what = 0x1011;
            message.obj = thumbmail;
            new JDWeakHandler<>(this).sendMessage(message);
        }).start();
    }

    /**
     * 初始化分享面板 RecyclerView
     *
     * @param view the view
     */
    public final void setupRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        // Three fixed columns, so at most three share items fit in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null) {
            // 获取屏幕信息
            windowManager.getDefaultDisplay().getMetrics(dm);
        }

        int width = dm.widthPixels;
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.shared_item_width);
        // spanWidth is the screen width split across the columns and is captured by the decoration
        // below.
        int spanWidth = width / layoutManager.getSpanCount();

        // 设置item之间的间隔
        int lrpadding = DensityUtils.a(view.getContext(), 8f);

        if (adapter == null) {
            adapter = new ShareRecycleViewAdapter(getActivity(), shareItems);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                        int totalSpanCount = layoutManager.getSpanCount();
                        // 当前item的位置
                        int itemPosition = parent.getChildAdapterPosition(view);
                        int column = itemPosition % totalSpanCount;
                        // Left offset is the column's free space scaled by (span - column)/(span +
                        // 1). For example, with 1080 px, 3 spans and a 200 px item, spanWidth is
                        // 360 and the free space 160, giving offsets 120, 80 and 40 for columns 0,
                        // 1 and 2.
                        outRect.left = (int) ((spanWidth - itemWidth) * ((float) (totalSpanCount - column) / (totalSpanCount + 1)));
                        outRect.bottom = lrpadding;
                    }
                }
            });
        }
    }

    /**
     * 点击Item
     *
     * @param view     the view
     * @param position the position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Poster-based shares capture the PosterView, so they wait until it reports a successful
        // load.
        if (!directShare && !posterLoaded) {
            ToastUtils.showToast("资源加载中，请稍候...");
            return;
        }
        // Raw Pair; dispatch uses pair.first, which must match the labels added in
        // setupShareItems.
        Pair pair = shareItems.get(position);
        if ("微信好友".equals(pair.first)) {
            saveImage = false;
            ShareUtils.setWeixinConfig();
            shareToWeChat();
            reportStatistics("微信");
        } else if ("朋友圈".equals(pair.first)) {
            saveImage = false;
            ShareUtils.setWeixinConfig();
            shareToWeChatCircle();
            reportStatistics("微信朋友圈");
        } else if ("保存图片".equals(pair.first)) {
            saveImage = true;
            requestStoragePermission();
            reportStatistics("分享保存图片");
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        if (getActivity() == null) {
            dismissDialog();
            dismiss();
            return;
        }

        Bitmap bitmap = null;
        if (message.what == 0x1011 && message.obj instanceof Bitmap) {
            bitmap = (Bitmap) message.obj;
            dismissDialog();
            ShareUtils.shareToWeixin(getActivity(), shareData, shareListener, bitmap);
        } else {
            dismissDialog();
            ShareUtils.shareToWeixin(getActivity(), shareData, shareListener);
        }
    }

    /**
     * 创建自身实例
     */
    public static ShareDialogFragment newInstance(String shareData, UMShareListener shareListener) {
        // The JSON goes in under "shareData", the key loadShareData reads back.
        Bundle bundle = new Bundle();
        bundle.putString("shareData", shareData);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(bundle);
        fragment.setShareListener(shareListener);
        return fragment;
    }

    /**
     * 无参数时追加图片缩放参数
     *
     * @param coverUrl 图片URL
     * @return the string
     */
    public final String appendImageResize(String coverUrl) {
        // Any URL that already has a query string is returned unchanged, so existing parameters
        // are never mixed with the resize query.
        if (coverUrl.contains("?")) {
            return coverUrl;
        }
        return coverUrl + "?x-oss-process=image/resize,m_mfit,h_300,w_300";
    }

    public final String appendUid(String originUrl) {
        // A URL that already carries a non-empty uid keeps it; otherwise the current user's uid is
        // appended as a query parameter.
        String paramUid = UriUtils.getQueryParam(originUrl, "uid");
        if (!TextUtils.isEmpty(paramUid)) {
            return originUrl;
        }
        Map params = new HashMap<>();
        params.put("uid", AppUserManager.getInstance().getUserInfo().getUid());
        return UriUtils.appendQueryParams(originUrl, params);
    }

    /**
     * Sets share listener.
     *
     * @param shareListener the share listener
     */
    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public final void logTiming(long startTime, String msg) {
        LogUtils.logDebug(msg + (System.currentTimeMillis() - startTime));
    }

    public final Bitmap captureBitmap() {
        // Scene 10 posters are drawn over a blurred, tinted capture of the activity window; other
        // posters, and the web container, are captured alone.
        if (posterView != null) {
            if (getActivity() != null && shareData.getScene() == 10)
                return BitmapUtils.overlayBitmap(captureBlurredScreen(getActivity()), viewToBitmap(posterView));
            else
                return viewToBitmap(posterView);
        } else if (webContainer != null)
            return viewToBitmap(webContainer);
        else {
            // Reached when neither poster container was set up, for example a scene-0 link share;
            // the dialog closes and callers treat null as failure.
            ToastUtils.showToast("海报不存在");
            dismiss();
            return null;
        }
    }

    public final Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The copy is cropped to the measured size, so the view must already be laid out; the
        // cache is turned off afterward and the returned bitmap is a separate copy.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

    public final void setupPoster(View view) {
        posterView = view.findViewById(R.id.pv_share);
        posterView.setVisibility(View.VISIBLE);
        // A fresh ExtendModel supplies the ratio whenever basicModel or its extend field is
        // missing; 0.8 is kept only when parsing returns null.
        ExtendModel extendModel = new ExtendModel();
        if (basicModel != null && basicModel.getExtend() != null)
            extendModel = JSONUtils.parseObject(basicModel.getExtend(), ExtendModel.class);
        double ratio = 0.8;
        if (extendModel != null) {
            ratio = extendModel.getWidthRatio();
        }
        // For example, with DensityUtils.b returning 1000 and a ratio of 0.8, the poster is 800 px
        // wide; scene 10 then makes it 832 px tall.
        int realWidth = (int) (DensityUtils.b(getContext()) * ratio);
        //宽高比
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) posterView.getLayoutParams();
        layoutParams.width = realWidth;
        if (shareData.getScene() == 10) layoutParams.height = (int) (layoutParams.width * 1.04);
        //底部间隔和距底部间隙
        long gap = DataUtils.divide(DensityUtils.b(getContext()), DensityUtils.a(getContext()), 2) < DataUtils.divide(9.0, 16.0, 2) ? 60 : 30;
        layoutParams.bottomMargin = DensityUtils.a(gap);
    }

    public final void setupWebView(View view) {
        //动态展示
        webContainer = view.findViewById(R.id.fl_share_web);
        webContainer.setVisibility(View.VISIBLE);
        // The child fragment gets the raw JSON and the response model and draws the dynamic poster
        // inside fl_share_web.
        addChildFragment(R.id.fl_share_web, ShareWebViewFragment.newInstance(shareDataJson, basicModel), ShareWebViewFragment.class.getSimpleName());
        ExtendModel extendModel = new ExtendModel();
        if (basicModel != null && basicModel.getExtend() != null)
            extendModel = JSONUtils.parseObject(basicModel.getExtend(), ExtendModel.class);
        double ratio = 0.8;
        double wh = 1;
        if (extendModel != null) {
            ratio = extendModel.getWidthRatio();
            wh = extendModel.getWhRatio();
        }
        int realWidth = (int) (DensityUtils.b(getContext()) * ratio);
        //宽高比
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webContainer.getLayoutParams();
        layoutParams.width = realWidth;
        // Height is width divided by the width-height ratio; for example, 800 px with whRatio 1.25
        // gives 640 px.
        layoutParams.height = (int) DataUtils.divide(layoutParams.width, wh, 2);
        //底部间隔和距底部间隙
        long gap = DataUtils.divide(DensityUtils.b(getContext()), DensityUtils.a(getContext()), 2) < DataUtils.divide(9.0, 16.0, 2) ? 60 : 30;
        layoutParams.bottomMargin = DensityUtils.a(gap);
    }

    /**
     * Returns an empty string when logged out. For an empty or "#" scene, or one that is only a
     * uid, it returns just "uid=<current uid>". A scene that already has a uid has that pair
     * replaced in place: "a=1&uid=5&b=2" with uid 42 becomes "a=1&uid=42&b=2". Any other scene
     * gets the uid appended: "a=1" and "a=1&" both become "a=1&uid=42".
     */
    public final String buildSceneParam(String scene) {
        if (!AppUserManager.getInstance().isLoggedIn()) {
            return "";
        }
        String uidParams = "uid=" + AppUserManager.getInstance().getUserInfo().getUid();
        if (scene == null || scene.isEmpty()) return uidParams;
        if (scene.equals("#")) return uidParams;
        if (scene.contains("uid=")) {
            //自身携带了UID
            if (!scene.contains("&"))
                //仅有UID
                return uidParams;
            StringBuilder builder = new StringBuilder();
            String[] params = scene.split("&");
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                // Empty pieces from repeated '&' are dropped, and the uid pair is rebuilt from the
                // logged-in user.
                if (param.startsWith("uid=")) {
                    //忽略原有UID参数，填充正确的
                    builder.append(i == 0 ? "" : "&").append(uidParams);
                } else if(!param.isEmpty()){
                    //拼接其他参数
                    builder.append(i == 0 ? "" : "&").append(param);
                }
            }
            return builder.toString();
        }
        //scene非空
        String splS = scene.endsWith("&") ? "" : "&";
        return scene + splS + uidParams;
    }

    /**
     * Handles both saving and sharing a captured poster, depending on the saveImage flag. Saves go
     * to shareData's savePath or the DCIM Camera folder; shares go to a share folder under the app
     * cache. The file name is the current time in milliseconds with a .png suffix.
     */
    public final void saveImage(SHARE_MEDIA shareMedia) {
        showSimpleDialog(saveImage ? "图片保存中..." : "请稍候...");
        //文件路径
        String imagePath;
        if (saveImage) {
            if (shareData != null && !TextUtils.isEmpty(shareData.getSavePath()))
                imagePath = shareData.getSavePath();
            else imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + "/Camera";
        } else {
            imagePath = FileUtils.getCacheDirPath(getContext()) + "/share";
        }
        //文件名称
        String imageName = System.currentTimeMillis() + ".png";
        Bitmap bitmap = captureBitmap();
        if (bitmap == null) {
            dismissDialog();
            ToastUtils.showToast(saveImage ? "图片保存失败" : "分享失败");
            return;
        }
        // For shares, a successful write is compressed before sending. If compression fails, or
        // the write itself fails, the "bitmap" marker makes shareWithMedia capture and send an
        // in-memory bitmap instead of a file.
        boolean result = ImageUtils.saveBitmap(bitmap, imagePath, imageName, 100);
        if (result) {
            String filePath = imagePath + "/" + imageName;
            if (getContext() != null) {
                if (saveImage) {
                    saveBitmapToAlbum(filePath, bitmap);
                } else {
                    ImageCompressUtils.compressImage(getContext(), filePath, imagePath, true, new CompressCallback() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            if (saveImage) {
                                saveBitmapToAlbum(filePath, bitmap);
                            } else {
                                new Handler().post(() -> shareWithMedia(shareMedia, file.getAbsolutePath()));
                            }
                        }

                        @Override
                        public void onException(Throwable e) {
                            if (saveImage) {
                                saveBitmapToAlbum(filePath, bitmap);
                            } else {
                                new Handler().post(() -> shareWithMedia(shareMedia, "bitmap"));
                            }
                        }
                    });
                }
            } else {
                // Without a Context, compression is skipped and the uncompressed file is shared
                // directly.
                if (saveImage) {
                    saveBitmapToAlbum(filePath, bitmap);
                } else {
                    shareWithMedia(shareMedia, filePath);
                }
            }
        } else {
            if (saveImage) {
                dismissDialog();
                ToastUtils.showToast("图片保存失败");
            } else {
                new Handler().post(() -> shareWithMedia(shareMedia, "bitmap"));
            }
        }
    }

    public final void saveBitmapToAlbum(String filePath, Bitmap bitmap) {
        // Posted to a Handler on the current thread's looper; it closes the loading dialog,
        // registers the file in the gallery and then closes the share dialog.
        new Handler().post(() -> {
            dismissDialog();
            ImageUtils.insertImageToGallery(getContext(), filePath, System.currentTimeMillis(), bitmap.getWidth(), bitmap.getHeight());
            ToastUtils.showToast("图片已保存到手机相册");
            dismissAllowingStateLoss();
        });
    }

    /**
     * filePath acts as a mode: empty means check storage permission and go through saveImage;
     * "bitmap" means capture and send a compressed in-memory bitmap; any other value is a file
     * path that is shared directly.
     */
    public final void shareWithMedia(SHARE_MEDIA shareMedia, String filePath) {
        if (getActivity() == null) {
            ToastUtils.showToast("分享失败");
            return;
        }
        if (filePath.isEmpty()) {
            shareWithPermission(shareMedia);
        } else if (filePath.equals("bitmap")){
            Bitmap bitmap = captureBitmap();
            if (bitmap == null) {
                ToastUtils.showToast("分享失败");
                return;
            }
            bitmap = ImageUtils.compressToSize(bitmap, 100);
            ShareUtils.shareBitmap(getActivity(), bitmap, shareListener, shareMedia);
            dismissDialog();
        } else {
            ShareUtils.shareImage(getActivity(), filePath, shareListener, shareMedia);
            dismissDialog();
        }
    }

    public final void shareWithPermission(SHARE_MEDIA shareMedia) {
        if (getActivity() == null) return;
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage permission the poster is written to a file first; without it, the share
        // falls back to an in-memory bitmap instead of asking for permission.
        if (PermissionsUtils.getInstance().checkPermissions(getActivity(), perms)) {
            saveImage(shareMedia);
        } else {
            shareWithMedia(shareMedia, "bitmap");
        }
    }

    /**
     * 获取高斯模糊背景
     */
    public final Bitmap captureBlurredScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bmp = viewToBitmap(view);
        if (bmp == null) return null;
        //裁剪
        Bitmap bgBitmap = Bitmap.createBitmap(bmp, 0, 0, DensityUtils.b(view.getContext()), DensityUtils.a(view.getContext()));
        //使用Matrix来缩放图片
        Matrix matrix = new Matrix();
        //scale 缩放尺寸
        float scale = 0.2f;
        // Scaling to 0.2 before blurring shrinks the work for FastBlur; the poster overlay is
        // later drawn on this smaller background by BitmapUtils.overlayBitmap.
        matrix.postScale(scale, scale);
        bgBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), matrix, true);
        //radius 越大越模糊
        int radius = 14;
        boolean recycle = true;
        bgBitmap = FastBlur.blur(bgBitmap, radius, recycle);
        // A translucent black tint darkens the blurred background so the poster stands out.
        bgBitmap = BitmapUtils.tintBitmap(bgBitmap, Color.parseColor("#b3000000"));
        return bgBitmap;
    }

}
