/*
 * Lists bookshelf entries in a RecyclerView with a selection mark and lets callers narrow the list
 * by title. It keeps two list references: the full list from the constructor, and the shown list.
 * The shown list starts as the same object and is swapped by the filter's publishResults before a
 * full refresh. A row click finds the tapped entry in the shown list by the position tag written
 * at bind time and passes it to the listener.
 */
package com.dh.hhreader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonutilslib.ImageLoader;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.utils.BookUtils;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class BookChooseAdapter extends RecyclerView.Adapter implements Filterable {

    private Context context;
    /**
     * The unfiltered source for every filter pass; nothing here replaces it after construction.
     */
    private List<BookShelfData.ListBean> allBooks = null;
    /**
     * Read by the rows, the count and the click handler. After a non-empty query it is a separate
     * list holding a subset of allBooks.
     */
    private List<BookShelfData.ListBean> shownBooks = null;

    public void setListener(ValueCallback<BookShelfData.ListBean> listener) {
        this.listener = listener;
    }

    private ValueCallback<BookShelfData.ListBean> listener;

    public BookChooseAdapter(Context context, List<BookShelfData.ListBean> books) {
        this.context = context;
        allBooks = books;
        shownBooks = books;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ChooseBookViewHolder holder = new ChooseBookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_book, parent, false));
        // Each created holder gets one listener. It reads the position from the row tag rather
        // than capturing it, because holders are rebound to other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int pos = (int) v.getTag(R.id.itemView_tag);
                    listener.onResult(shownBooks.get(pos));
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChooseBookViewHolder impl = (ChooseBookViewHolder) holder;
        BookShelfData.ListBean book = shownBooks.get(position);
        // The tag is rewritten on every bind so that the click handler resolves the entry shown
        // now, in the current shown list.
        impl.itemView.setTag(R.id.itemView_tag, position);
        ImageLoader.load(context, BookUtils.buildImageUrl(book.getCover()), impl.ivCover, R.mipmap.default_mask);

        impl.tvName.setText(book.getTitle());
        impl.tvDesc.setText(book.getShortIntro());
        impl.tvScore.setText(book.getScore() + "分");
        impl.tvAuthor.setText(book.getAuthor());
        impl.tvType.setText(book.getBookStatus());

        // The icon only mirrors the bean's selected flag; this adapter never changes that flag.
        if (book.isSelected()) {
            impl.ivSelect.setImageResource(R.mipmap.book_select);
        } else {
            impl.ivSelect.setImageResource(R.mipmap.book_unselected);
        }
    }

    @Override
    public int getItemCount() {
        return shownBooks == null ? 0 : shownBooks.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter object that reads allBooks and writes shownBooks.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();

                // An empty query restores the full, unfiltered list. This runs off the main
                // thread, so the result is handed to publishResults and shownBooks, which the
                // rows read, is left alone here.
                List<BookShelfData.ListBean> result;
                if (charString.isEmpty()) {
                    result = allBooks;
                } else {
                    List<BookShelfData.ListBean> filteredList = new ArrayList<>();
                    for (BookShelfData.ListBean book : allBooks) {
                        // Matching is a case-sensitive substring test on the title: the query
                        // "abc" keeps "xabcx" but not "ABC".
                        if (book.getTitle().contains(charString)) {
                            filteredList.add(book);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // publishResults runs on the main thread, so swapping the list and refreshing
                // every row here keeps the RecyclerView's reads consistent.
                shownBooks = (List<BookShelfData.ListBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private static class ChooseBookViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivSelect;
        private final ImageView ivCover;
        private final TextView tvName;
        private final TextView tvDesc;
        private final TextView tvScore;
        private final TextView tvAuthor;
        private final TextView tvType;

        public ChooseBookViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_select);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvScore = itemView.findViewById(R.id.tv_score);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvType = itemView.findViewById(R.id.tv_type);
        }
    }
}
