/*
 * Drives the store tab of the main screen under Robolectric and checks its channel switch,
 * featured list, booklist sorts, rankings and banner against the stub catalogue, where a book id
 * divided by 100 names its channel. Helpers open the store, switch inner tabs, find page
 * fragments, bind rows straight from adapters, pull refresh layouts and take the intents that
 * clicks start, and the tests chain them and assert on what they return. openMarket has to run
 * first in every test, because the other helpers look up views and child fragments that exist only
 * once the store is shown and its featured list has loaded. The "gender" and "isShowAd"
 * preferences carry state between steps.
 */
package com.dh.hhreader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.activity.BangdanMoreActivity;
import com.dh.hhreader.activity.BookDetailActivity;
import com.dh.hhreader.activity.BookTagActivity;
import com.dh.hhreader.activity.MainActivity;
import com.dh.hhreader.activity.SearchActivity;
import com.dh.hhreader.activity.ShudanDetailActivity;
import com.dh.hhreader.bean.BangdanBean;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.data.ApiClient;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xyz.tongxiao.txxs.R;

/** J7 the store and its channel, J8 featured, J9 booklists, J10 rankings. Stub books: man 1xx, lady 2xx. */
public class BookMarketJobTest extends JobTestBase {

    /**
     * Clicks the bottom bar's child at index 1 to show the store, then waits for featured data so
     * callers can read rows and pages at once.
     */
    private MainActivity openMarket() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(1).performClick();
        // More than 1 because position 0 is the header, so a count of 1 means no featured rows
        // have arrived yet.
        waitFor("featured rows", () -> ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount() > 1);
        return main;
    }

    /** The rankings tab's list, once its six sections are there. */
    private RecyclerView openRankings(MainActivity main) {
        tab(main, 2);
        // page() can only find the rankings fragment after the tab switch above has added it.
        RecyclerView rankings = page(main, BangDanFragment.class).mRv;
        // The sections arrive asynchronously, so the count is polled rather than read once.
        waitFor("rankings", () -> rankings.getAdapter().getItemCount() == 6);
        return rankings;
    }

    /** A row of the featured list (0 is its header), bound as the list binds it. */
    private static View row(MainActivity main, int position) {
        // Passing null as the recycled view makes the adapter build a new row on every call, so
        // two calls return two separate views.
        ListView lv = main.findViewById(R.id.listView);
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Reads the Integer tag on the grid row's first cell; tests divide it by 100 to tell the
     * channel, e.g. a tag of 203 gives 2. A null tag fails here with a NullPointerException when
     * unboxed.
     */
    private static int firstBookOfGrid(MainActivity main, int row) {
        return (Integer) row(main, row).findViewById(R.id.layout1).getTag();
    }

    /**
     * Searches every added top-level fragment's child fragments and returns the first instance of
     * cls. Fragments not yet added are skipped, because asking an unattached support fragment for
     * its child manager throws.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> cls) {
        for (Fragment market : main.getSupportFragmentManager().getFragments()) {
            for (Fragment p : market.isAdded() ? market.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (cls.isInstance(p)) {
                    return cls.cast(p);
                }
            }
        }
        // Callers use the result at once, so a missing page shows up as a NullPointerException
        // that fails the test.
        return null;
    }

    /**
     * The tab layout's first child is the strip that holds the tab views, so its i-th child is tab
     * i. Idling 1000 ms afterwards runs the work the switch posts.
     */
    private static void tab(Activity activity, int i) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(i).performClick();
        idle(1000);
    }

    private static void idle(long ms) {
        // idleFor advances the paused main-looper clock by ms and runs every task due by then, so
        // idle(0) runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Starts a load-more when more is true and a refresh otherwise. It then advances the clock 2
     * s, and after that in 100 ms steps until the layout is back in RefreshState.None, so the
     * caller reads the list as it stands after the load.
     */
    private void pull(SmartRefreshLayout layout, boolean more) {
        if (more) {
            layout.autoLoadMore();
        } else {
            layout.autoRefresh();
        }
        idle(2000);
        // Its closing animation runs on the clock.
        waitFor("list settled", () -> {
            idle(100);
            // Polling in small steps stops as soon as the state settles, without relying on one
            // fixed wait being long enough.
            return layout.getState() == RefreshState.None;
        });
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call takes the next click's
     * intent, and tests must read them in click order. If nothing was started, the
     * NullPointerException that follows fails the test.
     */
    private static Intent opened(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A list row bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View boundRow(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // The holder is created and bound outside layout, so a row can be read even when the
        // RecyclerView has not laid it out or it is scrolled off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @SuppressWarnings("unchecked")
    private static List<BookCommonBean> rankingSection(RecyclerView rankings, int section) {
        // Each section row holds its own nested RecyclerView. Reading that list's adapter data
        // gives the section's books without scrolling to the section.
        RecyclerView nested = boundRow(rankings, section).findViewById(R.id.recyclerView);
        return ((CommonAdapter<BookCommonBean>) nested.getAdapter()).getData();
    }

    @Test
    public void channelLabelFlipsStoresPreferenceAndReloadsPages() {
        // The label starts on "女生" with 2xx books in both the featured grid and the first ranking
        // section.
        MainActivity main = openMarket();
        assertEquals("女生", text(main, R.id.tv_type));
        assertEquals(2, firstBookOfGrid(main, 2) / 100);
        RecyclerView rankings = openRankings(main);
        assertEquals(2, rankingSection(rankings, 0).get(0).getId() / 100);

        // The first click shows "男生" and stores 2, and the rankings, which are still on screen,
        // reload with 1xx books. Tab 0 then shows the featured grid reloaded as well. The second
        // click stores 1 and brings 2xx books back.
        click(main, R.id.tv_type);
        assertEquals("男生", text(main, R.id.tv_type));
        assertEquals(2, PrefsUtils.getInstance().getInt("gender"));
        // The same rankings view is polled, so this passes only if the reload refills that list in
        // place.
        waitFor("man rankings", () -> rankingSection(rankings, 0).get(0).getId() / 100 == 1);
        tab(main, 0);
        waitFor("man featured", () -> firstBookOfGrid(main, 2) / 100 == 1);

        click(main, R.id.tv_type);
        assertEquals("女生", text(main, R.id.tv_type));
        assertEquals(1, PrefsUtils.getInstance().getInt("gender"));
        waitFor("lady featured", () -> firstBookOfGrid(main, 2) / 100 == 2);
        // The search bar at the top of the store opens the search screen.
        click(main, R.id.layout_search);
        opened(main, SearchActivity.class);
    }

    @Test
    public void featuredPageOpensBooksBooklistAndTagListsAndRefreshes() {
        // Ads on: row 1 is the ad row, and the ad stand-in leaves it empty.
        PrefsUtils.getInstance().putBoolean("isShowAd", true);
        MainActivity main = openMarket();
        // Header plus 16 rows with ads on, one of them the ad row.
        assertEquals(1 + 16, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(0, ((ViewGroup) row(main, 1).findViewById(R.id.express_ad_container)).getChildCount());
        ViewPager banner = row(main, 0).findViewById(R.id.viewPager);
        // Four banner pages. Clicking the page view that findViewById finds first opens a 2xx
        // book, the default channel's.
        assertEquals(4, banner.getAdapter().getCount());
        banner.findViewById(R.id.bootpage_banner).performClick();
        assertEquals(2, opened(main, BookDetailActivity.class).getLongExtra("id", -1) / 100);

        // Row 3 is a grid row. The book opened by its second cell must be the id tagged on that
        // cell.
        View grid = row(main, 3);
        grid.findViewById(R.id.layout2).performClick();
        // The long extra is cast to int, so it boxes to an Integer like the tag. Left as a long it
        // would box to a Long, which never equals an Integer.
        assertEquals(grid.findViewById(R.id.layout2).getTag(), (int) opened(main, BookDetailActivity.class).getLongExtra("id", -1));
        View item = row(main, 5);
        item.performClick();
        assertEquals(item.getTag(R.id.itemView_tag), (int) opened(main, BookDetailActivity.class).getLongExtra("id", -1));
        // Row 8 is a booklist row and opens booklist 3.
        row(main, 8).performClick();
        assertEquals(3, opened(main, ShudanDetailActivity.class).getLongExtra("id", -1));

        // Row 4's "more" link opens the tag list of type "hot"; the header's tv_dushi entry opens
        // type "vote" with id 3.
        row(main, 4).findViewById(R.id.tv_more).performClick();
        assertEquals("hot", opened(main, BookTagActivity.class).getStringExtra("type"));
        row(main, 0).findViewById(R.id.tv_dushi).performClick();
        Intent dushi = opened(main, BookTagActivity.class);
        // Joining type and id into one string checks both values in a single assertion, e.g.
        // "vote" and 3 give "vote 3".
        assertEquals("vote 3", dushi.getStringExtra("type") + " " + dushi.getIntExtra("id", 0));

        // Pull to refresh asks again, with the channel now in the preference.
        PrefsUtils.getInstance().putInt("gender", 2);
        pull(page(main, JingXuanFragment.class).mSmartRefreshLayout, false);
        // Grid row 3 must switch to 1xx books once the refresh has read gender 2.
        waitFor("man featured", () -> firstBookOfGrid(main, 3) / 100 == 1);
    }

    @Test
    public void booklistsShowFourSortsPageAndOpenDetail() {
        MainActivity main = openMarket();
        // Tab 1 inside the store shows the booklists.
        tab(main, 1);
        BookListFragment lists = page(main, BookListFragment.class);
        ViewGroup sorts = lists.getView().findViewById(R.id.navTabView);
        List<List<String>> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // idle(0) runs the fragment transaction the sort click posts. The lookup by index then
            // relies on the sort fragments being added in the order they are first opened.
            sorts.getChildAt(i).performClick();
            idle(0);
            RecyclerView rv = ((BookListSubFragment) lists.getChildFragmentManager().getFragments().get(i)).mRv;
            waitFor("sort " + i, () -> titles(rv).contains("古风言情精选"));
            // Each sort's titles are kept in click order, so shown.get(i) belongs to sort i.
            shown.add(titles(rv));
        }
        // The lady channel's seed lists: the newer one first in "new", only the editor's pick in "commend".
        assertTrue(shown.get(2).indexOf("治愈系都市故事") < shown.get(2).indexOf("古风言情精选"));
        assertEquals(Arrays.asList("古风言情精选"), shown.get(3));
        // The sort opened last shows alone; those opened before it are hidden, not left beneath it.
        for (int i = 0; i < 4; i++) {
            View sort = lists.getChildFragmentManager().getFragments().get(i).getView();
            assertEquals("sort " + i, i == 3, sort.getVisibility() == View.VISIBLE);
        }

        sorts.getChildAt(0).performClick();
        BookListSubFragment hot = (BookListSubFragment) lists.getChildFragmentManager().getFragments().get(0);
        // One load-more moves pageIndex to 1, yet the titles are the same as first shown, so the
        // second page adds no lists.
        pull(hot.mSmartRefreshLayout, true);
        assertEquals(1, hot.pageIndex);
        assertEquals(shown.get(0), titles(hot.mRv));
        // Gender 2 plus a refresh must replace the lady lists with the man channel's.
        PrefsUtils.getInstance().putInt("gender", 2);
        pull(hot.mSmartRefreshLayout, false);
        List<String> man = titles(hot.mRv);
        assertTrue(man.contains("热血玄幻入门书单") && !man.contains("古风言情精选"));
        // titles() skips position 0, which has no title view, so adding 1 maps a title's index
        // back to its adapter position.
        boundRow(hot.mRv, 1 + man.indexOf("热血玄幻入门书单")).performClick();
        assertEquals(1, opened(main, ShudanDetailActivity.class).getLongExtra("id", -1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rankingsShowSixListsAndMorePagesWeekMonthTotal() {
        MainActivity main = openMarket();
        RecyclerView rankings = openRankings(main);
        for (int i = 0; i < 6; i++) {
            // Every one of the six sections holds exactly three books.
            assertEquals(3, rankingSection(rankings, i).size());
        }
        View first = boundRow(rankings, 0);
        first.findViewById(R.id.tv_more).performClick();
        // The intent that "more" started is used to actually start the screen under test.
        BangdanMoreActivity ranking = start(BangdanMoreActivity.class, opened(main, BangdanMoreActivity.class));
        assertEquals("评分榜单", text(ranking, R.id.tv_header_mid));

        List<WeekBangdanFragment> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each page fragment is fetched by pager position before its tab is clicked, and then
            // polled until it holds its first 10 books.
            WeekBangdanFragment page = (WeekBangdanFragment)
                    FragmentUtils.getFragment(ranking.getSupportFragmentManager(), R.id.viewPager, i);
            tab(ranking, i);
            waitFor("page " + i, () -> page.adapter.getItemCount() == 10);
            // Every period's list opens with the same book as the first ranking section.
            assertEquals(rankingSection(rankings, 0).get(0).getName(),
                    ((CommonAdapter<BookCommonBean>) page.adapter).getData().get(0).getName());
            pages.add(page);
        }
        // The total list pages on to the channel's last two books, then has no more.
        WeekBangdanFragment total = pages.get(2);
        pull(total.mSmartRefreshLayout, true);
        // 10 from the first page plus the last 2 from the second makes 12.
        assertEquals(12, total.adapter.getItemCount());
        // autoLoadMore returns false when it does not start a load, which here means the list has
        // no further page.
        assertTrue("no third page", !total.mSmartRefreshLayout.autoLoadMore());
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so row 11
        // is scrolled to and laid out first.
        total.mRv.scrollToPosition(11);
        idle(500);
        total.mRv.findViewHolderForAdapterPosition(11).itemView.performClick();
        assertEquals(((CommonAdapter<BookCommonBean>) total.adapter).getData().get(11).getId(),
                opened(ranking, BookDetailActivity.class).getLongExtra("id", -1));
    }

    @Test
    public void rankingSectionsKeepTheirBooksAfterScrolling() {
        // The server's own ranking response is what the screen must show. The six getters are
        // listed in the order the outer list shows its sections.
        BangdanBean ranked = new Gson().fromJson(call(answer -> ApiClient.fetchTopBooks("all", "week", -1, answer)), BangdanBean.class);
        List<List<BookCommonBean>> sections = Arrays.asList(ranked.getVote(), ranked.getCollect(),
                ranked.getCommend(), ranked.getHot(), ranked.getNewX(), ranked.getOver());
        MainActivity main = openMarket();
        RecyclerView rankings = openRankings(main);
        // Down to the last section and back up in small steps, as a finger does, so row holders are recycled.
        for (int dy : new int[]{30, -30}) {
            // canScrollVertically(30) checks whether the list can go further down, and -30 whether
            // it can go further up. 16 ms between steps gives a frame's worth of clock to each
            // step.
            while (rankings.canScrollVertically(dy)) {
                rankings.scrollBy(0, dy);
                idle(16);
            }
        }
        // Going from section 5 back to 0 brings each section in from above after the scrolling
        // recycled its holders.
        for (int i = 5; i >= 0; i--) {
            rankings.scrollToPosition(i);
            idle(100);
            // The holder exists only after layout, which the 100 ms idle above lets happen.
            RecyclerView nested = rankings.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.recyclerView);
            assertEquals("section " + i, sections.get(i).get(0).getName(),
                    ((TextView) nested.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
            if (i == 0) {
                nested.getChildAt(0).performClick();
                assertEquals(sections.get(0).get(0).getId(), opened(main, BookDetailActivity.class).getLongExtra("id", -1));
            }
        }
    }

    @Test
    public void bannerTurnsOnAfterTheListIsScrolledFromIt() {
        MainActivity main = openMarket();
        ListView lv = main.findViewById(R.id.listView);
        ViewPager banner = row(main, 0).findViewById(R.id.viewPager);
        // A finger on the banner moves up: the list takes the gesture and the banner gets a cancel.
        float x = lv.getWidth() / 2f;
        float y = ((View) banner.getParent()).getTop() + banner.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Seven events 10 ms apart: a down at i=0, an up at i=6, and moves between them, each 10
        // px higher, so the finger travels 60 px up.
        for (int i = 0; i <= 6; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y - i * 10, 0));
        }
        idle(5500);
        // After 5.5 s of idle clock the banner must have turned from its first page to page 1,
        // showing that the cancelled touch did not leave its auto-turn stopped.
        assertEquals(1, banner.getCurrentItem());
    }

    /**
     * Binds every position and collects the text of tv_book_name, or of tv_recommend_name when
     * that is missing. Rows with neither, such as headers, add nothing. The fallback binds the row
     * a second time.
     */
    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView title = boundRow(rv, i).findViewById(R.id.tv_book_name);
            if (title == null) {
                title = boundRow(rv, i).findViewById(R.id.tv_recommend_name);
            }
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
