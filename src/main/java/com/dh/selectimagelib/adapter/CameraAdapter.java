/*
 * A BaseAdapter for the album grid with two view types: a camera tile at position 0 when
 * options.isCameraExist() is true, and image thumbnails at every other position. Each cell's image
 * height is one third of the screen width after subtracting 20dp. A selection counter is kept
 * alongside the items' isSelected flags, and the host activity raises and lowers it.
 * toggleSelection repaints one visible cell without a full refresh.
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
import com.dh.selectimagelib.bean.ImageOptions;

import java.util.ArrayList;

public class CameraAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private ArrayList<ImageItem> items;
    private Activity activity;
    /**
     * For a screen 1080 px wide at density 3, 20dp is 60 px, so the height is (1080-60)/3 = 340.
     */
    private final int itemSize;

    /**
     * ListView requires view types to lie in 0 to getViewTypeCount()-1, which is 0 or 1 here.
     */
    private final int viewTypeCamera = 0;
    private final int viewTypeItem = 1;

    private ImageOptions options;
    /**
     * Changed only through the methods below. It never goes below zero, and the caller enforces
     * the upper limit.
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

    public CameraAdapter(Activity activity, ArrayList<ImageItem> items,
            ImageOptions options) {
        this.items = items;
        this.activity = activity;
        this.options = options;
        final int width = DensityUtils.getScreenWidth(this.activity);
        itemSize = (int) ((width - DensityUtils.dp2px(this.activity, 20.0F)) / 3f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view always comes from the same type, so its tag holds the matching holder.
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
            case viewTypeCamera:
                // The cast below requires the icon's parent in this layout to be a RelativeLayout;
                // only the height is overridden.
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        SelectImageResources.Layout.item_camera, null);
                holder.cameraView = convertView.findViewById(SelectImageResources.Id.view_item_icon);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.cameraView
                        .getLayoutParams();
                lp.height = itemSize;
                holder.cameraView.setLayoutParams(lp);
                convertView.setTag(holder);
                break;
            case viewTypeItem:
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        SelectImageResources.Layout.thumb_show_item, null);
                holder.thumbnail = convertView
                        .findViewById(SelectImageResources.Id.thumb_show_item_icon);
                holder.selectedMark = convertView
                        .findViewById(SelectImageResources.Id.iv_icon_data_selected);
                lp = (RelativeLayout.LayoutParams) holder.thumbnail
                        .getLayoutParams();
                lp.height = itemSize;
                holder.thumbnail.setLayoutParams(lp);
                convertView.setTag(holder);
                break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled cells alike. The camera tile has nothing to bind.
        switch (type) {
        case viewTypeCamera:
            break;
        case viewTypeItem:
            // Positions map straight into items, because the caller puts the camera placeholder at
            // index 0.
            final ImageItem item = items.get(position);
            // Both branches set the mark and filter, so a recycled cell never keeps the previous
            // item's look.
            if (item.isSelected) {
                holder.selectedMark.setVisibility(View.VISIBLE);
                // Dims the thumbnail with a translucent black overlay.
                holder.thumbnail.setColorFilter(Color.parseColor("#50000000"));
            } else {
                holder.selectedMark.setVisibility(View.GONE);
                holder.thumbnail.clearColorFilter();
            }

            // Loads from a file URI built by prefixing the stored path.
            ImageLoader.load(activity, "file:///" + item.imagePath, holder.thumbnail);
            break;
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView thumbnail;
        public ImageView selectedMark;
        /**
         * Set only for the camera cell; thumbnail and selectedMark stay null there.
         */
        View cameraView;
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

    @Override
    public int getItemViewType(int position) {
        // Must agree with the position 0 check in TakePicture2Activity's click listener.
        if (options.isCameraExist() && position == 0) {
            return viewTypeCamera;
        }
        return viewTypeItem;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Draws from imageItem.isSelected, so the caller must flip the flag first. If the cell is not
     * found, nothing happens, and the next getView draws it from the flag.
     */
    public void toggleSelection(ViewGroup parent, int position,
            final ImageItem imageItem) {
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
