/*
 * Abstract base fragment that places the subclass layout at index 0 of a shared frame holding a
 * MultipleStatusView, so pages can show empty or error states through showStatusView. The root
 * view is inflated once and kept across view recreation. onViewCreated finds the status view and
 * then runs initData. onResume separates the first resume from later ones and updates the status
 * bar. Share, share-hint and network checks are passed to the host when it is a BaseActivity, and
 * LiveBus events are dispatched as in BaseActivity.
 */
package com.lib.base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lib.base.R;
import com.lib.base.handler.JDHandlerInterface;
import com.lib.base.handler.JDWeakHandler;
import com.lib.base.livedatabus.Event;
import com.lib.base.livedatabus.LiveBusUtils;
import com.lib.base.share.ShareData;
import com.lib.base.widget.dialog.DialogHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xuexiang.xui.utils.StatusBarUtil;
import com.xuexiang.xui.widget.dialogfragment.IDialog;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;

/**
 * 基础Fragment
 *
 */
public abstract class BaseFragment extends Fragment implements JDHandlerInterface {

    /**
     * Set in onAttach and cleared in onDetach; getHostActivity casts it, so the host is null while
     * the fragment is detached.
     */
    public Context context;
    /**
     * Static, so the 500 ms window in isFastClick is shared by every BaseFragment instance.
     */
    public static long lastClickTime;
    public Handler handler;
    /**
     * Separates the first onResume from later ones; it is not reset when the view is recreated.
     */
    public boolean firstResumed;
    public MultipleStatusView statusView;
    /**
     * Kept across onDestroyView, so onCreateView reuses it instead of inflating again.
     */
    public View rootView;

    public abstract int getLayoutId();

    /**
     * 视图创建后初始化数据
     */
    public void initData() {
    }

    public void showContent() {
        if (statusView != null) {
            statusView.a();
        }
    }

    public void onPageSelected(int position) {

    }

    /**
     * Shows the loading dialog on the host activity; a detached fragment passes a null host.
     */
    public void showDialog(String dialogText, IDialog.OnDismissListener onDismissListener) {
        DialogHelper.getInstance().showLoading(this.getHostActivity(), onDismissListener, dialogText);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Does nothing unless the host is a BaseActivity; animateShareHint follows the same rule.
     */
    public void setShareViewVisible(boolean visible) {
        if (getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) getHostActivity()).setShareViewVisible(visible);
        }
    }

    public void animateShareHint(boolean isList) {
        if (getHostActivity() instanceof BaseActivity) {
            ((BaseActivity) getHostActivity()).animateShareHint(isList);
        }
    }

    public void dismissProgressDialog() {
        DialogHelper.getInstance().dismissLoading(this.getHostActivity());
    }

    /**
     * Casts the attached context, so it throws ClassCastException if the context is not an
     * Activity and returns null after onDetach.
     */
    public Activity getHostActivity() {
        return ((Activity) context);
    }

    /**
     * Created lazily, like BaseActivity's handler. onDestroyView removes its pending work and
     * drops it, and showStatusView uses it for the refresh delay.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new JDWeakHandler<>(this);
        }
        return handler;
    }

    public void showErrorStatus(String statusText) {
        showStatusView(statusText, R.drawable.default_status_error);
    }

    public void showLoadingDialog(String dialogText) {
        showDialog(dialogText, dialog -> {
        });
    }

    /**
     * Returns true when less than 500 ms has passed since the previous call from any BaseFragment,
     * and every call updates the timestamp. Calls at 1000 and 1300 give false then true; calls at
     * 1000 and 1500 give false twice.
     */
    public boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime >= 500) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 更新状态栏颜色
     */
    public void updateStatusBar() {
        // Fragments can opt out through isStatusBarEnabled; otherwise isLightStatusBar picks the
        // StatusBarUtil call applied to the host activity.
        if (!isStatusBarEnabled()) {
            return;
        }

        if (this.isLightStatusBar()) {
            StatusBarUtil.a(this.getHostActivity());
        } else {
            StatusBarUtil.b(this.getHostActivity());
        }
    }

    /**
     * 是否开启状态栏，默认开启
     */
    public boolean isStatusBarEnabled() {
        return true;
    };

    /**
     * 是否为亮色状态栏，默认否
     */
    public boolean isLightStatusBar() {
        return false;
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first creation inflates the base frame, clears fl_content's background and inserts
        // the subclass layout at index 0. Later creations reuse rootView and first detach it from
        // its old parent, since a view cannot have two parents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false);
            ViewGroup flContent = rootView.findViewById(R.id.fl_content);
            flContent.setBackground(null);
            flContent.addView(getLayoutInflater().inflate(getLayoutId(), flContent, false), 0);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                //需要先detached
                parent.removeView(rootView);
            }
        }
        // Runs on every onCreateView, so a reused rootView gets its top padding from the host's
        // status bar height again.
        if (needsStatusBarPadding()) {
            rootView.setPadding(0, StatusBarUtil.a((Context) getHostActivity()), 0, 0);    //设置状态栏高度的padding
        }
        return rootView;
    }

    /**
     * 是否需要根据状态栏设置padding（根部view）
     */
    public boolean needsStatusBarPadding() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Only the handler is released here; rootView and statusView are kept for reuse.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        updateStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // firstResumed survives view recreation, so onFirstResume runs once for each fragment
        // instance.
        if (!firstResumed) {
            onFirstResume();
            firstResumed = true;
        } else {
            onResumed();
        }
        updateStatusBar();
    }

    /**
     * 首次显示
     */
    public void onFirstResume() {

    }

    /**
     * 再次显示
     */
    public void onResumed() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up once; when rootView is reused, the cached status view is reused with it.
        if (statusView == null) {
            statusView = view.findViewById(R.id.multiple_status_view);
        }
        statusView.a();
        initData();
    }

    public void hideShareDialog() {

    }

    /**
     * Subscribes to the same five names that onEvent checks; each arrival calls hideShareDialog,
     * which does nothing here.
     */
    public void registerEvents() {
        observeEvents("EVENT_PUSH_ACTION",
                "EVENT_RECENT_CONTACT_DELETE_MESSAGE",
                "EVENT_RECENT_CONTACT_UPDATE_MESSAGE",
                "EVENT_SESSION_MESSAGE",
                "EVENT_MESSAGE_UPDATE_MESSAGE_COUNT");
    }

    public void showEmptyStatus() {
        // Skipped when the fragment is not added, because getString needs an attached context.
        if (!this.isAdded()) return;
        String emptyStr = getString(R.string.no_data);
        this.showEmptyStatus(emptyStr);
    }

    /**
     * Uses the error text, or the no-network text when the host is a BaseActivity that reports no
     * connection; any other host always gets the error text.
     */
    public void showErrorOrNoNetwork() {
        if (!this.isAdded()) return;
        String emptyStr = getString(R.string.error_data);
        if (getHostActivity() instanceof BaseActivity) {
            if (!((BaseActivity) getHostActivity()).isNetworkConnected()) {
                emptyStr = getString(R.string.no_network);
            }
        }
        this.showErrorStatus(emptyStr);
    }

    public void showLoading() {
        showLoadingDialog("加载中");
    }

    public void onRetry() {
    }

    /**
     * Calls the host's onShareClicked, which reads the host's getShareData, not this fragment's.
     */
    public void share() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onShareClicked();
        }
    }

    public ShareData getShareData() {
        return null;
    }

    public void showStatusView(String statusString, int iconDrawableRes) {
        showStatusView(statusString, iconDrawableRes, 0);
    }

    public void showStatusView(String statusString, int iconDrawableRes, int backgroundColorRes) {
        // Needs the root view, attachment and the status view. A background is applied only for a
        // positive resource id, so the 0 passed by the two-argument overload keeps the current
        // background.
        if (rootView == null || !this.isAdded() || statusView == null) {
            return;
        }

        if (this.context != null && backgroundColorRes > 0) {
            statusView.setBackgroundColor(this.context.getResources().getColor(backgroundColorRes));
        }
        statusView.c();

        ImageView ivEmpty = rootView.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(iconDrawableRes);
        TextView tvEmpty = rootView.findViewById(R.id.tv_empty);
        tvEmpty.setText(statusString);

        // Each call replaces the refresh listener and disables load-more. A pull calls onRetry and
        // ends the refresh 300 ms later through getHandler.
        SmartRefreshLayout smartRefreshLayout = rootView.findViewById(R.id.srl_empty);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            this.onRetry();
            this.getHandler().postDelayed(() -> smartRefreshLayout.finishRefresh(), 300);
        });
    }

    public void showEmptyStatus(String statusString) {
        showStatusView(statusString, R.drawable.default_status_empty);
    }

    /**
     * Same add-or-show logic as BaseActivity.showFragment, but on the child FragmentManager; the
     * passed fragment is ignored when the tag already exists.
     */
    public void addChildFragment(@IdRes int containerId, Fragment fragment, String tag) {
        FragmentManager manager = getChildFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        Fragment curFragment = manager.findFragmentByTag(tag);
        if (curFragment == null) {
            ft.add(containerId, fragment, tag);
        } else {
            ft.show(curFragment);
        }
        ft.commit();
    }

    public void observeEvents(String... events) {
        if (events == null) {
            return;
        }
        for (String event : events) {
            LiveBusUtils.observe(event, this, o -> {
                if (o instanceof Event) {
                    onEvent((Event) o);
                } else if (o != null) {
                    onObjectEvent(o);
                }
            });
        }
    }

    public void onObjectEvent(Object o) {
    }

    public void onEvent(Event event) {
        // getName must be non-null, since equals is called on it directly; any of the five names
        // registered by registerEvents triggers hideShareDialog.
        if (event.getName().equals("EVENT_PUSH_ACTION")
                || event.getName().equals("EVENT_RECENT_CONTACT_DELETE_MESSAGE")
                || event.getName().equals("EVENT_RECENT_CONTACT_UPDATE_MESSAGE")
                || event.getName().equals("EVENT_MESSAGE_UPDATE_MESSAGE_COUNT")
                || event.getName().equals("EVENT_SESSION_MESSAGE")) {
            hideShareDialog();
        }
    }
}
