/*
 * Stores one past search as a database row, with the search text and when it was made.
 */
package com.dh.hhreader.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A search the user made; time in milliseconds.
 */
@Entity
public class SearchHistoryBean {
    /**
     * autoincrement makes SQLite never reuse a deleted row's id; leave id null on insert to have
     * one assigned.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private long time;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
