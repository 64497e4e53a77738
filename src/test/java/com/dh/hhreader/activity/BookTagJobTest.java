/*
 * Checks the tag list screen in its two modes, chosen by the "type" extra: "vote" with a category
 * id lists one category, and "hot" lists a channel ten books at a time through
 * SmartRefreshLayout's load-more. The books helper reads the adapter's data list, so each wait
 * sees rows as they arrive. The hot test ends by opening a book from the second page and checking
 * the id handed to the detail screen.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.bean.BookCommonBean;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import xyz.tongxiao.txxs.R;

/** J11: the tag lists the featured page opens (stub books: lady 2xx, the signed-out default channel). */
public class BookTagJobTest extends JobTestBase {

    /**
     * Casts the activity's adapter to CommonAdapter of BookCommonBean and returns its live data
     * list, so repeated calls inside waitFor see rows added by later loads.
     */
    @SuppressWarnings("unchecked")
    private static List<BookCommonBean> books(BookTagActivity tag) {
        return ((CommonAdapter<BookCommonBean>) tag.adapter).getData();
    }

    @Test
    public void tagListsShowTheirTypePageOnAndOpenBooks() {
        // 玄幻, as the featured page's shortcut starts it: the category's books only.
        Intent intent = new Intent(app, BookTagActivity.class).putExtra("type", "vote").putExtra("id", 1);
        BookTagActivity xuanhuan = start(BookTagActivity.class, intent);
        waitFor("玄幻 books", () -> books(xuanhuan).size() > 0);
        assertEquals("玄幻", text(xuanhuan, R.id.tv_header_mid));
        assertEquals(2, books(xuanhuan).size());
        for (BookCommonBean book : books(xuanhuan)) {
            // Integer division maps any id from 200 to 299 to 2, e.g. 203 / 100 = 2, so every
            // listed book must be a 2xx book of this category.
            assertTrue(book.getId() / 100 == 2 && "玄幻".equals(book.getcName()));
        }

        // 热门连载's "more": ten books a page, the last two of the channel on the second.
        BookTagActivity hot = start(BookTagActivity.class, new Intent(app, BookTagActivity.class).putExtra("type", "hot"));
        waitFor("hot books", () -> books(hot).size() == 10);
        assertEquals("热门连载", text(hot, R.id.tv_header_mid));
        // Each poll advances the main looper by 100 ms so the load can run; a state back at None
        // means that load finished.
        hot.mSmartRefreshLayout.autoLoadMore();
        waitFor("second page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return hot.mSmartRefreshLayout.getState() == RefreshState.None;
        });
        // 10 from the first page plus the channel's last 2 gives 12.
        assertEquals(12, books(hot).size());
        // The assertion needs autoLoadMore to return false once the second page has emptied the
        // channel.
        assertTrue("no third page", !hot.mSmartRefreshLayout.autoLoadMore());

        RecyclerView list = hot.mRv;
        // Position 11 is below the first screenful; scrolling and idling 500 ms lays it out so its
        // view holder exists.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent detail = shadowOf(hot).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the tapped book's id as a long; -1 is only the default if the
        // extra is missing.
        assertEquals(books(hot).get(11).getId(), detail.getLongExtra("id", -1));
    }
}
