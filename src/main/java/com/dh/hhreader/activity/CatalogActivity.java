/*
 * Lists a book's chapters by name and opens the reader at the tapped chapter. The book bean
 * arrives in the intent, and its id drives the presenter's chapter request. showChapters fills
 * both the list and the bean's own chapter list, so the bean handed to the reader carries the
 * chapters. The header's right icon jumps between the first and the last chapter.
 */
package com.dh.hhreader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.bean.BookChapterBean;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.mvp.ChapterListContract;
import com.dh.hhreader.mvp.ChapterListPresenterImpl;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class CatalogActivity extends BaseMVPActivity implements ChapterListContract.ChapterListView {

    @BindView(R.id.listView)
    ListView mLv;

    /**
     * Whether the list is scrolled to its end; only the scroll position changes, never the order
     * of the list.
     */
    private boolean reversed;
    /**
     * Passed through to the reader unchanged.
     */
    private boolean collected;
    private CollBookBean collBook;
    private List<BookChapterBean> chapters = new ArrayList<>();
    private CommonAdapter<BookChapterBean> adapter = null;
    private int bookId;
    private String bookTitle;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Empties the bean's chapter list before putting the bean in the intent, so no chapters travel
     * in the extra; the caller's bean is changed as well.
     */
    public static void start(Context context, CollBookBean collBookBean, boolean collected) {
        if (collBookBean.getBookChapters() != null) {
            collBookBean.getBookChapters().clear();
        }
        Intent intent = new Intent(context, CatalogActivity.class);
        intent.putExtra("collBookBean", collBookBean);
        intent.putExtra("isCollected", collected);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_catalog;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        collBook = (CollBookBean) getIntent().getSerializableExtra("collBookBean");
        collected = getIntent().getBooleanExtra("isCollected", false);
        // _id must hold a decimal integer, because Integer.valueOf parses it for the chapter
        // request.
        bookId = Integer.valueOf(collBook.get_id());
        bookTitle = collBook.getTitle();
    }

    @Override
    public void initViews() {
        mTvTitle.setText(bookTitle + "目录");
        mIvRight.setImageResource(R.mipmap.catalog_reverse);
        adapter = new CommonAdapter<BookChapterBean>(this, chapters, R.layout.item_catalog) {
            @Override
            public void convert(com.mcxtzhang.commonadapter.lvgv.ViewHolder holder, BookChapterBean bookChapter, int position) {
                ((TextView) holder.getView(R.id.tv_catalog)).setText(bookChapter.getName());
            }
        };
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (collBook != null) {
                    // The list position equals the chapter index, because the list is never
                    // reordered.
                    ReadActivity.startAtPosition(context, collBook, collected, position);
                }
            }
        });
        // Dismissed by showChapters or by showError(int, String).
        LoadingUtils.showLoading(context);
        ((ChapterListPresenterImpl) presenter).loadChapters(bookId);
    }

    protected ChapterListPresenterImpl newPresenter() {
        return new ChapterListPresenterImpl();
    }

    @Override
    public void showChapters(List<BookChapterBean> bookChapters) {
        LoadingUtils.dismissLoading();
        chapters.clear();
        // Replaces the chapters rather than appending, so a repeated load does not duplicate them.
        chapters.addAll(bookChapters);
        if (collBook != null) {
            // Attaches the chapters to the bean so the reader opened by a tap receives them.
            collBook.setBookChapterList(bookChapters);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(int statusCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }

    @OnClick({R.id.iv_header_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_right:
                reversed = !reversed;
                if (reversed) {
                    // Jumps to the last row, e.g. index 99 for 100 chapters; toggling again
                    // returns to the top.
                    mLv.setSelection(chapters.size() - 1);
                } else {
                    mLv.setSelection(0);
                }
                break;
        }
    }

    @Override
    public void showError(String code, String msg) {

    }
}
