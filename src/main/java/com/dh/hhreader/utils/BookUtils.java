/*
 * Static helpers that turn relative cover image paths into full URLs, pass a size to
 * FragmentUtils.calculateHeight with the constants 538 and 732, and sort book and download-task
 * lists. Both sort methods reorder the list they are given rather than returning a new one.
 */
package com.dh.hhreader.utils;

import android.text.TextUtils;

import com.dh.commonutilslib.DateUtils;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.bean.DownloadTaskBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BookUtils {
    public static String buildImageUrl(String url) {
        // Null or empty urls and any value already starting with "http" (which also covers
        // "https") are returned unchanged; only other values get a prefix.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            String imageHttp = PrefsUtils.getInstance().getString("image_http");
            // When no "image_http" preference is stored, a built-in base path is prepended
            // instead.
            if (TextUtils.isEmpty(imageHttp)) {
                url = "http://images.example//BookFiles/BookImages/" + url;
            } else {
                url = imageHttp + url;
            }
        }
        return url;
    }

    public static int adaptSize(int size) {
        return FragmentUtils.calculateHeight(size, 538, 732);
    }

    // Pinned books first, then by update flag, then most recently read first.
    public static void sortCollBooks(List<CollBookBean> books) {
        Collections.sort(books, new Comparator<CollBookBean>() {
            @Override
            public int compare(CollBookBean o1, CollBookBean o2) {
                int top1 = o1.getTop() ? 1 : 0;
                int top2 = o2.getTop() ? 1 : 0;
                // The update flag is inverted (true maps to 0). For example, if o1 is updated
                // (upd1 = 0) and o2 is not (upd2 = 1), upd2 - upd1 is 1, so o1 sorts after o2 and
                // books with isUpdate false come first.
                int upd1 = o1.getIsUpdate() ? 0 : 1;
                int upd2 = o2.getIsUpdate() ? 0 : 1;
                if ((top1 == 1 && top2 == 1) || (top1 == 0 && top2 == 0)) {
                    if ((upd1 == 1 && upd2 == 1) || (upd1 == 0 && upd2 == 0)) {
                        Date date1 = DateUtils.parseDate(o1.getReadTime());
                        Date date2 = DateUtils.parseDate(o2.getReadTime());
                        // The arguments are swapped so the later read time sorts first, and
                        // Long.compare avoids the overflow that subtracting two millisecond values
                        // could cause.
                        return Long.compare(date2.getTime(), date1.getTime());
                    }
                    return upd2 - upd1;
                } else {
                    return top2 - top1;
                }
            }
        });
    }

    /**
     * Sorts by ascending status, then by ascending createTime within a status, so the oldest task
     * of each status comes first.
     */
    public static void sortDownloadTasks(List<DownloadTaskBean> beans) {
        Collections.sort(beans, new Comparator<DownloadTaskBean>() {
            @Override
            public int compare(DownloadTaskBean o1, DownloadTaskBean o2) {
                if (o1.getStatus() == o2.getStatus()) {
                    return Long.compare(o1.getCreateTime(), o2.getCreateTime());
                } else {
                    return o1.getStatus() - o2.getStatus();
                }
            }
        });
    }


}
