/*
 * Shows BookListBean entries (cover, title, description) in a RecyclerView, in one of two layouts
 * chosen by the mode field. In MODE_RECOMMEND every row is an entry whose cover view is resized to
 * the bitmap's proportions once it arrives. In every other mode, a 5dp white spacer sits at
 * position 0 and each later position p shows books[p - 1] as a compact row. A click in either
 * layout starts ShudanDetailActivity with the id of the entry at the index stored in the row's
 * tag. Both holder creation and binding read mode, so it must be set before rows are created;
 * holders of the other layout would fail the casts in onBindViewHolder.
 */
package com.dh.hhreader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.activity.ShudanDetailActivity;
import com.dh.hhreader.bean.BookListBean;
import com.dh.hhreader.utils.BookUtils;

import java.util.List;

import xyz.tongxiao.txxs.R;

public class BookListAdapter extends RecyclerView.Adapter {

    /**
     * View types for the non-recommend layout: the spacer at position 0 and entry rows after it.
     */
    private final int VIEW_TYPE_SPACE = 0;
    private final int VIEW_TYPE_BOOK = 1;
    private List<BookListBean> books = null;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Only MODE_RECOMMEND is tested in this class; MODE_LIST, MODE_BOOK and MODE_GRID all take the
     * spacer-plus-rows layout.
     */
    private int mode = MODE_LIST;
    public static int MODE_LIST = 0;
    public static int MODE_BOOK = 1;
    public static int MODE_GRID = 2;
    public static int MODE_RECOMMEND = 3;


    public void setMode(int mode) {
        this.mode = mode;
    }

    public BookListAdapter(Context context, List<BookListBean> books) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.books = books;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // In recommend mode the view type is ignored and every holder is a RecommendViewHolder.
        // This matches getItemViewType, which gives the default type for all positions in this
        // mode.
        if (mode == MODE_RECOMMEND) {
            View v = inflater.inflate(R.layout.item_jingxuan_recommend, null, false);
            holder = new RecommendViewHolder(v);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the entry index written by onBindViewHolder; in this layout it
                    // equals the adapter position.
                    int pos = ((int) v.getTag(R.id.itemView_tag));
                    ShudanDetailActivity.startWithId(BookListAdapter.this.context, books.get(pos).getId(), 0);
                }
            });
        } else {
            switch (viewType) {
                case VIEW_TYPE_SPACE:
                    View space = new View(context);
                    space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 5)));
                    space.setBackgroundColor(Color.WHITE);
                    holder = new SpaceViewHolder(space);
                    break;
                case VIEW_TYPE_BOOK:
                    View v = inflater.inflate(R.layout.item_jingxuan_one, null, false);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds position - 1, so it indexes books directly without
                            // subtracting the spacer.
                            int pos = ((int) v.getTag(R.id.itemView_tag));
                            ShudanDetailActivity.startWithId(BookListAdapter.this.context, books.get(pos).getId(), 0);
                        }
                    });

                    holder = new BookListViewHolder(v);
                    break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (mode == MODE_RECOMMEND) {
            final RecommendViewHolder recommendHolder = (RecommendViewHolder) holder;
            recommendHolder.tvName.setText(books.get(position).getTitle());
            recommendHolder.tvDesc.setText(books.get(position).getDesc());

            String url = BookUtils.buildImageUrl(books.get(position).getCover());
                // A reused row first cancels the cover request of the book it showed before, so
                // that cover cannot land here later.
                if (recommendHolder.coverTarget != null) {
                    Glide.clear(recommendHolder.coverTarget);
                }
                // The target is kept on the holder so the next bind of this row can clear it. The
                // cover is only drawn once the bitmap is ready, because the bitmap's size sets the
                // view's height.
                recommendHolder.coverTarget = new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation
                            glideAnimation) {
                        showCover((Bitmap) resource, glideAnimation);
                    }

                    // 按图片宽高比调整封面尺寸并显示圆角图
                    public void showCover(Bitmap cover, GlideAnimation<? super Bitmap> anim) {

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recommendHolder.ivRecommend
                                .getLayoutParams();

                        // The target width is the screen width less a margin on each side. For
                        // example, a 1080px screen with a 30px margin gives a 1020px width, which
                        // calculateHeight receives along with the bitmap's own width and height.
                        int margin = DensityUtils.dp2px(context, 10);
                        int height = FragmentUtils.calculateHeight(DensityUtils.getScreenWidth
                                (context) - 2*margin, cover.getWidth(), cover.getHeight());

                        // When the current height already matches, the layout params are left
                        // untouched, so no new layout is requested. Otherwise width and height are
                        // both set before the drawable goes in.
                        if (params.height == height) {
                            RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create
                                    (context.getResources(), cover);
                            // Corners are rounded by a RoundedBitmapDrawable wrapped around the
                            // bitmap, with the 5dp radius converted to pixels.
                            dr.setCornerRadius(DensityUtils.dp2pxFloat(context, 5));
                            recommendHolder.ivRecommend.setImageDrawable(dr);
                        } else {
                            params.width = DensityUtils.getScreenWidth(context)-margin*2;
                            params.height = height;

                            recommendHolder.ivRecommend.setLayoutParams(params);
                            RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create
                                    (context.getResources(), cover);
                            dr.setCornerRadius(DensityUtils.dp2pxFloat(context, 5));
                            recommendHolder.ivRecommend.setImageDrawable(dr);
                        }
                    }

                    // A cancelled request takes its cover back, so the row stops showing it.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        recommendHolder.ivRecommend.setImageDrawable(placeholder);
                    }
                };
                ImageLoader.load(context, url, recommendHolder.coverTarget);

            // The tag is set while the cover request may still be pending; the click handler reads
            // it as the entry index.
            recommendHolder.itemView.setTag(R.id.itemView_tag, position);
        } else if (getItemViewType(position) == VIEW_TYPE_BOOK) {
            final BookListViewHolder bookHolder = (BookListViewHolder) holder;
            // Position 0 is the spacer, so position 3 shows books[2], the third entry.
            final BookListBean book = books.get(position - 1);
            bookHolder.tvBookName.setText(book.getTitle());
            bookHolder.tvAuthor.setText(book.getUserName());
            bookHolder.tvDescription.setText(book.getDesc());
            ImageLoader.load(context, BookUtils.buildImageUrl(book.getCover()), bookHolder.ivCover, R.mipmap
                    .default_mask);
            int len = position - 1;
            bookHolder.rootView.setTag(R.id.itemView_tag, len);
        }
    }

    @Override
    public int getItemCount() {

        if (books == null)
            return 0;

        // Outside recommend mode there is one extra row for the spacer: 4 entries give 5 rows, or
        // 4 rows in recommend mode. A null list gives zero rows in both modes.
        return mode == MODE_RECOMMEND ? books.size() : books.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mode == MODE_RECOMMEND ? super.getItemViewType(position) : position == 0 ?
                VIEW_TYPE_SPACE : VIEW_TYPE_BOOK;
    }

    private static class SpaceViewHolder extends RecyclerView.ViewHolder {
        public SpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class RecommendViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvDesc;
        ImageView ivRecommend;
        /**
         * The pending cover request for this row, cleared and replaced on every bind.
         */
        SimpleTarget coverTarget;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_recommend_name);
            ivRecommend = itemView.findViewById(R.id.iv_recommend);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }

    private static class BookListViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        View rootView;
        TextView tvBookName, tvDescription, tvAuthor, tvType;

        public BookListViewHolder(View v) {
            super(v);
            rootView = v;
            ivCover = v.findViewById(R.id.iv_cover);
            tvBookName = v.findViewById(R.id.tv_book_name);
            tvDescription = v.findViewById(R.id.tv_description);
            tvAuthor = v.findViewById(R.id.tv_author);
            tvType = v.findViewById(R.id.tv_type);
            // The type label is hidden on every row of this holder, and the adapter never fills
            // it.
            ViewUtils.hide(tvType);

        }
    }
}
