/*
 * Holds one chapter's id and shown title. PageLoader builds these from the book's chapter beans,
 * draws the title, and reads the chapter's cached text under the id that getLink returns.
 */
package com.dh.hhreader.view.page;

/**
 * One catalog entry as the reader sees it. The chapter id is also the key of the chapter's cache
 * file, so getLink returns it.
 */
public class Chapter {
    private String chapterId;
    private String title;

    public Chapter(String chapterId, String title) {
        this.chapterId = chapterId;
        this.title = title;
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * The key the chapter text is cached under: <book_cache>/<bookId>/<link>.nb.
     */
    public String getLink() {
        return chapterId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changes only the shown title; the cache key stays the chapter id.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
