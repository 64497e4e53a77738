/*
 * Shows a fixed list of six book ranking sections, each with a title, a "more" link and a nested
 * vertical list of books. A caller first hands the adapter a BangdanBean; until then it reports no
 * rows, and the setter does not notify, so the caller must refresh the RecyclerView itself. Each
 * row position from 0 to 5 picks one of the bean's lists and one title, and the same position is
 * stored on the "more" view so its click listener can open the matching full ranking. Tapping a
 * book opens its detail screen by id.
 */
package com.dh.hhreader.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.hhreader.activity.BangdanMoreActivity;
import com.dh.hhreader.activity.BookDetailActivity;
import com.dh.hhreader.bean.BangdanBean;
import com.dh.hhreader.bean.BookCommonBean;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class BangDanAdapter extends RecyclerView.Adapter {
    /**
     * Source of all six sections; while null the adapter shows nothing.
     */
    private BangdanBean bangDanBean;
    private LayoutInflater inflater;
    private Context context;

    public BangDanAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

    }

    /**
     * Only stores the bean; no notify call follows, so the list stays stale until the caller
     * triggers a refresh.
     */
    public void setBangDanBean(BangdanBean bangDanBean) {
        this.bangDanBean = bangDanBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BangDanViewHolder viewHolder = new BangDanViewHolder(inflater.inflate(R.layout.item_bang_dan, null, false));
        // Set once per holder, because recycled holders keep their nested list and its layout
        // manager.
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // One listener per holder, created before any binding; it reads the section from the
        // view's tag, which onBindViewHolder rewrites on each bind, so a recycled holder opens the
        // section it currently shows.
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                String title = "", type = "";
                // The tag holds a position from 0 to 5 and picks a title and a type, e.g. a holder
                // bound at position 2 has tag 2 and opens "commend". A position outside that range
                // would leave both strings empty.
                switch (position) {
                    case 0:
                        title = "评分榜单";
                        type = "vote";
                        break;
                    case 1:
                        title = "收藏榜单";
                        type = "collect";
                        break;
                    case 2:
                        title = "推荐榜单";
                        type = "commend";
                        break;
                    case 3:
                        title = "热门榜单";
                        type = "hot";
                        break;
                    case 4:
                        title = "新书榜单";
                        type = "new";
                        break;
                    case 5:
                        title = "完结榜单";
                        type = "over";
                        break;
                }
                Intent intent = new Intent(context, BangdanMoreActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BangDanViewHolder viewHolder = (BangDanViewHolder) holder;
        // This position-to-section order must match the one in the "more" click listener, or a
        // section's "more" link would open a different ranking.
        switch (position) {
            case 0:
                bindRankSection(viewHolder, bangDanBean.getVote(), "评分榜单");
                break;
            case 1:
                bindRankSection(viewHolder, bangDanBean.getCollect(), "收藏榜单");
                break;
            case 2:
                bindRankSection(viewHolder, bangDanBean.getCommend(), "推荐榜单");
                break;
            case 3:
                bindRankSection(viewHolder, bangDanBean.getHot(), "热门榜单");
                break;
            case 4:
                bindRankSection(viewHolder, bangDanBean.getNewX(), "新书榜单");
                break;
            case 5:
                bindRankSection(viewHolder, bangDanBean.getOver(), "完结榜单");
                break;
        }
        // Set on every bind, including rebinds of recycled holders, so the click listener never
        // reads a stale section.
        viewHolder.moreView.setTag(position);
    }

    /**
     * The first bind of a holder builds the nested adapter from a copy of books; later binds of
     * the same recycled holder reuse that adapter and swap in the new section's books. Both
     * branches need a non-null list.
     */
    private void bindRankSection(BangDanViewHolder viewHolder, final List<BookCommonBean> books, String title) {
        viewHolder.titleView.setTitle(title);
        // Null only for a holder being bound for the first time.
        if (viewHolder.recyclerView.getAdapter() == null) {
            // The adapter holds its own list, so swapping its data never changes the bean's lists.
            final CommonAdapter<BookCommonBean> commonAdapter = new CommonAdapter<BookCommonBean>(context, R.layout.item_bang_dan_sub, new ArrayList<>(books)) {
                @Override
                protected void convert(ViewHolder holder, BookCommonBean commonBean, int position) {
                    holder.setText(R.id.tv_name, commonBean.getName());
                    holder.setText(R.id.tv_description, commonBean.getDesc());
                    holder.setText(R.id.tv_author, commonBean.getAuthor());
                    // The score is shown with a unit suffix appended, e.g. a score of 8 becomes
                    // "8分".
                    holder.setText(R.id.tv_score, commonBean.getScore() + "分");
                    ImageView coverView = holder.getView(R.id.iv_cover);
                    ImageLoader.load(mContext, BookUtils.buildImageUrl(commonBean.getImg()), coverView, R.mipmap.default_mask);
                    ImageView rankView = holder.getView(R.id.iv_rank);
                    // Only the first three rows show a medal icon; a reused row further down
                    // drops the one it showed.
                    switch (position) {
                        case 0:
                            rankView.setImageResource(R.mipmap.icon_first_one);
                            break;
                        case 1:
                            rankView.setImageResource(R.mipmap.icon_second_one);
                            break;
                        case 2:
                            rankView.setImageResource(R.mipmap.icon_third_one);
                            break;
                        default:
                            rankView.setImageDrawable(null);
                            break;
                    }
                }
            };
            commonAdapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                    // Reads the book from the adapter's current data, not from the captured books,
                    // because after rebinding the holder shows a different section than the one it
                    // was created for.
                    BookDetailActivity.start(context, commonAdapter.getData().get(pos).getId());
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                    return false;
                }
            });
            viewHolder.recyclerView.setAdapter(commonAdapter);
        } else {
            // The adapter built in the other branch is reused, and its data is refilled in place.
            CommonAdapter commonAdapter = (CommonAdapter) viewHolder.recyclerView.getAdapter();
            // Clearing before adding replaces the list, so a shorter new section leaves no rows
            // from the old one.
            commonAdapter.getData().clear();
            commonAdapter.getData().addAll(books);
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Always six sections once a bean is set, even if some of its lists are empty.
        return bangDanBean == null ? 0 : 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row has the same view type and any holder can be
        // reused for any section.
        return super.getItemViewType(position);
    }

    private static class BangDanViewHolder extends RecyclerView.ViewHolder {
        CommonTitleView titleView;
        TextView moreView;
        RecyclerView recyclerView;

        public BangDanViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.commonTitleView);
            moreView = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
