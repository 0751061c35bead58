package com.nortatec.module.home.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nortatec.module.home.R;
import com.lib.base.base.BaseFragment;

/**************************************************************
 *Description    :直播间缺省页
 ***************************************************************/
public class LiveEmptyFragment extends BaseFragment {

    // 自定义组件============================================================================================
    /**关闭**/
    private ImageView closeIv = null;

    /**
     * Takes no arguments; nothing is passed to the fragment.
     */
    public static LiveEmptyFragment newInstance() {
        return new LiveEmptyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_empty_layout;
    }

    /**
     * Called when the fragment activity has been created and this
     * fragment's view hierarchy instantiated.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attachListener();
    }

    /**
     * No super call, so the base class's status bar handling does not run for this page.
     */
    @Override
    public void updateStatusBar() {

    }

    /**
     * 绑定监听
     */
    private void attachListener() {
        // closeIv is assigned in onViewCreated, which runs before onActivityCreated, so it is
        // already set here.
        closeIv.setOnClickListener(this::onBackClick);
    }

    /**
     * 退出直播
     *
     * @param view 被点击的关闭按钮
     */
    public void onBackClick(View view) {
        // getActivity() is null once the fragment is detached; the click then does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * 初始化 view
     *
     * @param view 根布局
     */
    private void initViews(View view) {
        closeIv = view.findViewById(R.id.live_chat_room_close_iv);
    }

    /**
     * Called immediately after onCreateView has returned, but before any
     * saved state has been restored in to the view.
     *
     * @param view               The View returned by onCreateView.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
