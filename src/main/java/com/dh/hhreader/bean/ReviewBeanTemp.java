/*
 * Holds the comment echoed back after posting one, with every field read-only.
 */
package com.dh.hhreader.bean;

/**
 * The comment returned by book/comment/make; user is the author's id only.
 */
public class ReviewBeanTemp {
    private long id;
    private int bookId;
    private String content;
    private String time;
    private int like;
    private boolean status;
    private int __v;
    /**
     * Unlike ReviewBean.user this is only an id String, with no name or avatar, so it cannot fill
     * a ReviewBean.UserBean by itself.
     */
    private String user;

    public long getId() {
        return id;
    }

    public int getBookId() {
        return bookId;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getLike() {
        return like;
    }

    public boolean isStatus() {
        return status;
    }

    public int get__v() {
        return __v;
    }

    public String getUser() {
        return user;
    }
}
