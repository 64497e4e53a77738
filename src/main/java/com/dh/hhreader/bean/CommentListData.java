/*
 * Gson target holding a list of ReviewBean, which is null when the response omits it.
 */
package com.dh.hhreader.bean;

import java.util.List;

public class CommentListData {
    private List<ReviewBean> list;

    public List<ReviewBean> getList() {
        return list;
    }
}
