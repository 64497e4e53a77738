/*
 * Opens the share dialog over a bare host activity and checks it through its own views: the grid
 * lists four named targets in a fixed order, and tapping one hands its name to the callback while
 * the dialog stays open. Only the cancel view closes it.
 */
package com.dh.mysharelib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dh.hhreader.JobTestBase;

import org.junit.Test;

import xyz.tongxiao.txxs.R;

/** J31 the share library's dialog, shown as the README shows it. */
public class ShareDialogTest extends JobTestBase {

    @Test
    public void showsItsFourTargetsAndCancels() {
        Activity host = start(Activity.class, new Intent());
        ShareDialog dialog = new ShareDialog(host);
        dialog.show();
        settle();
        RecyclerView grid = dialog.findViewById(R.id.recyclerView_share);
        assertEquals(4, grid.getChildCount());
        String[] names = {"微信", "朋友圈", "QQ", "QQ空间"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_share_name)).getText().toString());
        }
        // A one-element array lets the lambda store the chosen name, because a captured local must
        // be effectively final.
        String[] chosen = {null};
        dialog.setCallback(name -> chosen[0] = (String) name);
        grid.getChildAt(1).performClick();
        assertEquals("朋友圈", chosen[0]);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_share_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
