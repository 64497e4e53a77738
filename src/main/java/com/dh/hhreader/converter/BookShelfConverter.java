/*
 * Builds a CollBookBean from a bookshelf entry by copying matching properties, then setting _id
 * from the entry's id.
 */
package com.dh.hhreader.converter;

import com.dh.commonutilslib.BeanUtils;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CollBookBean;

public class BookShelfConverter {


    public static CollBookBean toCollBook(BookShelfData.ListBean listBean) {
        CollBookBean collBookBean = new CollBookBean();
        BeanUtils.copyProperties(listBean, collBookBean);
        collBookBean.set_id(listBean.getId());
        return collBookBean;
    }
}
