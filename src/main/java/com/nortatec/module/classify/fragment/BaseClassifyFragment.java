/*
 * Base fragment that wraps a subclass layout inside a FlexibleLayout, shows the loading state on
 * creation and then switches between empty, normal and network-error states through updateState.
 * The presenter is attached with this fragment as its view on every resume and detached on
 * destroy. In this class it is only assigned when the layout asks to reload, so a subclass must
 * have it set before onResume. Subclasses supply the layout id, view binding, data setup,
 * presenter creation and refresh.
 */
package com.nortatec.module.classify.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.nortatec.module.classify.R;
import com.nortatec.module.classify.listener.ViewCallBack;
import com.nortatec.module.classify.presenter.BasePresenter;
import com.nortatec.module.classify.widget.FlexibleLayout;

public abstract class BaseClassifyFragment<T extends BasePresenter, V> extends Fragment implements View.OnClickListener, ViewCallBack<V> {
    protected T presenter;
    private FlexibleLayout layout;
    protected Context context;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context must be set before initLayout, which builds the FlexibleLayout from it. initData
        // runs only once the views exist.
        context = getActivity();
        ViewGroup viewGroup = initLayout(inflater, container);
        initData();
        layout.startLoading();
        return viewGroup;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
    }

    @Override
    public void updateState(int state) {
        // Codes 0, 1 and 2 map to empty, normal and network error. Any other value leaves the
        // current state unchanged.
        switch (state) {
            case 0:
                layout.setState(FlexibleLayout.State.Empty);
                break;
            case 1:
                layout.setState(FlexibleLayout.State.Normal);
                break;
            case 2:
                layout.setState(FlexibleLayout.State.NetWorkError);
                break;
        }
    }

    private ViewGroup initLayout(LayoutInflater inflater, ViewGroup container) {
        layout = new FlexibleLayout(context) {
            @Override
            public ViewGroup createContentView() {
                final View view = inflater.inflate(getLayoutId(), container, false);
                TextView titleTv = view.findViewById(R.id.tv_cr_title);
                bindViews(view);
                return (ViewGroup) view;
            }

            @Override
            public void onReload() {
                // The first reload creates the presenter. Later reloads ask the subclass to
                // refresh instead.
                if (presenter == null) {
                    presenter = createPresenter();
                } else {
                    refresh();
                }

            }
        };
        return layout;
    }

    //绑定控件资源
    protected abstract void bindViews(View inflater);

    //加载接口
    protected abstract T createPresenter();

    //获取页面布局
    protected abstract int getLayoutId();

    //初始化数据
    protected abstract void initData();

    //刷新数据
    protected abstract void refresh();
}
