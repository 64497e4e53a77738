/*
 * Shows a full-width list of string options anchored at the bottom and reports the tapped string
 * to a callback. The constructor only sets up the window. setItems fills the list and wires the
 * item and cancel clicks, so the dialog offers nothing to tap until it is called. The listener is
 * read at click time, so it may be set before or after setItems.
 */
package com.dh.hhreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.commonutilslib.ViewUtils;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.List;

import xyz.tongxiao.txxs.R;

public class BookShelfMoreDialog extends Dialog {

    RecyclerView recyclerView;
    TextView cancelView;
    /**
     * A raw ValueCallback that receives the tapped item's string. It may stay null, in which case
     * item taps do nothing.
     */
    private ValueCallback listener;

    public void setListener(ValueCallback<?> listener) {
        this.listener = listener;
    }

    public BookShelfMoreDialog(@NonNull Context context) {
        super(context, R.style.sharedialogStyle1);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_book_shelf);
        setCanceledOnTouchOutside(true);
        recyclerView = findViewById(R.id.recyclerView);
        cancelView = findViewById(R.id.tv_share_cancel);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupMenuAnimation3);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public void setItems(List<String> items){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonAdapter<String> adapter = new CommonAdapter<String>(getContext(), R.layout.item_book_shelf_dialog,items) {
            @Override
            protected void convert(ViewHolder holder, String s, int i) {
                holder.setText(R.id.tv_title,s);
                View view = holder.getView(R.id.view);
                // Every row but the last shows its divider. The last row's divider is made
                // invisible, which still keeps its space, so with three items only rows 0 and 1
                // show a line.
                if (i==items.size()-1){
                    ViewUtils.setInvisible(view);
                }else {
                    ViewUtils.show(view);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                if (listener!=null){
                    // The position indexes the same list the adapter shows, so the callback gets
                    // exactly that row's text.
                    listener.onResult(items.get(i));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
