/*
 * Maps book detail data onto CollBookBean. toCollBook builds a new bean stamped with the current
 * user and time. updateCollBook refreshes an existing bean and copies cover, category, status and
 * score onto a bookshelf ListBean.
 */
package com.dh.hhreader.converter;

import com.dh.hhreader.bean.BookDetailData;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.utils.StringUtils;

public class CollBookConverter {

    public static CollBookBean toCollBook(BookDetailData bookDetail) {
        CollBookBean collBookBean = new CollBookBean();
        collBookBean.set_id(String.valueOf(bookDetail.getId()));
        collBookBean.setAuthor(bookDetail.getAuthor());
        collBookBean.setCover(bookDetail.getImg());
        collBookBean.setTitle(bookDetail.getName());
        collBookBean.setShortIntro(bookDetail.getDesc());
        collBookBean.setCName(bookDetail.getCName());
        collBookBean.setBookStatus(bookDetail.getBookStatus());
        // userId stays unset when nobody is logged in.
        if (UserSession.getInstance().isLoggedIn()) {
            collBookBean.setUserId(UserSession.getInstance().getCurrentUser().getId());
        }
        collBookBean.setScore(bookDetail.getScore());

        // One timestamp in "yyyy-MM-dd'T'HH:mm:ss" form fills the updated, created and read times,
        // so all three are equal for a new bean.
        String nowDateStr = StringUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss");
        collBookBean.setUpdated(nowDateStr);
        collBookBean.setCreateTime(nowDateStr);
        collBookBean.setReadTime(nowDateStr);
        return collBookBean;
    }

    /**
     * Leaves userId and the three timestamps of item unchanged, and on listBean updates only
     * cover, category, status and score.
     */
    public static void updateCollBook(BookDetailData bookDetail, CollBookBean item, BookShelfData.ListBean listBean) {
        item.set_id(String.valueOf(bookDetail.getId()));
        item.setAuthor(bookDetail.getAuthor());
        item.setCover(bookDetail.getImg());
        listBean.setCover(bookDetail.getImg());

        item.setTitle(bookDetail.getName());
        item.setShortIntro(bookDetail.getDesc());
        item.setCName(bookDetail.getCName());
        listBean.setCName(bookDetail.getCName());

        item.setBookStatus(bookDetail.getBookStatus());
        listBean.setBookStatus(bookDetail.getBookStatus());
        item.setScore(bookDetail.getScore());
        listBean.setScore(bookDetail.getScore());
    }
}
