/*
 * Tests the cloud shelf from start to end. A signed-in user adds books 101 and 104, syncs the
 * shelf from the menu and opens the cloud shelf, which must list both server entries. Tapping an
 * entry must open the reader on the device copy. Both entries are then selected and removed, and
 * the test checks that they are gone from the server, from CollBookManager and from the home
 * shelf.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.hhreader.ShelfTestBase;
import com.dh.hhreader.manager.CollBookManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import xyz.tongxiao.txxs.R;

/** J6 the cloud shelf. */
public class CloudShelfJobTest extends ShelfTestBase {

    @Test
    public void cloudShelfListsTheServerShelfOpensTheLocalCopyAndDeletesSeveral() {
        signIn(uniquePhone());
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        addFromDetail(101);
        addFromDetail(104);
        syncFromMenu(main);
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(2).performClick();
        settle();
        main.findViewById(R.id.tv_cloud_shelf).performClick();
        CloudBookShelfActivity cloud = follow(main, CloudBookShelfActivity.class);
        View root = cloud.getWindow().getDecorView();
        waitFor("server shelf", () -> list(root).getChildCount() == 2);

        item(root, 0).performClick();
        waitFor("reader", () -> shadowOf(cloud).peekNextStartedActivity() != null);
        assertTrue("opens the local copy", shadowOf(cloud).getNextStartedActivity().getBooleanExtra("extra_is_collected", false));

        // The header's right icon turns on selection mode, so the next two taps select entries
        // instead of opening them, and the count reads 2.
        click(cloud, R.id.iv_header_right);
        item(root, 0).performClick();
        item(root, 1).performClick();
        assertEquals("2", text(cloud, R.id.tv_choose_book_count));
        click(cloud, R.id.tv_remove);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("deleted", () -> list(root).getChildCount() == 0);
        assertEquals(0, server().size());
        assertNull(CollBookManager.getInstance().getBook("101"));
        assertNull(CollBookManager.getInstance().getBook("104"));
        // An empty titles string means the home shelf no longer lists either book.
        assertEquals("", titles(home(main)));
    }
}
