/*
 * Tests the reader as a user drives it: taps, volume keys, the font size controls, the font
 * download and the shelf record. A page's content is read by drawing the PageView into a bitmap
 * and collecting the texts the shadow canvas records. The first text is the chapter title and the
 * last is the page number. Because the page loads asynchronously, the helpers poll until a page
 * number with '/' is drawn. The tests use this to tell when a chapter has finished loading before
 * they check it.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.appversionmanager.download.DownLoadService;
import com.dh.hhreader.data.FontFiles;
import com.dh.hhreader.data.ReadSettings;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.BookRecordBean;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.fragment.HomeFragment;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.hhreader.view.page.PageView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import xyz.tongxiao.txxs.R;

/**
 * J13 reading. The screen is short: Robolectric's text measure gives every character the same
 * width at any text size, so text size shows in the number of lines a page holds.
 */
@Config(qualifiers = "w320dp-h240dp")
public class ReadJobTest extends JobTestBase {

    @Test
    public void readFromDetailAddToShelfOnLeavingThenShelfReopensSamePage() {
        // The main screen is kept with its controller so it can be paused and resumed later to
        // refresh the shelf.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<ReadActivity> reading = readFromDetail(102);
        ReadActivity read = reading.get();
        // On this short screen, chapter one of book 102 fills two pages.
        assertEquals(Arrays.asList("第一章 枯井", "1/2"), shown(read));

        // A tap in the middle opens the menus. A tap near the right edge while they are open only
        // closes them, and the next one turns the page.
        tapPage(read, 0.5f);
        assertEquals(View.VISIBLE, read.findViewById(R.id.read_ll_bottom_menu).getVisibility());
        tapPage(read, 0.9f);
        assertEquals("a tap only closes the menus", View.GONE, read.findViewById(R.id.read_ll_bottom_menu).getVisibility());
        assertEquals(Arrays.asList("第一章 枯井", "1/2"), shown(read));
        tapPage(read, 0.9f);
        assertEquals(Arrays.asList("第一章 枯井", "2/2"), shown(read));
        // From page 2/2 of chapter one, the first press moves into chapter two and the second
        // press reaches its page 2.
        volumeDown(read);
        volumeDown(read);
        assertEquals(Arrays.asList("第二章 铜罗盘", "2/2"), shown(read));

        // Leaving asks whether to add the book to the shelf. Accepting finishes the reader, and
        // the saved record holds chapter 1 and page position 1, counted from zero, which matches
        // 第二章 page 2/2.
        read.onBackPressed();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("加入书架", prompt.getTitleView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(read.isFinishing());
        reading.pause().stop().destroy();
        BookRecordBean record = CollBookManager.getInstance().getRecord("102");
        assertEquals(1, record.getChapter());
        assertEquals(1, record.getPagePos());

        // Pausing and resuming the main screen lets its home fragment pick up the newly shelved
        // book.
        main.pause().resume();
        RecyclerView shelf = fragment(main.get(), HomeFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("book on the shelf", () -> shelf.getChildCount() == 1);
        shelf.getChildAt(0).performClick();
        ReadActivity again = open(main.get()).get();
        assertEquals(Arrays.asList("第二章 铜罗盘", "2/2"), shown(again));
    }

    @Test
    public void largerTextMakesMorePagesAndTurnsCrossChapters() {
        ReadActivity read = readFromDetail(105).get();
        // Four size steps up still leave chapter one at two pages, so the volume key turns can
        // cross into chapter two.
        for (int i = 0; i < 4; i++) {
            click(read, R.id.tv_font_plus);
        }
        assertEquals(Arrays.asList("第一章 蝉鸣", "1/2"), shown(read));
        volumeDown(read);
        volumeDown(read);
        assertEquals("past the last page comes the next chapter", Arrays.asList("第二章 第一笔钱", "1/2"), shown(read));
        // Volume up with a null event goes back to the previous chapter's last page.
        read.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(Arrays.asList("第一章 蝉鸣", "2/2"), shown(read));

        // The size bar and the step buttons share one ladder: 13dp at the bar's start, 15dp one step up.
        SeekBar bar = read.findViewById(R.id.read_setting_sb_font);
        // setProgress alone does not call onStopTrackingTouch, so it is called by hand. At the
        // smallest size chapter one fits on a single page.
        bar.setProgress(0);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(Arrays.asList("第一章 蝉鸣", "1/1"), shown(read));
        click(read, R.id.tv_font_plus);
        // One plus step from the bar's start puts the bar at progress 20.
        assertEquals(20, bar.getProgress());

        // The next-chapter button moves the skip bar and its label to the chapter it opens.
        click(read, R.id.iv_next_chapter);
        assertEquals(1, ((SeekBar) read.findViewById(R.id.read_setting_chapter_skip)).getProgress());
        assertEquals("第二章 第一笔钱", text(read, R.id.tv_current_chapter));
    }

    @Test
    public void aDownloadedFontIsFoundAndChosen() {
        // The font's download address is stored under fontSYST and points at the stub server.
        PrefsUtils.getInstance().putString("fontSYST", server.baseUrl() + "fonts/SYST.ttf");
        ReadActivity read = readFromDetail(103).get();
        click(read, R.id.tv_choose_font);
        Dialog fonts = ShadowDialog.getLatestDialog();
        // The system starts the file downloader the dialog asks for.
        Robolectric.buildService(DownLoadService.class, shadowOf(app).getNextStartedService()).create();
        fonts.findViewById(R.id.tv_SYST_download).performClick();
        // The downloaded file is looked up under the name txxsfontSYST.
        waitFor("font downloaded", () -> FontFiles.hasFontFile("txxsfontSYST"));
        fonts.findViewById(R.id.layout_font_SYST).performClick();
        assertEquals("fontSYST", ReadSettings.getInstance().getFontType());
        assertEquals("思源宋体>", text(read, R.id.tv_choose_font));
    }

    @Test
    public void aChapterTheServerNoLongerHasFailsAloneAndTheNextIsStillCached() {
        // The catalog the reader is opened with names a first chapter the server has since withdrawn.
        List<BookChapterBean> chapters = Arrays.asList(new Gson().fromJson(
                call(answer -> ApiClient.fetchChapters("102", answer)), BookChapterBean[].class));
        // Setting the first chapter's id to 0 makes it a chapter the server cannot return.
        chapters.get(0).setId("0");
        CollBookBean book = new CollBookBean();
        book.set_id("102");
        book.setBookChapterList(chapters);
        // Opened at the first chapter, as the catalog opens it for a book off the shelf.
        ReadActivity read = start(ReadActivity.class, new Intent(app, ReadActivity.class)
                .putExtra("extra_coll_book", book).putExtra("position", 0));
        // Chapter two is still cached even though chapter one fails, and the page shows 加载失败 for
        // chapter one.
        waitFor("next chapter cached", () -> CollBookManager.getInstance().isChapterCached("102", chapters.get(1).getId()));
        assertTrue(shownText(read.findViewById(R.id.read_pv_page)).contains("加载失败"));
    }

    /** Opens the book's detail page as its callers do and taps 立即阅读. */
    private ActivityController<ReadActivity> readFromDetail(long bookId) {
        BookDetailActivity detail = start(BookDetailActivity.class, new Intent(app, BookDetailActivity.class).putExtra("id", bookId));
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        waitFor("book detail", () -> list.getAdapter().getItemCount() > 0);
        click(detail, R.id.tv_start_read);
        waitFor("reader started", () -> shadowOf(detail).peekNextStartedActivity() != null);
        return open(detail);
    }

    /** The reader the activity started, kept with its controller so it can be paused and closed. */
    static ActivityController<ReadActivity> open(Activity from) {
        // Builds the reader from the intent the given activity started. It then idles the main
        // looper in 10 ms steps, for up to 15 seconds, until a page number containing '/' is
        // drawn.
        ActivityController<ReadActivity> reading = Robolectric.buildActivity(ReadActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        PageView page = reading.get().findViewById(R.id.read_pv_page);
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (!shownText(page).toString().contains("/") && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return reading;
    }

    /** The chapter title at the top of the page and the page number at its foot. */
    static List<String> shown(ReadActivity read) {
        // A chapter whose text is still on its way shows no page number yet.
        long end = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        List<String> texts = shownText(read.findViewById(R.id.read_pv_page));
        // Sleeps in real time between reads, since each shownText call already idles the looper
        // for 400 ms. After 15 seconds it returns whatever is drawn.
        while (!texts.get(texts.size() - 1).contains("/") && System.nanoTime() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            texts = shownText(read.findViewById(R.id.read_pv_page));
        }
        // The first drawn text is the chapter title and the last is the page number.
        return Arrays.asList(texts.get(0), texts.get(texts.size() - 1));
    }

    /** The texts the page draws once its turn has slid in. */
    static List<String> shownText(PageView page) {
        // Idling for 400 ms lets a page-turn animation run out, and computeScroll applies its
        // final position before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        page.computeScroll();
        // Math.max(1, …) keeps the bitmap from getting a zero size before layout, which
        // createBitmap rejects.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, page.getWidth()), Math.max(1, page.getHeight()), Bitmap.Config.ARGB_8888));
        page.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new java.util.ArrayList<>();
        // ShadowCanvas records every drawText call, and the texts are returned in the order they
        // were drawn.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    static void tapPage(ReadActivity read, float across) {
        PageView page = read.findViewById(R.id.read_pv_page);
        // A down and an up 50 ms apart at one point, halfway down the page, make a tap at the
        // given fraction of the width.
        float x = page.getWidth() * across;
        float y = page.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void volumeDown(ReadActivity read) {
        // Both key calls pass a null event.
        read.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        read.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, null);
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Fails the test when no fragment of the class is attached to the main screen.
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
