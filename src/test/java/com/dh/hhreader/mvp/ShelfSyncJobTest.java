/*
 * Checks the shelf's sync with the server against a signed-in user: pushing local books, pulling
 * server books onto a new device, resolving progress by newer reading time, and sending deletions,
 * including ones made offline. otherDevice writes server entries directly through ApiClient to act
 * as another device, server() reads the server's shelf, and local() reads the local ids sorted.
 * Each test signs in and starts the main screen before changing books, and sync runs only when
 * syncFromMenu is called.
 */
package com.dh.hhreader.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dh.hhreader.ShelfTestBase;
import com.dh.hhreader.activity.LoginActivity;
import com.dh.hhreader.activity.MainActivity;
import com.dh.hhreader.bean.BookRecordBean;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.data.DbManager;
import com.dh.hhreader.manager.CollBookManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import xyz.tongxiao.txxs.R;

/** J5 the shelf's sync with the server (BookShelfSyncPresenter) and the merge rules it rests on. */
public class ShelfSyncJobTest extends ShelfTestBase {

    @Test
    public void syncPushesABookAddedHereAndAnotherDeviceSigningInPullsIt() throws Exception {
        String phone = uniquePhone();
        signIn(phone);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        addFromDetail(103);
        syncFromMenu(main);
        // 1 marks the book as now present on the server.
        assertEquals(1, CollBookManager.getInstance().getBook("103").getIsServerExist());

        newDevice();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        home(c.get()).findViewById(R.id.iv_header_right).performClick();
        // Without a signed-in user on the new device, the sync entry opens the login screen.
        choose("同步书架");
        assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // The screen is paused while signing in and then resumed, after which the pull must fill
        // the shelf.
        c.pause();
        logIn(phone);
        c.resume();
        waitFor("pulled", () -> "龙渊少年".equals(titles(home(c.get()))));
        assertEquals(3, CollBookManager.getInstance().getChapters("103").size());
        // A pulled book comes with its three chapters and a record at page 0.
        assertEquals("opens on the first page", 0, CollBookManager.getInstance().getRecord("103").getPagePos());
    }

    @Test
    public void localOnlyBooksArePushedUnlessOlderThanTheServerShelfOrAnotherUsers() throws Exception {
        signIn(uniquePhone());
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // Server-only 105 was read at(-60), later than any read time set here.
        otherDevice(true, "105", at(-60), "10501", 0);
        addFromDetail(101);
        addFromDetail(102);
        addFromDetail(104);
        // 101 and 102 share a read time and differ only in 102's earlier create time; 104 is given
        // another user's id. Only 101 is pushed, and 102 and 104 end on neither side.
        change("101", b -> b.setReadTime(at(-90)));
        change("102", b -> {
            b.setCreateTime(at(-120));
            b.setReadTime(at(-90));
        });
        change("104", b -> b.setUserId("another"));
        syncFromMenu(main);
        assertEquals("server-only 105, newer than the last read here, is pulled", "[101, 105]", server().keySet().toString());
        assertEquals("[101, 105]", local());
    }

    @Test
    public void newerReadingTimeWinsEitherWayAlsoForABookPulledEarlier() throws Exception {
        // West of UTC a server time misread as a local one looks hours newer than it is.
        TimeZone zone = TimeZone.getDefault();
        // Setting a zone west of UTC makes the test fail if a server time is read as local.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            signIn(uniquePhone());
            MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
            addFromDetail(101);
            addFromDetail(102);
            otherDevice(true, "107", at(-60), "10701", 0);
            syncFromMenu(main);
            // The first sync pushes 101 and 102 and pulls 107.
            assertEquals("[101, 102, 107]", local());

            // Here 101 is now newer than the server, while 102 and 107 get newer progress on the
            // server side.
            change("101", b -> b.setReadTime(at(10)));
            change("102", b -> b.setReadTime(at(5)));
            BookRecordBean record = new BookRecordBean();
            record.setBookId("101");
            // Chapter index 1 is the book's second chapter, 10102, which the server must receive
            // with page 4.
            record.setChapter(1);
            record.setPagePos(4);
            CollBookManager.getInstance().saveRecord(record);
            otherDevice(false, "102", at(20), "10203", 2);
            otherDevice(false, "107", at(-30), "10702", 1);
            syncFromMenu(main);
            Map<String, BookShelfData.ListBean> there = server();
            assertEquals("10102", there.get("101").getCurrentChapter());
            assertEquals(4, there.get("101").getPagePos());
            assertEquals("10702", there.get("107").getCurrentChapter());
            for (String id : new String[]{"102", "107"}) {
                BookRecordBean here = CollBookManager.getInstance().getRecord(id);
                // The local record's chapter is an index into the chapter list; the id at that
                // index must equal the server's current chapter.
                assertEquals(there.get(id).getCurrentChapter(), CollBookManager.getInstance().getChapters(id).get(here.getChapter()).getId());
                assertEquals(there.get(id).getPagePos(), here.getPagePos());
            }
        } finally {
            // The original zone is restored even if an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void deletionsHereReachTheServerOfflineOnesAtTheNextSync() throws Exception {
        signIn(uniquePhone());
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        addFromDetail(104);
        // 104 is read at(10), later than server-only 106's at(-60), so 106 counts as deleted here
        // and is removed from the server.
        change("104", b -> b.setReadTime(at(10)));
        otherDevice(true, "106", at(-60), "10601", 0);
        syncFromMenu(main);
        assertEquals("a server-only book unchanged since the last read here counts as deleted here",
                "[104]", server().keySet().toString());

        // With no active network the delete stays local and the server keeps 104.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        item(home(main), 0).performLongClick();
        choose("删除书籍");
        assertNull(CollBookManager.getInstance().getBook("104"));
        assertEquals("[104]", server().keySet().toString());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        syncFromMenu(main);
        assertEquals(0, server().size());
        // After the next sync the server has no books and the deleted-book table is empty.
        assertEquals(0, DbManager.getInstance().getDaoSession().getDeleteBookBeanDao().count());
        assertEquals("", titles(home(main)));
    }

    /** What another device's sync sends: a new shelf entry, or its newer progress. */
    private static void otherDevice(boolean make, String id, String readTime, String chapter, int pagePos)
            throws Exception {
        // Keys match the server's shelf fields. make chooses adding a new entry or updating one
        // that exists.
        Map<String, Object> p = new HashMap<>();
        p.put("id", id);
        p.put("readTime", readTime);
        p.put("currentChapter", chapter);
        p.put("pagePos", pagePos);
        (make ? ApiClient.addShelfBook(p) : ApiClient.updateShelfBook(p)).execute();
    }

    private static String local() {
        // A TreeSet sorts the ids and drops duplicates, so comparisons like "[101, 105]" do not
        // depend on storage order.
        TreeSet<String> ids = new TreeSet<>();
        for (CollBookBean b : CollBookManager.getInstance().getAllBooks()) {
            ids.add(b.get_id());
        }
        return ids.toString();
    }
}
