/*
 * Models a page of book lists: each list has its title, description, cover, creator name, creation
 * time, book count, the user's like flag and the books in it. The outer class is not Serializable,
 * but each list and its books are, so a single list can be written whole into an Intent or Bundle
 * extra.
 */
package com.dh.hhreader.bean;

import java.io.Serializable;
import java.util.List;

public class ShudanBean {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /** A book list (书单). */
    public static class ListBean implements Serializable {
        private long id;
        private String title;
        private String desc;
        private String cover;
        private String userName;
        private String createTime;
        private int bookCount;
        /**
         * The only field with a setter, so the like flag can be flipped in place while every other
         * value stays as parsed.
         */
        private boolean like;
        private List<BooksBean> books;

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

        public String getCreateTime() {
            return createTime;
        }

        public int getBookCount() {
            return bookCount;
        }

        public boolean isLike() {
            return like;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        /**
         * Must stay Serializable, because serializing a ListBean also writes its books, and an
         * element that is not Serializable would throw NotSerializableException.
         */
        public static class BooksBean implements Serializable {
            /**
             * A String here, while the enclosing list's id is a long.
             */
            private String id;
            private String name;
            private String author;
            private String desc;
            private String img;
            private String cName;
            private float score;

            public String getId() {
                return id;
            }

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

            public String getCName() {
                return cName;
            }

            public float getScore() {
                return score;
            }
        }
    }
}
