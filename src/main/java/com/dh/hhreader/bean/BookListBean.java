package com.dh.hhreader.bean;

/**
 * Gson target for a book list summary: long id, title, description, cover and the name of its
 * user, read through getters only.
 */
public class BookListBean {
    private long id;
    private String title;
    private String desc;
    private String cover;
    private String userName;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public String getUserName() {
        return userName;
    }
}
