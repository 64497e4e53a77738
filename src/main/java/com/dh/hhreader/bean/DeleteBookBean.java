/*
 * greenDAO entity queuing book ids, one per row. The autoincrement key lets the same book id
 * appear in more than one row, so processing the queue can meet duplicates.
 */
package com.dh.hhreader.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A shelf book deleted while offline, waiting to be deleted on the server.
 */
@Entity
public class DeleteBookBean {
    @Id(autoincrement = true)
    private Long id;
    private String bookId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
