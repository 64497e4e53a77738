/*
 * Lists reviews under a single header row in a RecyclerView: position 0 uses the review_header
 * layout and every later position a comment_item layout. Both holders only wrap the inflated view
 * and keep no view references.
 */
package com.dh.hhreader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dh.hhreader.bean.ReviewBean;

import java.util.List;

import xyz.tongxiao.txxs.R;

public class ReviewAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private final int typeHeader = 0;
    private final int typeComment = 1;
    private List<ReviewBean> reviews = null;

    public ReviewAdapter(Context context, List<ReviewBean> reviews) {
        this.inflater = LayoutInflater.from(context);
        this.reviews = reviews;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout attributes of each layout's root view.
        RecyclerView.ViewHolder viewHolder =
                viewType == typeHeader ? new ReviewHeaderViewHolder(inflater.inflate(R.layout.review_header, null, false)) :
                        new CommentViewHolder(inflater.inflate(R.layout.comment_item, null, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == typeHeader) {

        }
    }

    @Override
    public int getItemCount() {
        // One row per review plus the header; a null list still yields the header, and e.g. 3
        // reviews give 4 rows.
        return reviews == null ? 1 : reviews.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? typeHeader : typeComment;
    }

    private static class ReviewHeaderViewHolder extends RecyclerView.ViewHolder {
        public ReviewHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
