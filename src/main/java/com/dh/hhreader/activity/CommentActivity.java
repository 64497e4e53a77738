/*
 * Shows the comments for one book. A header with the book's name, author, description, cover and
 * an ad slot sits above a ListView of reviews loaded through CommentPresenter. Book details arrive
 * as intent extras written by start and read in initData. Pull-to-refresh reloads both the
 * comments and the banner ad. A long press offers report, or delete if the signed-in user wrote
 * the review. A delete goes through the presenter and comes back in showCommentDeleted, which
 * updates the list and posts a CommentChangeEvent. Adding a comment opens AddCommentActivity with
 * request code 24, and a successful result reloads the list.
 */
package com.dh.hhreader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.TimeUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.bean.CommentListData;
import com.dh.hhreader.bean.ReviewBean;
import com.dh.hhreader.bean.event.CommentChangeEvent;
import com.dh.hhreader.dialog.BookShelfMoreDialog;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.mvp.CommentContract;
import com.dh.hhreader.mvp.CommentPresenter;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.utils.DialogUtils;
import com.dh.hhreader.view.CommonTitleView;
import com.dh.mysharelib.callback.ValueCallback;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class CommentActivity extends BaseBannerAdActivity implements CommentContract.View {

    @BindView(R.id.listView)
    ListView mLv;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private CommonAdapter<ReviewBean> reviewAdapter;

    /**
     * Filled from intent extras in initData. bookId falls back to 0 when the extra is absent.
     */
    private int bookId;
    private String bookName;
    private String author;
    private String cover;
    private String desc;



    /**
     * This is the adapter's backing list, so it is only changed in place with clear, addAll and
     * remove. Replacing it with a new list would leave the adapter showing the old one.
     */
    private List<ReviewBean> reviewList = new ArrayList<>();

    /**
     * The extra keys written here must match those read in initData.
     */
    public static void start(Context context, int bookId, String bookName, String cover, String author, String desc) {
        Intent starter = new Intent(context, CommentActivity.class);
        starter.putExtra("bookId", bookId);
        starter.putExtra("bookName", bookName);
        starter.putExtra("author", author);
        starter.putExtra("cover", cover);
        starter.putExtra("desc", desc);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bookId = getIntent().getIntExtra("bookId", 0);
        bookName = getIntent().getStringExtra("bookName");
        cover = getIntent().getStringExtra("cover");
        author = getIntent().getStringExtra("author");
        desc = getIntent().getStringExtra("desc");

        MobclickAgent.onEvent(context, "commentList","评论列表页");
    }

    @Override
    public void initViews() {
        mTvTitle.setText("评论");
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Load-more is off because showComments replaces the whole list with each response, so no
        // paging happens on this screen.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((CommentPresenter) presenter).loadComments(bookId);
                loadBannerAd();
            }
        });
        View headerView = getLayoutInflater().inflate(R.layout.comment_header, null);
        // The ad container and its two helper views come from the list header, so the banner
        // scrolls with the comments.
        adContainer = headerView.findViewById(R.id.express_ad_container);
        auxViewFirst = headerView.findViewById(R.id.view2);
        auxViewSecond = headerView.findViewById(R.id.view3);
        TextView tvName = headerView.findViewById(R.id.tv_name);
        TextView tvAuthor = headerView.findViewById(R.id.tv_author);
        TextView tvDesc = headerView.findViewById(R.id.tv_desc);
        ((CommonTitleView)headerView.findViewById(R.id.commonTitleView)).setTitle("书友评论");
        headerView.findViewById(R.id.tv_to_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not signed in goes to the login screen instead. Otherwise the
                // result from AddCommentActivity comes back under request code 24, which
                // onActivityResult checks for.
                if (!UserSession.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent starter = new Intent(context, AddCommentActivity.class);
                    starter.putExtra("bookId", bookId);
                    startActivityForResult(starter, 24);
                }
            }
        });
        ImageView ivCover = headerView.findViewById(R.id.iv_cover);
        // The header is added before setAdapter further down, which older ListView versions
        // require.
        mLv.addHeaderView(headerView);
        tvName.setText(bookName);
        tvAuthor.setText(author);
        tvDesc.setText(desc);
        ImageLoader.load(context, BookUtils.buildImageUrl(cover),
                ivCover, R.mipmap.default_mask);


        reviewAdapter = new CommonAdapter<ReviewBean>(context, reviewList, R.layout.comment_item) {
            @Override
            public void convert(com.mcxtzhang.commonadapter.lvgv.ViewHolder viewHolder, ReviewBean reviewBean, int position) {

                // Each row shows the reviewer's name and avatar, the content, the formatted time
                // and the like count.
                viewHolder.setText(R.id.tv_comment_title, reviewBean.getUser().getName());
                viewHolder.setText(R.id.tv_comment_content, reviewBean.getContent());
                viewHolder.setText(R.id.tv_comment_time, TimeUtils.formatTime(reviewBean.getTime()));
                viewHolder.setText(R.id.tv_like_count, String.valueOf(reviewBean.getLike()));

                ImageView ivAvatar = viewHolder.getView(R.id.iv_avatar);
                ImageLoader.load(mContext, BookUtils.buildImageUrl(reviewBean.getUser().getAvatar()), ivAvatar);
            }
        };
        mLv.setAdapter(reviewAdapter);
        mLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header rows. A long press on the header is consumed
                // without showing a dialog. Every other position is shifted down by the header
                // count; for example, with one header, position 3 is reviewList index 2.
                if (position < mLv.getHeaderViewsCount()) {
                    return true;
                }
                final String report = getString(R.string.s_report);
                final String delete = getString(R.string.s_delete);
                String type = report;
                final ReviewBean review = reviewList.get(position - mLv.getHeaderViewsCount());
                // Only one option is offered: delete when the signed-in user's id equals the
                // reviewer's id, otherwise report.
                if (UserSession.getInstance().isLoggedIn() && review.getUser() != null &&
                        UserSession.getInstance().getCurrentUser().getId().equals(review.getUser().getId())) {
                    type = delete;
                }

                final BookShelfMoreDialog moreDialog = new BookShelfMoreDialog(context);
                moreDialog.setItems(Arrays.asList(type));
                moreDialog.setListener(new ValueCallback<String>() {
                    @Override
                    public void onResult(String s) {
                        moreDialog.dismiss();
                        // Reporting opens a second dialog of reasons from report_array. The chosen
                        // reason is sent as an analytics event keyed by the review id, followed by
                        // a toast. No presenter call is made here.
                        if (getString(R.string.s_report).equals(s)) {
                            final BookShelfMoreDialog reportDialog = new BookShelfMoreDialog(context);
                            reportDialog.setItems(Arrays.asList(getResources().getStringArray(R.array.report_array)));
                            reportDialog.setListener(new ValueCallback<String>() {
                                @Override
                                public void onResult(String s) {
                                    reportDialog.dismiss();

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put(String.valueOf(review.getId()), s);
                                    MobclickAgent.onEvent(context, "commentFeedback", map);
                                    ToastUtils.show(context, "举报成功，后台会尽快处理");
                                }
                            });
                            reportDialog.show();

                        } else if (getString(R.string.s_delete).equals(s)) {
                            // Delete asks for confirmation first. On the positive button a loading
                            // indicator is shown and the presenter deletes the review; the outcome
                            // arrives in showCommentDeleted or showDeleteError, and both dismiss
                            // the indicator.
                            DialogUtils.showCustomDialog(context, "提示", "确定要删除该评论吗？", "取消",
                                    getString(R.string.s_delete), new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                            LoadingUtils.showLoading(context);
                                            ((CommentPresenter) presenter).deleteComment(review);
                                        }
                                    });
                        }
                    }
                });
                moreDialog.show();

                return true;
            }
        });
        super.initViews();
        // The first load shows a loading indicator, which showComments or showError dismisses.
        LoadingUtils.showLoading(context);
        ((CommentPresenter) presenter).loadComments(bookId);
    }

    @Override
    public String getBannerPosId() {
        // The banner placement id is read from stored preferences under this key rather than fixed
        // in code.
        return PrefsUtils.getInstance().getString("a11tBannerForComment");
    }

    protected CommentPresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    public void showComments(CommentListData data) {
        // Used for both the first load and pull-to-refresh, so it stops the refresh animation and
        // dismisses the loading indicator before swapping in the new list.
        mSmartRefreshLayout.finishRefresh();
        LoadingUtils.dismissLoading();
        reviewList.clear();
        reviewList.addAll(data.getList());
        if (reviewAdapter != null) {
            reviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        mSmartRefreshLayout.finishRefresh();
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void showCommentDeleted(ReviewBean reviewBean) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, "删除成功");

        // Removes only the first review with a matching id. If none matches, the list is left
        // unchanged, but the toast and the event still go out.
        for (int i = 0; i < reviewList.size(); i++) {
            if (reviewList.get(i).getId() == reviewBean.getId()) {
                reviewList.remove(i);
                break;
            }
        }
        if (reviewAdapter != null) {
            reviewAdapter.notifyDataSetChanged();
        }

        // Sends the deleted review to EventBus subscribers with type 1 set on the event.
        CommentChangeEvent changeEvent = new CommentChangeEvent();
        changeEvent.setReviewBean(reviewBean);
        changeEvent.setType(1);
        EventBus.getDefault().post(changeEvent);
    }

    @Override
    public void showDeleteError(int errorCode, String errorMsg) {
        LoadingUtils.dismissLoading();
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void showError(String code, String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the result is for request 24 and came back as RESULT_OK. A cancelled
        // comment screen changes nothing.
        if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
            LoadingUtils.showLoading(context);
            ((CommentPresenter) presenter).loadComments(bookId);
        }
    }
}
