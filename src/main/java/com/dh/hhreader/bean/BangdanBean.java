/*
 * Gson target for a response holding six book lists, one per field. Each list is filled from the
 * JSON key of the same name, except newX, which is mapped explicitly. A key missing from the
 * response leaves its list null, so callers check before iterating.
 */
package com.dh.hhreader.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BangdanBean {
    private List<BookCommonBean> vote;
    private List<BookCommonBean> collect;
    private List<BookCommonBean> commend;
    private List<BookCommonBean> hot;
    // "new" is a Java keyword
    @SerializedName("new")
    private List<BookCommonBean> newX;
    private List<BookCommonBean> over;

    public List<BookCommonBean> getVote() {
        return vote;
    }

    public List<BookCommonBean> getCollect() {
        return collect;
    }

    public List<BookCommonBean> getCommend() {
        return commend;
    }

    public List<BookCommonBean> getHot() {
        return hot;
    }

    public List<BookCommonBean> getNewX() {
        return newX;
    }

    public List<BookCommonBean> getOver() {
        return over;
    }
}
