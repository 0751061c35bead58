/*
 * Tab fragment that inflates its own layout and, once the view exists, places a WebViewFragment
 * for RouterConfig.Html.mineUrl in the fl_mine container.
 */
package com.nortatec.module.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.base.base.BaseFragment;
import com.lib.base.router.RouterConfig;
import com.lib.base.webview.WebViewFragment;
import com.nortatec.module.mine.R;
import com.xiaojinzi.component.anno.FragmentAnno;

/**
 * "我的" tab: hosts the mine web page in a child WebViewFragment.
 */
public class MineFragment extends BaseFragment {

    /**
     * Registered with the component library's FragmentAnno under the key JDMineFragment.
     */
    @FragmentAnno("JDMineFragment")
    public static MineFragment newInstance(@NonNull Bundle b) {
        // Copies the caller's extras into a new Bundle, so later changes to b do not reach these
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putAll(b);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done in onViewCreated because the fl_mine container must already exist in the inflated
        // layout.
        addChildFragment(R.id.fl_mine, WebViewFragment.newInstance(RouterConfig.Html.mineUrl),
                MineFragment.class.getSimpleName());
    }
}
