/*
 * Pairs a change kind with the affected comment, both set through setters.
 */
package com.dh.hhreader.bean.event;

import com.dh.hhreader.bean.ReviewBean;

/**
 * A comment was deleted (type 1) or added (type 2).
 */
public class CommentChangeEvent {
    /**
     * No constants back these values; an event whose setType was never called reads 0, which is
     * neither kind.
     */
    private int type;
    private ReviewBean reviewBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ReviewBean getReviewBean() {
        return reviewBean;
    }

    public void setReviewBean(ReviewBean reviewBean) {
        this.reviewBean = reviewBean;
    }
}
