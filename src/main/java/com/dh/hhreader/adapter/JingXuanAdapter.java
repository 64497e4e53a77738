/*
 * Builds the featured-books list as a fixed sequence of rows: section titles, three-book grid
 * rows, single-book rows, one book-list row and, when ads are on in preferences, an ad row at the
 * top. setData sorts incoming sections into five lists. getView asks getItemViewType for the row
 * type at a position, then pulls a fixed slice of one list for that position. Each
 * position-to-section mapping appears in four places (view type, title text, more-button target
 * and book slice), all shifted by one when the ad row is present, so a layout change must update
 * them together.
 */
package com.dh.hhreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.FragmentUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.activity.BookDetailActivity;
import com.dh.hhreader.activity.BookTagActivity;
import com.dh.hhreader.activity.ShudanDetailActivity;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.bean.JingxuanData;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.view.CommonTitleView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

import xyz.tongxiao.txxs.R;

public class JingXuanAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each list is null until setData finds a matching section. getView indexes them directly,
     * reading recommendBooks up to index 2, hotBooks up to 6, and newBooks and finishedBooks up to
     * 4, so a bound list needs at least 3, 7, 5 and 5 books.
     */
    private List<BookCommonBean> recommendBooks;
    private List<BookCommonBean> hotBooks;
    private List<BookCommonBean> newBooks;
    private List<BookCommonBean> finishedBooks;
    /**
     * Only the first entry of the book-list section is shown, in the single recommend row.
     */
    private List<BookCommonBean> booklistBooks;

    /**
     * View types must run from 0 to below getViewTypeCount. TYPE_AD is numbered last so that, with
     * ads off, the remaining types 0 to 3 fit a count of 4.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_BOOK_GRID = 1;
    private final int TYPE_BOOK_ITEM = 2;
    private final int TYPE_RECOMMEND = 3;
    private final int TYPE_AD = 4;

    /**
     * Read once when the adapter is built, so a later preference change does not alter this
     * adapter's row count or layout.
     */
    private final boolean adEnabled;
    /**
     * A single ad view shared by every ad row. While it is null the ad row stays empty.
     */
    private NativeExpressADView adView;

    public JingXuanAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        adEnabled = PrefsUtils.getInstance().getBoolean("isShowAd");
    }

    /**
     * Does not call notifyDataSetChanged, so the ad appears the next time the ad row is bound.
     */
    public void setAdView(NativeExpressADView adView) {
        this.adView = adView;
    }

    /**
     * A section with type "booklist" goes to booklistBooks whatever its title. Any other section
     * is matched on its exact title to one of four lists and is ignored if no title matches. A
     * later matching section replaces an earlier one, and a list not matched in this call keeps
     * its previous value.
     */
    public void setData(List<JingxuanData> jingxuanData) {
        for (JingxuanData data : jingxuanData) {
            String bookType = data.getType();
            String title = data.getTitle();

            if ("booklist".equals(bookType)) {
                booklistBooks = data.getData();
            } else {
                if ("火热新书".equals(title)) {
                    newBooks = data.getData();
                } else if ("热门连载".equals(title)) {
                    hotBooks = data.getData();
                } else if ("重磅推荐".equals(title)) {
                    recommendBooks = data.getData();
                } else if ("完本精选".equals(title)) {
                    finishedBooks = data.getData();
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is empty until at least one section is set. After that the row count is fixed
        // rather than taken from list sizes: 15 rows, or 16 with the ad row at position 0.
        if (booklistBooks == null && recommendBooks == null && hotBooks == null && newBooks == null && finishedBooks == null) {
            return 0;
        }

        return adEnabled ? 16 : 15;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With ads on, rows are laid out as: 0 ad, 1 recommend title, 2 recommend grid, 3 hot
        // title, 4 hot item, 5–6 hot grids, 7 book list, 8 new title, 9–10 new items, 11 new grid,
        // 12 finished title, 13–14 finished items, 15 finished grid. Without ads every entry moves
        // up by one.
        if (adEnabled) {
            if (position == 0) return TYPE_AD;
            if (position == 1 || position == 3 || position == 8 || position == 12) return TYPE_TITLE;
            if (position == 2 || position == 5 || position == 6 || position == 11 || position == 15) return TYPE_BOOK_GRID;
            if (position == 4 || position == 9 || position == 10 || position == 13 || position == 14) return TYPE_BOOK_ITEM;
            if (position == 7) return TYPE_RECOMMEND;
        } else {
            if (position == 0 || position == 2 || position == 7 || position == 11) return TYPE_TITLE;
            if (position == 1 || position == 4 || position == 5 || position == 10 || position == 14) return TYPE_BOOK_GRID;
            if (position == 3 || position == 8 || position == 9 || position == 12 || position == 13) return TYPE_BOOK_ITEM;
            if (position == 6) return TYPE_RECOMMEND;
        }
        // Reached only for positions outside the table, which getCount never produces. BaseAdapter
        // returns 0 here.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the number of distinct types getItemViewType can return in each mode.
        return adEnabled ? 5 : 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Only the holder for this row's type gets a value. The others stay null and are not
        // touched below.
        BookTitleHolder titleHolder = null;
        BookGridHolder bookGridHolder = null;
        BookItemHolder bookItemHolder = null;
        RecommendHolder recommendHolder = null;
        AdHolder adHolder = null;


        // A new row is inflated once, and its holder lookups and click listeners are wired at that
        // point. A recycled row reuses them, because ListView only passes back a convertView of
        // the same view type.
        if (convertView == null) {
            switch (type) {
                case TYPE_TITLE:
                    titleHolder = new BookTitleHolder();
                    convertView = inflater.inflate(R.layout.item_jingxuan_title, null);
                    titleHolder.titleView = convertView.findViewById(R.id.commonTitleView);
                    titleHolder.moreButton = convertView.findViewById(R.id.tv_more);
                    titleHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is the row position set during binding. It maps to a tag
                            // category through the same position table that picks the title text,
                            // and a position outside those four does nothing.
                            int index = (Integer) v.getTag();
                            if (adEnabled) {
                                if (index == 1) {
                                    BookTagActivity.start(context, "commend");
                                } else if (index == 3) {
                                    BookTagActivity.start(context, "hot");
                                } else if (index == 8) {
                                    BookTagActivity.start(context, "new");
                                } else if (index == 12) {
                                    BookTagActivity.start(context, "over");
                                }
                            } else {
                                if (index == 0) {
                                    BookTagActivity.start(context, "commend");
                                } else if (index == 2) {
                                    BookTagActivity.start(context, "hot");
                                } else if (index == 7) {
                                    BookTagActivity.start(context, "new");
                                } else if (index == 11) {
                                    BookTagActivity.start(context, "over");
                                }
                            }
                        }
                    });
                    convertView.setTag(titleHolder);
                    break;
                case TYPE_BOOK_GRID:
                    bookGridHolder = new BookGridHolder();
                    convertView = inflater.inflate(R.layout.item_jingxuan_tuijian, null);
                    // The row is split into three equal columns with four 10dp gaps (both edges
                    // plus two between). For example, a 1080px screen where dp2pxFloat gives 30
                    // for 10dp yields (1080 - 120) / 3 = 320px per cover.
                    float width = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2pxFloat(context, 10.0f) * 4.0f) / 3.0f;

                    bookGridHolder.cover1 = convertView.findViewById(R.id.iv1);
                    bookGridHolder.title1 = convertView.findViewById(R.id.tv1);
                    bookGridHolder.subtitle1 = convertView.findViewById(R.id.tv11);
                    bookGridHolder.cover2 = convertView.findViewById(R.id.iv2);
                    bookGridHolder.title2 = convertView.findViewById(R.id.tv2);
                    bookGridHolder.subtitle2 = convertView.findViewById(R.id.tv22);
                    bookGridHolder.cover3 = convertView.findViewById(R.id.iv3);
                    bookGridHolder.title3 = convertView.findViewById(R.id.tv3);
                    bookGridHolder.subtitle3 = convertView.findViewById(R.id.tv33);

                    // Cover height is computed from the column width and the two constants by
                    // FragmentUtils.calculateHeight and applied to all three covers. The casts
                    // require the covers' parents in this layout to be RelativeLayouts.
                    int height = FragmentUtils.calculateHeight(width, 538, 732);

                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bookGridHolder.cover1.getLayoutParams();
                    params1.height = height;
                    bookGridHolder.cover1.setLayoutParams(params1);

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bookGridHolder.cover2.getLayoutParams();
                    params2.height = height;
                    bookGridHolder.cover2.setLayoutParams(params2);

                    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) bookGridHolder.cover3.getLayoutParams();
                    params3.height = height;
                    bookGridHolder.cover3.setLayoutParams(params3);

                    bookGridHolder.container1 = convertView.findViewById(R.id.layout1);
                    bookGridHolder.container2 = convertView.findViewById(R.id.layout2);
                    bookGridHolder.container3 = convertView.findViewById(R.id.layout3);
                    // Each column's container holds its book id as the plain tag, set at bind
                    // time, and opens that book's detail screen.
                    bookGridHolder.container1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int bookId = (Integer) v.getTag();
                            BookDetailActivity.start(context, bookId);
                        }
                    });
                    bookGridHolder.container2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int bookId = (Integer) v.getTag();
                            BookDetailActivity.start(context, bookId);
                        }
                    });
                    bookGridHolder.container3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int bookId = (Integer) v.getTag();
                            BookDetailActivity.start(context, bookId);
                        }
                    });
                    convertView.setTag(bookGridHolder);
                    break;
                case TYPE_BOOK_ITEM:
                    bookItemHolder = new BookItemHolder();
                    convertView = inflater.inflate(R.layout.item_jingxuan_one, null);

                    // The row's plain tag already holds the holder, so the book id is stored under
                    // the itemView_tag key instead.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int bookId = (Integer) v.getTag(R.id.itemView_tag);
                            BookDetailActivity.start(context, bookId);
                        }
                    });

                    bookItemHolder.cover = convertView.findViewById(R.id.iv_cover);
                    bookItemHolder.name = convertView.findViewById(R.id.tv_book_name);
                    bookItemHolder.description = convertView.findViewById(R.id.tv_description);
                    bookItemHolder.author = convertView.findViewById(R.id.tv_author);
                    bookItemHolder.type = convertView.findViewById(R.id.tv_type);
                    convertView.setTag(bookItemHolder);
                    break;
                case TYPE_RECOMMEND:
                    recommendHolder = new RecommendHolder();
                    convertView = inflater.inflate(R.layout.item_jingxuan_recommend, null);

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No tag while no book-list section has arrived; then there is no
                            // list to open.
                            Integer shudanId = (Integer) v.getTag(R.id.itemView_tag);
                            if (shudanId != null) {
                                ShudanDetailActivity.startWithId(context, shudanId, 0);
                            }
                        }
                    });

                    recommendHolder.name = convertView.findViewById(R.id.tv_recommend_name);
                    recommendHolder.description = convertView.findViewById(R.id.tv_desc);
                    recommendHolder.cover = convertView.findViewById(R.id.iv_recommend);
                    recommendHolder.divider = convertView.findViewById(R.id.view_line);
                    // The divider is hidden once, at inflation, and is never shown again by this
                    // adapter.
                    ViewUtils.hide(recommendHolder.divider);
                    convertView.setTag(recommendHolder);
                    break;
                case TYPE_AD:
                    adHolder = new AdHolder();
                    // The container starts empty. The ad view itself is attached during binding.
                    convertView = inflater.inflate(R.layout.item_express_ad, null);
                    adHolder.adContainer = convertView.findViewById(R.id.express_ad_container);
                    convertView.setTag(adHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_TITLE:
                    titleHolder = (BookTitleHolder) convertView.getTag();
                    break;
                case TYPE_BOOK_GRID:
                    bookGridHolder = (BookGridHolder) convertView.getTag();
                    break;
                case TYPE_BOOK_ITEM:
                    bookItemHolder = (BookItemHolder) convertView.getTag();
                    break;
                case TYPE_RECOMMEND:
                    recommendHolder = (RecommendHolder) convertView.getTag();
                    break;
                case TYPE_AD:
                    adHolder = (AdHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_TITLE:
                // Title text and the more-button tag follow the same position table as
                // getItemViewType. The tag tells the shared listener which section was tapped.
                if (adEnabled) {
                    if (position == 1) {
                        titleHolder.titleView.setTitle("重磅推荐");
                    } else if (position == 3) {
                        titleHolder.titleView.setTitle("热门连载");
                    } else if (position == 8) {
                        titleHolder.titleView.setTitle("火热新书");
                    } else if (position == 12) {
                        titleHolder.titleView.setTitle("完本精选");
                    }
                } else {
                    if (position == 0) {
                        titleHolder.titleView.setTitle("重磅推荐");
                    } else if (position == 2) {
                        titleHolder.titleView.setTitle("热门连载");
                    } else if (position == 7) {
                        titleHolder.titleView.setTitle("火热新书");
                    } else if (position == 11) {
                        titleHolder.titleView.setTitle("完本精选");
                    }
                }
                titleHolder.moreButton.setTag(position);
                break;
            case TYPE_BOOK_GRID:
                BookCommonBean b1 = null;
                BookCommonBean b2 = null;
                BookCommonBean b3 = null;
                // Hot books skip index 0, which the single row above shows, and fill two grids
                // with indices 1–3 and 4–6. New and finished books show 0–1 in single rows and 2–4
                // in the grid.
                if (adEnabled) {
                    if (position == 2) {
                        b1 = recommendBooks.get(0);
                        b2 = recommendBooks.get(1);
                        b3 = recommendBooks.get(2);
                    } else if (position == 5) {
                        b1 = hotBooks.get(1);
                        b2 = hotBooks.get(2);
                        b3 = hotBooks.get(3);
                    } else if (position == 6) {
                        b1 = hotBooks.get(4);
                        b2 = hotBooks.get(5);
                        b3 = hotBooks.get(6);
                    } else if (position == 11) {
                        b1 = newBooks.get(2);
                        b2 = newBooks.get(3);
                        b3 = newBooks.get(4);
                    } else if (position == 15) {
                        b1 = finishedBooks.get(2);
                        b2 = finishedBooks.get(3);
                        b3 = finishedBooks.get(4);
                    }
                } else {
                    if (position == 1) {
                        b1 = recommendBooks.get(0);
                        b2 = recommendBooks.get(1);
                        b3 = recommendBooks.get(2);
                    } else if (position == 4) {
                        b1 = hotBooks.get(1);
                        b2 = hotBooks.get(2);
                        b3 = hotBooks.get(3);
                    } else if (position == 5) {
                        b1 = hotBooks.get(4);
                        b2 = hotBooks.get(5);
                        b3 = hotBooks.get(6);
                    } else if (position == 10) {
                        b1 = newBooks.get(2);
                        b2 = newBooks.get(3);
                        b3 = newBooks.get(4);
                    } else if (position == 14) {
                        b1 = finishedBooks.get(2);
                        b2 = finishedBooks.get(3);
                        b3 = finishedBooks.get(4);
                    }
                }

                // Each column gets its book id as click tag, its name and a cover with the default
                // 3dp radius.
                if (b1 != null) {
                    bookGridHolder.container1.setTag(b1.getId());
                    bookGridHolder.title1.setText(b1.getName());
                    loadCover(bookGridHolder.cover1, b1.getImg());
                }
                if (b2 != null) {
                    bookGridHolder.container2.setTag(b2.getId());
                    bookGridHolder.title2.setText(b2.getName());
                    loadCover(bookGridHolder.cover2, b2.getImg());
                }
                if (b3 != null) {
                    bookGridHolder.container3.setTag(b3.getId());
                    bookGridHolder.title3.setText(b3.getName());
                    loadCover(bookGridHolder.cover3, b3.getImg());
                }
                break;
            case TYPE_BOOK_ITEM:
                BookCommonBean bookBean = null;
                // Single rows show the first books of their section. The book id goes under
                // itemView_tag for the row's click listener.
                if (adEnabled) {
                    if (position == 4) {
                        bookBean = hotBooks.get(0);
                    } else if (position == 9) {
                        bookBean = newBooks.get(0);
                    } else if (position == 10) {
                        bookBean = newBooks.get(1);
                    } else if (position == 13) {
                        bookBean = finishedBooks.get(0);
                    } else if (position == 14) {
                        bookBean = finishedBooks.get(1);
                    }
                } else {
                    if (position == 3) {
                        bookBean = hotBooks.get(0);
                    } else if (position == 8) {
                        bookBean = newBooks.get(0);
                    } else if (position == 9) {
                        bookBean = newBooks.get(1);
                    } else if (position == 12) {
                        bookBean = finishedBooks.get(0);
                    } else if (position == 13) {
                        bookBean = finishedBooks.get(1);
                    }
                }

                if (bookBean != null) {
                    convertView.setTag(R.id.itemView_tag, bookBean.getId());
                    bookItemHolder.author.setText(bookBean.getAuthor());
                    bookItemHolder.name.setText(bookBean.getName());
                    bookItemHolder.description.setText(bookBean.getDesc());
                    bookItemHolder.type.setText(bookBean.getcName());
                    loadCover(bookItemHolder.cover, bookBean.getImg());
                }
                break;
            case TYPE_RECOMMEND:
                // Only the first book list is shown. If none has arrived, the row keeps what it
                // showed before and gets no click tag, which the listener checks for. The cover
                // uses a 10dp radius and a banner placeholder instead of the defaults.
                if (booklistBooks != null && booklistBooks.size() > 0) {
                    convertView.setTag(R.id.itemView_tag, booklistBooks.get(0).getId());
                    recommendHolder.name.setText(booklistBooks.get(0).getTitle());
                    recommendHolder.description.setText(booklistBooks.get(0).getDesc());
                    loadCover(recommendHolder.cover, booklistBooks.get(0).getImg(), DensityUtils.dp2px(context, 10.0f), R.mipmap.default_banner);
                }
                break;
            case TYPE_AD:
                // Without an ad view the container is left as it is.
                if (adView == null) {
                    break;
                }
                // If the ad is already attached here, re-adding and re-rendering on every rebind
                // (for example while scrolling) is skipped.
                if (adHolder.adContainer.getChildCount() > 0
                        && adHolder.adContainer.getChildAt(0) == adView) {
                    break;
                }
                if (adHolder.adContainer.getChildCount() > 0) {
                    adHolder.adContainer.removeAllViews();
                }
                // A view can have only one parent, so the ad is detached from any earlier
                // container, such as a row the list has since dropped, before addView, which would
                // otherwise throw.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adHolder.adContainer.addView(adView);
                // The ad is rendered again after each move into a container.
                adView.render();
                break;
        }

        return convertView;
    }

    private void loadCover(ImageView cover, String img) {
        // Default cover rounding is a 3dp corner radius.
        loadCover(cover, img, DensityUtils.dp2px(context, 3.0f));
    }

    private void loadCover(ImageView cover, String img, int radius) {
        // Default placeholder is default_mask.
        loadCover(cover, img, radius, R.mipmap.default_mask);
    }

    private void loadCover(ImageView cover, String img, int radius, int placeholder) {
        // Every cover URL is built by BookUtils.buildImageUrl from img and loaded through
        // ImageLoader.loadRoundImage with the radius in pixels.
        ImageLoader.loadRoundImage(context, BookUtils.buildImageUrl(img), cover, radius, placeholder);
    }

    /**
     * Holders cache child view lookups for one inflated row and live in that row's plain tag.
     */
    private static class BookTitleHolder {
        CommonTitleView titleView;
        TextView moreButton;
    }

    /**
     * The three containers are the click targets, each tagged with its column's book id.
     */
    private static class BookGridHolder {
        ImageView cover1;
        TextView title1;
        TextView subtitle1;
        ImageView cover2;
        TextView title2;
        TextView subtitle2;
        ImageView cover3;
        TextView title3;
        TextView subtitle3;

        View container1;
        View container2;
        View container3;
    }

    private static class BookItemHolder {
        ImageView cover;
        TextView author;
        TextView name;
        TextView type;
        TextView description;
    }

    private static class RecommendHolder {
        TextView name;
        TextView description;
        ImageView cover;
        View divider;
    }

    private static class AdHolder {
        FrameLayout adContainer;
    }

}
