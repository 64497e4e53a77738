/*
 * Checks the local shelf store: a book saved with its chapters reads back with them in the order
 * saved, whether through the book or through getChapters; a sync save of a fetched catalogue
 * replaces that list; removing the book also removes its chapters.
 */
package com.dh.hhreader.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.CollBookBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The local shelf's storage as the shelf, the reader and the sync use it. */
public class CollBookManagerTest extends JobTestBase {

    @Test
    public void aShelfBookSavedWithItsChaptersReadsBackWithThemInCatalogueOrder() {
        CollBookManager shelf = CollBookManager.getInstance();
        CollBookBean book = new CollBookBean();
        book.set_id("101");
        // Chapter ids are given out of order on purpose, so the asserts show that the stored order
        // is the saved order, not a sort by id.
        book.setBookChapterList(chapters("10103", "10101", "10102"));
        shelf.saveBook(book);
        assertEquals("10103,10101,10102", ids(shelf.getBook("101").getBookChapters()));
        assertEquals("10103,10101,10102", ids(shelf.getChapters("101")));
        // The catalogue is saved through the chapter path alone, and reading the book back must
        // still give the new four-chapter list.
        shelf.saveChaptersSync(chapters("10101", "10102", "10103", "10104"));
        assertEquals("a fetched catalogue replaces the stored one", "10101,10102,10103,10104", ids(shelf.getBook("101").getBookChapters()));
        shelf.removeBook(book);
        assertNull(shelf.getBook("101"));
        // An empty string means no chapters are left for book 101 after removal.
        assertEquals("", ids(shelf.getChapters("101")));
    }

    /**
     * Every chapter belongs to book 101, so the helper only suits that book.
     */
    private static List<BookChapterBean> chapters(String... ids) {
        List<BookChapterBean> list = new ArrayList<>();
        for (String id : ids) {
            BookChapterBean chapter = new BookChapterBean();
            chapter.setBookId("101");
            chapter.setId(id);
            list.add(chapter);
        }
        return list;
    }

    /**
     * Joins ids with commas and no trailing comma, e.g. "10101,10102"; an empty list gives "".
     */
    private static String ids(List<BookChapterBean> chapters) {
        StringBuilder s = new StringBuilder();
        for (BookChapterBean chapter : chapters) {
            s.append(s.length() == 0 ? "" : ",").append(chapter.getId());
        }
        return s.toString();
    }
}
