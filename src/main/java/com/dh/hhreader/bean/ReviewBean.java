/*
 * Models one book comment together with its author. Unlike the other response beans it has
 * setters, so a comment can be built in code or edited in place, such as changing its like count,
 * as well as parsed.
 */
package com.dh.hhreader.bean;

/**
 * A book comment. id is a primitive long: it is compared with == and boxed into view tags.
 */
public class ReviewBean {
    private long id;
    private int bookId;
    private String content;
    private String time;
    /**
     * A count that setLike overwrites as a whole; nothing here adds to it or subtracts from it.
     */
    private int like;
    /**
     * status and __v have setters but no getters, so nothing can read them back through this
     * class.
     */
    private boolean status;
    private int __v;
    private UserBean user;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The author: its id is a String, while the comment's own id is a long.
     */
    public static class UserBean {
        private String id;
        private String name;
        private String avatar;
        /**
         * Write-only as well: only setGenderV touches it.
         */
        private String genderV;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGenderV(String genderV) {
            this.genderV = genderV;
        }
    }
}
