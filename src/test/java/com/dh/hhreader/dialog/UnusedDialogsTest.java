/*
 * Shows, on a plain host activity, three dialogs that the app never opens itself, and checks what
 * their own code does. The gender window shows at the bottom of the screen, the recommendation
 * dialog counts typed characters up to a cap of thirty, and the update hint closes when cancel is
 * tapped.
 */
package com.dh.hhreader.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.appversionmanager.dialog.UpdateHintDialog;

import org.junit.Test;

import xyz.tongxiao.txxs.R;

/** Dialogs the app creates nowhere, shown as a host would show them. */
public class UnusedDialogsTest extends JobTestBase {

    private static String text(android.app.Dialog dialog, int id) {
        // Unlike the base text helper, reads a view found inside a dialog rather than an activity.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogsShowAndTheRecommendationCountsUpToThirty() {
        // A bare Activity with an empty intent is enough to give the dialogs a window to attach
        // to.
        Activity host = start(Activity.class, new Intent());

        GenderWindow gender = new GenderWindow(host);
        gender.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertTrue(gender.isShowing());
        assertEquals("男", ((TextView) gender.getContentView().findViewById(R.id.tv_gender_man)).getText().toString());

        AddRecommendDescDialog recommend = new AddRecommendDescDialog(host);
        recommend.show();
        EditText desc = recommend.findViewById(R.id.et_recommend_desc);
        desc.setText("好书");
        // The counter is typed/limit: two characters give 2/30.
        assertEquals("2/30", text(recommend, R.id.tv_letter_count));
        // This text is 35 characters: three runs of ten, then five more. The field keeps 30 and
        // the counter stops at 30/30.
        desc.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出五个字");
        assertEquals(30, desc.getText().length());
        assertEquals("30/30", text(recommend, R.id.tv_letter_count));
        desc.setText("");
        // Clearing the field sets the counter back to 0/30.
        assertEquals("0/30", text(recommend, R.id.tv_letter_count));

        UpdateHintDialog update = new UpdateHintDialog(host);
        update.show();
        assertEquals("发现新版本，是否更新？", text(update, R.id.tv_hint));
        // Cancel dismisses the hint without any further action.
        update.findViewById(R.id.tv_cancel).performClick();
        assertFalse(update.isShowing());
    }
}
