/*
 * Opens screens and dialogs that the app declares but never starts, and checks what their own code
 * does once they run. The country picker gets the most detail. Its list must be sorted by index
 * letter, the side letter bar must scroll the list, the search box must filter by Chinese name and
 * by pinyin, and a tap must return the picked country as the activity result. The other screens
 * are only opened and checked for their default contents and their dialog and camera actions.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.bean.CountryEntity;
import com.dh.hhreader.view.SlideBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import xyz.tongxiao.txxs.R;

/** Screens the app declares but nothing in it starts, started as a host would start them. */
public class UnstartedScreensTest extends JobTestBase {

    private static CountryEntity country(ListView list, int position) {
        // Rows are read from the adapter, not from child views, so positions outside the visible
        // rows work too.
        return (CountryEntity) list.getAdapter().getItem(position);
    }

    @Test
    public void countryPickerSortsJumpsFiltersAndReturnsThePickForRequest21() {
        // The picker is given request code 21, which it later returns as its result code.
        CountryCodeActivity picker = start(CountryCodeActivity.class,
                new Intent(app, CountryCodeActivity.class).putExtra("requestCode", 21));
        ListView list = picker.findViewById(R.id.lv_country);
        int count = list.getAdapter().getCount();
        assertEquals(192, count);
        // Each row's sort letter must not come before the previous row's, which proves the list is
        // in ascending letter order.
        for (int i = 1; i < count; i++) {
            assertTrue(country(list, i - 1).getSortLetters().compareTo(country(list, i).getSortLetters()) <= 0);
        }

        // Touching "Z" (the 26th of 27 cells) scrolls the list to the first Z country.
        SlideBar bar = picker.findViewById(R.id.slideBar);
        long now = SystemClock.uptimeMillis();
        // The bar is split into 27 equal cells, and 25.5/27 of its height is the middle of the
        // 26th cell (index 25). With a height of 270 that gives y = 255, between 250 and 260. x =
        // 5 keeps the touch inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
        settle();
        assertEquals("Z", country(list, list.getFirstVisiblePosition()).getSortLetters());
        // The row above the first visible one has the letter before Z, so the jump landed on the
        // first Z country rather than a later one.
        assertEquals("Y", country(list, list.getFirstVisiblePosition() - 1).getSortLetters());

        ((EditText) picker.findViewById(R.id.edt_search)).setText("乌兹别克斯坦");
        settle();
        // A full Chinese name leaves its country at the top of the results, with that country's
        // dialling code.
        assertEquals("998", country(list, 0).getAreaCode());
        ((EditText) picker.findViewById(R.id.edt_search)).setText("zhong");
        settle();
        // A pinyin search matches two countries and keeps them in this order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("中非共和国", country(list, 0).getAddressName());
        assertEquals("中国", country(list, 1).getAddressName());
        // Tapping position 1 picks the second of the two filtered entries.
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertTrue(picker.isFinishing());
        // The result code echoes the request code passed in the intent, and the picked entry comes
        // back as the serializable "result" extra.
        assertEquals(21, shadowOf(picker).getResultCode());
        CountryEntity china = (CountryEntity) shadowOf(picker).getResultIntent().getSerializableExtra("result");
        assertEquals("86", china.getAreaCode());
        assertEquals("CN", china.getCodeShort());
    }

    @Test
    public void declaredScreensOpenAndDoWhatTheirCodeDoes() {
        RecyclerView reviews = start(ReviewActivity.class, new Intent(app, ReviewActivity.class)).findViewById(R.id.recyclerView);
        // Only the header: nothing fills the review list.
        assertEquals(1, reviews.getAdapter().getItemCount());
        MyBookCommentActivity comments = start(MyBookCommentActivity.class, new Intent(app, MyBookCommentActivity.class));
        // The comment list starts empty because nothing adds items to it.
        assertEquals(0, ((RecyclerView) comments.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        TestActivity test = start(TestActivity.class, new Intent(app, TestActivity.class));
        // The image view in TestActivity is left without a drawable.
        assertNull(((ImageView) test.findViewById(R.id.iv)).getDrawable());

        // The profile stub: the gender choice only closes; the avatar's camera opens the camera.
        UserInfoActivity profile = start(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
        click(profile, R.id.layout_gender);
        Dialog gender = ShadowDialog.getLatestDialog();
        // The choice dialog reuses the tv_camera id for its first option, which here carries a
        // gender label.
        assertEquals("男", ((android.widget.TextView) gender.findViewById(R.id.tv_camera)).getText().toString());
        gender.findViewById(R.id.tv_camera).performClick();
        assertFalse(gender.isShowing());
        click(profile, R.id.layout_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // The camera option starts the image-capture intent for a result with request code 21.
        IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(21, camera.requestCode);
    }
}
