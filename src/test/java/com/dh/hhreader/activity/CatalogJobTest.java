/*
 * Opens a book's catalog from its detail screen, with or without shelving the book first, and
 * checks that the header button jumps between the last and first chapter. Tapping a chapter starts
 * the reader at that chapter: for a book not on the shelf the reader gets its chapters from the
 * catalog, and for a shelved book from storage. readFrom returns the chapter title the reader
 * shows, and asserts the reader's chapter bar sits at the tapped position.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dh.hhreader.JobTestBase;

import org.junit.Test;

import xyz.tongxiao.txxs.R;

/** J16 catalog, opened from the book detail: the chapters, first/last jump, a chapter opens the reader at it. */
public class CatalogJobTest extends JobTestBase {

    /**
     * Shelving, when asked, must finish before the catalog opens, since the catalog reads the
     * shelf state; every book used here is expected to have 3 chapters.
     */
    private CatalogActivity openCatalog(long bookId, boolean addToShelf) {
        BookDetailActivity detail = start(BookDetailActivity.class,
                new Intent(app, BookDetailActivity.class).putExtra("id", bookId));
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        waitFor("book detail", () -> rv.getAdapter().getItemCount() > 0);
        if (addToShelf) {
            click(detail, R.id.tv_add_shelve);
            waitFor("added", () -> "移出书架".equals(text(detail, R.id.tv_add_shelve)));
        }
        // Reuses the detail test's row helper: the catalog link sits in row 2.
        BookDetailJobTest.row(detail, 2).findViewById(R.id.layout_catalog).performClick();
        CatalogActivity catalog = follow(detail, CatalogActivity.class);
        ListView list = catalog.findViewById(R.id.listView);
        waitFor("chapters", () -> list.getAdapter().getCount() == 3);
        return catalog;
    }

    /** Taps a chapter and opens the reader the catalog starts; returns the chapter the reader shows. */
    private String readFrom(CatalogActivity catalog, int position) {
        ListView list = catalog.findViewById(R.id.listView);
        // The position is passed as the item id as well.
        list.performItemClick(list.getChildAt(position), position, position);
        ReadActivity reader = follow(catalog, ReadActivity.class);
        waitFor("reader at the chapter", () -> !text(reader, R.id.tv_current_chapter).isEmpty());
        // The reader's chapter bar must sit at the tapped position, e.g. 2 for the third chapter.
        assertEquals(position, ((SeekBar) reader.findViewById(R.id.read_setting_chapter_skip)).getProgress());
        return text(reader, R.id.tv_current_chapter);
    }

    @Test
    public void catalogListsChaptersJumpsAndOpensTheReaderAtAChapter() {
        // Book 202 is not shelved, so the catalog opens it as not collected.
        CatalogActivity catalog = openCatalog(202, false);
        assertEquals("嫡女药师目录", text(catalog, R.id.tv_header_mid));
        ListView list = catalog.findViewById(R.id.listView);
        // With 3 chapters, the first tap selects the last (2) and the second goes back to the
        // first (0).
        click(catalog, R.id.iv_header_right);
        assertEquals(2, list.getSelectedItemPosition());
        click(catalog, R.id.iv_header_right);
        assertEquals(0, list.getSelectedItemPosition());
        // Not on the shelf: the reader gets the catalog's chapters with the position.
        assertEquals("第三章 女医馆", readFrom(catalog, 2));

        // On the shelf: the reader takes the chapters from the database.
        CatalogActivity shelved = openCatalog(205, true);
        assertEquals("第二章 小猫", readFrom(shelved, 1));
    }
}
