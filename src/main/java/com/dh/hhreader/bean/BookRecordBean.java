/*
 * greenDAO entity storing a reading position per book. Keying by bookId allows at most one row per
 * book, so saving again for the same book has to replace the existing row.
 */
package com.dh.hhreader.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Reading position of one book: chapter is an index into its chapter list, pagePos is 0-based.
 */
@Entity
public class BookRecordBean {
    @Id
    private String bookId;
    /**
     * As a list index, chapter stays valid only while the chapter list keeps its order; for
     * example, 0 is the first row in rowId order.
     */
    private int chapter;
    private int pagePos;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
