/*
 * Tests caching whole books through DownloadService, its DownloadActivity task list and the shelf
 * storage. Each test starts with the service created from the intent the app already sent, and its
 * binder registered for binding; after each test the service is destroyed. Progress is read from
 * the task rows and from the chapter files in CollBookManager. Chapter ids follow the book id plus
 * a two-digit number. A raw socket that never finishes its request keeps the stub server busy, so
 * a task can be seen mid-download, then paused and resumed.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.hhreader.manager.DownloadTaskManager;
import com.dh.hhreader.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import xyz.tongxiao.txxs.R;

/** J15 caching whole books. */
public class DownloadJobTest extends JobTestBase {

    private ServiceController<DownloadService> service;

    /** MyApplication starts DownloadService with the process; Robolectric leaves creating it to the test. */
    @Before
    public void startDownloadService() {
        // The app has already asked to start DownloadService. That intent is taken here, the
        // service is created and started with it, and its binder is registered so that binding to
        // that component returns it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.get().onBind(started));
    }

    @After
    public void stopDownloadService() {
        service.destroy();
    }

    @Test
    public void cacheBooksFromReaderAndDetailThenClearOneInManageMode() {
        ReadActivity read = read(103);
        click(read, R.id.iv_download);
        // Reading from the reader caches all three chapters and also puts the book on the shelf.
        waitFor("book 103 cached", () -> cached("103", 3));
        assertNotNull("cached from the reader, the book goes on the shelf", CollBookManager.getInstance().getBook("103"));

        BookDetailActivity detail = detail(104);
        click(detail, R.id.tv_cache_book);
        waitFor("download screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        DownloadActivity downloads = follow(detail, DownloadActivity.class);
        RecyclerView rows = downloads.findViewById(R.id.refresh_rv_content);
        // Row 0 is book 103, queued from the reader, and row 1 is book 104, queued from the detail
        // page. Both must reach 下载完成.
        waitFor("both finished", () -> "下载完成".equals(row(rows, 0, R.id.download_tv_status))
                && "下载完成".equals(row(rows, 1, R.id.download_tv_status)));
        assertTrue(cached("104", 3));
        // The message reads chapters done over total, here 3 of 3.
        assertEquals("3/3章", row(rows, 1, R.id.download_tv_msg));

        // The header's right button turns on manage mode, where tapping a row selects it for
        // clearing.
        click(downloads, R.id.tv_header_right);
        assertEquals("龙渊少年", row(rows, 0, R.id.download_tv_title));
        rows.getChildAt(0).performClick();
        click(downloads, R.id.tv_clear_cache);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("task cleared", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("都市修理匠", row(rows, 0, R.id.download_tv_title));
        // Clearing row 0 removes book 103's cached chapters and its task, and leaves book 104's.
        assertFalse(CollBookManager.getInstance().isChapterCached("103", "10301"));
        assertEquals(1, DownloadTaskManager.getInstance().getAllTasks().size());
        assertTrue(cached("104", 3));

        // Closed again before the service has answered the bind.
        Robolectric.buildActivity(DownloadActivity.class).create().start().resume().pause().stop().destroy();
    }

    @Test
    public void chapterCachedBeforeIsNotFetchedAgainByReaderOrDownload() {
        // A chapter saved before the reader opens must be shown from that file, and the whole-book
        // download must not fetch it again and overwrite it.
        CollBookManager.getInstance().saveToFile("108", "10801", "　　早已缓存的一段。");
        ReadActivity read = read(108);
        assertTrue(ReadJobTest.shownText(read.findViewById(R.id.read_pv_page)).contains("　　早已缓存的一段。"));
        click(read, R.id.iv_download);
        waitFor("book 108 cached", () -> cached("108", 3));
        assertEquals("　　早已缓存的一段。", CollBookManager.getInstance().getChapterContent("108", "10801"));
    }

    @Test
    public void taskPausesOnTapOrMobileNetworkAndGoesOnWhenAllowed() throws IOException {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ReadActivity read = read(106);
        // Opening the reader caches chapter 1 and reads chapter 2 ahead, so the task later shows
        // 2/3.
        waitFor("next chapter read ahead", () -> cached("106", 2));
        // While the stalled request holds the server, chapter 3 cannot arrive, so the task stays
        // in progress long enough to be paused and resumed.
        try (Socket stall = stallServer()) {
            click(read, R.id.iv_download);
            DownloadActivity downloads = start(DownloadActivity.class, new Intent(app, DownloadActivity.class));
            RecyclerView rows = downloads.findViewById(R.id.refresh_rv_content);
            // A status of 暂停 labels the action on offer, which means the task is running; 开始 means
            // it is stopped.
            waitFor("downloading", () -> "暂停".equals(row(rows, 0, R.id.download_tv_status)));
            assertEquals("2/3章", row(rows, 0, R.id.download_tv_msg));
            rows.getChildAt(0).performClick();
            waitFor("paused", () -> "开始".equals(row(rows, 0, R.id.download_tv_status)));
            rows.getChildAt(0).performClick();
            waitFor("downloading again", () -> "暂停".equals(row(rows, 0, R.id.download_tv_status)));

            // Switching to mobile data and broadcasting the change makes the main screen open
            // NetChangeDialogActivity. Cancelling stops the task and stores download_setting 0.
            setNetwork(ConnectivityManager.TYPE_MOBILE);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor("prompt", () -> shadowOf(main).peekNextStartedActivity() != null);
            click(follow(main, NetChangeDialogActivity.class), R.id.tv_cancel);
            waitFor("waiting for Wi-Fi", () -> "开始".equals(row(rows, 0, R.id.download_tv_status)));
            assertEquals(0, PrefsUtils.getInstance().getInt("download_setting"));

            // A second change prompts again, and confirming stores 1. Closing the stalled socket
            // then lets chapter 3 through, and the task finishes.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor("prompt again", () -> shadowOf(main).peekNextStartedActivity() != null);
            click(follow(main, NetChangeDialogActivity.class), R.id.tv_confirm);
            assertEquals(1, PrefsUtils.getInstance().getInt("download_setting"));
            stall.close();
            waitFor("finished", () -> "下载完成".equals(row(rows, 0, R.id.download_tv_status)));
        }
        assertTrue(cached("106", 3));
    }

    private BookDetailActivity detail(long bookId) {
        BookDetailActivity detail = start(BookDetailActivity.class, new Intent(app, BookDetailActivity.class).putExtra("id", bookId));
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        waitFor("book detail", () -> list.getAdapter().getItemCount() > 0);
        return detail;
    }

    private ReadActivity read(long bookId) {
        BookDetailActivity detail = detail(bookId);
        click(detail, R.id.tv_start_read);
        waitFor("reader started", () -> shadowOf(detail).peekNextStartedActivity() != null);
        return ReadJobTest.open(detail).get();
    }

    /** The server's chapter ids are the book id followed by the chapter's number in two digits. */
    private static boolean cached(String bookId, int chapters) {
        for (int i = 1; i <= chapters; i++) {
            // For example, book 103 and chapter 1 give the id 10301.
            if (!CollBookManager.getInstance().isChapterCached(bookId, bookId + String.format("%02d", i))) {
                return false;
            }
        }
        return true;
    }

    private static String row(RecyclerView rows, int index, int id) {
        // Returns null while the row is not laid out, so a wait keeps polling instead of failing.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(index);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Holds the stub server's single worker with a request whose head never ends, as a stalled
     * network would; closing the socket lets the server go on.
     */
    private Socket stallServer() throws IOException {
        // Only the request line is written, with no blank line to end the headers, so the server
        // keeps waiting on this connection.
        Socket socket = new Socket("127.0.0.1", server.getPort());
        OutputStream out = socket.getOutputStream();
        out.write("POST /stall HTTP/1.1\r\n".getBytes(StandardCharsets.US_ASCII));
        out.flush();
        return socket;
    }
}
