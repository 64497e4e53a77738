package com.dh.hhreader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for one book's detail response: the book's own fields, its latest chapter, its
 * reviews and two lists of related cards. Getters only, so all values come from deserialization,
 * and any list absent from the JSON stays null.
 */
public class BookDetailData {
    private int id;
    private String name;
    private String author;
    private String img;
    private String desc;
    private String cName;
    private String bookStatus;
    private float score;
    private String lastChapter;
    /**
     * An int here, while BookChapterBean ids are Strings, so matching the latest chapter against a
     * catalogue row needs a conversion.
     */
    private int lastChapterId;
    private String lastTime;
    /**
     * Declared as List, not ArrayList, so unlike the two card lists below it has no declared
     * Serializable type for extras.
     */
    private List<ReviewBean> comments;
    // ArrayList, since the lists travel as Serializable intent extras
    private ArrayList<BookCommonBean> sameUserBooks;
    private ArrayList<BookCommonBean> sameCategoryBooks;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getCName() {
        return cName;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public float getScore() {
        return score;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public List<ReviewBean> getComments() {
        return comments;
    }

    public ArrayList<BookCommonBean> getSameUserBooks() {
        return sameUserBooks;
    }

    public ArrayList<BookCommonBean> getSameCategoryBooks() {
        return sameCategoryBooks;
    }
}
