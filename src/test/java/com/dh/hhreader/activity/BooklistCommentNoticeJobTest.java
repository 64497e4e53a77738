/*
 * Covers a signed-in user's book lists, comments and notices, driving the screens and setting up
 * data either through the app's own screens (shelving books, picking pictures) or straight through
 * ApiClient calls wrapped in call. Each test registers a fresh phone number and logs in, so the
 * user's lists and comments start empty. Rows are always reached by scrolling and settling first,
 * menus by their entry text, and a screen that finished is handed back to its caller with returnTo
 * before the caller is checked. Pictures are real JPEG files written to disk, so album and camera
 * covers have content to clip and upload.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.PathUtils;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.MyCommentBean;
import com.dh.hhreader.bean.ShudanBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.fragment.CommonListFragment;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.selectimagelib.activity.TakePictureActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

/**
 * Jobs of a signed-in user: J19 book list detail, J20 create / edit a book list, J21 my book lists,
 * J22 my comments, J23 notices and messages.
 */
public class BooklistCommentNoticeJobTest extends JobTestBase {

    /** The screen an entry of the main screen's 我的 tab opens. */
    private <T extends Activity> T openFromMyTab(int entry, Class<T> screen) {
        // The third child of the bottom bar is the 我的 tab; settling after the switch lets it show
        // before the entry is clicked.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(2).performClick();
        settle();
        click(main, entry);
        return follow(main, screen);
    }

    /**
     * The tab layout's first child is the strip holding one view per tab, so index picks a tab.
     */
    private static void tab(Activity activity, int index) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(index).performClick();
    }

    /** The list of a tab page. */
    private static RecyclerView page(FragmentActivity activity, int index) {
        // Reads the list of the pager fragment at that index; the fragment must already exist,
        // which is why tests switch to a tab before reading its page.
        return ((CommonListFragment) FragmentUtils.getFragment(activity.getSupportFragmentManager(), R.id.viewPager, index)).mRv;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The row at position, scrolled into view. */
    private View row(RecyclerView list, int position) {
        // Scrolling and settling lays the row out; otherwise findViewHolderForAdapterPosition
        // returns null.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps the entry with this text in the bottom menu that is showing. */
    private void choose(String entry) {
        // Only the most recent dialog is searched, so a menu opened from a menu (report reasons)
        // is found after the first tap.
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            if (entry.equals(text(menu, i, R.id.tv_title))) {
                row(menu, i).performClick();
                settle();
                return;
            }
        }
        // Failing by name here makes a renamed or missing entry fail clearly instead of tapping
        // the wrong row.
        throw new AssertionError("no menu entry " + entry);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private void returnTo(Activity caller, Activity finished) {
        // A result is final only once finish has been called, so delivering it earlier could hand
        // back a code not yet set.
        assertTrue(finished + " still open", finished.isFinishing());
        // Passing the finished screen's own starting intent lets the caller's shadow find the
        // request code it was started with.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        settle();
    }

    private static void writePicture(File file, int color) throws IOException {
        // The target folder may not exist yet, so it is created before the file is opened.
        file.getParentFile().mkdirs();
        // A 300 by 400 bitmap filled with one color, saved as JPEG at quality 90, gives each
        // picture distinct, decodable content.
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The device's album: two pictures in the media store. */
    private void albumWithTwoPictures() throws IOException {
        // The fake provider is registered under the media store authority so the app's album query
        // sees these inserts.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        for (int color : new int[]{0xffcc3333, 0xff3333cc}) {
            ContentValues values = new ContentValues();
            // Putting the color value in the name keeps the two display names apart.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + color + ".jpg");
            Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Each insert is given a DATA path; it is read back and a real picture written there,
            // so the album grid shows files that exist.
            try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                writePicture(new File(c.getString(0)), color);
            }
        }
    }

    /** Adds books to the local shelf from their detail screens. */
    private void shelve(int... bookIds) {
        // The id is widened to long because the detail screen reads a long "id" extra.
        for (int id : bookIds) {
            BookDetailActivity detail = start(BookDetailActivity.class,
                    new Intent(app, BookDetailActivity.class).putExtra("id", (long) id));
            // Waiting for the add label confirms the book loaded and is not already on the shelf.
            waitFor("book " + id, () -> "加入书架".equals(text(detail, R.id.tv_add_shelve)));
            click(detail, R.id.tv_add_shelve);
            // Waits on storage rather than the label, since later screens read the shelf from
            // there.
            waitFor("shelved " + id, () -> CollBookManager.getInstance().getBook(String.valueOf(id)) != null);
        }
    }

    /** Picks the second picture of the album and clips it. */
    private void coverFromAlbum(CreateShudanActivity create) {
        // Picking from the album starts TakePictureActivity; its result then starts the clip
        // screen, so the steps must run in this order.
        click(create, R.id.layout_to_choose_cover);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        TakePictureActivity album = follow(create, TakePictureActivity.class);
        GridView grid = album.findViewById(R.id.gridView_take_pic);
        assertEquals(2, grid.getAdapter().getCount());
        // Position and id are both 1: the second of the two album pictures.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        returnTo(create, album);
        clip(create);
    }

    private void clip(CreateShudanActivity create) {
        ClipActivity clip = follow(create, ClipActivity.class);
        // The header's right button confirms the clip and finishes the clip screen with its
        // result.
        click(clip, R.id.tv_header_right);
        returnTo(create, clip);
    }

    /** Ticks the first books of the shelf on the choose screen and taps 添加. */
    private ChooseBookActivity chooseBooks(CreateShudanActivity create, int count) {
        // The create screen's add button sits in the last row of its list.
        row(list(create), list(create).getAdapter().getItemCount() - 1).findViewById(R.id.tv_to_add).performClick();
        ChooseBookActivity choose = follow(create, ChooseBookActivity.class);
        waitFor("shelf books", () -> list(choose).getAdapter().getItemCount() > 0);
        // Tapping a row ticks that book; rows are ticked from the top.
        for (int i = 0; i < count; i++) {
            row(list(choose), i).performClick();
        }
        click(choose, R.id.tv_add);
        // The choose screen is returned so callers can check whether it finished; only a finished
        // screen may be passed to returnTo.
        return choose;
    }

    private String cover(long listId) {
        // Fetches the list detail through the API and parses its JSON into ShudanBean.ListBean to
        // read the cover, so a test can compare covers before and after an edit.
        return new Gson().fromJson(call(cb -> ApiClient.fetchBooklistDetail(listId, cb)), ShudanBean.ListBean.class).getCover();
    }

    @Test
    public void j19StoreListShowsBooksCollectsUncollectsAndReports() {
        logIn(register(uniquePhone()));
        // Opens store list 1 with "from" set to 0.
        ShudanDetailActivity detail = start(ShudanDetailActivity.class,
                new Intent(app, ShudanDetailActivity.class).putExtra("id", 1L).putExtra("from", 0));
        // The test expects 2 extra rows plus the list's 5 book rows, 7 in all.
        waitFor("list detail", () -> list(detail).getAdapter().getItemCount() == 2 + 5);
        assertEquals("热血玄幻入门书单", text(list(detail), 0, R.id.tv_title));
        // Row 6, the last book row, opens the detail of book 108.
        row(list(detail), 6).performClick();
        assertEquals(108L, shadowOf(detail).getNextStartedActivity().getLongExtra("id", 0));

        click(detail, R.id.iv_header_right);
        choose("收藏");
        waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        MyShudanActivity my = start(MyShudanActivity.class, new Intent(app, MyShudanActivity.class));
        // Switching to the second tab makes its page fragment available to page.
        tab(my, 1);
        waitFor("collected lists", () -> page(my, 1).getAdapter().getItemCount() == 1);
        assertEquals("热血玄幻入门书单", text(page(my, 1), 0, R.id.tv_name));

        // The detail screen is still open, so its menu now offers 取消收藏 in place of 收藏.
        click(detail, R.id.iv_header_right);
        choose("取消收藏");
        waitFor("uncollected", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(detail, R.id.iv_header_right);
        choose("举报");
        // Reporting opens a second menu of reasons; the first entry of the report_array resource
        // is chosen.
        choose(app.getResources().getStringArray(R.array.report_array)[0]);
        assertEquals("举报成功，后台会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j20NewListWithAlbumCoverAndShelfBooksShowsInMyLists() throws IOException {
        albumWithTwoPictures();
        logIn(register(uniquePhone()));
        // Five books is the minimum a new list accepts, so exactly five are shelved.
        shelve(101, 102, 103, 104, 105);
        MyShudanActivity my = start(MyShudanActivity.class, new Intent(app, MyShudanActivity.class));
        click(my, R.id.tv_create_shudan);
        CreateShudanActivity create = follow(my, CreateShudanActivity.class);
        EditText title = create.findViewById(R.id.et_shudan_title);
        // The text is longer than the limit: the field keeps 30 characters and the counter reads
        // 30/30.
        title.setText("少年修仙必读的五本好书，一本都不能少，越读越想读，读完再来一遍吧");
        assertEquals("30/30", text(create, R.id.tv_title_count));
        assertEquals(30, title.getText().length());
        title.setText("少年修仙五本");
        ((EditText) create.findViewById(R.id.et_shudan_desc)).setText("剑冢、灵脉与龙渊。");
        coverFromAlbum(create);
        // With all five ticked the choose screen finishes, so its result can be handed back.
        returnTo(create, chooseBooks(create, 5));
        assertEquals("已添加5本", text(list(create), 0, R.id.tv_add_count));

        // The header's right button submits the new list; the screen finishes once it is made.
        click(create, R.id.tv_header_right);
        waitFor("list made", create::isFinishing);
        returnTo(my, create);
        waitFor("my lists", () -> page(my, 0).getAdapter().getItemCount() == 1);
        assertEquals("少年修仙五本", text(page(my, 0), 0, R.id.tv_name));
        assertEquals("共5本书", text(page(my, 0), 0, R.id.tv_book_count));
    }

    @Test
    public void j21MyListsFollowAnEditWithCameraCoverAndADelete() throws IOException {
        // The lists are made through the API with a picture file and five books 201 to 205,
        // skipping the create screen.
        logIn(register(uniquePhone()));
        File made = new File(PathUtils.getImageDir(app), "made.jpg");
        writePicture(made, 0xff33aa33);
        List<BookShelfData.ListBean> books = new ArrayList<>();
        for (int id = 201; id <= 205; id++) {
            BookShelfData.ListBean book = new BookShelfData.ListBean();
            book.setId(String.valueOf(id));
            book.setTitle("书" + id);
            books.add(book);
        }
        call(cb -> ApiClient.makeBooklist(made.getPath(), "第一个书单", "一", books, cb));
        call(cb -> ApiClient.makeBooklist(made.getPath(), "第二个书单", "二", books, cb));
        MyShudanActivity my = openFromMyTab(R.id.tv_shudan, MyShudanActivity.class);
        waitFor("my lists", () -> page(my, 0).getAdapter().getItemCount() == 2);
        // The list made second comes first, so the first list is at position 1.
        assertEquals("第一个书单", text(page(my, 0), 1, R.id.tv_name));
        row(page(my, 0), 1).performClick();
        ShudanDetailActivity detail = follow(my, ShudanDetailActivity.class);
        waitFor("list detail", () -> list(detail).getAdapter().getItemCount() == 2 + 5);
        // The list id comes from the "shudan" extra the detail screen was started with; its cover
        // is kept to compare after the edit.
        long id = ((ShudanBean.ListBean) detail.getIntent().getSerializableExtra("shudan")).getId();
        String madeCover = cover(id);

        click(detail, R.id.tv_edit);
        // Built with an ActivityController, not follow, so the edit screen can be recreated later.
        ActivityController<CreateShudanActivity> screen = Robolectric.buildActivity(CreateShudanActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        CreateShudanActivity edit = screen.get();
        assertEquals("第一个书单", ((EditText) edit.findViewById(R.id.et_shudan_title)).getText().toString());
        click(edit, R.id.layout_to_choose_cover);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo the camera would save, at the image-dir file named by the output uri's
        // last path segment.
        File taken = new File(PathUtils.getImageDir(app), photo.getLastPathSegment());
        writePicture(taken, 0xffaaaa33);
        // The screen is recreated while the camera app is open.
        edit = screen.recreate().get();
        ((EditText) edit.findViewById(R.id.et_shudan_title)).setText("改过的书单");
        // The camera returns no data; the screen uses the path it saved, and passes it to the clip
        // screen as "headPath".
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(taken.getPath(), shadowOf(edit).peekNextStartedActivity().getStringExtra("headPath"));
        clip(edit);
        click(edit, R.id.tv_header_right);
        waitFor("list saved", edit::isFinishing);
        returnTo(detail, edit);
        // Both the open detail and the list page reload after the edit.
        waitFor("detail reloaded", () -> "改过的书单".equals(text(list(detail), 0, R.id.tv_title)));
        waitFor("my lists reloaded", () -> "改过的书单".equals(text(page(my, 0), 1, R.id.tv_name)));
        // The cover on the server changed from the one made through the API.
        assertNotEquals(madeCover, cover(id));

        click(detail, R.id.iv_header_right);
        choose("删除");
        // Deleting finishes the detail screen, whose result makes the list page drop that list.
        waitFor("list deleted", detail::isFinishing);
        returnTo(my, detail);
        assertEquals(1, page(my, 0).getAdapter().getItemCount());
        assertEquals("第二个书单", text(page(my, 0), 0, R.id.tv_name));
    }

    @Test
    public void newListIsNotSentWithoutTitleOrCoverOrWithFewerThanFiveBooks() throws IOException {
        albumWithTwoPictures();
        logIn(register(uniquePhone()));
        // Only four books are shelved, so the five-book rule cannot be met.
        shelve(201, 202, 203, 204);
        CreateShudanActivity create = start(CreateShudanActivity.class, new Intent(app, CreateShudanActivity.class));
        // Checks run in order: title first, then cover, then at least five books; each press stops
        // at the first that fails.
        click(create, R.id.tv_header_right);
        assertEquals("请输入书单标题", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_shudan_title)).setText("四本书");
        ((EditText) create.findViewById(R.id.et_shudan_desc)).setText("不够五本");
        click(create, R.id.tv_header_right);
        assertEquals("请选择书单封面", ShadowToast.getTextOfLatestToast());
        coverFromAlbum(create);
        click(create, R.id.tv_header_right);
        assertEquals("请至少添加五本书籍", ShadowToast.getTextOfLatestToast());
        ChooseBookActivity choose = chooseBooks(create, 4);
        // Ticking four shows a toast and keeps the choose screen open, so no books reach the
        // create screen.
        assertEquals("请至少选择五本书籍", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
        click(create, R.id.tv_header_right);
        assertFalse(create.isFinishing());
        // The server still holds no list for this user: nothing was sent.
        assertTrue(call(cb -> ApiClient.fetchUserBooklists(0, 20, cb)).contains("\"total\":0"));

        // A search lists its matches unticked, and the count starts again from what it lists.
        ((EditText) choose.findViewById(R.id.et_search)).setText("药师");
        click(choose, R.id.tv_search);
        waitFor("search result", () -> list(choose).getAdapter().getItemCount() == 1);
        row(list(choose), 0).performClick();
        click(choose, R.id.tv_add);
        assertEquals("1/", text(choose, R.id.tv_choose_book_count));
        assertFalse(choose.isFinishing());
    }

    private void comment(int bookId, String content) {
        // Posts a comment on the book through the API as the user logged in.
        call(cb -> ApiClient.makeComment(bookId, content, -1, cb));
    }

    private MyCommentBean myComments() {
        // Reads the user's first 20 comments through the API.
        return new Gson().fromJson(call(cb -> ApiClient.fetchUserComments(0, 20, cb)), MyCommentBean.class);
    }

    @Test
    public void j22MyCommentsPageByTwentyDeleteAndOpenTheirBook() {
        logIn(register(uniquePhone()));
        for (int i = 1; i <= 21; i++) {
            // i % 2 alternates the book: odd i gives 102, even i gives 101; comment 21 is on book
            // 102.
            comment(101 + i % 2, "第" + i + "条书评");
        }
        MyCommentActivity mine = openFromMyTab(R.id.tv_book_comments, MyCommentActivity.class);
        RecyclerView list = list(mine);
        // Newest first and 20 a page: comment 21 heads the first page and comment 1 alone fills
        // the second.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("第21条书评", text(list, 0, R.id.tv_comment_content));
        mine.mSmartRefreshLayout.autoLoadMore();
        waitFor("second page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return list.getAdapter().getItemCount() == 21;
        });
        assertEquals("第1条书评", text(list, 20, R.id.tv_comment_content));
        assertFalse(mine.mSmartRefreshLayout.autoLoadMore());

        // The top comment, number 21, belongs to book 102, whose detail the book area opens.
        assertEquals("灵脉纪元", text(list, 0, R.id.tv_name));
        row(list, 0).findViewById(R.id.layout_book).performClick();
        assertEquals(102L, shadowOf(mine).getNextStartedActivity().getLongExtra("id", 0));
        // Deleting asks first; the dialog's positive button confirms, leaving 20 comments both on
        // screen and on the server.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("deleted", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(20, myComments().getTotal());
        assertEquals("第20条书评", text(list, 0, R.id.tv_comment_content));
    }

    @Test
    public void j23LikesByAnotherUserOnMyCommentsShowAsMessagesBesideMyNotices() {
        // Two fresh accounts: one writes comments, the other likes them.
        String me = register(uniquePhone());
        String reader = register(uniquePhone());
        logIn(me);
        comment(201, "绣娘的故事很动人");
        comment(202, "药方写得很细");
        MyCommentBean mine = myComments();
        // The user also likes one of their own comments; the messages page is expected to show
        // only the other user's 2 likes.
        call(cb -> ApiClient.likeComment(String.valueOf(mine.getList().get(0).getId()), cb));
        // Logging out before logIn switches the account the next calls act for.
        UserSession.getInstance().logout();
        logIn(reader);
        for (MyCommentBean.ListBean c : mine.getList()) {
            call(cb -> ApiClient.likeComment(String.valueOf(c.getId()), cb));
        }
        UserSession.getInstance().logout();
        logIn(me);

        NoticeActivity notices = openFromMyTab(R.id.iv_message, NoticeActivity.class);
        waitFor("notices", () -> page(notices, 0).getAdapter().getItemCount() == 1);
        assertEquals("欢迎来到书城", text(page(notices, 0), 0, R.id.tv_title));
        tab(notices, 1);
        waitFor("messages", () -> page(notices, 1).getAdapter().getItemCount() == 2);
        RecyclerView messages = page(notices, 1);
        // The liker is shown as 书友 followed by the account string from its eighth character on.
        assertEquals("书友" + reader.substring(7), text(messages, 0, R.id.tv_name));
        assertEquals("赞了你的书评", text(messages, 0, R.id.tv_message_content));
        assertEquals("绣娘的故事很动人", text(messages, 0, R.id.tv_content2));
        assertTrue(text(messages, 0, R.id.tv_time).endsWith(" 赞了你的评论"));
        assertEquals("药方写得很细", text(messages, 1, R.id.tv_content2));
    }
}
