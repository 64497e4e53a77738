/*
 * Lists the user's own comments in a pull-to-refresh list, fetched from MyCommentPresenter in
 * pages of 20. showComments either replaces or appends to the comments list that backs the
 * adapter, and turns off load-more once every comment is present. Each row opens the book or,
 * after a confirmation dialog, asks the presenter to delete the comment, and onCommentDeleted then
 * drops it locally. Every presenter callback dismisses the loading indicator that was shown before
 * the request.
 */
package com.dh.hhreader.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.TimeUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.hhreader.bean.MyCommentBean;
import com.dh.hhreader.mvp.MyCommentContract;
import com.dh.hhreader.mvp.MyCommentPresenter;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.utils.DialogUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

/**
 * @desc 我的评论
 */

public class MyCommentActivity extends CommonListActivity implements MyCommentContract.View {

    /**
     * Shared with the adapter and changed in place, so each change must be followed by
     * notifyDataSetChanged for the list to update.
     */
    private List<MyCommentBean.ListBean> comments = new ArrayList<>();

    @Override
    protected BaseMvpContract.BasePresenter createPresenter() {
        return createCommentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Resets paging before initViews sends the first request.
        page = 0;
    }

    @Override
    public void initViews() {
        super.initViews();
        mTvTitle.setText("我的书评");
        // This loading indicator is dismissed by showComments or showError, whichever callback
        // arrives.
        LoadingUtils.showLoading(context);
        requestComments();
    }

    /**
     * Casts the base presenter, so createCommentPresenter must keep returning a MyCommentPresenter
     * or this call throws ClassCastException; the page size is fixed at 20.
     */
    public void requestComments() {
        ((MyCommentPresenter) presenter).loadComments(page, 20);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new CommonAdapter<MyCommentBean.ListBean>(context,
                R.layout.item_my_comment, comments) {
            @Override
            protected void convert(ViewHolder viewHolder, MyCommentBean.ListBean listBean, int i) {
                ImageView ivCover = viewHolder.getView(R.id.iv_cover);
                TextView tvName = viewHolder.getView(R.id.tv_name);
                View layoutBook = viewHolder.getView(R.id.layout_book);
                TextView tvAuthor = viewHolder.getView(R.id.tv_author);
                TextView tvDesc = viewHolder.getView(R.id.tv_people_count);
                TextView tvCommentContent = viewHolder.getView(R.id.tv_comment_content);
                TextView tvCommentTime = viewHolder.getView(R.id.tv_comment_time);
                TextView tvDelete = viewHolder.getView(R.id.tv_delete);
                TextView tvLikeCount = viewHolder.getView(R.id.tv_like_count);

                tvDesc.setText(listBean.getBook().getDesc());
                ImageLoader.load(mContext, BookUtils.buildImageUrl(listBean.getBook().getImg()),
                        ivCover, R.mipmap.default_mask);
                tvName.setText(listBean.getBook().getName());
                tvAuthor.setText(listBean.getBook().getAuthor());
                tvCommentContent.setText(listBean.getContent());
                tvCommentTime.setText(TimeUtils.formatTime(listBean.getTime()));
                // Formats the like count into the label, e.g. a count of 5 gives "获赞5个".
                tvLikeCount.setText(String.format("获赞%1$d个", listBean.getLike()));

                // The book id travels in the view tag and is read back on click; setting it again
                // on every bind keeps recycled rows pointing at their current item. The (int) cast
                // in onClick needs the tag to be an Integer.
                layoutBook.setTag(listBean.getBookId());
                layoutBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int bookId = (int) v.getTag();
                        BookDetailActivity.start(mContext, bookId);
                    }
                });

                // The comment id is stored the same way, and the (long) cast below needs it to be
                // a Long.
                tvDelete.setTag(listBean.getId());
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final long id = (long) v.getTag();
                        DialogUtils.showCustomDialog(mContext, "提示",
                                "确定要删除该评论吗？", "取消", "删除", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Closes the dialog before the request; the spinner shown
                                        // next is cleared by onCommentDeleted or showError.
                                        dialog.dismiss();
                                        LoadingUtils.showLoading(mContext);
                                        ((MyCommentPresenter) presenter).deleteComment(id);
                                    }
                                });
                    }
                });

            }
        };
    }

    /**
     * This overload only clears the spinner and shows the message; the int-code overload below
     * also stops the refresh animation and rolls back paging.
     */
    @Override
    public void showError(String code, String message) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, message);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Load-more is switched on again because showComments may have disabled it after reaching
        // the total; page returns to 0 so the list starts from the beginning.
        mSmartRefreshLayout.setEnableLoadMore(true);
        page = 0;
        requestComments();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        requestComments();
    }

    protected MyCommentPresenter createCommentPresenter() {
        return new MyCommentPresenter();
    }

    @Override
    public void showComments(MyCommentBean bean) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        // Unless the base class marks a load-more in progress, the fetched page replaces the list
        // (first load or refresh); otherwise it is appended.
        if (!loadingMore) {
            comments.clear();
        }
        comments.addAll(bean.getList());
        // Load-more ends only on an exact match, e.g. total 45 after pages of 20, 20 and 5 gives
        // size 45 and disables it.
        if (comments.size() == bean.getTotal()) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        // Guards against a result arriving before the adapter has been created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        finishRefreshing();
        ToastUtils.show(context, errorMsg);
        // Moves page back by one but never below 0, e.g. 2 becomes 1 while 0 stays 0.
        if (page > 0) {
            page--;
        }
    }

    @Override
    public void onCommentDeleted(long id) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "删除成功");
        // Removes only the first entry whose id matches; if none matches the list is unchanged,
        // but the success toast has already been shown.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getId() == id) {
                comments.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // Once the last comment is deleted, the refresh layout is told there is no more data.
        if (comments.size() == 0) {
            mSmartRefreshLayout.finishRefreshWithNoMoreData();
        }
    }
}
