/*
 * Describes one section of the featured page: a heading, a type string naming what kind of section
 * it is, and the books it shows.
 */
package com.dh.hhreader.bean;

import java.util.List;

/**
 * One section of the featured page: type "recommend", "booklist", ...
 */
public class JingxuanData {
    private String title;
    private String type;
    /**
     * Passed in and handed out as the same list object; it is never copied.
     */
    private List<BookCommonBean> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<BookCommonBean> getData() {
        return data;
    }

    public void setData(List<BookCommonBean> data) {
        this.data = data;
    }
}
