/*
 * Small helpers for pager fragments, aspect-ratio sizing, and Gson parsing of an org.json array.
 */
package com.dh.commonutilslib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** The page fragment a FragmentPagerAdapter attached for this ViewPager and position, or null. */
    public static Fragment getFragment(FragmentManager fragmentManager, int viewPagerId, int position) {
        // FragmentPagerAdapter tags its fragments with the pager id and item id. This lookup
        // matches only while getItemId returns the position, which is its default.
        return fragmentManager.findFragmentByTag("android:switcher:" + viewPagerId + ":" + position);
    }

    /** The height that keeps the refWidth:refHeight aspect at this width. */
    public static int calculateHeight(float width, int refWidth, int refHeight) {
        // Float math, then truncation: width 1080 at 16:9 gives 607.5, returned as 607. A refWidth
        // of 0 gives infinity, which the cast turns into Integer.MAX_VALUE.
        return (int) (width * refHeight / refWidth);
    }

    /** Each element read with Gson as the given class. */
    public static <T> ArrayList<T> parseArray(JSONArray array, Class<T> type) throws JSONException {
        Gson gson = new Gson();
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each element goes through its JSON text, so one Gson instance turns every element
            // into a new object.
            list.add(gson.fromJson(array.get(i).toString(), type));
        }
        return list;
    }
}
