/*
 * Checks the bookshelf on the home tab: the empty state, adding and removing books through the
 * detail screen, the long-press menu entries, the header menu's layout switch, the shelf's sort
 * order, and the grid's margins. Books are added and edited through ShelfTestBase helpers before
 * the main screen starts or while it runs, and the shelf's titles and rows are read back through
 * the shared helpers. A controller is kept in the first test so an intent the shelf starts can be
 * delivered back to the same main screen.
 */
package com.dh.hhreader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.dh.commonutilslib.DensityUtils;
import com.dh.hhreader.ShelfTestBase;
import com.dh.hhreader.activity.BookDetailActivity;
import com.dh.hhreader.activity.MainActivity;
import com.dh.hhreader.activity.ReadActivity;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.manager.CollBookManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import xyz.tongxiao.txxs.R;

/** J4 the bookshelf. */
public class ShelfJobTest extends ShelfTestBase {

    @Test
    public void shelfShowsABookAddedFromDetailAndActsOnItFromItsMenus() {
        // The controller is kept so the intent that the empty shelf's button starts can be
        // delivered to this same instance.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = c.get();
        View shelf = home(main);
        waitFor("empty shelf", () -> shelf.findViewById(R.id.layout_no_result).getVisibility() == View.VISIBLE);
        shelf.findViewById(R.id.tv_to_read).performClick();
        // Delivering the intent as a new intent switches the running screen to the store tab and
        // hides the shelf.
        c.newIntent(shadowOf(main).getNextStartedActivity());
        settle();
        assertEquals("the store tab shows instead", View.GONE, shelf.getVisibility());

        addFromDetail(101);
        assertEquals("星河剑冢", titles(shelf));
        // Each menu entry is paired with the suffix of the activity class it must open.
        for (String[] open : new String[][]{{"书籍详情", "BookDetail"}, {"目录", "Catalog"}, {"书评", "Comment"}}) {
            item(shelf, 0).performLongClick();
            choose(open[0]);
            assertEquals("com.dh.hhreader.activity." + open[1] + "Activity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        item(shelf, 0).performLongClick();
        choose("置顶");
        assertTrue(CollBookManager.getInstance().getBook("101").getTop());
        assertEquals(View.VISIBLE, item(shelf, 0).findViewById(R.id.layout_top).getVisibility());
        // A cached chapter is written first, so that "删除缓存" has something to delete.
        CollBookManager.getInstance().saveToFile("101", "10101", "第一章");
        item(shelf, 0).performLongClick();
        choose("删除缓存");
        waitFor("cache deleted", () -> !CollBookManager.getInstance().isChapterCached("101", "10101"));

        item(shelf, 0).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        // Tapping a book opens the reader with that book and a collected flag of true.
        assertEquals("101", ((CollBookBean) read.getSerializableExtra("extra_coll_book")).get_id());
        assertTrue(read.getBooleanExtra("extra_is_collected", false));
        shelf.findViewById(R.id.iv_header_right).performClick();
        choose("切换列表");
        assertFalse(list(shelf).getLayoutManager() instanceof GridLayoutManager);
        item(shelf, 0).performLongClick();
        choose("删除书籍");
        assertNull(CollBookManager.getInstance().getBook("101"));
        // An empty string means the shelf shows no books.
        assertEquals("", titles(shelf));

        BookDetailActivity detail = addFromDetail(102);
        assertEquals("灵脉纪元", titles(shelf));
        // Tapping the detail screen's shelf button again removes the book, and the shelf, still on
        // screen, empties.
        click(detail, R.id.tv_add_shelve);
        waitFor("removed from book detail", () -> titles(shelf).isEmpty());
    }

    @Test
    public void shelfPutsPinnedThenStaleThenLatestReadFirstAndReSortsAfterReading() {
        // 101 is pinned; 102 is marked not updated; 103 and 104 differ only in read time, with 103
        // read later. The expected order is pinned first, then the not-updated book, then the rest
        // by newest read.
        for (long id = 101; id <= 104; id++) {
            addFromDetail(id);
        }
        change("101", b -> {
            b.setTop(true);
            b.setReadTime(at(-180));
        });
        change("102", b -> {
            b.setIsUpdate(false);
            b.setReadTime(at(-120));
        });
        change("103", b -> b.setReadTime(at(-60)));
        change("104", b -> b.setReadTime(at(-240)));
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        assertEquals("星河剑冢,灵脉纪元,龙渊少年,都市修理匠", titles(home(main)));

        // Opening 104, the last entry, and leaving the reader saves a reading record that moves
        // 104 ahead of 103.
        item(home(main), 3).performClick();
        ActivityController<ReadActivity> reading = Robolectric.buildActivity(ReadActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SeekBar chapters = reading.get().findViewById(R.id.read_setting_chapter_skip);
        waitFor("chapters", () -> chapters.getMax() == 2);
        reading.pause();
        assertEquals("the record saved on leaving re-sorts the shelf", "星河剑冢,灵脉纪元,都市修理匠,龙渊少年", titles(home(main)));
    }

    @Test
    public void gridKeepsItsMarginsAroundAFullRow() {
        for (long id = 101; id <= 103; id++) {
            addFromDetail(id);
        }
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        RecyclerView grid = list(home(main));
        // One row of three books has the grid's 12dp above and below, as a row of one or two has.
        assertEquals(DensityUtils.dp2px(app, 12), grid.getLayoutManager().getTopDecorationHeight(grid.getChildAt(0)));
        assertEquals(DensityUtils.dp2px(app, 12), grid.getLayoutManager().getBottomDecorationHeight(grid.getChildAt(0)));
    }
}
