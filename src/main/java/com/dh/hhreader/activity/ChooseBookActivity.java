/*
 * Lets the user pick books for their shelf from a list that BookSelectPresenter loads, optionally
 * filtered by a search term. The ids passed in as "idsList" go with every load, and each load
 * result arrives in showBookShelf, which refills the shared books list and recounts selections.
 * Tapping a row toggles its selection and moves the counter by one. Pressing add needs at least
 * five selected books and returns them to the caller as the "bookList" extra with RESULT_OK.
 */
package com.dh.hhreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.KeyboardUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.adapter.BookChooseAdapter;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.mvp.BookSelectPresenter;
import com.dh.hhreader.mvp.BookShelfContract;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class ChooseBookActivity extends BaseMVPActivity implements BookShelfContract.BookShelfView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_choose_book_count)
    TextView mTvChooseBookCount;

    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.tv_bottom1)
    TextView mTvBottom1;
    @BindView(R.id.tv_bottom2)
    TextView mTvBottom2;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_close)
    ImageView mIvClosed;

    private BookChooseAdapter adapter;

    private List<BookShelfData.ListBean> books = new ArrayList<>();
    /**
     * Number of selected rows shown in the counter label; the add button needs it to reach five.
     * Row taps change it by one, and showBookShelf recomputes it.
     */
    private int selectedCount = 0;
    /**
     * Ids from the "idsList" extra, or null when that extra is absent; passed unchanged to every
     * loadBooks call.
     */
    private ArrayList<String> selectedIds = null;

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        // Delegates to the protected newPresenter; the casts to BookSelectPresenter below need
        // whatever it returns to be one.
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_book;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        selectedIds = getIntent().getStringArrayListExtra("idsList");
    }

    @Override
    public void initViews() {
        ViewUtils.show(mLayoutBottom);
        mTvAdd.setText("添加");
        mTvBottom1.setText("已选 ");
        mTvBottom2.setText("5 本");
        // The count label holds only the number and a slash, e.g. "3/"; the fixed total of five
        // sits in the separate mTvBottom2 label.
        mTvChooseBookCount.setText("0/");

        // The close icon starts hidden; the text watcher below shows it again once the search
        // field has text.
        ViewUtils.hide(mLayoutHeaderRight, mIvClosed);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BookChooseAdapter(context, books);
        adapter.setListener(new ValueCallback<BookShelfData.ListBean>() {
            @Override
            public void onResult(BookShelfData.ListBean data) {
                // Toggles the tapped row and repaints. The decrement is skipped at zero, so the
                // counter never goes negative even if the flags and the count disagree.
                data.setSelected(!data.isSelected());
                adapter.notifyDataSetChanged();

                if (data.isSelected()) {
                    selectedCount++;
                } else {
                    if (selectedCount != 0) {
                        selectedCount--;
                    }
                }
                mTvChooseBookCount.setText(selectedCount + "/");
            }
        });
        recyclerView.setAdapter(adapter);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean doSearch = false;
                // Only the search IME action is consumed, and it returns true even for empty text
                // (after the toast); other actions return false, so default editor handling still
                // applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchTerm = mEtSearch.getText().toString();
                    if (TextUtils.isEmpty(searchTerm)) {
                        ToastUtils.show(context, "请输入小说名称");
                        doSearch = true;
                    } else {
                        KeyboardUtils.hideKeyboard(context, mEtSearch);
                        ((BookSelectPresenter) presenter).loadBooks(searchTerm, selectedIds);
                        doSearch = true;

                    }
                }
                return doSearch;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly while the field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    ViewUtils.hide(mIvClosed);
                } else {
                    ViewUtils.show(mIvClosed);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The counter starts at the number of passed-in ids, so they count toward the five-book
        // minimum; each load result then counts the passed-in books it lists.
        if (selectedIds != null) {
            selectedCount = selectedIds.size();
            mTvChooseBookCount.setText(selectedCount + "/");
        }

        //展示加载框
        LoadingUtils.showLoading(context);
        ((BookSelectPresenter) presenter).loadBooks(null, selectedIds);
    }

    protected BookSelectPresenter newPresenter() {
        return new BookSelectPresenter();
    }

    @OnClick({R.id.iv_close, R.id.tv_add, R.id.tv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Clears the field and reloads with an empty term, keeping the passed-in ids.
                mEtSearch.setText("");
                ((BookSelectPresenter) presenter).loadBooks("", selectedIds);
                break;
            case R.id.tv_search:
                String searchTerm = mEtSearch.getText().toString();
                if (TextUtils.isEmpty(searchTerm)) {
                    ToastUtils.show(context, "请输入小说名称");
                    return;
                }
                KeyboardUtils.hideKeyboard(context, mEtSearch);
                ((BookSelectPresenter) presenter).loadBooks(searchTerm, selectedIds);
                break;
            case R.id.tv_add:
                // The minimum is five: with 4 selected the toast is shown and nothing returns;
                // with 5 or more the selected rows are sent back.
                if (selectedCount < 5) {
                    ToastUtils.show(context, "请至少选择五本书籍");
                } else {
                    ArrayList<BookShelfData.ListBean> arrayList = new ArrayList<BookShelfData.ListBean>();
                    // Only rows in the current result are gathered, because each load replaces
                    // books; a book selected in an earlier result that this one no longer lists is
                    // not returned.
                    for (BookShelfData.ListBean book : books) {
                        if (book.isSelected()) {
                            // Each returned book gets an empty chapter list before it goes into
                            // the result intent.
                            book.setBookChapterList(new ArrayList<>());
                            arrayList.add(book);
                        }
                    }
                    Intent data = new Intent();
                    data.putExtra("bookList", arrayList);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
        }
    }

    @Override
    public void showError(String code, String msg) {

    }

    @Override
    public void showBookShelf(List<BookShelfData.ListBean> list) {

        // Runs on every load result. The list is replaced wholesale, and an empty result shows a
        // toast. The counter is counted again from the new list, whose rows carry only the
        // passed-in ids as selected.
        LoadingUtils.dismissLoading();
        books.clear();
        books.addAll(list);
        if (books.size() == 0) {
            ToastUtils.show(context, "暂无数据");
        }
        selectedCount = 0;
        for (BookShelfData.ListBean book : books) {
            if (book.isSelected()) {
                selectedCount++;
            }
        }
        mTvChooseBookCount.setText(selectedCount + "/");
        adapter.notifyDataSetChanged();

    }
}
