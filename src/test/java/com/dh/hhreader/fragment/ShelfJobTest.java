package com.dh.hhreader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.SeekBar;

import com.dh.hhreader.ShelfTestBase;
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
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        settle();
        MainActivity main = c.get();
        View shelf = home(main).getView();
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.layout_no_result).getVisibility());
        shelf.findViewById(R.id.tv_to_read).performClick();
        Intent toStore = shadowOf(main).getNextStartedActivity();
        assertEquals(1, toStore.getIntExtra("currentIndex", 0));
        c.newIntent(toStore);
        settle();
        assertTrue(home(main).isHidden());

        addFromDetail(101);
        assertEquals("星河剑冢", titles(shelf));
        assertEquals(View.GONE, shelf.findViewById(R.id.layout_no_result).getVisibility());

        tapItem(shelf, 0, true);
        choose("书籍详情");
        assertEquals(101L, shadowOf(main).getNextStartedActivity().getLongExtra("id", 0));
        tapItem(shelf, 0, true);
        choose("置顶");
        assertTrue(CollBookManager.getInstance().getBook("101").getTop());
        assertEquals(View.VISIBLE, list(shelf).getChildAt(0).findViewById(R.id.layout_top).getVisibility());

        tapItem(shelf, 0, false);
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("101", ((CollBookBean) read.getSerializableExtra("extra_coll_book")).get_id());
        assertTrue(read.getBooleanExtra("extra_is_collected", false));

        shelf.findViewById(R.id.iv_header_right).performClick();
        choose("切换列表");
        assertFalse(list(shelf).getLayoutManager() instanceof GridLayoutManager);
        assertEquals("星河剑冢", titles(shelf));

        tapItem(shelf, 0, true);
        choose("删除书籍");
        assertNull(CollBookManager.getInstance().getBook("101"));
        assertEquals("", titles(shelf));
    }

    @Test
    public void shelfPutsPinnedThenStaleThenLatestReadFirstAndReSortsAfterReading() {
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
        View shelf = home(main).getView();
        assertEquals("星河剑冢,灵脉纪元,龙渊少年,都市修理匠", titles(shelf));

        tapItem(shelf, 3, false);
        ActivityController<ReadActivity> reading = Robolectric.buildActivity(ReadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SeekBar chapters = reading.get().findViewById(R.id.read_setting_chapter_skip);
        waitFor("chapters", () -> chapters.getMax() == 2);
        reading.pause();
        assertEquals("星河剑冢,灵脉纪元,都市修理匠,龙渊少年", titles(shelf));
    }
}
