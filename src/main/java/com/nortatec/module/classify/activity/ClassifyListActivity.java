/*
 * Builds a category product page from the RightBean passed under the intent extra "data". It shows
 * one tab listing every product of the second-level category, then one tab per child entry, each
 * backed by its own ListFragment with a search request. A sort menu is built from a string array.
 * The tabs, fragments and menus are handed together to a TabFragment shown in the content layout;
 * if the extra is missing, the activity finishes before building anything.
 */
package com.nortatec.module.classify.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lib.base.base.BaseActivity;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.bean.MenuBean;
import com.nortatec.module.classify.bean.RightBean;
import com.nortatec.module.classify.fragment.ListFragment;
import com.nortatec.module.classify.fragment.TabFragment;
import com.nortatec.module.classify.http.model.ClassifyResponseModel;
import com.nortatec.module.classify.http.model.SearchRequestModel;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品列表：二级分类下按三级分类分页，可按筛选菜单排序
 */
@RouterAnno(
        desc = "分类列表页",
        path = "JDClassifyListPage"
)
public class ClassifyListActivity extends BaseActivity {
    /**
     * 与 classify_search_fprice_filter 的标题一一对应
     */
    private static final int[] SORT_TYPES = {0, 13, 12, 11};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0);
        RightBean bean = getIntent().getParcelableExtra("data");
        if (bean == null) {
            finish();
            return;
        }
        setTitleText(bean.getName());
        ArrayList<String> tabs = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        tabs.add(getString(R.string.classify_all));
        fragments.add(createList(bean, null));
        // Without children only the all-products tab exists; titles and fragments are added in
        // pairs, so index i of each list refers to the same tab.
        if (bean.getChild() != null) {
            for (ClassifyResponseModel.ChildBeanX.ChildBean child : bean.getChild()) {
                tabs.add(child.getName());
                fragments.add(createList(bean, child.getName()));
            }
        }
        String[] titles = getResources().getStringArray(R.array.classify_search_fprice_filter);
        List<MenuBean> menus = new ArrayList<>();
        // Each menu takes its sort type from SORT_TYPES at the same index, so the title at
        // position 1 gets type 13.
        for (int i = 0; i < titles.length; i++) {
            MenuBean menu = new MenuBean();
            menu.setTitle(titles[i]);
            menu.setType(SORT_TYPES[i]);
            menus.add(menu);
        }
        showFragment(getContentLayoutId(), TabFragment.newInstance(tabs, fragments, menus, bean.getName(), ""), TabFragment.class.getSimpleName());
    }

    private ListFragment createList(RightBean bean, String category3) {
        SearchRequestModel requestModel = new SearchRequestModel();
        requestModel.setCategory1(bean.getCategory1());
        // The second-level category is sent as the bean's display name, and the same name also
        // titles the list.
        requestModel.setCategory2(bean.getName());
        // The all-products tab passes null here, so its request carries no third-level category.
        requestModel.setCategory3(category3);
        requestModel.setSearch_type(101);
        // index 2 对应一口价的空页面
        return ListFragment.newInstance(requestModel, bean.getName(), false, 2);
    }
}
