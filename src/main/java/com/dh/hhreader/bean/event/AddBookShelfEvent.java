/*
 * Carries one book id as a String; no constructor takes it, so the sender must call setBookId
 * before posting.
 */
package com.dh.hhreader.bean.event;

/**
 * A book was added to the shelf (from the reader).
 */
public class AddBookShelfEvent {
    private String bookId;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
