/*
 * Turns a book's cached chapter text into drawn pages for PageView and keeps the reading position
 * as a chapter index plus a 0-based page index. prepareChapters builds the catalog and opens the
 * saved or current position. openChapter sets the position, trims the page cache to that chapter
 * and its neighbours, and asks the listener for chapters that are not cached. Pages are split
 * lazily by getPages and paginate once the view has a size, kept per chapter, and dropped by
 * relayout when the size, text size or typeface changes. PageView turns pages through
 * getTurnTarget and turnTo and draws through drawCurrent or drawPage, so status, the page cache
 * and the position are shared by both classes.
 */
package com.dh.hhreader.view.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dh.commonutilslib.DensityUtils;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.BookRecordBean;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.bean.event.SortBookShelfEvent;
import com.dh.hhreader.data.ReadSettings;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.hhreader.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Opens a book's chapters for PageView: reads each chapter's text from the chapter cache, splits
 * it into pages for the view's size and text settings, and draws them. Chapters missing from the
 * cache are asked for through PageChangeListener.onPagesRequired; refreshPage shows them once they
 * have arrived. The position is a chapter index and a 0-based page index.
 */
public class PageLoader {

    /** The current chapter's text is not cached yet; it has been asked for. */
    public static final int STATUS_LOADING = 1;
    /** The current chapter's text is shown. */
    public static final int STATUS_FINISH = 2;
    /** The current chapter could not be downloaded. */
    public static final int STATUS_ERROR = 3;
    /** The book has no chapters. */
    public static final int STATUS_CATEGORY_EMPTY = 4;

    /** Page index meaning "the chapter's last page", used before the chapter is split. */
    private static final int LAST_PAGE = Integer.MAX_VALUE;

    /**
     * Every position or style change ends with invalidate on this view, which redraws through
     * drawCurrent or drawPage.
     */
    private final PageView pageView;
    private final CollBookBean collBook;
    private PageChangeListener listener;

    /**
     * Replaced as a whole by prepareChapters; chapterPos and the page cache keys are indexes into
     * this list.
     */
    private List<Chapter> chapters = new ArrayList<>();
    /**
     * Set by the first prepareChapters, so the saved reading record is read once and later calls
     * keep the current position.
     */
    private boolean chaptersPrepared = false;
    /** Pages of the chapters near the current one, by chapter index. */
    private final Map<Integer, List<TxtPage>> pageCache = new HashMap<>();

    /**
     * pagePos may hold LAST_PAGE until currentPages or drawPage brings it within the chapter's
     * pages.
     */
    private int chapterPos = 0;
    private int pagePos = 0;
    /**
     * Describes the current chapter only; neighbour chapters drawn during a slide are read without
     * checking it.
     */
    private int status = STATUS_LOADING;

    private PageStyle pageStyle = PageStyle.WHITE;
    /**
     * Percent; clamped to 0..100 when the battery is drawn.
     */
    private int battery = 100;

    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixel sizes converted from dp once in the constructor; they fix the header and footer bands
     * around the text.
     */
    private final int marginWidth;
    private final int tipMargin;
    private final int tipSize;
    private final int batteryWidth;
    private final int batteryHeight;

    /**
     * Zero until setViewSize; while either is zero getPages splits nothing and returns null.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * All line heights and gaps below are derived from the text size in setTextSize.
     */
    private int textSize;
    private int titleSize;
    private int textInterval;
    private int textPara;
    private int titleInterval;
    private int titlePara;

    /**
     * The tip text size is set before any layout, because contentTop and contentBottom use it to
     * size the text area.
     */
    PageLoader(PageView pageView, CollBookBean collBook) {
        this.pageView = pageView;
        this.collBook = collBook;
        Context context = pageView.getContext();
        marginWidth = DensityUtils.dp2px(context, 15);
        tipMargin = DensityUtils.dp2px(context, 10);
        tipSize = DensityUtils.dp2px(context, 12);
        batteryWidth = DensityUtils.dp2px(context, 20);
        batteryHeight = DensityUtils.dp2px(context, 10);
        tipPaint.setTextSize(tipSize);
        batteryPaint.setStrokeWidth(1);
        titlePaint.setFakeBoldText(true);
        // Starts at 18dp; the stored font size is not read here, and applying it takes a call to
        // setFontSize.
        setTextSize(DensityUtils.dp2px(context, 18));
        applyColors();
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public CollBookBean getCollBook() {
        return collBook;
    }

    /**
     * Builds the chapter list from the book's chapters and opens the reading position: the saved
     * record the first time, the current chapter when called again.
     */
    public void prepareChapters() {
        // Stops a running turn first, so no position from the old catalog is drawn during the
        // slide.
        pageView.stopTurn();
        chapters = new ArrayList<>();
        List<BookChapterBean> beans = collBook.getBookChapters();
        if (beans != null) {
            for (BookChapterBean bean : beans) {
                chapters.add(new Chapter(bean.getId(), bean.getName()));
            }
        }
        // Cached pages are dropped because the same index may now point at another chapter.
        pageCache.clear();
        if (listener != null) {
            listener.onPagesLoaded(chapters);
        }
        // With no chapters the status becomes CATEGORY_EMPTY, and drawPage, seeing index 0 past
        // the end of the list, shows the empty-catalog message.
        if (chapters.isEmpty()) {
            chapterPos = 0;
            pagePos = 0;
            status = STATUS_CATEGORY_EMPTY;
            pageView.invalidate();
            return;
        }

        // A later call keeps the current position; the first one takes the saved record. Example:
        // a record at chapter 12 in a 10-chapter list falls back to chapter 0, page 0.
        int chapter = chapterPos;
        int page = pagePos;
        if (!chaptersPrepared) {
            BookRecordBean record = CollBookManager.getInstance().getRecord(collBook.get_id());
            if (record != null) {
                chapter = record.getChapter();
                page = record.getPagePos();
            }
            chaptersPrepared = true;
        }
        if (chapter < 0 || chapter >= chapters.size()) {
            chapter = 0;
            page = 0;
        }
        // A negative page becomes 0; a page past the chapter's end is clamped later by
        // currentPages.
        openChapter(chapter, Math.max(0, page));
    }

    public int getCurrentChapterIndex() {
        return chapterPos;
    }

    /**
     * The catalog lists the chapters in loader order, so the row is the chapter index.
     */
    public int getCatalogPosition() {
        return chapterPos;
    }

    public Chapter getCurrentChapter() {
        return chapters.isEmpty() ? null : chapters.get(chapterPos);
    }

    public int getPageStatus() {
        return status;
    }

    /**
     * Opens the chapter at its first page; an index outside the catalog is ignored.
     */
    public void jumpToChapter(int index) {
        if (index < 0 || index >= chapters.size()) {
            return;
        }
        pageView.stopTurn();
        openChapter(index, 0);
    }

    public boolean prevChapter() {
        if (chapterPos <= 0 || chapters.isEmpty()) {
            return false;
        }
        jumpToChapter(chapterPos - 1);
        return true;
    }

    public boolean nextChapter() {
        // On an empty list 0 + 1 >= 0, so this returns false without jumping.
        if (chapterPos + 1 >= chapters.size()) {
            return false;
        }
        jumpToChapter(chapterPos + 1);
        return true;
    }

    /**
     * Goes through the view so the turn is animated and the touch listener hears of it.
     */
    public boolean prevPage() {
        return pageView.turnPage(false);
    }

    public boolean nextPage() {
        return pageView.turnPage(true);
    }

    /**
     * Reads the current chapter from the cache again (it may just have been downloaded) and keeps
     * the page position.
     */
    public void refreshPage() {
        if (chapters.isEmpty()) {
            return;
        }
        // The cached pages are dropped so the fresh text is read on the next draw; a chapter still
        // missing keeps ERROR, so the failure message stays up.
        pageCache.remove(chapterPos);
        if (isCached(chapterPos)) {
            status = STATUS_FINISH;
        } else if (status != STATUS_ERROR) {
            status = STATUS_LOADING;
        }
        // The redraw runs drawCurrent, currentPages and getPages, which reads and splits the text;
        // no page-change callback is sent from here.
        pageView.invalidate();
    }

    /**
     * The current chapter's download failed: it is shown if it reached the cache after all,
     * otherwise the page says so. Opening the chapter again or the refresh button asks again.
     */
    public void retryLoad() {
        if (chapters.isEmpty()) {
            return;
        }
        // Sets the status only; nothing is requested from the listener here.
        status = isCached(chapterPos) ? STATUS_FINISH : STATUS_ERROR;
        pageView.invalidate();
    }

    public void setPageMode(PageMode pageMode) {
        pageView.setPageMode(pageMode);
    }

    public void setPageStyle(PageStyle pageStyle) {
        this.pageStyle = pageStyle;
        // The style is stored first, then the paints take its colours.
        ReadSettings.getInstance().setPageStyle(pageStyle);
        applyColors();
        pageView.invalidate();
    }

    /**
     * Text size in pixels; stored, and the current chapter is split again at about the same place.
     */
    public void setFontSize(int fontSize) {
        // setTextSize recomputes every line height and gap, and relayout keeps the page that holds
        // the first character shown before.
        setTextSize(fontSize);
        ReadSettings.getInstance().setFontSize(fontSize);
        relayout();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        titlePaint.setTypeface(typeface);
        relayout();
    }

    /**
     * Sets the typeface and stores its key ("system", "fontSYST" or "fontSYHT").
     */
    public void applyTypeface(Typeface typeface, String fontType) {
        setTypeface(typeface);
        ReadSettings.getInstance().setFontType(fontType);
    }

    public void updateBattery(int level) {
        // Redraws only when the level changes.
        if (battery != level) {
            battery = level;
            pageView.invalidate();
        }
    }

    /**
     * The clock is read at draw time, so a redraw is all an update needs.
     */
    public void updateTime() {
        pageView.invalidate();
    }

    /**
     * Saves the reading record (chapter index, 0-based page) and marks the shelf book as read now
     * at this chapter; the shelf re-sorts (or reloads, for a book it does not list yet).
     */
    public void saveProgress() {
        if (chapters.isEmpty()) {
            return;
        }
        BookRecordBean record = new BookRecordBean();
        record.setBookId(collBook.get_id());
        record.setChapter(chapterPos);
        // LAST_PAGE is a marker used before the chapter is split, not a real page, so it is stored
        // as 0.
        record.setPagePos(pagePos == LAST_PAGE ? 0 : pagePos);
        CollBookManager.getInstance().saveRecord(record);

        CollBookBean book = CollBookManager.getInstance().getBook(collBook.get_id());
        List<BookChapterBean> beans = collBook.getBookChapters();
        // The id and name come from the same bean list the catalog was built from, so chapterPos
        // indexes both; a book the manager does not return is not updated.
        if (book != null && beans != null && chapterPos < beans.size()) {
            book.setCurrentChapter(beans.get(chapterPos).getId());
            book.setCurrentChapterName(beans.get(chapterPos).getName());
            // The read time is stored as a local date-time string with a 'T' separator.
            book.setReadTime(StringUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
            CollBookManager.getInstance().updateBook(book);
            EventBus.getDefault().post(new SortBookShelfEvent(book));
        }
    }

    public void release() {
        pageView.stopTurn();
        listener = null;
        pageCache.clear();
    }

    // ---- used by PageView ----

    void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        relayout();
    }

    int[] getPosition() {
        // A new array each call, so PageView can keep it as the sliding page while the loader's
        // position moves on.
        return new int[]{chapterPos, pagePos};
    }

    /**
     * The position one page forward or back, crossing into the next or previous chapter; null at
     * either end of the book.
     */
    int[] getTurnTarget(boolean next) {
        if (chapters.isEmpty()) {
            return null;
        }
        // pages is null while the current chapter is not loaded; next then goes straight to the
        // next chapter's first page. Example: 5 pages, pagePos 2 gives {chapter, 3}; pagePos 4
        // gives {chapter + 1, 0}.
        List<TxtPage> pages = currentPages();
        if (next) {
            if (pages != null && pagePos + 1 < pages.size()) {
                return new int[]{chapterPos, pagePos + 1};
            }
            return chapterPos + 1 < chapters.size() ? new int[]{chapterPos + 1, 0} : null;
        }
        if (pages != null && pagePos > 0) {
            return new int[]{chapterPos, pagePos - 1};
        }
        // LAST_PAGE is resolved later, by currentPages after the chapter opens or by drawPage's
        // Math.min for the page drawn beside it.
        return chapterPos > 0 ? new int[]{chapterPos - 1, LAST_PAGE} : null;
    }

    /**
     * Makes the position current; a new chapter is opened as by jumpToChapter.
     */
    void turnTo(int[] position) {
        // A different chapter goes through openChapter, which also requests uncached chapters and
        // reports the chapter change.
        if (position[0] != chapterPos) {
            openChapter(position[0], position[1]);
        } else {
            pagePos = position[1];
            // Called for its clamping: a LAST_PAGE target becomes the chapter's real last page.
            currentPages();
            notifyPageChanged();
            pageView.invalidate();
        }
    }

    void drawCurrent(Canvas canvas) {
        drawPage(canvas, new int[]{chapterPos, pagePos});
    }

    void drawPage(Canvas canvas, int[] position) {
        // The background is filled first, so every branch below draws on the page colour.
        canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);
        // With an empty catalog position 0 is past the end, so this branch shows a message instead
        // of indexing chapters.
        if (position[0] >= chapters.size()) {
            drawMessage(canvas, status == STATUS_CATEGORY_EMPTY ? "目录列表为空" : "正在拼命加载中...");
            drawStatusLine(canvas, null);
            return;
        }
        int chapter = position[0];
        // The baseline tipMargin minus ascent puts the top of the header text tipMargin below the
        // view's top.
        canvas.drawText(clip(chapters.get(chapter).getTitle()), marginWidth, tipMargin - tipPaint.ascent(), tipPaint);

        // The current chapter goes through currentPages, which respects status; the neighbour
        // drawn during a slide is split directly, without a status check.
        List<TxtPage> pages = chapter == chapterPos ? currentPages() : getPages(chapter);
        if (pages == null) {
            drawMessage(canvas, chapter == chapterPos && status == STATUS_ERROR ? "加载失败" : "正在拼命加载中...");
            drawStatusLine(canvas, null);
            return;
        }
        // Brings LAST_PAGE or a too large index onto the last page. Example: LAST_PAGE with 7
        // pages draws index 6.
        int page = Math.min(position[1], pages.size() - 1);
        TxtPage txtPage = pages.get(page);
        // Each line moves y down by its text size to reach its baseline, then by a gap after it.
        float y = contentTop();
        for (int i = 0; i < txtPage.lines.size(); i++) {
            String line = txtPage.lines.get(i);
            if (i < txtPage.titleLines) {
                y += titleSize;
                canvas.drawText(line, marginWidth, y, titlePaint);
                // The last title line is followed by the larger paragraph gap, the others by the
                // line gap.
                y += i == txtPage.titleLines - 1 ? titlePara : titleInterval;
            } else {
                // A trailing newline marks a paragraph's last line; it is stripped before drawing
                // and gets the larger paragraph gap.
                boolean paraEnd = line.endsWith("\n");
                y += textSize;
                canvas.drawText(paraEnd ? line.substring(0, line.length() - 1) : line, marginWidth, y, textPaint);
                y += paraEnd ? textPara : textInterval;
            }
        }
        // The page number is 1-based, for example "3/12".
        drawStatusLine(canvas, (page + 1) + "/" + pages.size());
    }

    // ---- internals ----

    private void openChapter(int chapter, int page) {
        chapterPos = chapter;
        pagePos = page;
        // Only the new chapter and its direct neighbours keep their pages. Example: opening
        // chapter 5 keeps keys 4, 5 and 6.
        Iterator<Integer> it = pageCache.keySet().iterator();
        while (it.hasNext()) {
            if (Math.abs(it.next() - chapter) > 1) {
                it.remove();
            }
        }
        // Status depends only on the cache file: FINISH when present, LOADING otherwise; an
        // earlier ERROR is cleared.
        status = isCached(chapter) ? STATUS_FINISH : STATUS_LOADING;
        // Splits the chapter if possible and clamps pagePos, so a LAST_PAGE or too large index is
        // fixed before the listener is told the page.
        currentPages();

        // The chapter the reader waits for comes first, then the next one.
        List<Chapter> required = new ArrayList<>();
        // Checks the opened chapter and the one after it, stopping at the end of the catalog.
        for (int i = chapter; i <= chapter + 1 && i < chapters.size(); i++) {
            if (!isCached(i)) {
                required.add(chapters.get(i));
            }
        }
        if (listener != null) {
            if (!required.isEmpty()) {
                listener.onPagesRequired(required);
            }
            listener.onChapterChange(chapter);
        }
        // Reports the page only if the chapter's pages exist and its status is FINISH.
        notifyPageChanged();
        pageView.invalidate();
    }

    private void notifyPageChanged() {
        List<TxtPage> pages = pageCache.get(chapterPos);
        if (listener != null && pages != null && status == STATUS_FINISH) {
            listener.onPageChanged(pagePos);
            // Percent through the chapter counted from the page shown. Example: pagePos 2 of 5
            // pages gives 3 * 100 / 5 = 60; the last page gives 100.
            listener.onPageScrolled((pagePos + 1) * 100 / pages.size());
        }
    }

    private boolean isCached(int chapter) {
        return CollBookManager.getInstance().isChapterCached(collBook.get_id(), chapters.get(chapter).getLink());
    }

    /**
     * Pages of the current chapter, or null while its text is missing or the view has no size.
     * Brings a "last page" or too large page index within the chapter.
     */
    private List<TxtPage> currentPages() {
        // LOADING or ERROR means there is no text to split, so null makes drawPage show a message.
        if (status != STATUS_FINISH) {
            return null;
        }
        List<TxtPage> pages = getPages(chapterPos);
        if (pages != null && pagePos >= pages.size()) {
            // Example: pagePos LAST_PAGE with 9 pages becomes 8.
            pagePos = pages.size() - 1;
        }
        return pages;
    }

    private List<TxtPage> getPages(int chapter) {
        List<TxtPage> pages = pageCache.get(chapter);
        // Nothing is split or cached while the view has no size, so the first draw after
        // setViewSize does the split.
        if (pages != null || viewWidth == 0 || viewHeight == 0) {
            return pages;
        }
        String text = CollBookManager.getInstance().getChapterContent(collBook.get_id(), chapters.get(chapter).getLink());
        if (text == null) {
            return null;
        }
        // The text goes through convertChinese before splitting; the title is split as it stands.
        pages = paginate(chapters.get(chapter).getTitle(), StringUtils.convertChinese(text, pageView.getContext()));
        pageCache.put(chapter, pages);
        return pages;
    }

    /**
     * Splits a chapter into pages: the title on the first page, then each paragraph indented by
     * two full-width spaces, lines broken to the content width.
     */
    private List<TxtPage> paginate(String title, String text) {
        List<TxtPage> pages = new ArrayList<>();
        // The text area spans the width minus both margins, and the height between the header and
        // footer bands.
        int contentWidth = viewWidth - 2 * marginWidth;
        float contentHeight = contentBottom() - contentTop();
        float remaining = contentHeight;
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        int pageStart = 0;

        String rest = title == null ? "" : title;
        while (rest.length() > 0) {
            // At least one character per line, so a character wider than the content width cannot
            // stall the loop.
            int n = Math.max(1, titlePaint.breakText(rest, true, contentWidth, null));
            lines.add(rest.substring(0, n));
            rest = rest.substring(n);
            titleLines++;
            // Title lines never start a new page; they all go on the first page and use up its
            // height.
            remaining -= titleSize + (rest.length() > 0 ? titleInterval : titlePara);
        }

        int paraStart = 0;
        // Runs while paraStart <= length, so the text after the last newline is handled too; empty
        // or blank paragraphs add no lines.
        while (paraStart <= text.length()) {
            int paraEnd = text.indexOf('\n', paraStart);
            if (paraEnd < 0) {
                paraEnd = text.length();
            }
            // Leading and trailing blanks, full-width spaces included, give way to the indent.
            int textStart = paraStart;
            int textEnd = paraEnd;
            while (textStart < textEnd && isBlank(text.charAt(textStart))) {
                textStart++;
            }
            while (textEnd > textStart && isBlank(text.charAt(textEnd - 1))) {
                textEnd--;
            }
            if (textStart < textEnd) {
                // Two full-width spaces indent every paragraph; consumed counts them, so it runs 2
                // ahead of the index into text.
                String para = "\u3000\u3000" + text.substring(textStart, textEnd);
                int consumed = 0;
                while (consumed < para.length()) {
                    // A new page starts when less than one text line's height is left, but never
                    // while the page is still empty, so each page gets at least one line.
                    if (remaining < textSize && !lines.isEmpty()) {
                        pages.add(new TxtPage(pageStart, lines, titleLines));
                        lines = new ArrayList<>();
                        titleLines = 0;
                        remaining = contentHeight;
                        // The page start is an index into text: consumed minus the 2-character
                        // indent. Example: textStart 100 and consumed 30 give 128; a break inside
                        // the indent gives textStart.
                        pageStart = textStart + Math.max(0, consumed - 2);
                    }
                    int n = Math.max(1, textPaint.breakText(para, consumed, para.length(), true, contentWidth, null));
                    String line = para.substring(consumed, consumed + n);
                    consumed += n;
                    boolean last = consumed >= para.length();
                    // The paragraph's last line gets a trailing newline, which drawPage reads as
                    // the paragraph end.
                    lines.add(last ? line + "\n" : line);
                    remaining -= textSize + (last ? textPara : textInterval);
                }
            }
            paraStart = paraEnd + 1;
        }
        // The leftover lines form the last page; a chapter with no title and no text still yields
        // one empty page, so callers never get an empty list.
        if (!lines.isEmpty() || pages.isEmpty()) {
            pages.add(new TxtPage(pageStart, lines, titleLines));
        }
        return pages;
    }

    private static boolean isBlank(char c) {
        // Treats every character up to the ASCII space, control characters included, and the
        // full-width space as blank.
        return c <= ' ' || c == '\u3000';
    }

    /**
     * Splits the current chapter again after a size, text size or typeface change, keeping the
     * page that holds the first character shown before.
     */
    private void relayout() {
        List<TxtPage> oldPages = pageCache.get(chapterPos);
        // Offset of the first character on the page shown; -1 when the chapter had no pages, and
        // then pagePos is left as it was.
        int offset = oldPages != null && pagePos < oldPages.size() ? oldPages.get(pagePos).start : -1;
        pageCache.clear();
        if (offset >= 0) {
            // currentPages splits the chapter again with the new size or metrics, since the cache
            // was just cleared.
            List<TxtPage> pages = currentPages();
            if (pages != null) {
                int page = 0;
                // Picks the last page that starts at or before the old offset. Example: starts 0,
                // 300 and 610 with offset 450 give page 1.
                while (page + 1 < pages.size() && pages.get(page + 1).start <= offset) {
                    page++;
                }
                pagePos = page;
            }
        }
        pageView.invalidate();
    }

    private void setTextSize(int size) {
        textSize = size;
        // Example: size 48 gives title 60, textInterval 24, textPara 48, titleInterval 30 and
        // titlePara 60.
        titleSize = size + size / 4;
        textInterval = size / 2;
        textPara = size;
        titleInterval = titleSize / 2;
        titlePara = titleSize;
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(titleSize);
    }

    private void applyColors() {
        bgPaint.setColor(pageStyle.getBgColor());
        textPaint.setColor(pageStyle.getFontColor());
        titlePaint.setColor(pageStyle.getFontColor());
        tipPaint.setColor(pageStyle.getFontColor());
        // The alpha is set after setColor, which replaces the whole colour including its alpha.
        tipPaint.setAlpha(0xB0);
        batteryPaint.setColor(pageStyle.getFontColor());
        batteryPaint.setAlpha(0xB0);
    }

    private float contentTop() {
        // The header band: a margin, one line of tip text, and another margin.
        return tipMargin + tipSize + tipMargin;
    }

    private float contentBottom() {
        return viewHeight - tipMargin - tipSize - tipMargin;
    }

    private String clip(String title) {
        if (title == null) {
            return "";
        }
        // Keeps as many characters as fit on one header line; the rest is cut off.
        int n = tipPaint.breakText(title, true, viewWidth - 2 * marginWidth, null);
        return title.substring(0, n);
    }

    private void drawMessage(Canvas canvas, String message) {
        // Centred horizontally, with its baseline at the middle of the view's height.
        float x = (viewWidth - textPaint.measureText(message)) / 2;
        canvas.drawText(message, x, viewHeight / 2f, textPaint);
    }

    /**
     * Bottom line: battery and clock on the left, page number on the right.
     */
    private void drawStatusLine(Canvas canvas, String pageText) {
        // The footer baseline sits so the text's descent ends tipMargin above the bottom edge.
        float baseline = viewHeight - tipMargin - tipPaint.descent();
        // Centres the battery outline on about the middle of the tip text's height.
        float top = baseline + tipPaint.ascent() / 2 - batteryHeight / 2f;
        // The battery tip is a tenth of the battery width, at least 1px.
        int nub = Math.max(1, batteryWidth / 10);

        batteryPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(marginWidth, top, marginWidth + batteryWidth, top + batteryHeight, batteryPaint);
        batteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(marginWidth + batteryWidth, top + batteryHeight / 4f,
                marginWidth + batteryWidth + nub, top + batteryHeight * 3 / 4f, batteryPaint);
        // Example: level 150 is drawn as full, level 40 fills 40% of the inner width.
        float level = Math.max(0, Math.min(100, battery)) / 100f;
        canvas.drawRect(marginWidth + 2, top + 2, marginWidth + 2 + (batteryWidth - 4) * level,
                top + batteryHeight - 2, batteryPaint);

        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        // The clock starts just right of the battery tip, half a margin away.
        canvas.drawText(time, marginWidth + batteryWidth + nub + tipMargin / 2f, baseline, tipPaint);
        if (pageText != null) {
            // The page number is right-aligned to the right margin.
            canvas.drawText(pageText, viewWidth - marginWidth - tipPaint.measureText(pageText), baseline, tipPaint);
        }
    }

    /**
     * One page: its lines (title lines first; a line ending a paragraph ends with '\n') and the
     * offset of its first character in the chapter text.
     */
    private static class TxtPage {
        /**
         * Index of the page's first character in the chapter text as it was passed to paginate;
         * relayout finds the page shown again by it.
         */
        final int start;
        final List<String> lines;
        /**
         * The first titleLines entries of lines are title lines, drawn with the larger title
         * paint.
         */
        final int titleLines;

        TxtPage(int start, List<String> lines, int titleLines) {
            this.start = start;
            this.lines = lines;
            this.titleLines = titleLines;
        }
    }

    public interface PageChangeListener {
        void onChapterChange(int pos);

        void onPagesRequired(List<Chapter> requiredPages);

        void onPagesLoaded(List<Chapter> loadedPages);

        /**
         * Reading progress within the chapter, in percent.
         */
        void onPageScrolled(int percent);

        void onPageChanged(int position);
    }
}
