/*
 * Bottom-anchored, full-width dialog that lists four share targets in a four-column grid and
 * reports which one was tapped. The constructor inflates the layout, styles the window, builds the
 * item list and binds it to a CommonAdapter. A tap passes that item's name to the ValueCallback,
 * and the cancel label dismisses the dialog. The click listener reads the callback field at tap
 * time, so setCallback may be called after construction. A tap with no callback set does nothing.
 */
package com.dh.mysharelib.share;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.commonutilslib.decoration.GridSpacingItemDecoration;
import com.dh.mysharelib.R;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {


    /**
     * Raw type; it receives the tapped item's name as a String.
     */
    private ValueCallback callback;
    RecyclerView recyclerView;
    TextView cancelButton;

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }

    public ShareDialog(Context context) {
        super(context, R.style.sharedialogStyle1);
        initViews(context);
    }

    private void initViews(Context context) {
        // Must come before the findViewById calls, which search this content and would otherwise
        // return null.
        setContentView(R.layout.layout_share_window);
        setCanceledOnTouchOutside(true);
        recyclerView = findViewById(R.id.recyclerView_share);
        cancelButton = findViewById(R.id.tv_share_cancel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupMenuAnimation3);
        // Setting width to MATCH_PARENT after gravity BOTTOM makes the dialog span the screen
        // width along the bottom edge.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);



        // The click handler indexes this same list, so an adapter position maps to the item drawn
        // there.
        List<ShareItem> items = createShareItems();
        // Four columns for four items put every target in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        int  spacing = DensityUtils.dp2px(context, 25);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, spacing, spacing, 0, DensityUtils.dp2px(getContext(), 10), 0));
        CommonAdapter<ShareItem> adapter = new CommonAdapter<ShareItem>(getContext(), R.layout.item_share, items) {
            @Override
            protected void convert(ViewHolder holder, ShareItem item, int i) {
                holder.setText(R.id.tv_share_name,item.getName());
                holder.setImageResource(R.id.iv_share_icon,item.getIcon());
            }
        };
        recyclerView.setAdapter(adapter) ;
        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (callback != null){
                    // Callers tell targets apart by the resource string text, e.g. the value of
                    // R.string.qq for position 2, not by position.
                    callback.onResult(items.get(position).getName());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * List order fixes grid position: the entries for R.string.wx, wx_friends, qq and qzone land
     * at positions 0 to 3.
     */
    private List<ShareItem> createShareItems() {
        List<ShareItem> items = new ArrayList<>();
        ShareItem wxItem = new ShareItem();
        // Names are read from the application-wide instance's resources, not from the dialog's
        // context.
        wxItem.setName(BaseApplication.getInstance().getString(R.string.wx));
        wxItem.setIcon(R.drawable.icon_weixin);
        items.add(wxItem);

        ShareItem wxFriendsItem = new ShareItem();
        wxFriendsItem.setName(BaseApplication.getInstance().getString(R.string.wx_friends));
        wxFriendsItem.setIcon(R.drawable.icon_wx_circle);
        items.add(wxFriendsItem);


        ShareItem qqItem = new ShareItem();
        qqItem.setName(BaseApplication.getInstance().getString(R.string.qq));
        qqItem.setIcon(R.drawable.icon_qq);
        items.add(qqItem);

        ShareItem qzoneItem = new ShareItem();
        qzoneItem.setName(BaseApplication.getInstance().getString(R.string.qzone));
        qzoneItem.setIcon(R.drawable.icon_qzone);
        items.add(qzoneItem);

        return items;
    }



}
