/*
 * Models a page of book lists the user has collected, each entry a summary with an id, title,
 * creator name, cover and book count; unlike ShudanBean.ListBean it is not Serializable and holds
 * no books.
 */
package com.dh.hhreader.bean;

import java.util.List;

public class ShudanCollectBean {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /** A book list the user collected. */
    public static class ListBean {
        /**
         * A long, like ShudanBean.ListBean.id, and the only link back to the full list.
         */
        private long booklistId;
        private String title;
        private String userName;
        private String cover;
        private int bookCount;

        public long getBooklistId() {
            return booklistId;
        }

        public String getTitle() {
            return title;
        }

        public String getUserName() {
            return userName;
        }

        public String getCover() {
            return cover;
        }

        public int getBookCount() {
            return bookCount;
        }
    }
}
