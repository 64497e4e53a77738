/*
 * Drives a book detail screen as a vertical list of whole sections: header, introduction, catalog,
 * an optional ad, comments, the author's other books and books that readers of this one also read.
 * No rows exist until setBookDetail supplies data, and the caller must then refresh the adapter
 * itself, because neither setter notifies it. getItemCount and getItemViewType derive the section
 * order from the author-book and same-category lists, the ad preference and whether an ad view was
 * set. onCreateViewHolder attaches click listeners that read the current bookDetail at tap time
 * and open other activities. onBindViewHolder fills each section; the nested lists get their own
 * CommonAdapter on the first bind, and that adapter is reused afterwards.
 */
package com.dh.hhreader.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dh.commonutilslib.BitmapUtils;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.NumberUtils;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.TimeUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.commonutilslib.decoration.GridSpacingItemDecoration;
import com.dh.hhreader.activity.AddCommentActivity;
import com.dh.hhreader.activity.BookDetailActivity;
import com.dh.hhreader.activity.CatalogActivity;
import com.dh.hhreader.activity.CommentActivity;
import com.dh.hhreader.activity.LoginActivity;
import com.dh.hhreader.activity.MoreSameUsersBookActivity;
import com.dh.hhreader.converter.CollBookConverter;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.bean.BookDetailData;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.bean.ReviewBean;
import com.dh.hhreader.bean.event.CommentChangeEvent;
import com.dh.hhreader.login.UserSession;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.view.CollapsedTextView;
import com.dh.hhreader.view.CommonTitleView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xyz.tongxiao.txxs.R;

/**
 * Each row is a full page section, not a list entry; the comment, author and reading sections each
 * hold an inner RecyclerView whose adapter lives in that row's view holder.
 */
public class BookDetailAdapter extends RecyclerView.Adapter {
    private BookDetailActivity activity;
    private BookDetailData bookDetail;
    private LayoutInflater inflater;
    /**
     * These constants are the viewType values that getItemViewType returns. TYPE_HEADER is 0,
     * which is also what RecyclerView.Adapter.getItemViewType returns by default, so any position
     * that no branch matches renders as a header.
     */
    private final int TYPE_HEADER = 0;//头部
    private final int TYPE_INTRODUCE = 1;//简介
    private final int TYPE_CATALOG = 2;//目录
    private final int TYPE_COMMENT = 3;//书友评论
    private final int TYPE_AUTHOR_BOOKS = 4;//作者其他作品
    private final int TYPE_READING = 5;//书友还在读
    private final int TYPE_AD = 6;
    /**
     * Read once from preferences in the constructor and final, so a later change to the "isShowAd"
     * preference has no effect on this adapter instance.
     */
    private final boolean adEnabled;
    /**
     * Passed unchanged to CatalogActivity.start when the catalog row is tapped; it is not used
     * anywhere else here.
     */
    private boolean fromShelf;

    public BookDetailAdapter(BookDetailActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        adEnabled = PrefsUtils.getInstance().getBoolean("isShowAd");
    }


    /**
     * Only stores the reference. getItemCount stays 0 while this is null, so the caller must call
     * notifyDataSetChanged after setting it for any section to appear.
     */
    public void setBookDetail(BookDetailData bookDetail) {
        this.bookDetail = bookDetail;
    }


    /**
     * Edits the comment list owned by bookDetail in place and then redraws every row; binding the
     * comment row afterwards takes the first three entries again from the changed list.
     */
    public void onCommentChanged(CommentChangeEvent event) {
        if (bookDetail == null) {
            return;
        }
        List<ReviewBean> comments = bookDetail.getComments();
        if (comments == null) {
            return;
        }
        // Type 1 removes only the first comment whose id matches, because the loop breaks right
        // after the removal; an id that is not found changes nothing, but the adapter still
        // refreshes.
        if (event.getType() == 1) {//删除某条评论

            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).getId() == event.getReviewBean().getId()) {
                    comments.remove(i);
                    break;
                }
            }

        } else if (event.getType() == 2) {//添加评论
            // A new comment goes to the front only while fewer than three are held. For example,
            // with two comments it becomes the first of three; with three or more, the list is
            // left untouched.
            if (comments.size() < 3) {
                comments.add(0, event.getReviewBean());
            }
        }
        // Reached for every event type, including types other than 1 and 2, so any such event
        // still triggers a full redraw.
        notifyDataSetChanged();
    }


    public void setFromShelf(boolean fromShelf) {
        this.fromShelf = fromShelf;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A holder of each type is created once and then rebound, so listeners are attached here,
        // not in onBindViewHolder, to avoid adding a new listener on every bind.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderHolder(inflater.inflate(R.layout.book_detail_item_header, viewGroup, false));
                break;
            case TYPE_INTRODUCE:
                holder = new IntroduceHolder(inflater.inflate(R.layout.book_detail_item_introduce, viewGroup, false));
                break;
            case TYPE_CATALOG:
                CatalogHolder catalogHolder = new CatalogHolder(inflater.inflate(R.layout.book_detail_item_catalog, viewGroup, false));
                catalogHolder.catalogLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Listeners read the bookDetail field at click time, so a holder built
                        // before the data arrived still acts on the loaded book later; until then
                        // a tap only shows a wait toast.
                        if (bookDetail == null) {
                            ToastUtils.show(activity, "正在获取数据，请稍候");
                            return;
                        }
                        // The detail data is converted to a CollBookBean because
                        // CatalogActivity.start takes that type together with the fromShelf flag.
                        CollBookBean book = CollBookConverter.toCollBook(bookDetail);
                        CatalogActivity.start(activity, book, fromShelf);
                    }
                });

                holder = catalogHolder;
                break;
            case TYPE_COMMENT:
                CommentsHolder commentsHolder = new CommentsHolder(inflater.inflate(R.layout.book_detail_item_comment, viewGroup, false));
                commentsHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                commentsHolder.toCommentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bookDetail == null) {
                            ToastUtils.show(activity, "正在获取数据，请稍候");
                        } else {
                            // Writing a comment needs a logged-in session; otherwise the login
                            // screen opens instead, and the comment screen is not opened
                            // afterwards from here.
                            if (UserSession.getInstance().isLoggedIn()) {
                                //添加评论
                                Intent intent = new Intent(activity, AddCommentActivity.class);
                                intent.putExtra("bookId", bookDetail.getId());
                                activity.startActivity(intent);
                            } else {
                                //登录
                                activity.startActivity(new Intent(activity, LoginActivity.class));
                            }

                        }
                    }

                });

                commentsHolder.moreCommentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bookDetail == null) {
                            ToastUtils.show(activity, "正在获取数据，请稍候");
                        } else {
                            // The extras carry the book's id, name, cover, author and description
                            // to the full comment screen.
                            Intent intent = new Intent(activity, CommentActivity.class);
                            intent.putExtra("bookId", bookDetail.getId());
                            intent.putExtra("bookName", bookDetail.getName());
                            intent.putExtra("cover", bookDetail.getImg());
                            intent.putExtra("author", bookDetail.getAuthor());
                            intent.putExtra("desc", bookDetail.getDesc());
                            activity.startActivity(intent);
                        }
                    }
                });
                holder = commentsHolder;
                break;
            case TYPE_AUTHOR_BOOKS:
                AuthorBooksHolder authorBooksHolder = new AuthorBooksHolder(inflater.inflate(R.layout.book_detail_item_author_other_book, viewGroup, false));
                authorBooksHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                authorBooksHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bookDetail == null) {
                            ToastUtils.show(activity, "正在获取数据，请稍候");
                        } else {
                            Intent intent = new Intent(activity, MoreSameUsersBookActivity.class);
                            // Passes the whole author book list, not just the two entries shown in
                            // this row.
                            intent.putExtra("list", bookDetail.getSameUserBooks());
                            activity.startActivity(intent);
                        }
                    }
                });
                holder = authorBooksHolder;
                break;
            case TYPE_READING:
                final ReadingHolder readingHolder = new ReadingHolder(inflater.inflate(R.layout.book_detail_item_reading, viewGroup, false));
                // Three columns with 10dp spacing; the cover height formula in the inner adapter's
                // onViewHolderCreated assumes this same layout.
                readingHolder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                int n = DensityUtils.dp2px(activity, 10.0F);
                RecyclerView.ItemDecoration decoration = new GridSpacingItemDecoration(n, n, n, 0, 0, 0);
                readingHolder.recyclerView.addItemDecoration(decoration);
                readingHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bookDetail == null) {
                            ToastUtils.show(activity, "正在获取数据，请稍候");
                        } else {
                            // Until the first bind sets an inner adapter there is nothing to
                            // refresh, so a tap before that does nothing.
                            if (readingHolder.recyclerView.getAdapter() != null) {
                                List<BookCommonBean> list = bookDetail.getSameCategoryBooks();
                                // Collections.shuffle reorders bookDetail's own list, and then its
                                // first three become the row content. With three books or fewer,
                                // no shuffle happens and the same books are set again.
                                if (list.size() > 3) {
                                    Collections.shuffle(list);
                                    list = list.subList(0, 3);
                                }
                                CommonAdapter adapter = (CommonAdapter) readingHolder.recyclerView.getAdapter();
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                holder = readingHolder;
                break;

            case TYPE_AD:
                AdHolder adHolder = new AdHolder(inflater.inflate(R.layout.item_express_ad, viewGroup, false));
                holder = adHolder;
                // In this screen the ad item layout shows its bottom view and hides its top view;
                // this is set once when the holder is created.
                ViewUtils.show(adHolder.bottomView);
                ViewUtils.hide(adHolder.topView);
                break;
            default:
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // Uses the same position-to-type mapping that onCreateViewHolder received, so each cast
        // below matches the holder created for that type.
        switch (getItemViewType(i)) {
            case TYPE_HEADER:
                bindHeader(viewHolder, i);
                break;
            case TYPE_INTRODUCE:
                IntroduceHolder holder = (IntroduceHolder) viewHolder;
                holder.titleView.setTitle("简介");
                // Without data the title is still set and the text view keeps whatever it showed
                // before.
                if (bookDetail != null) {
                    String desc = bookDetail.getDesc();
                    holder.collapsedTextView.setText(desc);
                }
                break;
            case TYPE_CATALOG:
                CatalogHolder catalogHolder = (CatalogHolder) viewHolder;
                catalogHolder.titleView.setTitle("目录");
                if (bookDetail != null) {
                    catalogHolder.chapterView.setText(bookDetail.getLastChapter());
                    String updateTime = bookDetail.getLastTime();
                    // The last update time from the book is formatted by TimeUtils.formatTime
                    // before display.
                    catalogHolder.updateTimeView.setText(TimeUtils.formatTime(updateTime));
                }


                break;
            case TYPE_COMMENT:
                CommentsHolder commentsHolder = (CommentsHolder) viewHolder;
                commentsHolder.titleView.setTitle("书友评论");
                if (bookDetail != null) {
                    List<ReviewBean> list = bookDetail.getComments();
                    // subList is a view over the first three entries of the book's comment list;
                    // for example, five comments show entries 0, 1 and 2.
                    if (list.size() > 3) {
                        list = list.subList(0, 3);
                    }
                    // An empty list hides the more-comments button and shows the viewGone
                    // placeholder, and a non-empty list does the opposite. Both branches set both
                    // views, so a row that empties after a deletion and later refills is drawn
                    // correctly.
                    if (list.size() == 0) {
                        ViewUtils.hide(commentsHolder.moreCommentButton);
                        ViewUtils.show(commentsHolder.viewGone);
                    } else {
                        ViewUtils.show(commentsHolder.moreCommentButton);
                        ViewUtils.hide(commentsHolder.viewGone);
                    }

                    // The inner adapter is built once, on the first bind. Later binds hand it the
                    // current first three, since a subList from an earlier bind goes stale once
                    // onCommentChanged removes from the full list.
                    if (commentsHolder.recyclerView.getAdapter() == null) {
                        CommonAdapter<ReviewBean> adapter = new CommonAdapter<ReviewBean>(activity, R.layout.comment_item, list) {
                            @Override
                            protected void convert(ViewHolder holder, ReviewBean reviewBean, int position) {
                                // Each comment row shows the user's name, the text, the formatted
                                // time, the like count and an avatar loaded from the URL built by
                                // BookUtils.buildImageUrl.
                                holder.setText(R.id.tv_comment_title, reviewBean.getUser().getName());
                                holder.setText(R.id.tv_comment_content, reviewBean.getContent());
                                holder.setText(R.id.tv_comment_time, TimeUtils.formatTime(reviewBean.getTime()));
                                ImageView likeView = holder.getView(R.id.iv_comment_like);
                                TextView likeCountView = holder.getView(R.id.tv_like_count);
                                likeCountView.setText(String.valueOf(reviewBean.getLike()));
                                // The review id is set as the tag on both the like icon and the
                                // count. The listeners, which are attached only once per row, read
                                // it to know which comment a recycled row is showing at that
                                // moment.
                                likeView.setTag(reviewBean.getId());
                                likeCountView.setTag(reviewBean.getId());
                                ImageView avatarView = holder.getView(R.id.iv_avatar);
                                ImageLoader.load(mContext, BookUtils.buildImageUrl(reviewBean.getUser().getAvatar()), avatarView);

                            }

                            @Override
                            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                                // Runs once per inner row holder. Tapping either the icon or the
                                // count reads the id from the tag and passes it as a string to the
                                // activity's likeComment.
                                ImageView likeView = holder.getView(R.id.iv_comment_like);
                                TextView likeCountView = holder.getView(R.id.tv_like_count);
                                likeView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    long commentId = (long)v.getTag();
                                                                    activity.likeComment(String.valueOf(commentId));
                                                                }
                                                            }
                                );
                                likeCountView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        long commentId = (long)v.getTag();
                                        activity.likeComment(String.valueOf(commentId));
                                    }
                                });
                            }
                        };
                        commentsHolder.recyclerView.setAdapter(adapter);
                    } else {
                        CommonAdapter adapter = (CommonAdapter) commentsHolder.recyclerView.getAdapter();
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }

                }
                break;
            case TYPE_AUTHOR_BOOKS:
                AuthorBooksHolder authorBooksHolder = (AuthorBooksHolder) viewHolder;
                authorBooksHolder.titleView.setTitle("作者的其他作品");
                if (bookDetail != null) {
                    List<BookCommonBean> list = bookDetail.getSameUserBooks();
                    // Only the first two of the author's other books are shown here; the more
                    // button opens the full list.
                    if (list.size() > 2) {
                        list = list.subList(0, 2);
                    }
                    // The inner adapter is built on the first bind with this list. Later binds
                    // only call notifyDataSetChanged on it and do not give it a new list.
                    if (authorBooksHolder.recyclerView.getAdapter() == null) {
                        CommonAdapter<BookCommonBean> adapter = new CommonAdapter<BookCommonBean>(activity, R.layout.item_book_tag, list
                        ) {
                            @Override
                            protected void convert(ViewHolder holder, BookCommonBean bookCommonBean, int position) {
                                TextView typeView = holder.getView(R.id.tv_type);
                                TextView scoreView = holder.getView(R.id.tv_score);
                                // The shared book item layout has type and score fields, and this
                                // row hides them.
                                ViewUtils.hide(typeView, scoreView);
                                holder.setText(R.id.tv_book_name, bookCommonBean.getName());
                                holder.setText(R.id.tv_description, bookCommonBean.getLastChapter());
                                holder.setText(R.id.tv_author, bookCommonBean.getAuthor());
                                ImageView imageView = holder.getView(R.id.iv_cover);
                                ImageLoader.load(mContext, BookUtils.buildImageUrl(bookCommonBean.getImg()), imageView
                                        , R.mipmap.default_mask);
                            }
                        };

                        authorBooksHolder.recyclerView.setAdapter(adapter);
                        // The click listener captures the list given at creation, so clicks are
                        // resolved against that list.
                        final List<BookCommonBean> fList = list;
                        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // A position past the end falls back to the last book; for
                                // example, with two books, a click reported at position 2 opens
                                // the book at index 1.
                                if (position > fList.size() - 1) {
                                    BookDetailActivity.start(activity, fList.get(fList.size() - 1).getId());
                                } else {
                                    BookDetailActivity.start(activity, fList.get(position).getId());
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    } else {
                        CommonAdapter bookAdapter = (CommonAdapter) authorBooksHolder.recyclerView.getAdapter();
                        bookAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case TYPE_READING:
                final ReadingHolder readingHolder = (ReadingHolder) viewHolder;
                readingHolder.titleView.setTitle("本书书友还在读");
                if (bookDetail != null) {
                    List<BookCommonBean> list = bookDetail.getSameCategoryBooks();
                    // A null list is replaced with an empty one so the size checks below and the
                    // inner adapter have something to work on.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // With more than three books, the full list is shuffled in place on every bind
                    // and the first three are taken; on later binds the existing adapter is only
                    // notified.
                    if (list.size() > 3) {
                        Collections.shuffle(list);
                        list = list.subList(0, 3);
                    }
                    if (readingHolder.recyclerView.getAdapter() == null) {
                        CommonAdapter<BookCommonBean> adapter = new CommonAdapter<BookCommonBean>(activity, R.layout.item_book_detail_reading, list
                        ) {
                            @Override
                            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                                final ImageView coverView = holder.getView(R.id.iv_cover);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
                                // Cover height is the screen width minus four 10dp gaps, divided
                                // by three columns. For example, a 1080px screen at 3x density
                                // gives (1080 - 4 * 30) / 3 = 320 before BookUtils.adaptSize.
                                float height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2pxFloat(mContext, 10.0F) * 4.0F) / 3.0F;
                                layoutParams.height = BookUtils.adaptSize((int) height);
                                coverView.setLayoutParams(layoutParams);
                            }

                            @Override
                            protected void convert(ViewHolder holder, BookCommonBean bookCommonBean, int position) {
                                holder.setText(R.id.tv_book_name, bookCommonBean.getName());

                                ImageView imageView = holder.getView(R.id.iv_cover);
                                ImageLoader.load(mContext, BookUtils.buildImageUrl(bookCommonBean.getImg()), imageView,
                                        R.mipmap.default_mask);
                            }
                        };
                        readingHolder.recyclerView.setAdapter(adapter);
                        final List<BookCommonBean> fList = list;
                        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                // Same fallback as in the author row: a position beyond the
                                // captured list opens its last book.
                                if (position > fList.size() - 1) {
                                    BookDetailActivity.start(activity, fList.get(fList.size() - 1).getId());
                                } else {
                                    BookDetailActivity.start(activity, fList.get(position).getId());
                                }
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });

                    } else {
                        CommonAdapter bookAdapter = (CommonAdapter) readingHolder.recyclerView.getAdapter();
                        bookAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case TYPE_AD:
                AdHolder adHolder = (AdHolder) viewHolder;
                // With no ad view set, the container is left as it is; getItemCount includes this
                // row only when an ad is set and ads are enabled.
                if (expressAd != null) {
                    // Skipped when the container's first child is already this ad view, so
                    // rebinding the row does not remove, re-add and re-render it.
                    if (adHolder.adContainer.getChildCount() <= 0 || adHolder.adContainer.getChildAt(0) != expressAd) {
                        if (adHolder.adContainer.getChildCount() > 0) {
                            adHolder.adContainer.removeAllViews();
                        }
                        // A View can have only one parent, so the ad is detached from any earlier
                        // container, such as another holder's, before addView; otherwise addView
                        // would throw.
                        if (expressAd.getParent() != null) {
                            ((ViewGroup) expressAd.getParent()).removeView(expressAd);
                        }

                        adHolder.adContainer.addView(expressAd);
                        // render is called only after a fresh insertion, which happens on the
                        // first bind or after the ad moves to another container.
                        expressAd.render();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Text fields are filled right away, but the cover and the blurred background arrive later
     * through the image loader callback, which writes into the captured holder.
     */
    private void bindHeader(RecyclerView.ViewHolder viewHolder, int i) {
        if (bookDetail != null) {
            final HeaderHolder holder = (HeaderHolder) viewHolder;

            holder.bookNameView.setText(bookDetail.getName());
            holder.authorView.setText("作者：" + bookDetail.getAuthor());
            holder.typeView.setText("类型：" + bookDetail.getCName());
            holder.statusView.setText(bookDetail.getBookStatus());
            holder.scoreView.setText(bookDetail.getScore() + "分");
            // Multiplying by 5 / 10 maps a ten-point score onto the five-star bar; for example, a
            // score of 8 gives 4 before NumberUtils.round with 0 places.
            float score = NumberUtils.round(bookDetail.getScore() * 5.0F / 10.0F, 0);
            holder.ratingBar.setRating(score);
            ImageLoader.load(activity, BookUtils.buildImageUrl(bookDetail.getImg()), new SimpleTarget() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                    // The loader hands over an untyped resource, which is cast to Bitmap before
                    // the two images are built from it.
                    showBitmap((Bitmap) resource, glideAnimation);
                }

                public void showBitmap(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The one decoded bitmap serves twice: as the cover with 3dp rounded corners,
                    // and as a blurred copy from BitmapUtils.blur, which also receives the
                    // background view, for the header background.
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), loadedImage);
                    drawable.setCornerRadius(DensityUtils.dp2pxFloat(activity, 3.0F));
                    holder.coverImage.setImageDrawable(drawable);

                    Bitmap bitmap = BitmapUtils.blur(loadedImage, holder.backgroundImage);
                    holder.backgroundImage.setImageBitmap(bitmap);
                }

            });
        }

    }


    @Override
    public int getItemCount() {
        // The count must agree case by case with the positions that getItemViewType maps.
        int n = 0;
        if (bookDetail == null) {
            return n;
        }
        // Header, introduction, catalog and comments are always present once data exists, even
        // when there are no comments.
        n = 4;
        // Assigning 5 is the same as adding one here, because n is always 4 at this point.
        if (bookDetail.getSameUserBooks().size() > 0) {
            n = 5;
        }
        if (bookDetail.getSameCategoryBooks().size() > 0) {
            n++;
        }
        // Example: no author books, seven same-category books, and the ad enabled and set gives 4
        // + 1 + 1 = 6 rows.
        if (adEnabled && expressAd != null) {
            n++;
        }
        return n;
    }

    @Override
    public int getItemViewType(int position) {
        // When the ad is shown, it sits at position 3 between the catalog and comments, so every
        // later section moves down one position.
        if (adEnabled && expressAd != null) {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == 1) {
                return TYPE_INTRODUCE;
            } else if (position == 2) {
                return TYPE_CATALOG;
            } else if (position == 3) {
                return TYPE_AD;
            } else if (position == 4) {
                return TYPE_COMMENT;
            } else if (position == 5) {

                // The slot right after comments holds the author's books when there are any,
                // otherwise the same-category books. In the six-row example, position 5 resolves
                // to TYPE_READING.
                if (bookDetail.getSameUserBooks().size() > 0) {
                    return TYPE_AUTHOR_BOOKS;
                } else if (bookDetail.getSameCategoryBooks().size() > 0) {
                    return TYPE_READING;
                }

            } else if (position == 6) {
                // Position 6 exists only when both optional lists are non-empty, because only then
                // does getItemCount reach seven rows.
                if (bookDetail.getSameCategoryBooks().size() > 0) {
                    return TYPE_READING;
                }

            }
        } else {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == 1) {
                return TYPE_INTRODUCE;
            } else if (position == 2) {
                return TYPE_CATALOG;
            } else if (position == 3) {
                return TYPE_COMMENT;
            } else if (position == 4) {
                if (bookDetail.getSameUserBooks().size() > 0) {
                    return TYPE_AUTHOR_BOOKS;
                } else if (bookDetail.getSameCategoryBooks().size() > 0) {
                    return TYPE_READING;
                }

            } else if (position == 5) {
                if (bookDetail.getSameCategoryBooks().size() > 0) {
                    return TYPE_READING;
                }

            }
        }
        // The default here is 0, which is TYPE_HEADER.
        return super.getItemViewType(position);
    }


    /**
     * Common base for sections with a title bar; each of their layouts must contain a view with id
     * commonTitleView.
     */
    private static class BaseHolder extends RecyclerView.ViewHolder {
        CommonTitleView titleView;

        public BaseHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.commonTitleView);

        }
    }

    /**
     * Does not extend BaseHolder, since the header layout has no common title bar.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {
        private final ImageView backgroundImage;//背景图片
        private final ImageView coverImage;//封面
        private final TextView bookNameView;
        private final TextView authorView;
        private final TextView typeView;
        private final TextView statusView;//状态(连载中/已完结)
        private final TextView scoreView;//评分
        private final RatingBar ratingBar;

        public HeaderHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.iv_bg);
            coverImage = itemView.findViewById(R.id.iv_cover);
            bookNameView = itemView.findViewById(R.id.tv_book_name);
            authorView = itemView.findViewById(R.id.tv_author);
            typeView = itemView.findViewById(R.id.tv_type);
            statusView = itemView.findViewById(R.id.tv_book_status);
            scoreView = itemView.findViewById(R.id.tv_book_score);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }
    }

    private static class IntroduceHolder extends BaseHolder {
        private final CollapsedTextView collapsedTextView;

        public IntroduceHolder(View itemView) {
            super(itemView);
            collapsedTextView = itemView.findViewById(R.id.collapsedTextView);
        }
    }

    private static class CatalogHolder extends BaseHolder {
        private final TextView updateTimeView;
        private final TextView chapterView;
        private final View catalogLayout;

        public CatalogHolder(View itemView) {
            super(itemView);
            updateTimeView = itemView.findViewById(R.id.tv_update_time);
            chapterView = itemView.findViewById(R.id.tv_chapter);
            catalogLayout = itemView.findViewById(R.id.layout_catalog);
        }
    }

    /**
     * viewGone is the placeholder shown instead of the list content when the book has no comments.
     */
    private static class CommentsHolder extends BaseHolder {
        RecyclerView recyclerView;
        private final TextView toCommentButton;
        private final TextView moreCommentButton;
        private final View viewGone;

        public CommentsHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            toCommentButton = itemView.findViewById(R.id.tv_to_comment);
            moreCommentButton = itemView.findViewById(R.id.tv_more_comment);
            viewGone = itemView.findViewById(R.id.view_gone);
        }
    }

    private static class AuthorBooksHolder extends BaseHolder {
        RecyclerView recyclerView;
        private final TextView moreButton;

        public AuthorBooksHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            moreButton = itemView.findViewById(R.id.tv_more);
        }
    }

    private static class ReadingHolder extends BaseHolder {
        RecyclerView recyclerView;
        private final TextView moreButton;

        public ReadingHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            moreButton = itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * When adEnabled is true, whether this is null decides both the extra row in getItemCount and
     * the ad position in getItemViewType.
     */
    private NativeExpressADView expressAd;


    private static class AdHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adContainer;
        private final View topView;
        private final View bottomView;

        public AdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.express_ad_container);
            topView = itemView.findViewById(R.id.view_top);
            bottomView = itemView.findViewById(R.id.view_bottom);

        }
    }

    /**
     * Like setBookDetail, this only stores the view; the caller must refresh the adapter so the ad
     * row is added or removed.
     */
    public void setExpressAd(NativeExpressADView expressAd) {
        this.expressAd = expressAd;
    }
}
