/*
 * Stores one hot search entry as a database row; because the Long key is the book id, the table
 * can hold at most one row per book.
 */
package com.dh.hhreader.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A hot search entry; id is the book id.
 */
@Entity
public class HotSearchBean {
    @Id
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
