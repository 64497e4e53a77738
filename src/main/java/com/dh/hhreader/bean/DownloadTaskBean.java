/*
 * greenDAO entity tracking one book's download progress and status, keyed by book id, so each book
 * has at most one task row. status holds one of the STATUS_ constants, and currentChapter counts
 * up toward lastChapter. The chapter list and the selection flag are @Transient and are not
 * stored, so a task read from the database has them null and false until the caller fills them.
 */
package com.dh.hhreader.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * A whole-book download, one per book. lastChapter is the chapter count, currentChapter the
 * index reached.
 */
@Entity
public class DownloadTaskBean {
    /**
     * Values stored in the status column. status starts at 0, which matches none of them until it
     * is set.
     */
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_WAITING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_FINISHED = 5;

    @Id
    private String bookId;
    private String taskName;
    private String cover;
    private int currentChapter;
    /**
     * Progress is currentChapter out of lastChapter; for example, 30 of 120 is 25%. With
     * lastChapter at 0 that ratio must not be computed.
     */
    private int lastChapter;
    private int status;
    private long createTime;

    // not stored: the chapters are the book's catalogue (CollBookManager.getChapters)
    @Transient
    private List<BookChapterBean> bookChapters;
    @Transient
    private boolean selected;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
    }

    public int getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(int lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
