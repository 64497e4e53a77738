/*
 * Models a page of notices: a list whose entries each have a title, body and creation time kept as
 * a string, plus an int total; all values come from parsing, as there are no setters.
 */
package com.dh.hhreader.bean;

import java.util.List;

public class NoticeBean {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        private String title;
        private String content;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
