/*
 * Adds shelf-specific steps on top of JobTestBase: signing in a fresh phone, reading the server's
 * shelf, adding a book from its detail screen, syncing from the shelf menu and wiping local data.
 * The view helpers lay a RecyclerView out at a fixed 1080 by 1920, so its rows exist to be read
 * and clicked, and titles and choose rely on that. change edits a book through CollBookManager.
 */
package com.dh.hhreader;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dh.hhreader.activity.BookDetailActivity;
import com.dh.hhreader.activity.MainActivity;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.data.DbManager;
import com.dh.hhreader.fragment.HomeFragment;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.hhreader.utils.StringUtils;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import xyz.tongxiao.txxs.R;

/** Shelf tests: sign-in, books added from book detail, the shelf's lists and menus, the server's shelf. */
public abstract class ShelfTestBase extends JobTestBase {

    /** Registers the phone (sms/send, users/register) and signs in on the password screen. */
    protected void signIn(String phone) {
        logIn(register(phone));
    }

    /** The signed-in user's shelf on the server, by book id. */
    protected Map<String, BookShelfData.ListBean> server() {
        Map<String, BookShelfData.ListBean> books = new TreeMap<>();
        // The fetchUserShelf payload is parsed as BookShelfData; the TreeMap orders books by id,
        // so comparisons do not depend on the server's order.
        for (BookShelfData.ListBean b : new Gson().fromJson(call(ApiClient::fetchUserShelf), BookShelfData.class).getList()) {
            books.put(b.getId(), b);
        }
        return books;
    }

    /** Opens the book's detail screen and taps "加入书架". */
    protected BookDetailActivity addFromDetail(long bookId) {
        BookDetailActivity detail = start(BookDetailActivity.class, new Intent(app, BookDetailActivity.class).putExtra("id", bookId));
        RecyclerView page = detail.findViewById(R.id.recyclerView);
        // The book id travels as a long extra named "id". A non-empty detail list shows the page
        // has loaded before the add button is tapped.
        waitFor("book detail", () -> page.getAdapter().getItemCount() > 0);
        click(detail, R.id.tv_add_shelve);
        // The local shelf is looked up by the id as a string; waiting on it covers the save that
        // follows the tap.
        waitFor("book on the shelf", () -> CollBookManager.getInstance().getBook(String.valueOf(bookId)) != null);
        settle();
        return detail;
    }

    /** "同步书架" from the shelf's more-dialog, until its toast. */
    protected void syncFromMenu(MainActivity main) {
        // Reset first, so a toast left by an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        home(main).findViewById(R.id.iv_header_right).performClick();
        choose("同步书架");
        waitFor("sync", () -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The app's data wiped, as on another phone: the next start opens a fresh database and prefs. */
    protected void newDevice() throws Exception {
        settle();
        // Singletons are cleared before the files are removed, so no cached instance holds the old
        // database or prefs; the database manager then reconnects to the same app.
        clearSingletons();
        app.deleteDatabase("appData.db");
        // commit rather than apply, so the clear has landed before the next start reads prefs.
        app.getSharedPreferences("common_prefs", 0).edit().clear().commit();
        DbManager.getInstance().setContext(app);
    }

    protected static View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        // Reached only when no HomeFragment is among the activity's fragments.
        throw new AssertionError("no shelf");
    }

    /** The list (R.id.recyclerView) laid out on a phone-sized screen. */
    protected static RecyclerView list(View root) {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView has no children; an exact 1080 by
        // 1920 pass creates as many rows as fit.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    protected static View item(View root, int position) {
        return list(root).getChildAt(position);
    }

    /** Book titles (R.id.tv_name) in shown order. */
    protected static String titles(View root) {
        RecyclerView rv = list(root);
        StringBuilder s = new StringBuilder();
        // Only laid-out children count, so rows below the height are left out; three rows give
        // "A,B,C".
        for (int i = 0; i < rv.getChildCount(); i++) {
            s.append(i == 0 ? "" : ",").append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText());
        }
        return s.toString();
    }

    /** Taps the row so titled in the dialog shown last. */
    protected void choose(String title) {
        // The latest dialog's decor view is laid out the same way, and its rows are matched on
        // R.id.tv_title.
        RecyclerView rv = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (title.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
                rv.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        // Fails with the title when no laid-out row matches.
        assertTrue("no item " + title, false);
    }

    /** A local time as the app writes it, minutes from now. */
    protected static String at(int minutesFromNow) {
        // Multiplying by 60000L does the arithmetic in long; e.g. -90 gives the time an hour and a
        // half ago in the app's date format.
        return StringUtils.formatDate(System.currentTimeMillis() + minutesFromNow * 60000L, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /** Edits a shelf book in the database. */
    protected static void change(String id, Consumer<CollBookBean> edit) {
        // The book must already be on the shelf; the edited object is written back with
        // updateBook.
        CollBookBean book = CollBookManager.getInstance().getBook(id);
        edit.accept(book);
        CollBookManager.getInstance().updateBook(book);
    }
}
