/*
 * Exercises the search page: lexicon suggestions for text typed as characters, pinyin or initials,
 * opening results from a suggestion, and the saved history. suggest sets the edit text, waits
 * until the suggestion list is visible with rows, then reads their texts. The first two tests load
 * the category tab before searching, because that tab downloads the lexicon.
 */
package com.nortatec.module.classify.activity;

import static com.nortatec.module.classify.fragment.ClassifyFragmentTest.texts;
import static com.nortatec.module.home.HomeStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.classify.R;
import com.nortatec.module.classify.entity.HistoryEntity;
import com.nortatec.module.classify.fragment.ClassifyFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The suggestions shown for the typed text once the lexicon filter has answered. */
    static List<String> suggest(SearchActivity search, String typed) throws InterruptedException {
        RecyclerView list = search.associateRecyclerView;
        search.searchEditText.setText(typed);
        // Requiring both visibility and rows keeps the list from being read before the filter's
        // answer is laid out. If nothing matches, until gives up after about five seconds and
        // whatever rows exist are returned.
        until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return texts(list);
    }

    @Test
    public void suggestionFromLexiconOpensResultsAndIsKeptInHistory() throws Exception {
        View tab = ClassifyFragmentTest.classifyTab(ClassifyFragmentTest.started()); // the tab downloads the lexicon
        tab.findViewById(R.id.tv_classify_home_search).performClick();
        tab.findViewById(R.id.tv_classify_home_search).performClick(); // a double tap opens one page (clicks are debounced)
        SearchActivity search = (SearchActivity) AppStart.next(2000);
        // Waits for the hot-word tags so the page's own loading has finished before typing starts.
        assertTrue(until(() -> texts(search.findViewById(R.id.ftl_search_hot)).size() > 0));

        assertEquals(List.of("翡翠", "冰种翡翠手镯", "糯种翡翠手镯", "翡翠观音吊坠", "翡翠平安扣"), suggest(search, "翡翠"));
        // Child 4 is the fifth suggestion, 翡翠平安扣, per the list asserted above.
        search.associateRecyclerView.getChildAt(4).performClick();
        SearchResultActivity result = (SearchResultActivity) AppStart.next(2000);
        assertEquals("翡翠平安扣", result.getIntent().getStringExtra("searchWord"));
        // opens on the auction tab: the auction goods of the word
        assertTrue(until(() -> texts(result.viewPager).contains("翡翠平安扣")));

        tab.findViewById(R.id.tv_classify_home_search).performClick();
        SearchActivity again = (SearchActivity) AppStart.next(2000);
        // The word opened from the suggestion is now the newest history entry and is shown first.
        assertEquals("翡翠平安扣", texts(again.findViewById(R.id.ftl_search_history)).get(0));
    }

    @Test
    public void pinyinAndInitialsFindWordsWhenNamesDoNot() throws Exception {
        ClassifyFragmentTest.classifyTab(ClassifyFragmentTest.started());
        SearchActivity search = (SearchActivity) AppStart.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        List<String> bracelets = List.of("手镯", "冰种翡翠手镯", "糯种翡翠手镯");
        assertEquals(bracelets, suggest(search, "手镯"));
        assertEquals(bracelets, suggest(search, "ShouZhuo"));
        assertEquals(bracelets, suggest(search, "sz"));
    }

    @Test
    public void historyKeepsTenNewestWithoutRepeats() throws Exception {
        AppStart.backend();
        SearchActivity search = (SearchActivity) AppStart.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        search.findViewById(R.id.iv_search_clear_history).performClick();
        // a to k are eleven distinct words, so the oldest, a, falls out at the cap of ten. The
        // repeated c then moves to the front instead of appearing twice, giving c, k, j … d, b.
        for (String w : "a b c d e f g h i j k c".split(" ")) {
            search.searchEditText.setText(w);
            search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        }
        assertEquals(List.of("c", "k", "j", "i", "h", "g", "f", "e", "d", "b"),
                search.loadHistory().stream().map(HistoryEntity::getName).collect(Collectors.toList()));
    }
}
