/*
 * Drives the book detail screen as a user would: each test opens it by book id, waits until its
 * RecyclerView has rows, then reads or taps views inside fixed adapter positions. The
 * position-based helpers are shared with CatalogJobTest, which reaches the catalog through row 2.
 * The first test follows one path through shelving, reading, caching, the catalog, commenting
 * while signed out and the author's other books. The second checks that the shelf button and the
 * catalog's collected flag follow what CollBookManager has stored, across two screens opened for
 * the same book.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.hhreader.service.DownloadService;

import org.junit.Test;

import xyz.tongxiao.txxs.R;

/** J14 book detail: what it shows, the shelf button, cache, read, and where its rows lead. */
public class BookDetailJobTest extends JobTestBase {

    /**
     * Passes the id as a long "id" extra and blocks until the adapter reports at least one item,
     * because rows arrive only after the book loads; callers can then address row positions
     * directly.
     */
    BookDetailActivity openDetail(long id) {
        BookDetailActivity detail = start(BookDetailActivity.class,
                new Intent(app, BookDetailActivity.class).putExtra("id", id));
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        waitFor("book detail", () -> rv.getAdapter().getItemCount() > 0);
        return detail;
    }

    /** The detail row at an adapter position, laid out. */
    static View row(BookDetailActivity detail, int pos) {
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        // A RecyclerView only has a view holder for a position that is laid out; scrolling and
        // then running pending main-looper work lays the row out, otherwise
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        rv.scrollToPosition(pos);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * The view found by id is cast to TextView, so the id must name a TextView inside that row.
     */
    static String rowText(BookDetailActivity detail, int pos, int id) {
        return ((TextView) row(detail, pos).findViewById(id)).getText().toString();
    }

    @Test
    public void bookDetailShowsTheBookAndLeadsToShelfCacheReadCatalogCommentsAndOtherBooks() {
        // As this test uses them: row 0 holds name and author, 1 the intro, 2 the latest chapter
        // and catalog link, 3 comments, 4 the author's other books, 5 readers' books of the same
        // category.
        BookDetailActivity detail = openDetail(101);
        assertEquals("星河剑冢", rowText(detail, 0, R.id.tv_book_name));
        assertTrue(rowText(detail, 1, R.id.collapsedTextView).startsWith("铁匠之子林照"));
        assertEquals("第三章 剑中老人", rowText(detail, 2, R.id.tv_chapter));
        assertEquals("加入书架", text(detail, R.id.tv_add_shelve));

        click(detail, R.id.tv_add_shelve);
        waitFor("added to the shelf", () -> "移出书架".equals(text(detail, R.id.tv_add_shelve)));
        // Shelving stores the chapter list as well: the stored book for "101" carries all 3
        // chapters.
        assertEquals(3, CollBookManager.getInstance().getBook("101").getBookChapters().size());

        click(detail, R.id.tv_start_read);
        waitFor("reader", () -> shadowOf(detail).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so the later peeks for the
        // cache step only see screens started after this one.
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // True here because the book was shelved in the step before.
        assertTrue(read.getBooleanExtra("extra_is_collected", false));

        click(detail, R.id.tv_cache_book);
        waitFor("download screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(DownloadActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The cache button starts both the download screen and DownloadService.
        assertEquals(DownloadService.class.getName(), shadowOf(detail).getNextStartedService().getComponent().getClassName());

        // No wait is needed: the catalog intent is expected as soon as the click returns.
        row(detail, 2).findViewById(R.id.layout_catalog).performClick();
        Intent catalog = shadowOf(detail).getNextStartedActivity();
        assertEquals("101", ((CollBookBean) catalog.getSerializableExtra("collBookBean")).get_id());
        assertTrue(catalog.getBooleanExtra("isCollected", false));

        // Writing a comment signed out asks for sign-in first.
        row(detail, 3).findViewById(R.id.tv_to_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The author's other books, and from there a second book's detail.
        row(detail, 4).findViewById(R.id.tv_more).performClick();
        MoreSameUsersBookActivity more = follow(detail, MoreSameUsersBookActivity.class);
        RecyclerView list = more.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BookDetailActivity other = follow(more, BookDetailActivity.class);
        RecyclerView rv = other.findViewById(R.id.recyclerView);
        // The second detail screen loads its own book, so it needs the same wait openDetail uses.
        waitFor("second book", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals("龙渊少年", rowText(other, 0, R.id.tv_book_name));
        assertEquals("作者：沈青崖", rowText(other, 0, R.id.tv_author));
        // Readers' books of the same category lead to their details too.
        RecyclerView readers = row(other, 5).findViewById(R.id.recyclerView);
        readers.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shelfButtonAndCatalogFollowTheDatabase() {
        BookDetailActivity first = openDetail(104);
        click(first, R.id.tv_add_shelve);
        // Waits on the stored book rather than on the label, since the next screen reads the shelf
        // state from storage.
        waitFor("added", () -> CollBookManager.getInstance().getBook("104") != null);

        // Opened again, the book is found on the shelf.
        BookDetailActivity detail = openDetail(104);
        // The freshly opened screen shows the remove label, so it read the shelf state for this id
        // on load.
        assertEquals("移出书架", text(detail, R.id.tv_add_shelve));
        click(detail, R.id.tv_add_shelve);
        waitFor("removed", () -> "加入书架".equals(text(detail, R.id.tv_add_shelve)));
        // Removing deletes the stored book, so getBook now returns null.
        assertNull(CollBookManager.getInstance().getBook("104"));
        // The catalog now opens the book as not collected, so the reader fetches its chapters.
        row(detail, 2).findViewById(R.id.layout_catalog).performClick();
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(shadowOf(detail).getNextStartedActivity().getBooleanExtra("isCollected", true));
    }
}
