/*
 * greenDAO entity for a shelf book, with a to-many relation to the BookChapterBean rows whose
 * bookId equals this _id. greenDAO attaches a session through __setDaoSession when the bean is
 * loaded from or saved to the database. After that, the chapter list loads lazily by query and is
 * cached in the field. Beans built in memory have no session, so getBookChapters returns whatever
 * setBookChapterList stored, while getBookChapterList throws until the bean is attached.
 */
package com.dh.hhreader.bean;

import com.dh.hhreader.dao.gen.DaoSession;
import com.dh.hhreader.dao.gen.BookChapterBeanDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.OrderBy;
import org.greenrobot.greendao.annotation.ToMany;

import java.io.Serializable;
import java.util.List;

/**
 * A book on the local shelf, keyed by the book id. The property names match
 * BookShelfData.ListBean's, so BeanUtils copies between the two.
 */
@Entity
public class CollBookBean implements Serializable {
    /**
     * Must be set before insert: it is both the row key and the value that chapter rows store in
     * bookId to join this book.
     */
    @Id
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private String cName;
    private String bookStatus;
    private float score;
    private String userId;
    private String updated;
    private String createTime;
    private String readTime;
    /**
     * Stored on its own, apart from the related chapter rows, so it can differ from the loaded
     * list's size unless both are updated together.
     */
    private int chaptersCount;
    private String currentChapter;
    private String currentChapterName;
    // false marks a stale catalogue (badge shown, chapters fetched again)
    private boolean isUpdate = true;
    private int isServerExist;
    private boolean top;

    @ToMany(referencedJoinProperty = "bookId")
    @OrderBy
    private List<BookChapterBean> bookChapterList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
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

    public boolean getTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    /**
     * The chapter list: loaded from the database on first use when the bean is attached to a
     * session, otherwise whatever was set (may be null).
     */
    public List<BookChapterBean> getBookChapters() {
        // With a session, defer to the lazy loader, so a list not loaded yet is queried rather
        // than returned as null; without one, reading the field avoids the DaoException the loader
        // would throw.
        if (daoSession != null) {
            return getBookChapterList();
        }
        return bookChapterList;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<BookChapterBean> getBookChapterList() {
        // Null means not loaded yet. A query result, even an empty list, is cached, so a book with
        // no chapters is queried only once.
        if (bookChapterList == null) {
            // Copied to a local, so a concurrent __setDaoSession cannot change the session between
            // the null check and its use.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BookChapterBeanDao targetDao = daoSession.getBookChapterBeanDao();
            // The query runs outside the lock, so two threads may both query; the re-check under
            // the lock keeps only the first result, and every caller after that gets the same list
            // object.
            List<BookChapterBean> bookChapterListNew = targetDao._queryCollBookBean_BookChapterList(_id);
            synchronized (this) {
                if (bookChapterList == null) {
                    bookChapterList = bookChapterListNew;
                }
            }
        }
        return bookChapterList;
    }

    /**
     * Setting null makes the next getBookChapterList query the database again if a session is
     * attached.
     */
    public void setBookChapterList(List<BookChapterBean> bookChapterList) {
        this.bookChapterList = bookChapterList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Replacing or clearing the session does not drop a list that has already been loaded.
        this.daoSession = daoSession;
    }
}
