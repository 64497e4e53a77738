/*
 * Exposes its list as a public field with no accessors; it stays null until a sender assigns it.
 */
package com.dh.hhreader.bean.event;

import com.dh.hhreader.bean.BookShelfData;

import java.util.List;

/**
 * Books deleted from the cloud shelf.
 */
public class DeleteBookShelf {
    public List<BookShelfData.ListBean> listBeanList;
}
