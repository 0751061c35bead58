/*
 * Loads the assistant list of a live room, lets the user pick one in a grid, and submits the
 * choice to the server. onCreate reads roomId and actionType from the arguments. onViewCreated
 * shows the first tips and starts loadAnchors after a 500 ms delay. A non-empty result fills
 * anchorList, and bindAnchorList preselects the in-use item and sizes the grid. The confirm
 * button's current text decides in onSureClick whether to reload, submit through commitSelection,
 * or finish the host activity. Load and commit failures share retryCount, and the listener gets
 * the chosen bean either when the selection is unchanged or after the server accepts the update.
 */
package com.nortatec.module.anchor.view.dialogfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.lib.live.base.BaseDialogFragment;
import com.nortatec.lib.live.widget.SpaceItemDecoration;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.anchor.R;
import com.nortatec.module.anchor.adapter.AnchorListRecyclerAdapter;
import com.nortatec.module.anchor.bean.AnchorInfoBean;
import com.nortatec.module.anchor.bean.AnchorInfoModel;
import com.nortatec.module.anchor.http.AnchorServices;
import com.lib.base.utils.ToastUtils;
import com.xuexiang.xui.utils.DensityUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择助手对话框
 */
public class SelectAnchorDialogFragment extends BaseDialogFragment {

    public static final String TAG = SelectAnchorDialogFragment.class.getSimpleName();

    /**
     * 助手列表控件
     */
    public RecyclerView anchorListRv = null;

    /**
     * 确定按钮
     */
    public TextView sureTv = null;

    /**
     * 提示控件
     */
    public TextView tipsTv = null;

    /**
     * 助手头像空控件
     */
    public ImageView emptyIv = null;

    /**
     * 直播间Id
     */
    public String roomId = null;

    /**
     * 助手列表
     */
    public List<AnchorInfoBean> anchorList = null;
    /**
     * 助手列表适配器
     */
    public AnchorListRecyclerAdapter adapter = null;

    /**
     * 选择的助手
     */
    public AnchorInfoBean selectedAnchor = null;

    /**
     * 选择的助手位置
     */
    public int selectedIndex = -1;

    /**
     * 初始的助手位置
     */
    public int initialIndex = -1;

    /**
     * 错误时，尝试次数
     */
    public int retryCount = 0;

    /**
     * 操作类型，0：切换助手，1：设置助手
     */
    public int actionType = 0;

    /**
     * 是否点击对话框外部取消对话框
     */
    public boolean cancelOutsideTouch = true;

    /**
     * 助手选择监听接口
     */
    public OnSelectAnchorListener listener = null;

    /**
     * 延迟加载定时器
     */
    private Disposable loadDelayDisposable = null;

    @Override
    public void initData() {
        super.initData();
        // Every press of the confirm button goes through onSureClick, which branches on the
        // button's current label rather than on a separate state field.
        sureTv.setOnClickListener(this::onSureClick);
    }

    /**
     * 显示初始的提示
     */
    public final void showInitialTips() {
        tipsTv.setText(R.string.anchor_select_anchor_tips);
        // Hides the empty image so only the prompt shows while the first, delayed load is pending.
        emptyIv.setVisibility(View.GONE);
    }

    /**
     * 显示加载失败提示
     */
    public final void showLoadFailure() {
        // retryCount is shared with showCommitFailure and is reset only by showSelectPrompt, so it
        // counts failures since the last successful load.
        ++retryCount;
        tipsTv.setTextColor(Color.parseColor("#FF333333"));
        tipsTv.setTextSize(12);
        emptyIv.setVisibility(View.VISIBLE);
        // With retryCount starting at 0, the first and second failures (counts 1 and 2) offer a
        // retry. The third sets the exit label, which onSureClick maps to finishing the host
        // activity.
        if (retryCount < 3) {
            tipsTv.setText(R.string.anchor_info_load_failed_tips);
            sureTv.setText(R.string.anchor_retry_load);
        } else {
            tipsTv.setText(R.string.anchor_info_load_failed);
            sureTv.setText(R.string.anchor_exit_retry);
        }
    }

    /**
     * 显示操作助手提示
     */
    public final void showSelectPrompt() {
        // Reached only after a non-empty load, so clearing retryCount gives the later commit
        // attempts their own three tries.
        retryCount = 0;
        tipsTv.setTextColor(Color.parseColor("#FFFF7D4D"));
        tipsTv.setTextSize(10);
        tipsTv.setText(R.string.anchor_select_anchor_tips);
        emptyIv.setVisibility(View.GONE);
        // This is one of the two labels that make onSureClick call commitSelection.
        sureTv.setText(R.string.anchor_sure);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_select_anchor;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance. Without them, roomId stays null and actionType
        // stays 0, the switch mode.
        if (getArguments() != null) {
            roomId = getArguments().getString("roomId");
            actionType = getArguments().getInt("actionType", 0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list load then runs after a 500 ms timer whose subscription is kept in
        // loadDelayDisposable, so onDestroyView can cancel it before it touches views that are
        // gone.
        showInitialTips();
        //延迟加载助手数据
        loadDelayDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> loadAnchors());
    }

    @Override
    public void onDestroyView() {
        // Disposing stops a pending timer from calling loadAnchors after the view is torn down.
        // Nulling the field lets a recreated view start from a clean state.
        if (loadDelayDisposable != null) {
            loadDelayDisposable.dispose();
            loadDelayDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isNotCancelable() {
        if (getArguments() != null) {
            // Read from the cancelOutsideTouch argument, defaulting to true when absent, and
            // returned unchanged. The base class decides how the flag is applied.
            cancelOutsideTouch = getArguments().getBoolean("cancelOutsideTouch", true);
        }
        return cancelOutsideTouch;
    }

    /**
     * 绑定助手列表
     */
    public final void bindAnchorList() {
        // A null or empty list leaves the tips and the button label as they are.
        if (anchorList != null && anchorList.size() > 0) {
            //修改显示列数
            selectedIndex = -1;
            int showColumnNum = 3;
            //助手列表
            for (int i = 0; i < anchorList.size(); i++) {
                if (anchorList.get(i).isUsing()) {
                    selectedIndex = i;
                    initialIndex = i;
                    break;
                }
            }
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            selectedAnchor = anchorList.get(selectedIndex);
            // The cast requires the RecyclerView's parent to be a RelativeLayout; any other parent
            // throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anchorListRv.getLayoutParams();
            // Grid size follows the item count. With a 900 px dialog width, one item gives one
            // column 300 px wide and two items give two columns 600 px wide. Three or more items
            // keep three columns at full width with a fixed height of 720 px.
            if (anchorList.size() == 1) {
                showColumnNum = 1;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = getDialogWidth() / 3;
            } else if (anchorList.size() == 2) {
                showColumnNum = 2;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = getDialogWidth() * 2 / 3;
            } else {
                layoutParams.height = getDialogWidth() * 4 / 5;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            anchorListRv.setLayoutParams(layoutParams);

            // The spacing decoration is added only when none exists, so binding again does not
            // stack extra gaps.
            if (anchorListRv.getItemDecorationCount() <= 0) {
                anchorListRv.addItemDecoration(new SpaceItemDecoration(DensityUtils.a(6.0F)));
            }
            anchorListRv.setLayoutManager(new GridLayoutManager(getContext(), showColumnNum));

            // The adapter gets selectedIndex to mark the initial item. The click listener below
            // keeps the adapter's highlight and the fragment's selectedIndex and selectedAnchor in
            // step.
            adapter = new AnchorListRecyclerAdapter(getActivity(), anchorList, selectedIndex);
            anchorListRv.setAdapter(adapter);

            adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
                // The size check ignores click positions beyond the end of the list.
                if (anchorList != null && anchorList.size() > position) {
                    adapter.setSelectedPosition(position);
                    selectedIndex = position;
                    selectedAnchor = anchorList.get(selectedIndex);
                }
            });
        }
    }

    /**
     * 加载直播间助手
     */
    public final void loadAnchors() {
        // Called from the startup timer and from the retry button. While the request runs, the
        // button shows the loading label, which onSureClick treats as no action.
        emptyIv.setVisibility(View.GONE);
        sureTv.setText(R.string.anchor_loading);
        HttpManager.getInstance().createRetrofit()
                .create(AnchorServices.class)
                .getAnchorList(roomId)
                .observe(this, new ResponseObserver<AnchorInfoModel>() {
                    @Override
                    public void onSuccess(String msg, AnchorInfoModel data) {
                        super.onSuccess(msg, data);
                        // A missing or empty result counts as a failure and raises retryCount just
                        // like a network error.
                        if (data == null || data.getResult() == null || data.getResult().size() <= 0) {
                            showLoadFailure();
                            return;
                        }
                        showSelectPrompt();
                        // The list is created on the first success and then extended with addAll
                        // before binding.
                        if (anchorList == null) {
                            anchorList = new ArrayList<>();
                        }
                        anchorList.addAll(data.getResult());
                        bindAnchorList();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        showLoadFailure();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                        showLoadFailure();
                    }
                });
    }

    /**
     * 显示提交助手的错误提示
     */
    public final void showCommitFailure() {
        // Wording depends on actionType (0 switches, any other value sets). After the third
        // failure since the last load, the button offers exit instead of another commit.
        ++retryCount;
        if (retryCount < 3) {
            if (actionType == 0) {
                tipsTv.setText(R.string.anchor_switch_anchor_failed_tips);
            } else {
                tipsTv.setText(R.string.anchor_info_commit_failed_tips);
            }
            sureTv.setText(R.string.anchor_retry_commit);
        } else {
            if (actionType == 0) {
                tipsTv.setText(R.string.anchor_switch_anchor_info_failed);
            } else {
                tipsTv.setText(R.string.anchor_set_anchor_info_failed);
            }
            sureTv.setText(R.string.anchor_exit_retry);
        }
    }

    /**
     * 执行助手选择操作
     */
    public final void commitSelection() {

        // There is nothing to submit until bindAnchorList has chosen an item.
        if (selectedAnchor == null) {
            return;
        }

        //相同助手，直接关闭对话框
        if (initialIndex == selectedIndex) {
            // When the chosen index equals the in-use one, the listener is told and the dialog
            // closes without a server call.
            if (listener != null) {
                listener.onAnchorSelected(selectedAnchor);
            }
            dismiss();
            return;
        }

        // Neither in-progress label matches a branch in onSureClick that starts work, so presses
        // during the request do nothing.
        if (actionType == 0) {
            sureTv.setText(R.string.anchor_switch_anchor_in);
        } else {
            sureTv.setText(R.string.anchor_committing);
        }
        HttpManager.getInstance().createRetrofit()
                .create(AnchorServices.class)
                .updateAnchor(selectedAnchor.getId(), selectedAnchor.getRoom_id(), 0)
                .observe(this, new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        super.onSuccess(msg, data);
                        ++retryCount;
                        // On success, the listener gets the chosen bean before the toast and
                        // dismiss.
                        if (listener != null) {
                            listener.onAnchorSelected(selectedAnchor);
                        }
                        if (actionType == 0) {
                            ToastUtils.showToastRes(R.string.anchor_switch_anchor_success);
                        } else {
                            ToastUtils.showToastRes(R.string.anchor_set_success);
                        }
                        dismiss();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        showCommitFailure();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                        showCommitFailure();
                        // Server failures also toast the server's own message when it is
                        // non-empty.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * With no listener set, a successful selection still reaches the server, but no caller in the
     * app is notified.
     */
    public void setOnSelectAnchorListener(OnSelectAnchorListener listener) {
        this.listener = listener;
    }

    public interface OnSelectAnchorListener {
        /**
         * 助手选中回调
         *
         * @param selectedAnchor
         */
        void onAnchorSelected(AnchorInfoBean selectedAnchor);
    }

    /**
     * 确认按钮点击事件
     */
    public void onSureClick(View view) {
        // The visible label carries the state. Loading does nothing, exit finishes the host
        // activity, retry-load reloads, and sure or retry-commit submits. Any other label falls
        // through with no action.
        String sureText = sureTv.getText().toString();
        if (sureText.equals(getString(R.string.anchor_loading))
                || sureText.equals(R.string.anchor_committing)) {//不做任何操作
        } else if (sureText.equals(getString(R.string.anchor_exit_retry))) {
            // This closes the whole host activity, not only the dialog.
            getActivity().finish();
        } else if (sureText.equals(getString(R.string.anchor_retry_load))) {
            loadAnchors();
        } else if (sureText.equals(getString(R.string.anchor_sure)) || sureText.equals(getString(R.string.anchor_retry_commit))) {
            commitSelection();
        }
    }

    /**
     * 新建对话框实例
     *
     * @param roomId               直播间Id
     * @param cancelOutsideTouch   点击外部区域取消对话框
     * @param anchorLiveActionType 操作类型
     * @return
     */
    public static SelectAnchorDialogFragment newInstance(String roomId, boolean cancelOutsideTouch, int anchorLiveActionType) {
        // The values travel as arguments so they outlive fragment recreation. onCreate and
        // isNotCancelable read them back under these same keys.
        SelectAnchorDialogFragment dialogFragment = new SelectAnchorDialogFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putBoolean("cancelOutsideTouch", cancelOutsideTouch);
        args.putInt("actionType", anchorLiveActionType);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        // The other methods use these fields without null checks, so they depend on this lookup
        // having run.
        anchorListRv = view.findViewById(R.id.anchor_list_rv);
        sureTv = view.findViewById(R.id.sure_tv);
        tipsTv = view.findViewById(R.id.anchor_tips_tv);
        emptyIv = view.findViewById(R.id.anchor_empty_iv);
    }
}
