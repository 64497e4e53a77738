package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.PathUtils;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.fragment.CommonListFragment;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.selectimagelib.activity.TakePictureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import xyz.tongxiao.txxs.R;

/** J19 book list detail, J20 create / edit a book list, J21 my book lists. */
public class BooklistJobsTest extends SignedInJobTest {

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    private void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void writePicture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The device's album: two pictures in the media store. */
    private void albumWithTwoPictures() throws IOException {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        for (int color : new int[]{0xffcc3333, 0xff3333cc}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + color + ".jpg");
            Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                writePicture(new File(c.getString(0)), color);
            }
        }
    }

    /** Adds books to the local shelf from their detail screens. */
    private void shelve(int... bookIds) {
        for (int id : bookIds) {
            BookDetailActivity detail = start(BookDetailActivity.class,
                    new Intent(app, BookDetailActivity.class).putExtra("id", (long) id));
            waitFor("book " + id, () -> "加入书架".equals(text(detail, R.id.tv_add_shelve)));
            click(detail, R.id.tv_add_shelve);
            waitFor("shelved " + id, () -> CollBookManager.getInstance().getBook(String.valueOf(id)) != null);
        }
    }

    /** Cover from the album, clipped, on the create screen. */
    private void coverFromAlbum(CreateShudanActivity create) {
        click(create, R.id.layout_to_choose_cover);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        TakePictureActivity album = follow(create, TakePictureActivity.class);
        GridView grid = album.findViewById(R.id.gridView_take_pic);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        returnTo(create, album);
        clip(create);
    }

    private void clip(CreateShudanActivity create) {
        ClipActivity clip = follow(create, ClipActivity.class);
        click(clip, R.id.tv_header_right);
        returnTo(create, clip);
    }

    /** Ticks the first count books of the shelf on the choose screen and taps 添加. */
    private ChooseBookActivity chooseBooks(CreateShudanActivity create, int count) {
        row(list(create), list(create).getAdapter().getItemCount() - 1).findViewById(R.id.tv_to_add).performClick();
        ChooseBookActivity choose = follow(create, ChooseBookActivity.class);
        waitFor("shelf books", () -> list(choose).getAdapter().getItemCount() > 0);
        for (int i = 0; i < count; i++) {
            row(list(choose), i).performClick();
        }
        click(choose, R.id.tv_add);
        return choose;
    }

    private static void tab(MyShudanActivity my, int index) {
        ((ViewGroup) ((ViewGroup) my.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(index).performClick();
    }

    private RecyclerView page(MyShudanActivity my, int index) {
        return ((CommonListFragment) FragmentUtils.getFragment(my.getSupportFragmentManager(), R.id.viewPager, index)).mRv;
    }

    @Test
    public void j19StoreListShowsBooksCollectsUncollectsAndReports() {
        logIn(register());
        ShudanDetailActivity detail = start(ShudanDetailActivity.class,
                new Intent(app, ShudanDetailActivity.class).putExtra("id", 1L).putExtra("from", 0));
        waitFor("list detail", () -> list(detail).getAdapter().getItemCount() == 2 + 5);
        assertEquals("热血玄幻入门书单", ((TextView) row(list(detail), 0).findViewById(R.id.tv_title)).getText().toString());
        row(list(detail), 6).performClick();
        assertEquals(108L, shadowOf(detail).getNextStartedActivity().getLongExtra("id", 0));

        click(detail, R.id.iv_header_right);
        choose("收藏");
        waitForToast("收藏成功");
        MyShudanActivity my = start(MyShudanActivity.class, new Intent(app, MyShudanActivity.class));
        tab(my, 1);
        waitFor("collected list", () -> page(my, 1).getAdapter().getItemCount() == 1);
        assertEquals("热血玄幻入门书单", title(page(my, 1), 0));

        click(detail, R.id.iv_header_right);
        choose("取消收藏");
        waitForToast("取消收藏成功");
        click(detail, R.id.iv_header_right);
        choose("举报");
        choose(app.getResources().getStringArray(R.array.report_array)[0]);
        assertEquals("举报成功，后台会尽快处理", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void j20NewListWithAlbumCoverAndShelfBooksShowsInMyLists() throws IOException {
        albumWithTwoPictures();
        logIn(register());
        shelve(101, 102, 103, 104, 105);
        MyShudanActivity my = start(MyShudanActivity.class, new Intent(app, MyShudanActivity.class));
        click(my, R.id.tv_create_shudan);
        CreateShudanActivity create = follow(my, CreateShudanActivity.class);
        EditText title = create.findViewById(R.id.et_shudan_title);
        title.setText("少年修仙必读的五本好书，一本都不能少，越读越想读，读完再来一遍吧");
        assertEquals(30, title.getText().length());
        assertEquals("30/30", text(create, R.id.tv_title_count));
        title.setText("少年修仙五本");
        ((EditText) create.findViewById(R.id.et_shudan_desc)).setText("剑冢、灵脉与龙渊。");
        coverFromAlbum(create);
        returnTo(create, chooseBooks(create, 5));
        assertEquals("已添加5本", ((TextView) row(list(create), 0).findViewById(R.id.tv_add_count)).getText().toString());

        click(create, R.id.tv_header_right);
        waitFor("list made", create::isFinishing);
        returnTo(my, create);
        waitFor("my lists", () -> page(my, 0).getAdapter().getItemCount() == 1);
        assertEquals("少年修仙五本", title(page(my, 0), 0));
        assertEquals("共5本书", ((TextView) row(page(my, 0), 0).findViewById(R.id.tv_book_count)).getText().toString());
    }
}
