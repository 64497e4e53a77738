/*
 * Tests SearchActivity end to end. It covers the hot words and their stored copy, the empty-input
 * check, keyword searches and their paging, and the search history. The history must survive
 * reopening the screen, and deleting from it must update both the tags and the stored rows. Lists
 * are read from their adapters' data, and history from the tag views. Each search checks that
 * every result contains the keyword in its name or author.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.bean.HotSearchBean;
import com.dh.hhreader.data.DbManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xyz.tongxiao.txxs.R;

/** J12: search, its hot words and its history. */
public class SearchJobTest extends JobTestBase {

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(SearchActivity s, int listId) {
        // Reads the adapter's data rather than its views, so rows that are not laid out still
        // count. The cast assumes a CommonAdapter.
        return ((CommonAdapter<T>) ((RecyclerView) s.findViewById(listId)).getAdapter()).getData();
    }

    private static Set<String> hotWords(SearchActivity s) {
        Set<String> words = new HashSet<>();
        for (Object word : data(s, R.id.recyclerView_hot)) {
            words.add(((HotSearchBean) word).getName());
        }
        return words;
    }

    private static List<String> history(SearchActivity s) {
        ViewGroup tags = s.findViewById(R.id.viewGroup_limitRow);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            names.add(((TextView) tags.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private void search(SearchActivity s, String keyword, int expected) {
        ((EditText) s.findViewById(R.id.et_search)).setText(keyword);
        click(s, R.id.tv_confirm);
        // Waits for the expected count, then requires the keyword in each book's name plus author.
        waitFor("results of " + keyword, () -> data(s, R.id.recyclerView).size() == expected);
        for (Object book : data(s, R.id.recyclerView)) {
            BookCommonBean b = (BookCommonBean) book;
            assertTrue((b.getName() + b.getAuthor()).contains(keyword));
        }
    }

    private static long storedHistory() {
        return DbManager.getInstance().getDaoSession().getSearchHistoryBeanDao().count();
    }

    @Test
    public void searchShowsHotWordsKeepsHistoryAndOpensResults() {
        SearchActivity s = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        // Ten hot words are shown and also stored. After iv_change, the set is unchanged.
        waitFor("hot words", () -> hotWords(s).size() == 10);
        assertEquals(10, DbManager.getInstance().getDaoSession().getHotSearchBeanDao().count());
        Set<String> words = hotWords(s);
        click(s, R.id.iv_change);
        settle();
        assertEquals(words, hotWords(s));

        ((EditText) s.findViewById(R.id.et_search)).setText("  ");
        click(s, R.id.tv_confirm);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, s.findViewById(R.id.layout_hot_search).getVisibility());

        search(s, "沈青崖", 2);
        assertEquals(View.GONE, s.findViewById(R.id.layout_hot_search).getVisibility());
        // The keyword 星 gives 3 results. Loading more brings an empty second page: the layout goes
        // back to None and the list stays at 3.
        search(s, "星", 3);
        SmartRefreshLayout results = s.findViewById(R.id.smartRefreshLayout);
        results.autoLoadMore();
        waitFor("empty second page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return results.getState() == RefreshState.None;
        });
        assertEquals(3, data(s, R.id.recyclerView).size());

        RecyclerView list = s.findViewById(R.id.recyclerView);
        // Idling for 500 ms lets the result rows be laid out before the holder at position 2 is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped book's id under "id".
        assertEquals(((BookCommonBean) data(s, R.id.recyclerView).get(2)).getId(), detail.getLongExtra("id", -1));

        // Opened again: the searches are kept, newest first; one deleted, then all cleared.
        SearchActivity again = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        // Reopened, the screen lists both searches, newest first. Deleting the first tag, then
        // clearing all, is checked in both the tags and the stored count.
        waitFor("history", () -> history(again).size() == 2);
        assertEquals(Arrays.asList("星", "沈青崖"), history(again));
        ((ViewGroup) again.findViewById(R.id.viewGroup_limitRow)).getChildAt(0)
                .findViewById(R.id.iv_history_item_delete).performClick();
        waitFor("one deleted", () -> history(again).equals(Arrays.asList("沈青崖")) && storedHistory() == 1);
        click(again, R.id.iv_delete);
        waitFor("all cleared", () -> history(again).isEmpty() && storedHistory() == 0);
    }
}
