/*
 * Opens the goods list of one category directly, with a hand-built RightBean in the intent. It
 * checks the third-level tabs, the filter menu's re-sort and the per-tab filtering against the
 * backend's seeded goods. TabFragment keeps one fragment per tab; index 0 is the extra 全部 tab,
 * placed ahead of the bean's two children.
 */
package com.nortatec.module.classify.activity;

import static com.nortatec.module.classify.fragment.ClassifyFragmentTest.texts;
import static com.nortatec.module.home.HomeStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lib.base.listener.DebounceOnClickListener;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.bean.RightBean;
import com.nortatec.module.classify.fragment.ListFragment;
import com.nortatec.module.classify.fragment.TabFragment;
import com.nortatec.module.classify.http.model.ClassifyResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassifyListActivityTest {

    @Test
    public void categoryGoodsByThirdLevelTabAndSort() throws Exception {
        AppStart.backend();
        // Zeroing it stops a click time left by an earlier test, which can lie ahead of the
        // restarted clock, from debouncing a click made in this test.
        DebounceOnClickListener.lastClickTimes[0] = 0; // a new process; Robolectric's clock restarts with each test
        RightBean bracelets = new RightBean("手镯");
        bracelets.setCategory1("翡翠");
        bracelets.setChild(JSON.parseArray("[{\"name\":\"冰种\"},{\"name\":\"糯种\"}]", ClassifyResponseModel.ChildBeanX.ChildBean.class));
        ClassifyListActivity page = (ClassifyListActivity) AppStart.start(
                new Intent(RuntimeEnvironment.getApplication(), ClassifyListActivity.class).putExtra("data", (android.os.Parcelable) bracelets));
        TabFragment tabs = (TabFragment) page.getSupportFragmentManager().findFragmentByTag("TabFragment");
        ListFragment all = (ListFragment) tabs.fragments.get(0), ice = (ListFragment) tabs.fragments.get(1);
        assertEquals(List.of("全部", "冰种", "糯种"), texts(tabs.tabLayout));
        assertTrue(until(() -> texts(all.recyclerView).contains("糯种翡翠手镯")));
        assertEquals("冰种翡翠手镯", texts(all.recyclerView).get(0)); // by weight

        // the filter menu's "price up" entry re-sorts the shown tab
        tabs.getView().findViewById(R.id.ll_tag_filter).performClick();
        RecyclerView menu = tabs.popup.getContentView().findViewById(R.id.rv_menu);
        assertTrue(until(() -> texts(menu).equals(List.of("综合", "最新上架", "价格从低到高", "价格从高到低"))));
        // Child 2 is the third menu row, 价格从低到高 (price low to high), as the list asserted just
        // above shows.
        menu.getChildAt(2).performClick();
        assertTrue(until(() -> texts(all.recyclerView).get(0).equals("糯种翡翠手镯")));

        // Page 1 is the 冰种 tab, whose list holds only that child's goods, so the 糯种 bracelet shown
        // under 全部 must be absent here.
        tabs.viewPager.setCurrentItem(1);
        assertTrue(until(() -> texts(ice.recyclerView).contains("冰种翡翠手镯")));
        assertFalse(texts(ice.recyclerView).contains("糯种翡翠手镯"));
    }
}
