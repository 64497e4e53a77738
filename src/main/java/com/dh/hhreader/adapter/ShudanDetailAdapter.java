/*
 * Renders one ShudanBean.ListBean as a RecyclerView: a header with cover and metadata, an optional
 * ad row, a section title, then one row per book. The ad row exists only when the isShowAd
 * preference, read once in the constructor, is true and an ad view has been supplied through
 * setAdView. getItemCount, getItemViewType and onBindViewHolder all test that same condition, and
 * book rows shift by one position to match. Neither setShudan nor setAdView refreshes the list, so
 * callers must notify the adapter afterwards. Tapping a book starts BookDetailActivity with the id
 * of the bean stored in the row's tag.
 */
package com.dh.hhreader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonutilslib.DateUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.hhreader.activity.BookDetailActivity;
import com.dh.hhreader.bean.ShudanBean;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.view.CommonTitleView;
import com.qq.e.ads.nativ.NativeExpressADView;

import xyz.tongxiao.txxs.R;

public class ShudanDetailAdapter extends RecyclerView.Adapter {
    private final int TYPE_HEADER = 0;
    private final int TYPE_TITLE = 1;
    private final int TYPE_BOOK = 2;
    private final int TYPE_AD = 3;

    private LayoutInflater inflater;
    private Context context;
    /**
     * While this is null the adapter reports no rows; binding reads its books and metadata
     * directly.
     */
    private ShudanBean.ListBean shudan;

    /**
     * Fixed for the adapter's lifetime, so a later change to the preference does not affect an
     * existing adapter.
     */
    private final boolean showAd;

    /**
     * A single ad view, moved into whichever ad row is bound; setting it changes the row layout.
     */
    private NativeExpressADView adView;

    public ShudanDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        this.context = context;

        showAd = PrefsUtils.getInstance().getBoolean("isShowAd");
    }

    public void setShudan(ShudanBean.ListBean shudan) {
        this.shudan = shudan;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                View header = inflater.inflate(R.layout.item_shudan_detail_header, parent,
                        false);
                holder = new HeaderViewHolder(header);
                break;
            case TYPE_TITLE:
                View title = inflater.inflate(R.layout.item_shudan_detail_title, parent, false);
                holder = new TitleViewHolder(title);
                break;
            case TYPE_BOOK:
                View book = inflater.inflate(R.layout.item_book_tag, parent, false);
                holder = new BookViewHolder(book);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the book bean set during binding rather than a position, so
                        // no offset arithmetic is needed here.
                        ShudanBean.ListBean.BooksBean tag = (ShudanBean.ListBean.BooksBean) v.getTag(R.id.itemView_tag);
                        BookDetailActivity.start(context, Long.valueOf(tag.getId()));
                    }
                });
                break;
            case TYPE_AD:
                View adViewRoot = inflater.inflate(R.layout.item_express_ad, parent,
                        false);
                holder = new AdViewHolder(adViewRoot);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                HeaderViewHolder hvh = (HeaderViewHolder) holder;
                // Binding assumes setShudan was called, since header and book rows exist only when
                // shudan is non-null.
                ImageLoader.load(context, BookUtils.buildImageUrl(shudan.getCover()), hvh.ivCover,
                        R.mipmap
                                .default_mask);
                hvh.tvTitle.setText(shudan.getTitle());
                hvh.tvShudanDesc.setText(shudan.getDesc());
                // The format's first positional argument receives the number of books in the
                // entry.
                hvh.tvBookCount.setText(String.format("推荐好书%1$d本", shudan.getBooks().size()));
                hvh.tvTime.setText(DateUtils.formatDate(shudan.getCreateTime()));
                hvh.tvCreator.setText("创建人：" + shudan.getUserName());
                break;
            case TYPE_BOOK:
                // The book offset follows the row layout. With the ad row, books start at position
                // 3, so position 5 shows books[2]; without it they start at 2, so position 5 shows
                // books[3].
                if (showAd && adView != null) {
                    ShudanBean.ListBean.BooksBean books = shudan.getBooks().get(position - 3);
                    BookViewHolder bookViewHolder = (BookViewHolder) holder;
                    bookViewHolder.tvBookName.setText(books.getName());
                    bookViewHolder.tvDescription.setText(books.getDesc());
                    bookViewHolder.tvAuthor.setText(books.getAuthor());
                    bookViewHolder.tvType.setText(books.getCName());
                    bookViewHolder.tvScore.setText(books.getScore() + "分");
                    ImageLoader.load(context, BookUtils.buildImageUrl(books.getImg()),
                            bookViewHolder.ivCover, R.mipmap.default_mask);
                    bookViewHolder.itemView.setTag(R.id.itemView_tag, books);
                } else {
                    ShudanBean.ListBean.BooksBean books = shudan.getBooks().get(position - 2);
                    BookViewHolder bookViewHolder = (BookViewHolder) holder;
                    bookViewHolder.tvBookName.setText(books.getName());
                    bookViewHolder.tvDescription.setText(books.getDesc());
                    bookViewHolder.tvAuthor.setText(books.getAuthor());
                    bookViewHolder.tvType.setText(books.getCName());
                    bookViewHolder.tvScore.setText(books.getScore() + "分");
                    ImageLoader.load(context, BookUtils.buildImageUrl(books.getImg()),
                            bookViewHolder.ivCover, R.mipmap.default_mask);
                    bookViewHolder.itemView.setTag(R.id.itemView_tag, books);
                }

                break;
            case TYPE_AD:
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                if (adView != null) {
                    // Rebinding a row that already holds this ad view does nothing, which avoids
                    // rendering the ad again.
                    if (adViewHolder.container.getChildCount() > 0
                            && adViewHolder.container.getChildAt(0) == adView) {
                        // ad view 相同,不执行任何操作
                    } else {
                        if (adViewHolder.container.getChildCount() > 0) {
                            // 清除之前的view
                            adViewHolder.container.removeAllViews();
                        }

                        // A View can have only one parent, and addView throws
                        // IllegalStateException if it already has one, so the ad is first detached
                        // from the row that held it before.
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }

                        // 添加新的view
                        adViewHolder.container.addView(adView);
                        // render is called only after the view is attached to its new container.
                        adView.render();
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (shudan != null) {
            // The extra rows are the header and the title, plus the ad row when shown: 5 books
            // give 8 rows with the ad and 7 without.
            if (showAd && adView != null)
                count = shudan.getBooks().size() + 3;
            else
                count = shudan.getBooks().size() + 2;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_HEADER;

        // This condition must stay the same as in getItemCount and onBindViewHolder, or row types
        // and book indices fall out of step.
        if (showAd && adView != null)
            switch (position) {
                case 0:
                    type = TYPE_HEADER;
                    break;
                case 1:
                    type = TYPE_AD;
                    break;
                case 2:
                    type = TYPE_TITLE;
                    break;
                default:
                    // Every position past the fixed rows is a book; getItemCount bounds how far
                    // these go.
                    type = TYPE_BOOK;
                    break;

            }
        else
            switch (position) {
                case 0:
                    type = TYPE_HEADER;
                    break;

                case 1:
                    type = TYPE_TITLE;
                    break;
                default:
                    type = TYPE_BOOK;
                    break;

            }
        return type;
    }

    /**
     * Only stores the view; the caller must refresh the adapter for the ad row to appear and the
     * book rows to shift.
     */
    public void setAdView(NativeExpressADView adView) {
        this.adView = adView;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCover;
        private final TextView tvTitle, tvTime, tvBookCount, tvCreator, tvShudanDesc;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvBookCount = itemView.findViewById(R.id.tv_book_count);
            tvCreator = itemView.findViewById(R.id.tv_creator);
            tvShudanDesc = itemView.findViewById(R.id.tv_shudan_desc);
            // The header and title rows use the same title view id, each with its own fixed text.
            CommonTitleView title = itemView.findViewById(R.id.commonTitleView);
            title.setTitle("简介");
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
            CommonTitleView title = itemView.findViewById(R.id.commonTitleView);
            title.setTitle("推荐好书");
        }
    }

    private static class BookViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCover;
        private final TextView tvBookName, tvDescription, tvAuthor, tvType, tvScore;

        public BookViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvBookName = itemView.findViewById(R.id.tv_book_name);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvType = itemView.findViewById(R.id.tv_type);
            tvScore = itemView.findViewById(R.id.tv_score);
        }
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {

        private final FrameLayout container;
        private final View viewTop;
        private final View viewBottom;

        public AdViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.express_ad_container);
            viewTop = itemView.findViewById(R.id.view_top);
            viewBottom = itemView.findViewById(R.id.view_bottom);
        }
    }
}
