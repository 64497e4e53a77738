/*
 * Turns a ReviewBeanTemp into a ReviewBean, copying the review's own fields and building its user
 * from the input's user id plus the session user's profile.
 */
package com.dh.hhreader.converter;

import com.dh.hhreader.bean.ReviewBean;
import com.dh.hhreader.bean.ReviewBeanTemp;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.login.bean.UserData;

public class ReviewConverter {

    public static ReviewBean toReviewBean(ReviewBeanTemp in) {
        ReviewBean reviewBean = new ReviewBean();
        reviewBean.setContent(in.getContent());
        reviewBean.set__v(in.get__v());
        reviewBean.setBookId(in.getBookId());
        reviewBean.setId(in.getId());
        reviewBean.setLike(in.getLike());
        reviewBean.setStatus(in.isStatus());
        reviewBean.setTime(in.getTime());
        ReviewBean.UserBean userBean = new ReviewBean.UserBean();
        userBean.setId(in.getUser());
        // Avatar, name and gender come from the current session user rather than the input, so
        // they describe the poster only when the poster is that user.
        UserData userData = UserSession.getInstance().getCurrentUser();
        userBean.setAvatar(userData.getAvatar());
        userBean.setName(userData.getName());
        userBean.setGenderV(userData.getGenderV());
        reviewBean.setUser(userBean);
        return reviewBean;
    }
}
