/*
 * Models a page of the user's own comments: a list and a total, where each entry holds the
 * comment's ids, text, time, like count and a summary of the book it was written on. Nothing has a
 * setter, so values come only from parsing.
 */
package com.dh.hhreader.bean;

import java.util.List;

public class MyCommentBean {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class ListBean {
        // primitive: boxed into view tags and cast back to long / int
        private long id;
        private int bookId;
        private String content;
        private String time;
        /**
         * A count, unlike the boolean like flag in ShudanBean.ListBean.
         */
        private int like;
        private BookBean book;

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

        public BookBean getBook() {
            return book;
        }

        /**
         * Only name, author, description and image of the book are kept, with no id; the book's id
         * comes from bookId above.
         */
        public static class BookBean {
            private String name;
            private String author;
            private String desc;
            private String img;

            public String getName() {
                return name;
            }

            public String getAuthor() {
                return author;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
