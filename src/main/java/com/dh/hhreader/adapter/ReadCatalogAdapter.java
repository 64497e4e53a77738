/*
 * Backs the reader's chapter catalog list: one row per chapter title, with the current chapter
 * highlighted and the divider and text colors chosen by the page style. Each setter replaces one
 * piece of state and calls notifyDataSetChanged, so the list redraws with it.
 */
package com.dh.hhreader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dh.hhreader.view.page.Chapter;
import com.dh.hhreader.view.page.PageStyle;

import java.util.List;

import xyz.tongxiao.txxs.R;

public class ReadCatalogAdapter extends BaseAdapter {
    private Context context;
    private int selectedIndex = 0; //选中的章节,从0开始
    private List<Chapter> chapters = null;
    private PageStyle pageStyle;

    public ReadCatalogAdapter(Context context) {
        this.context = context;
    }

    /**
     * There is no bounds check. An index outside the list simply highlights no row.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public void setPageStyle(PageStyle pageStyle) {
        this.pageStyle = pageStyle;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 while chapters is null keeps getView from running before setChapters.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data, so callers must map a clicked position to chapters
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterHolder holder = null;
        if (convertView == null) {
            holder = new ChapterHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
            holder.titleView = convertView.findViewById(R.id.category_tv_chapter);
            holder.divider = convertView.findViewById(R.id.view_item_chapter);
            convertView.setTag(holder);
        } else {
            holder = (ChapterHolder) convertView.getTag();
        }
        // A recycled row keeps the colors of the chapter it last showed, so the selected flag and
        // text color are reset first.
        holder.titleView.setSelected(false);

        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.nb_text_default));
        holder.titleView.setText(chapters.get(position).getTitle());

        // Each of the four styles sets its own divider color and a highlight color for the row at
        // selectedIndex. For any other style, including null, the divider keeps its previous color
        // and no row is highlighted.
        if (pageStyle == PageStyle.WHITE) {
            holder.divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
            if (position == selectedIndex) {
                holder.titleView.setTextColor(Color.parseColor("#34BFCF"));
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.nb_text_default));
            }
        } else if (pageStyle == PageStyle.YELLOW) {
            holder.divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
            if (position == selectedIndex) {
                holder.titleView.setTextColor(Color.parseColor("#A49573"));
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.nb_text_default));
            }
        } else if (pageStyle == PageStyle.GREEN) {
            holder.divider.setBackgroundColor(Color.parseColor("#B7DFBC"));
            if (position == selectedIndex) {
                holder.titleView.setTextColor(Color.parseColor("#3BA148"));
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.nb_text_default));
            }
        } else if (pageStyle == PageStyle.NIGHT) {
            holder.divider.setBackgroundColor(Color.parseColor("#303330"));
            if (position == selectedIndex) {
                holder.titleView.setTextColor(Color.parseColor("#87B2B7"));
            } else {
                // Night style also replaces the default text color for unselected rows.
                holder.titleView.setTextColor(Color.parseColor("#6F7174"));
            }
        }

        return convertView;
    }

    private static class ChapterHolder {
        private TextView titleView;
        private View divider;
    }
}
