/*
 * Holds one batch of books and a flag telling whether a further batch exists; both are read-only
 * here.
 */
package com.dh.hhreader.bean;

import java.util.List;

public class MoreBookData {
    private List<BookCommonBean> books;
    private boolean hasNext;

    public List<BookCommonBean> getBooks() {
        return books;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
