/*
 * Holds the removed book's local record, set only through setCollBookBean and null until that
 * call.
 */
package com.dh.hhreader.bean.event;

import com.dh.hhreader.bean.CollBookBean;

/**
 * A book was removed from the local shelf.
 */
public class DeleteBookShelfEvent {
    private CollBookBean collBookBean;

    public CollBookBean getCollBookBean() {
        return collBookBean;
    }

    public void setCollBookBean(CollBookBean collBookBean) {
        this.collBookBean = collBookBean;
    }
}
