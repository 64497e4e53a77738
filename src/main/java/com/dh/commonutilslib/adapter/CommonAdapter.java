/*
 * Builds a RecyclerView adapter from a subclass's convert: onCreateViewHolder inflates the layout,
 * wraps it in the caching ViewHolder, runs the creation hook and wires click and long-click to one
 * shared listener; onBindViewHolder hands each list item to convert.
 */
package com.dh.commonutilslib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over one item layout. It shows the caller's list itself (not a copy), so
 * the caller changes that list and calls notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    private final int layoutId;
    /**
     * Must not be null, since getItemCount and binding read it directly.
     */
    private List<T> datas;
    private RecyclerItemListener.OnItemClickListener onItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    /** Fills the holder's views for the item at position. */
    protected abstract void convert(ViewHolder holder, T item, int position);

    /** Called once for each new holder, before any convert. */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params without
        // adding it; RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        onViewHolderCreated(holder, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after holders exist
                // still receives clicks.
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time and can be RecyclerView.NO_POSITION
                    // (-1) while the item is being removed or before layout.
                    onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when there is no listener leaves the long press unconsumed.
                return onItemClickListener != null
                        && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public List<T> getData() {
        return datas;
    }

    /** Shows this list (by reference) from now on. */
    public void setData(List<T> datas) {
        // No notify is sent; call notifyDataSetChanged afterwards.
        this.datas = datas;
    }

    public void setOnItemClickListener(RecyclerItemListener.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
