/*
 * greenDAO entity that keeps the a2z list as a single text column, so the whole list is cached and
 * read back as one value instead of one row per entry.
 */
package com.dh.hhreader.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The cached a2z configuration: one row (id 1) holding the JSON text of the key/value list.
 */
@Entity
public class A2zBean {
    @Id
    private Long id;
    private String a2z;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getA2z() {
        return a2z;
    }

    public void setA2z(String a2z) {
        this.a2z = a2z;
    }
}
