/*
 * Carries the changed book record, fixed at construction; the getter hands back that same object,
 * so later changes to it show through the event.
 */
package com.dh.hhreader.bean.event;

import com.dh.hhreader.bean.CollBookBean;

/**
 * A shelf book's reading state changed; the shelf re-sorts.
 */
public class SortBookShelfEvent {
    private CollBookBean collBookBean;

    public SortBookShelfEvent(CollBookBean collBookBean) {
        this.collBookBean = collBookBean;
    }

    public CollBookBean getCollBookBean() {
        return collBookBean;
    }
}
