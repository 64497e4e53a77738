/*
 * Feeds a list view of countries from a list of maps, each holding a CountryEntity under the key
 * "CountryEntity", and draws a letter header above the first row of each letter group. getView
 * relies on the two SectionIndexer methods: getSectionForPosition turns a row into the char code
 * of its first sort letter, and getPositionForSection scans for the first row with that letter. A
 * row shows the header only when the two agree.
 */
package com.dh.hhreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dh.hhreader.bean.CountryEntity;

import java.util.ArrayList;
import java.util.Map;

import xyz.tongxiao.txxs.R;

/**
 * 国家adapter
 */
public class CountryAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * Each map must hold a CountryEntity under "CountryEntity"; every lookup casts it without a
     * check.
     */
    private ArrayList<Map<String, Object>> data;

    public CountryAdapter(Context context, ArrayList<Map<String, Object>> data) {
        super();
        this.context = context;
        this.data = data;
    }

    /**
     * Swaps the backing list and asks attached views to redraw.
     */
    public void setData(ArrayList<Map<String, Object>> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public CountryEntity getEntity(int position) {
        return (CountryEntity) data.get(position).get("CountryEntity");
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        CountryEntity entity = (CountryEntity) data.get(position).get("CountryEntity");

        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            // Row views are inflated once and then reused through convertView; the holder stored
            // as the tag saves repeating the findViewById calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.country_code_item, null);

            itemViewHolder.addressText = convertView.findViewById(R.id.tv_address);
            itemViewHolder.capsText = convertView.findViewById(R.id.tv_caps);
            itemViewHolder.areaCodeText = convertView.findViewById(R.id.tv_areaCode);
            itemViewHolder.capsLayout = convertView.findViewById(R.id.linear_caps);
            itemViewHolder.divider = convertView.findViewById(R.id.view);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Example with sort letters A, A, B: row 1 has section 65, but the scan returns row 0 for
        // 65, so its header is hidden; row 2 has section 66, the scan returns 2, so B is shown.
        int section = getSectionForPosition(position);

        // If the current position is equal to the position of the first letter in the current collection of letters, then display the current letter
        if (position == getPositionForSection(section)) {
            itemViewHolder.capsLayout.setVisibility(View.VISIBLE);
            itemViewHolder.capsText.setText(entity.getSortLetters());
        } else {
            itemViewHolder.capsLayout.setVisibility(View.GONE);
        }
        // The first row has nothing above it, so its divider is hidden.
        if (position == 0) {
            itemViewHolder.divider.setVisibility(View.GONE);
        } else {
            itemViewHolder.divider.setVisibility(View.VISIBLE);
        }
        itemViewHolder.addressText.setText(entity.getAddressName());
        itemViewHolder.areaCodeText.setText(entity.getAreaCode());

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan from the top, so each getView call costs time in proportion to the list
        // size; -1 means no row starts with that letter.
        for (int index = 0; index < getCount(); index++) {
            CountryEntity entity = (CountryEntity) data.get(index).get("CountryEntity");
            // First character of the sort letters after converting to uppercase
            char first = entity.getSortLetters().toUpperCase().charAt(0);
            if (first == sectionIndex) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        CountryEntity entity = (CountryEntity) data.get(position).get("CountryEntity");
        // The section number is the char code of the first sort letter, e.g. 'B' gives 66; an
        // empty sort string makes charAt(0) throw.
        return entity.getSortLetters().charAt(0);
    }

    private static final class ItemViewHolder {
        TextView capsText;          // Uppercase text
        TextView addressText;       // Country names
        TextView areaCodeText;      // area codes
        LinearLayout capsLayout;    // Uppercase letter layout
        View divider;
    }
}
