/*
 * Read-only Gson target for a book summary. Fields have getters only, so every value comes from
 * deserialization, and Serializable lets a card or a list of cards be passed as an extra.
 */
package com.dh.hhreader.bean;

import java.io.Serializable;

/**
 * A book card. id is an int because list adapters box it into view tags read back as Integer.
 */
public class BookCommonBean implements Serializable {
    private int id;
    private String name;
    private String author;
    private String desc;
    private String img;
    private String cName;
    /**
     * A float that stays 0 when the JSON has no score, so 0 can mean either a real score or a
     * missing one.
     */
    private float score;
    private String lastChapter;
    private String poster;
    private String title;

    public int getId() {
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

    public String getcName() {
        return cName;
    }

    public float getScore() {
        return score;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public String getPoster() {
        return poster;
    }

    public String getTitle() {
        return title;
    }
}
