/*
 * Starts the app to its main screen and checks the category tab: the left list of top categories,
 * the right grid of grouped subcategories, a left tap that scrolls the grid, and a grid tap that
 * opens a goods list. The texts, started and classifyTab helpers are shared with the other
 * classify and live tests, which use them to read view text and to reach this tab with the lexicon
 * loaded.
 */
package com.nortatec.module.classify.fragment;

import static com.nortatec.module.home.HomeStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.base.preferences.AppPreference;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.activity.ClassifyListActivity;
import com.nortatec.module.classify.adapter.ClassifyLeftAdapter;
import com.nortatec.module.classify.adapter.ClassifyRightAdapter;
import com.nortatec.module.classify.bean.RightBean;
import com.nortatec.module.main.activity.MainActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest {

    /** Every non-empty TextView text under the view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // The view's own text is added before its children are visited, so a parent's text
        // precedes its descendants' texts; empty TextViews add nothing.
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // For a RecyclerView this visits only the rows currently attached as children, not
            // every adapter item, so scrolled-off rows are missing.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The app started to its main screen, as a new process with no user saved. */
    public static MainActivity started() throws Exception {
        AppStart.backend();
        AppPreference.getInstance().setFirstRun(false);
        AppStart.launch();
        return (MainActivity) AppStart.next(3000);
    }

    /** The main screen's category tab, shown. */
    public static View classifyTab(MainActivity main) throws Exception {
        main.viewPager.setCurrentItem(1);
        View tab = main.fragments.get(1).getView();
        // Rows in the right grid mean the categories have been fetched and bound; otherwise the
        // assertion fails after about five seconds.
        assertTrue(until(() -> tab.findViewById(R.id.rv_cr) != null && ((RecyclerView) tab.findViewById(R.id.rv_cr)).getChildCount() > 0));
        return tab;
    }

    @Test
    public void categoriesFromBackendFillBothSidesAndOpenGoodsList() throws Exception {
        View tab = classifyTab(started());
        RecyclerView left = tab.findViewById(R.id.rv_classify_home);
        SwipeRecyclerView right = tab.findViewById(R.id.rv_cr);
        assertEquals(List.of("翡翠", "和田玉", "文玩"), texts(left));
        // Read from the adapter, not the views, because the grid need not lay out every item. The
        // items run as a group title followed by its children: 翡翠, then 手镯, 吊坠, 戒指.
        assertEquals(List.of("翡翠", "手镯", "吊坠", "戒指", "和田玉", "籽料", "手串", "文玩", "琥珀", "南红"),
                ((ClassifyRightAdapter) right.getOriginAdapter()).items.stream().limit(10).map(RightBean::getName).collect(Collectors.toList()));

        // a tap on the left scrolls the right side to that group's title (1 + 3 + 1 + 2 rows before it)
        left.getChildAt(2).performClick();
        assertTrue(until(() -> ((GridLayoutManager) right.getLayoutManager()).findFirstVisibleItemPosition() == 7));
        assertEquals(2, ((ClassifyLeftAdapter) left.getAdapter()).selectedPosition);

        // Scrolling back and running the looper for 100 ms re-attaches the top rows, so child 1 is
        // 手镯, the first item under the 翡翠 title.
        right.scrollToPosition(0);
        AppStart.run(100);
        right.getChildAt(1).performClick();
        ClassifyListActivity list = (ClassifyListActivity) AppStart.next(2000);
        RightBean bean = list.getIntent().getParcelableExtra("data");
        assertEquals("手镯", bean.getName());
        assertEquals("翡翠", bean.getCategory1());
        assertEquals(2, bean.getChild().size());
    }
}
