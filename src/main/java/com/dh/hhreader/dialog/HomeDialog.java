/*
 * Shows a bottom-anchored, full-width dialog with one book's cover, name, author and last chapter
 * above a four-column grid of actions. buildItems appends seven action entries to the list the
 * adapter shows, and a tap reports the entry's title through the ValueCallback set by
 * setItemListener. Call setTopped before buildItems, because the fifth entry reads topped only
 * when it is created. All views are bound in the constructor, so the setters work any time
 * afterwards.
 */
package com.dh.hhreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.DensityUtils;
import com.dh.commonutilslib.adapter.CommonAdapter;
import com.dh.commonutilslib.adapter.ViewHolder;
import com.dh.commonutilslib.adapter.RecyclerItemListener;
import com.dh.commonutilslib.decoration.GridSpacingItemDecoration;
import com.dh.hhreader.utils.BookUtils;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class HomeDialog extends Dialog {

    RecyclerView recyclerView;
    TextView cancelView;

    private ValueCallback itemListener;
    private CommonAdapter adapter;
    private TextView nameView;
    private TextView authorView;
    private TextView lastChapterView;
    private ImageView coverView;
    /**
     * Only picks the fifth entry's label, top or cancel top. Changing it after buildItems does not
     * relabel that entry.
     */
    private boolean topped;

    /**
     * Given to the adapter and read by position in the click handler, so entries must stay in
     * display order.
     */
    private List<HomeDialog.MenuItem> items = new ArrayList<>();

    public HomeDialog(Context context) {

        super(context, R.style.sharedialogStyle1);

        // Runs in the constructor, so every view field is set before any public setter can be
        // called.
        initViews(context);

    }

    public void setTopped(boolean topped) {
        this.topped = topped;
    }

    public void setItemListener(ValueCallback<?> listener) {
        itemListener = listener;
    }

    private void initViews(Context context) {

        setContentView(R.layout.layout_home_dialog);
        setCanceledOnTouchOutside(true);

        recyclerView = findViewById(R.id.recyclerView);
        cancelView = findViewById(R.id.tv_cancel);
        nameView = findViewById(R.id.tv_name);
        authorView = findViewById(R.id.tv_author);
        lastChapterView = findViewById(R.id.tv_last_chapter);
        coverView = findViewById(R.id.iv_cover);

        // Window settings come after setContentView: the dialog sits at the bottom, spans the full
        // width and is only as tall as its content.
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupMenuAnimation3);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Four columns, so the seven entries fill one full row and three cells of a second row.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // 20dp is converted to pixels for the device's density and passed three times, with 25dp
        // passed as another spacing value.
        final int spacing = DensityUtils.dp2px(context, 20.0f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, spacing, spacing, 0,
                DensityUtils.dp2px(getContext(), 25), 0));
        adapter = new CommonAdapter<MenuItem>(getContext(), R.layout.item_home_dialog, items) {
            @Override
            protected void convert(ViewHolder holder, MenuItem item, int position) {
                holder.setText(R.id.tv_title, item.title);
                holder.setImageResource(R.id.iv, item.iconRes);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new RecyclerItemListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps do nothing until setItemListener is called. The listener receives the
                // localized title string, not an id, so editing a string resource changes the
                // value callers compare against.
                if (itemListener != null) {
                    itemListener.onResult(items.get(position).title);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Appends to items instead of replacing them, so a second call adds seven more entries. It
     * returns that same list.
     */
    public List<MenuItem> buildItems() {

        if (items == null) {
            items = new ArrayList<>();
        }

        MenuItem item = new MenuItem();
        item.title = getContext().getString(R.string.s_book_detail);
        item.iconRes = R.mipmap.home_dialog1;
        items.add(item);

        item = new MenuItem();
        item.title = getContext().getString(R.string.s_book_catalog);
        item.iconRes = R.mipmap.home_dialog2;
        items.add(item);

        item = new MenuItem();
        item.title = getContext().getString(R.string.s_book_comment);
        item.iconRes = R.mipmap.home_dialog3;
        items.add(item);

        item = new MenuItem();
        item.title = getContext().getString(R.string.s_book_download);
        item.iconRes = R.mipmap.home_dialog4;
        items.add(item);

        item = new MenuItem();
        item.title = topped ? getContext().getString(R.string.s_book_cancel_top) : getContext().getString(R.string.s_book_top);
        item.iconRes = R.mipmap.home_dialog5;
        items.add(item);

        item = new MenuItem();
        item.title = getContext().getString(R.string.s_book_delete);
        item.iconRes = R.mipmap.home_dialog6;
        items.add(item);

        item = new MenuItem();
        item.title = getContext().getString(R.string.s_book_clear_cache);
        item.iconRes = R.mipmap.home_dialog7;
        items.add(item);

        // adapter is set in initViews, so after construction the grid refreshes immediately.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        return items;

    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setAuthor(String author) {
        authorView.setText(author);
    }

    /**
     * The stored cover value is turned into a full image URL by BookUtils.buildImageUrl before
     * loading, and default_mask is passed with it.
     */
    public void setCover(String cover) {
        ImageLoader.load(getContext(), BookUtils.buildImageUrl(cover), coverView, R.mipmap.default_mask);
    }

    public void setLastChapter(String lastChapter) {
        lastChapterView.setText(lastChapter);
    }

    /**
     * A non-static inner class, so each entry keeps a reference to its dialog. title is both the
     * shown label and the value passed to the callback.
     */
    public class MenuItem {
        public String title;
        public int iconRes;
    }

}
