/*
 * Shows the user's cloud bookshelf and lets them open or delete books. fetchBookShelf loads the
 * shelf into showBookShelf, which refills the books list shared by the adapter and the click
 * handlers. In normal mode, tapping a row converts it to a CollBookBean and has the presenter
 * compare it with any local copy; the answer comes back in showBookConflict, which opens the
 * reader. The header icon enters edit mode, where taps toggle selection and the remove button
 * confirms and then calls deleteBooks. showBooksDeleted then drops those books by id and posts a
 * DeleteBookShelf event.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.hhreader.converter.BookShelfConverter;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.bean.event.DeleteBookShelf;
import com.dh.hhreader.mvp.CloudBookShelfContract;
import com.dh.hhreader.mvp.CloudBookShelfPresenter;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xyz.tongxiao.txxs.R;

public class CloudBookShelfActivity extends BaseMVPActivity implements CloudBookShelfContract.View {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.tv_bottom1)
    TextView mTvBottom1;
    @BindView(R.id.tv_bottom2)
    TextView mTvBottom2;
    @BindView(R.id.tv_choose_book_count)
    TextView mTvChooseBookCount;

    private CommonAdapter<BookShelfData.ListBean> adapter;

    private List<BookShelfData.ListBean> books = new ArrayList<>();
    private int selectedCount = 0;
    /**
     * Read by convert to show the selection icons, and by the item click to choose between
     * toggling and opening a book.
     */
    private boolean isEditMode;

    private int from = 0;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_book_shelf;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    public void initViews() {
        ViewUtils.hide(mLayoutBottom);
        mTvTitle.setText("云书架");
        ViewUtils.show(mIvRight);
        mIvRight.setImageResource(R.mipmap.cloud);
        ViewUtils.hide(mTvRightTitle);
        // The "取消" text stays hidden until edit mode; tapping it leaves edit mode.
        mTvRightTitle.setText("取消");

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<BookShelfData.ListBean>(context, R.layout.item_choose_book, books) {
            @Override
            protected void convert(ViewHolder holder, BookShelfData.ListBean book, int position) {
                ImageView iv_select = holder.getView(R.id.iv_select);
                ImageView iv_cover = holder.getView(R.id.iv_cover);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_desc = holder.getView(R.id.tv_desc);
                TextView tv_score = holder.getView(R.id.tv_score);
                TextView tv_author = holder.getView(R.id.tv_author);
                TextView tv_type = holder.getView(R.id.tv_type);

                // The cover URL is built from the stored cover value, with default_mask as the
                // placeholder.
                ImageLoader.load(mContext, BookUtils.buildImageUrl(book.getCover()), iv_cover, R.mipmap.default_mask);
                tv_name.setText(book.getTitle());
                tv_desc.setText(book.getShortIntro());
                tv_score.setText(book.getScore() + "分");
                tv_author.setText(book.getAuthor());
                tv_type.setText(book.getBookStatus());

                // The selection icon shows only in edit mode, but its image is set from the
                // selected flag in both modes, so recycled rows never keep a stale image.
                if (isEditMode) {
                    ViewUtils.show(iv_select);
                } else {
                    ViewUtils.hide(iv_select);
                }

                if (book.isSelected()) {
                    iv_select.setImageResource(R.mipmap.book_select);
                } else {
                    iv_select.setImageResource(R.mipmap.book_unselected);
                }
            }
        };
        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The adapter was built over this same books list, so the click position indexes
                // it directly.
                BookShelfData.ListBean book = books.get(position);

                if (isEditMode) {
                    book.setSelected(!book.isSelected());
                    adapter.notifyDataSetChanged();

                    if (book.isSelected()) {
                        selectedCount++;
                    } else {
                        // Guarded at zero so the counter never goes negative.
                        if (selectedCount != 0) {
                            selectedCount--;
                        }
                    }
                    mTvChooseBookCount.setText(String.valueOf(selectedCount));

                } else {
                    // Nothing opens here; the presenter answers through showBookConflict.
                    CollBookBean collBookBean = BookShelfConverter.toCollBook(book);
                    ((CloudBookShelfPresenter) presenter).compareWithLocal(collBookBean);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        //展示加载框
        LoadingUtils.showLoading(context);
        ((CloudBookShelfPresenter) presenter).fetchBookShelf();
    }

    protected CloudBookShelfPresenter newPresenter() {
        return new CloudBookShelfPresenter();
    }

    @Override
    public void showBookShelf(BookShelfData data) {
        LoadingUtils.dismissLoading();
        books.clear();
        books.addAll(data.getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }

    @OnClick({R.id.tv_remove, R.id.iv_header_right, R.id.tv_header_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_right:
                // Edit mode needs at least one book on the shelf.
                if (books == null || books.size() == 0) {
                    ToastUtils.show(context, "当前没有书籍");
                    return;
                }
                isEditMode = true;
                ViewUtils.hide(mIvRight);
                ViewUtils.show(mTvRightTitle, mLayoutBottom);
                // The counter restarts at zero; selected flags were cleared when edit mode was
                // last left.
                selectedCount = 0;
                mTvChooseBookCount.setText(String.valueOf(selectedCount));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();

                }
                break;
            case R.id.tv_header_right:
                isEditMode = false;
                ViewUtils.hide(mTvRightTitle, mLayoutBottom);
                ViewUtils.show(mIvRight);
                selectedCount = 0;
                // Leaving edit mode clears every selected flag, so the next edit session starts
                // with nothing selected.
                for (BookShelfData.ListBean book : books) {
                    book.setSelected(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_remove:
                // Final so the dialog callback can pass the same list to deleteBooks.
                final List<BookShelfData.ListBean> selectedBooks = new ArrayList<>();
                // Keeps the first selected title for the prompt: with three books selected and "A"
                // first, the message reads "确定要从书架删除[A]等3书？".
                String bookName = "";
                for (BookShelfData.ListBean book : books) {
                    if (book.isSelected()) {
                        selectedBooks.add(book);
                        if (TextUtils.isEmpty(bookName)) {
                            bookName = book.getTitle();
                        }
                    }
                }
                if (selectedBooks.size() == 0) {
                    ToastUtils.show(context, "请选择需要删除的书籍");
                } else {
                    bookName = String.format("确定要从书架删除[%1$s]等%2$s书？", bookName, String.valueOf(selectedBooks.size()));
                    DialogUtils.showMessageDialog(context, bookName, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Deletion starts only after confirmation. The result arrives in
                            // showBooksDeleted or showDeleteError.
                            LoadingUtils.showLoading(context);
                            ((CloudBookShelfPresenter) presenter).deleteBooks(selectedBooks);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void showError(String code, String msg) {

    }

    @Override
    public void showBooksDeleted(List<BookShelfData.ListBean> remoteBooks) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "删除成功");
        for (BookShelfData.ListBean book : remoteBooks) {
            // Each deleted book removes the first row with an equal id: deleting ids 2 and 5 from
            // rows with ids 1, 2 and 5 leaves only id 1.
            for (int i = 0; i < books.size(); i++) {
                if (books.get(i).getId().equals(book.getId())) {
                    books.remove(i);
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The selected books are gone, so the count starts again from zero.
        selectedCount = 0;
        mTvChooseBookCount.setText(String.valueOf(selectedCount));
        // Once the shelf is empty there is nothing left to select, so edit mode ends and the
        // header icon returns.
        if (books.size() == 0) {
            isEditMode = false;
            ViewUtils.hide(mTvRightTitle, mLayoutBottom);
            ViewUtils.show(mIvRight);
        }

        // Subscribers to DeleteBookShelf get the same list the presenter reported as deleted.
        DeleteBookShelf deleteBookShelf = new DeleteBookShelf();
        deleteBookShelf.listBeanList = remoteBooks;
        EventBus.getDefault().post(deleteBookShelf);
    }

    @Override
    public void showDeleteError(int errorCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void showBookConflict(CollBookBean localBook, CollBookBean remoteBook) {
        // A local copy is preferred and opened with true; the remote copy is opened with false
        // only when there is no local one; if both are null, nothing opens.
        if (localBook == null) {
            if (remoteBook != null) {
                ReadActivity.start(context, remoteBook, false);
            }
        } else {
            ReadActivity.start(context, localBook, true);
        }
    }
}
