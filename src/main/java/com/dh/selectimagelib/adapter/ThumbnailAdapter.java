/*
 * A BaseAdapter for an image grid with a single view type, where every position is an image
 * thumbnail. Each image's height is one third of the screen width after subtracting 20dp. A
 * selection counter is kept separately from the items' isSelected flags, and the host raises and
 * lowers it. toggleSelection repaints one visible cell without a full refresh.
 */
package com.dh.selectimagelib.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.ViewUtils;
import com.dh.commonutilslib.callback.ChildViewCallback;
import com.dh.selectimagelib.SelectImageResources;
import com.dh.selectimagelib.activity.TakePictureActivity;
import com.dh.selectimagelib.bean.ImageItem;

import java.util.ArrayList;

public class ThumbnailAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference and read at each call.
     */
    private ArrayList<ImageItem> items;
    private Activity activity;
    /**
     * For a screen 720 px wide at density 2, 20dp is 40 px, so the height is (720-40)/3, about
     * 226.67, truncated to 226.
     */
    private final int itemSize;

    /**
     * Never goes below zero; any upper limit is the caller's to enforce.
     */
    private int selectedCount = 0;

    public void decrementSelected() {
        if (selectedCount > 0) {
            selectedCount--;
        }
    }

    public void incrementSelected() {
        selectedCount++;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public ThumbnailAdapter(Activity activity, ArrayList<ImageItem> items) {
        this.items = items;
        this.activity = activity;
        final int width = DensityUtils.getScreenWidth(this.activity);
        itemSize = (int) ((width - DensityUtils.dp2px(this.activity, 20.0F)) / 3f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    SelectImageResources.Layout.thumb_show_item, null);
            holder.thumbnail = convertView
                    .findViewById(SelectImageResources.Id.thumb_show_item_icon);
            holder.selectedMark = convertView
                    .findViewById(SelectImageResources.Id.iv_icon_data_selected);
            // The cast requires the thumbnail's parent in this layout to be a RelativeLayout; only
            // the height is overridden.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.thumbnail
                    .getLayoutParams();
            lp.height = itemSize;
            holder.thumbnail.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageItem item = items.get(position);
        // Both branches set the mark and filter, so a recycled cell never keeps the previous
        // item's look.
        if (item.isSelected) {
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.thumbnail.setColorFilter(Color.parseColor("#50000000"));
        } else {
            holder.selectedMark.setVisibility(View.GONE);
            holder.thumbnail.clearColorFilter();
        }

        // Loads from a file URI built by prefixing the stored path.
        ImageLoader.load(activity, "file:///" + item.imagePath, holder.thumbnail);
        return convertView;
    }

    public class ViewHolder {
        public ImageView thumbnail;
        public ImageView selectedMark;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    /**
     * Draws from imageItem.isSelected, so the caller must flip the flag first. If the cell is not
     * found, nothing happens, and the next getView draws it from the flag.
     */
    public void toggleSelection(ViewGroup parent, int position, final ImageItem imageItem) {
        ViewUtils.findChildView(parent, position, -1, new ChildViewCallback() {
            @Override
            public void onFound(View view, int position) {
                if (view.getTag() instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (imageItem.isSelected) {
                        // Only a host that is a TakePictureActivity hears about the change, and it
                        // is told in both branches.
                        if (activity != null && activity instanceof TakePictureActivity) {
                            ((TakePictureActivity) activity).updateSelection(imageItem);
                        }
                        holder.selectedMark.setVisibility(View.VISIBLE);
                        holder.thumbnail.setColorFilter(Color
                                .parseColor("#50000000"));
                    } else {
                        if (activity != null && activity instanceof TakePictureActivity) {
                            ((TakePictureActivity) activity).updateSelection(imageItem);
                        }
                        holder.selectedMark.setVisibility(View.GONE);
                        holder.thumbnail.clearColorFilter();
                    }
                }
            }

            // A cell that cannot be found needs no work here.
            @Override
            public void onNotFound(View view, int position) {

            }
        });
    }

}
