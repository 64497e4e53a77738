/*
 * Drives the RecyclerView of a create-shudan screen: a header row at position 0 for editing the
 * title, description and cover, one row per chosen book, and a final row that opens the book
 * picker. The adapter keeps title, desc and both cover strings in its own fields, so text typed
 * into the header survives when the header holder is recreated and can be read back through
 * getTitle and getDesc. Row type depends only on the position and the current size of bookList,
 * which onBindViewHolder also uses to map positions to books. While the cover dialog is open, list
 * scrolling is switched off through the ControlScrollLayoutManager given by
 * setScrollLayoutManager.
 */
package com.dh.hhreader.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.activity.ChooseBookActivity;
import com.dh.hhreader.activity.CreateShudanActivity;
import com.dh.hhreader.util.ImagePicker;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.dialog.ChoosePicDialog;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.utils.ControlScrollLayoutManager;
import com.dh.selectimagelib.activity.TakePictureActivity;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

public class CreateShudanAdapter extends RecyclerView.Adapter {

    private CreateShudanActivity activity;
    private LayoutInflater inflater;
    /**
     * These final fields have constant initializers, so Java treats them as constant variables and
     * allows them as case labels in the switches below.
     */
    private final int typeHeader = 0;
    private final int typeAdd = 1;
    private final int typeBook = 2;
    /**
     * May be null; every count and type method treats null like an empty list.
     */
    private List<BookShelfData.ListBean> bookList = null;

    public CreateShudanAdapter(CreateShudanActivity activity, List<BookShelfData.ListBean> bookList) {
        this.activity = activity;
        this.bookList = bookList;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Optional; when null, opening the cover dialog leaves scrolling untouched.
     */
    private ControlScrollLayoutManager scrollLayoutManager;

    public void setScrollLayoutManager(ControlScrollLayoutManager scrollLayoutManager) {
        this.scrollLayoutManager = scrollLayoutManager;
    }

    private String title;
    private String desc;
    /**
     * selectedCover is passed through BookUtils.buildImageUrl when the header is created, while
     * cover is loaded as given on each header bind.
     */
    private String selectedCover;
    private String cover;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSelectedCover(String selectedCover) {
        this.selectedCover = selectedCover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Only swaps the reference; the rows change once the caller notifies the adapter.
     */
    public void setBookList(List<BookShelfData.ListBean> bookList) {
        this.bookList = bookList;
    }

    public List<BookShelfData.ListBean> getBookList() {
        return bookList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached here, once per holder, so they read the adapter fields at event
        // time rather than values captured at a single bind.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case typeHeader:
                final HeaderViewHolder header = new HeaderViewHolder(inflater.inflate(R.layout.header_create_shudan, parent, false));
                // Keeps the title field in step with the edit box and caps it at maxTitleLength.
                header.titleEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        title = s.toString();
                        if (TextUtils.isEmpty(title)) {
                            header.titleCount.setText("0/" + header.maxTitleLength);
                        } else {
                            int length = title.length();
                            // Example with a 31-character paste: the text is cut to 30 and written
                            // back, which fires this watcher again with 30 characters; the cursor
                            // is then moved to the end, since setText would otherwise leave it at
                            // the start.
                            if (length > header.maxTitleLength) {
                                title = title.substring(0, header.maxTitleLength);
                                header.titleEdit.setText(title);
                                header.titleEdit.setSelection(header.maxTitleLength);
                                header.titleCount.setText(header.maxTitleLength + "/" + header.maxTitleLength);
                            } else {
                                header.titleCount.setText(length + "/" + header.maxTitleLength);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // The description box scrolls on its own, so on touch-down the parent is told not
                // to take over the gesture and on release it may again; returning false leaves
                // normal EditText handling in place.
                header.descEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (MotionEvent.ACTION_UP == event.getAction()) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                });
                header.descEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Same cap as the title, with maxDescLength (200) instead of 30.
                        desc = s.toString();
                        if (TextUtils.isEmpty(desc)) {
                            header.descCount.setText("0/" + header.maxDescLength);
                        } else {
                            int length = desc.length();
                            if (length > header.maxDescLength) {
                                desc = desc.substring(0, header.maxDescLength);
                                header.descEdit.setText(desc);
                                header.descEdit.setSelection(header.maxDescLength);
                                header.descCount.setText(header.maxDescLength + "/" + header.maxDescLength);
                            } else {
                                header.descCount.setText(length + "/" + header.maxDescLength);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                header.chooseCoverLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ChoosePicDialog dialog = new ChoosePicDialog(activity);
                        // Scrolling is re-enabled 500 ms after the dialog closes, posted on the
                        // cover view, whichever way it was closed.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Only runs when a layout manager was given; otherwise nothing was
                                // disabled, so nothing needs re-enabling.
                                if (scrollLayoutManager != null) {
                                    header.chooseCoverLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollLayoutManager.setScrollEnabled(true);
                                        }
                                    }, 500);
                                }
                            }
                        });
                        dialog.setCameraClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both choices close the dialog first, which triggers the dismiss
                                // listener above.
                                dialog.dismiss();
                                ImagePicker.checkCameraPermission(activity);
                            }
                        });
                        dialog.setAlbumClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                TakePictureActivity.start(activity, false, 0);
                            }
                        });
                        // Block list scrolling while the dialog is shown
                        if (scrollLayoutManager != null) {
                            scrollLayoutManager.setScrollEnabled(false);
                        }
                        dialog.show();
                    }
                });
                // A recreated header gets back the text kept in the adapter fields; setText
                // re-runs the watchers, which store the same value again and refresh the counters.
                if (!TextUtils.isEmpty(title)) {
                    header.titleEdit.setText(title);
                    header.titleEdit.setSelection(title.length());
                }
                if (!TextUtils.isEmpty(this.desc)) {
                    header.descEdit.setText(this.desc);
                    header.descEdit.setSelection(desc.length());
                }
                if (!TextUtils.isEmpty(selectedCover)) {
                    ImageLoader.load(activity, BookUtils.buildImageUrl(selectedCover), header.coverView,R.mipmap.default_mask);
                }
                holder = header;
                break;
            case typeAdd:
                final AddViewHolder addHolder = new AddViewHolder(inflater.inflate(R.layout.item_create_shudan_unselect_book, parent, false));
                addHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ids of books already in the list go to the picker as "idsList"; when
                        // bookList is null no extra is added. Request code 26 delivers the pick to
                        // the activity's onActivityResult.
                        Intent intent = new Intent(activity, ChooseBookActivity.class);
                        if (bookList != null) {
                            ArrayList<String> list = new ArrayList<>();
                            for (BookShelfData.ListBean bean : bookList) {
                                list.add(bean.getId());
                            }
                            intent.putExtra("idsList", list);
                        }
                        activity.startActivityForResult(intent, 26);
                    }
                });
                holder = addHolder;
                break;
            case typeBook:
                // Book rows need no listeners; their content is set on each bind.
                holder = new BookViewHolder(inflater.inflate(R.layout.item_create_shudan_book, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case typeHeader:
                // Binding the header refreshes only the cover and the book count; the edit boxes
                // keep their text in the views and the adapter fields.
                HeaderViewHolder header = (HeaderViewHolder) holder;
                if (!TextUtils.isEmpty(cover)){
                    ImageLoader.load(activity,cover,header.coverView);
                }
                // The count reads 0 when bookList is null.
                header.addCount.setText(String.format("已添加%1$d本", bookList == null ? 0 : bookList.size()));
                break;
            case typeAdd:
                AddViewHolder addHolder = (AddViewHolder) holder;
                // Reused add rows need the empty hint set both ways: shown while no books are
                // chosen, hidden once there are some. The position test always holds here, since
                // the add row sits at size + 1 when the list is non-empty.
                if (bookList == null || bookList.size() == 0) {
                    ViewUtils.show(addHolder.emptyTitle);
                } else {
                    if (position == (bookList.size() + 1)) {
                        ViewUtils.hide(addHolder.emptyTitle);
                    }
                }
                break;
            case typeBook:
                // Position 0 is the header, so book rows are offset by one: position 1 shows
                // bookList.get(0).
                BookShelfData.ListBean bean = bookList.get(position - 1);
                BookViewHolder bookHolder = (BookViewHolder) holder;
                bookHolder.name.setText(bean.getTitle());
                bookHolder.desc.setText(bean.getShortIntro());
                bookHolder.author.setText(bean.getAuthor());
                ImageLoader.load(activity, BookUtils.buildImageUrl(bean.getCover()), bookHolder.cover, R.mipmap.default_mask);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Header plus add row, plus one row per book; e.g. 3 books give 5 rows.
        if (bookList == null || bookList.size() == 0) {
            return 2;
        }
        return bookList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With 3 books, positions 1 to 3 are books and 4 is the add row; with no books, position 1
        // is the add row.
        if (position == 0) {
            type = typeHeader;
        } else {
            if (bookList == null || bookList.size() == 0) {
                type = typeAdd;
            } else if (position != (bookList.size() + 1)) {
                type = typeBook;
            } else {
                type = typeAdd;
            }
        }
        return type;
    }

    /**
     * Holds the header views and the length caps that the text watchers read.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Caps on title and description length, enforced by truncating in the text watchers.
         */
        private final int maxTitleLength = 30;
        private final int maxDescLength = 200;

        public final EditText titleEdit;
        public final EditText descEdit;
        private final TextView titleCount;
        private final TextView descCount;
        private final View chooseCoverLayout;
        private final ImageView coverView;
        private final TextView addCount;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleEdit = itemView.findViewById(R.id.et_shudan_title);
            descEdit = itemView.findViewById(R.id.et_shudan_desc);
            titleCount = itemView.findViewById(R.id.tv_title_count);
            descCount = itemView.findViewById(R.id.tv_desc_count);
            chooseCoverLayout = itemView.findViewById(R.id.layout_to_choose_cover);
            coverView = itemView.findViewById(R.id.iv_cover);
            addCount = itemView.findViewById(R.id.tv_add_count);
        }
    }

    /**
     * Holds the button that opens the book picker and the hint shown while no books are chosen.
     */
    private static class AddViewHolder extends RecyclerView.ViewHolder {

        private final TextView addButton;
        private final TextView emptyTitle;

        public AddViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.tv_to_add);
            emptyTitle = itemView.findViewById(R.id.tv_empty_title);
        }
    }

    private static class BookViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView name;
        private final TextView author;
        private final TextView addRecommendDesc;
        private final View recommendDescLayout;
        private final TextView recommendDesc;
        private final RatingBar ratingBar;
        private final TextView desc;

        public BookViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            name = itemView.findViewById(R.id.tv_name);
            desc = itemView.findViewById(R.id.tv_desc);
            author = itemView.findViewById(R.id.tv_author);
            addRecommendDesc = itemView.findViewById(R.id.tv_add_recommend_desc);
            recommendDescLayout = itemView.findViewById(R.id.layout_recommend_desc);
            recommendDesc = itemView.findViewById(R.id.tv_recommend_desc);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }
    }
}
