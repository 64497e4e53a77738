/*
 * greenDAO entity for catalogue rows. CollBookBean's chapter relation selects these rows by
 * bookId, and Serializable lets single chapters or whole lists be passed wherever Serializable
 * values are required.
 */
package com.dh.hhreader.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * One catalogue entry. id and name come from the server; bookId is set by the app and joins the
 * row to its CollBookBean. Rows are keyed by rowId, so equal chapter ids of different books never
 * collide, and rowId order is catalogue order.
 */
@Entity
public class BookChapterBean implements Serializable {
    /**
     * rowId is null on a bean built from server data; greenDAO assigns it on insert, so the order
     * of inserting a book's chapters fixes their catalogue order.
     */
    @Id(autoincrement = true)
    private Long rowId;
    private String id;
    private String name;
    /**
     * Must be set before insert; a row with no bookId joins no book, so CollBookBean's lazy query
     * never returns it.
     */
    private String bookId;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
