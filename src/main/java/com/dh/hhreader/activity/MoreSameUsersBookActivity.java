/*
 * Lists the books passed in the intent's list extra under the title of the author's other works,
 * one row per book, and opens BookDetailActivity for a tapped row. initData must read the list
 * before initViews hands it to the adapter.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.ViewUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.utils.BookUtils;

import java.util.ArrayList;

import xyz.tongxiao.txxs.R;

/**
 * 其他书籍
 */
public class MoreSameUsersBookActivity extends BaseActivity
{

    /**
     * Set from the intent in initData. The adapter and the click handler read this same list, so a
     * row's position picks the right book.
     */
    private ArrayList<BookCommonBean> books = null;
    @BindView(R.id.recyclerView)
    RecyclerView mRv;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_more_same_users_book;
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        books = (ArrayList<BookCommonBean>) getIntent().getSerializableExtra("list");
    }

    @Override
    public void initViews()
    {
        mTvTitle.setText("作者其他作品");

        mRv.setLayoutManager(new LinearLayoutManager(context));

        CommonAdapter<BookCommonBean> adapter = new CommonAdapter<BookCommonBean>(context, R.layout.item_book_tag, books){
            @Override
            protected void convert(ViewHolder holder, BookCommonBean bookBean, int position)
            {
                // The row layout is shared with other lists: here the type and score views are
                // hidden, and the description slot shows the latest chapter.
                ViewUtils.hide(holder.getView(R.id.tv_type), holder.getView(R.id.tv_score));

                holder.setText(R.id.tv_book_name, bookBean.getName());
                holder.setText(R.id.tv_description, bookBean.getLastChapter());
                holder.setText(R.id.tv_author, bookBean.getAuthor());

                ImageView ivCover = holder.getView(R.id.iv_cover);
                // The cover address is built from the book's img value, and default_mask is passed
                // to the loader as the image resource.
                ImageLoader.load(mContext, BookUtils.buildImageUrl(bookBean.getImg()), ivCover, R.mipmap.default_mask);
            }
        };

        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position)
            {
                BookDetailActivity.start(context, books.get(position).getId());
            }

            // Returning false leaves the long press unconsumed.
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position)
            {
                return false;
            }
        });
        mRv.setAdapter(adapter);
    }
}
