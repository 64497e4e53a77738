/*
 * Gson target for the server shelf: a list of entries, each a book with reading progress, flags, a
 * user and an optional chapter list. Entries mirror CollBookBean's property names, so they can be
 * copied into and out of local books by name; properties whose names differ, such as id against
 * _id, are not matched that way. Equality on id alone lets contains, indexOf and remove find an
 * entry through a different object for the same book, and hashCode follows it so hash sets and
 * maps agree.
 */
package com.dh.hhreader.bean;

import java.io.Serializable;
import java.util.List;

public class BookShelfData {
    /**
     * Null when the response omits the list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One shelf entry of the server. The property names match CollBookBean's, so BeanUtils copies
     * between the two; entries are equal when their book ids are.
     */
    public static class ListBean implements Serializable {
        /**
         * The only property equals and hashCode read. Changing it after the entry has gone into a
         * HashSet or become a map key leaves the entry filed under its old hash, where lookups no
         * longer find it.
         */
        private String id;
        private String title;
        private String cover;
        private String author;
        private String shortIntro;
        private String bookStatus;
        private String cName;
        private float score;
        private String currentChapter;
        private String currentChapterName;
        private int chaptersCount;
        private int pagePos;
        private String readTime;
        private String createTime;
        private String updateTime;
        /**
         * The getter is named getTop rather than isTop, which bean introspection still accepts for
         * a boolean property.
         */
        private boolean top;
        private UserBean user;
        // false marks a stale catalogue
        private boolean isUpdate = true;
        private int isServerExist;
        /**
         * selected is read and written only through isSelected and setSelected and takes no part
         * in equality, so flipping it never changes where the entry sits in a set.
         */
        private boolean selected;
        /**
         * Null when the response carries no chapters for this entry.
         */
        private List<BookChapterBean> bookChapterList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getShortIntro() {
            return shortIntro;
        }

        public void setShortIntro(String shortIntro) {
            this.shortIntro = shortIntro;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public void setBookStatus(String bookStatus) {
            this.bookStatus = bookStatus;
        }

        public String getCName() {
            return cName;
        }

        public void setCName(String cName) {
            this.cName = cName;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getCurrentChapter() {
            return currentChapter;
        }

        public void setCurrentChapter(String currentChapter) {
            this.currentChapter = currentChapter;
        }

        public String getCurrentChapterName() {
            return currentChapterName;
        }

        public void setCurrentChapterName(String currentChapterName) {
            this.currentChapterName = currentChapterName;
        }

        public int getChaptersCount() {
            return chaptersCount;
        }

        public void setChaptersCount(int chaptersCount) {
            this.chaptersCount = chaptersCount;
        }

        public int getPagePos() {
            return pagePos;
        }

        public void setPagePos(int pagePos) {
            this.pagePos = pagePos;
        }

        public String getReadTime() {
            return readTime;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean getTop() {
            return top;
        }

        public void setTop(boolean top) {
            this.top = top;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public boolean getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }

        public int getIsServerExist() {
            return isServerExist;
        }

        public void setIsServerExist(int isServerExist) {
            this.isServerExist = isServerExist;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<BookChapterBean> getBookChapterList() {
            return bookChapterList;
        }

        public void setBookChapterList(List<BookChapterBean> bookChapterList) {
            this.bookChapterList = bookChapterList;
        }

        @Override
        public boolean equals(Object o) {
            // The instanceof test below also rejects null, so equals(null) is false.
            if (this == o) {
                return true;
            }
            if (!(o instanceof ListBean)) {
                return false;
            }
            // Two entries with null ids are equal, for example two beans built before setId; a
            // null id never equals a set one.
            String otherId = ((ListBean) o).id;
            return id == null ? otherId == null : id.equals(otherId);
        }

        @Override
        public int hashCode() {
            // 0 for a null id keeps hashCode consistent with equals, which treats all null ids as
            // equal.
            return id == null ? 0 : id.hashCode();
        }

        /**
         * Gson fills id and _id from the JSON keys of those names; only id can be read back
         * through a getter.
         */
        public static class UserBean implements Serializable {
            private String id;
            private String _id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }
        }
    }
}
