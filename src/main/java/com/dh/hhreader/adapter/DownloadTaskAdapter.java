/*
 * Binds DownloadTaskBean items to rows built from item_download: onBindViewHolder sets title,
 * cover and a status-dependent label, icon, progress bar and chapter message, while
 * onCreateViewHolder wires one click listener per holder that reports the row position through a
 * view tag. The adapter keeps its own copy of the tasks, filled by setTasks, and a selectMode flag
 * that swaps the status display for selection markers. Callers change selection on the beans, flip
 * the mode and notify the adapter themselves for rows to redraw.
 */
package com.dh.hhreader.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dh.commonutilslib.ImageLoader;
import com.dh.commonutilslib.ViewUtils;
import com.dh.hhreader.bean.DownloadTaskBean;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.utils.StringUtils;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import xyz.tongxiao.txxs.R;

/**
 * Lists download tasks with cover, title, progress and status. In select mode the status icon
 * becomes a selection marker.
 */
public class DownloadTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Null until the first setTasks; getItemCount and getTask treat null as empty.
     */
    private List<DownloadTaskBean> tasks;
    /**
     * Receives the adapter position of the clicked row.
     */
    private ValueCallback<Integer> itemClickListener;

    private boolean selectMode;
    /**
     * Used to resolve status colours and to load covers.
     */
    private Context context;

    /**
     * The inflater is taken from this context once and reused for every row.
     */
    public DownloadTaskAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Copies into a list the adapter owns, so later changes to the caller's list are not seen.
     * list must not be null, because addAll throws on null.
     */
    public void setTasks(List<DownloadTaskBean> list) {
        // The list is created once and then reused, so a reference obtained from getTasks stays
        // valid across later setTasks calls.
        if (tasks == null) tasks = new ArrayList<>();
        tasks.clear();
        tasks.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag. Rows already on screen keep their look until notifyDataSetChanged or a
     * rebind.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * A null listener makes row clicks do nothing.
     */
    public void setItemClickListener(ValueCallback<Integer> clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Returns null when no tasks were set or the index is past the end. A negative index is not
     * checked and must not be passed.
     */
    public DownloadTaskBean getTask(int selectPosition) {
        // For example, with three tasks index 3 gives null and index 2 the last task.
        return tasks != null && selectPosition < tasks.size() ? tasks.get(selectPosition) : null;
    }

    /**
     * Returns the adapter's own list. Edits to it show on screen only after a notify call.
     */
    public List<DownloadTaskBean> getTasks() {
        return tasks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One holder is created per recycled row; the listener below is attached once and reused
        // for every item the holder later shows.
        DownloadViewHolder viewHolder = new DownloadViewHolder(inflater.inflate(R.layout.item_download, parent, false));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position comes from the tag written in onBindViewHolder. The callback
                    // therefore reports the row currently bound, not the one the holder was
                    // created for.
                    int position = (int) v.getTag(R.id.itemView_tag);
                    // The listener gets only the position and looks the task up itself, for
                    // example through getTask.
                    itemClickListener.onResult(position);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
        // tasks is non-null here because getItemCount stays 0 until setTasks has run.
        DownloadTaskBean task = tasks.get(position);
        // Skips setText when the title is unchanged, so the same text is not reset on every
        // progress refresh.
        if (!viewHolder.titleView.getText().equals(task.getTaskName())) {
            viewHolder.titleView.setText(task.getTaskName());
        }
        // Rewritten on every bind; the click listener relies on it being current.
        viewHolder.itemView.setTag(R.id.itemView_tag, position);
        //更新图片
        ImageLoader.load(context, BookUtils.buildImageUrl(task.getCover()), viewHolder.coverView, R.mipmap.default_mask);

        // Statuses 1 to 4 show the current chapter as progress, and 5 shows the bar full. Any
        // other status leaves the status, progress and message views as they were.
        switch (task.getStatus()) {
            case DownloadTaskBean.STATUS_DOWNLOADING: {

                // In select mode every status shows the same label, and the icon reflects
                // isSelected instead of the task state.
                if (selectMode) {
                    // In select mode setTextColor is not called, so the label keeps whatever
                    // colour the last bindStatus left on this holder.
                    viewHolder.statusText.setText(R.string.nb_download_start);
                    // Selection comes from the bean's isSelected, so toggling it shows only after
                    // that row is rebound.
                    if (task.isSelected()) {
                        viewHolder.statusIcon.setImageResource(R.mipmap.book_select);
                    } else {
                        viewHolder.statusIcon.setImageResource(R.mipmap.book_unselected);
                    }
                } else {
                    // Outside select mode the label, its colour and the icon all come from the
                    // task state through bindStatus.
                    bindStatus(viewHolder, R.string.nb_download_pause, R.color.nb_download_pause, R.mipmap.cache_start);
                }
                //更新进度条/消息
                updateProgress(viewHolder, task);

                // updateProgress runs first so the new max is in place. ProgressBar clamps
                // progress to its max, so setting progress against an older, smaller max would cut
                // it short.
                viewHolder.progressBar.setProgress(task.getCurrentChapter());

                // The current chapter is shown plus one, so currentChapter 4 with lastChapter 10
                // reads as 5 and 10.
                viewHolder.msgView.setText(StringUtils.getFormattedStringRes(R.string.nb_download_progress, task.getCurrentChapter() + 1, task.getLastChapter()));
            }
            break;

            case DownloadTaskBean.STATUS_WAITING: {

                if (selectMode) {
                    // Same select-mode display as in the downloading case.
                    viewHolder.statusText.setText(R.string.nb_download_start);
                    if (task.isSelected()) {
                        viewHolder.statusIcon.setImageResource(R.mipmap.book_select);
                    } else {
                        viewHolder.statusIcon.setImageResource(R.mipmap.book_unselected);
                    }
                } else {
                    // A waiting task shows the wait label and colour with the pause icon.
                    bindStatus(viewHolder, R.string.nb_download_wait, R.color.nb_download_wait, R.mipmap.cache_pause);
                }
                //更新进度条/消息
                updateProgress(viewHolder, task);
                // Same order as the downloading case: max is updated before progress.
                viewHolder.progressBar.setProgress(task.getCurrentChapter());

                viewHolder.msgView.setText(StringUtils.getFormattedStringRes(R.string.nb_download_progress, task.getCurrentChapter() + 1, task.getLastChapter()));
            }
            break;

            case DownloadTaskBean.STATUS_PAUSED: {

                if (selectMode) {
                    viewHolder.statusText.setText(R.string.nb_download_start);
                    if (task.isSelected()) {
                        viewHolder.statusIcon.setImageResource(R.mipmap.book_select);
                    } else {
                        viewHolder.statusIcon.setImageResource(R.mipmap.book_unselected);
                    }
                } else {
                    // A paused task shows the start label in the loading colour with the pause
                    // icon.
                    bindStatus(viewHolder, R.string.nb_download_start, R.color.nb_download_loading, R.mipmap.cache_pause);
                }
                //更新进度条/消息
                updateProgress(viewHolder, task);

                viewHolder.progressBar.setProgress(task.getCurrentChapter());

                viewHolder.msgView.setText(StringUtils.getFormattedStringRes(R.string.nb_download_progress, task.getCurrentChapter() + 1, task.getLastChapter()));
            }
            break;

            case DownloadTaskBean.STATUS_ERROR: {
                if (selectMode) {
                    viewHolder.statusText.setText(R.string.nb_download_start);
                    if (task.isSelected()) {
                        viewHolder.statusIcon.setImageResource(R.mipmap.book_select);
                    } else {
                        viewHolder.statusIcon.setImageResource(R.mipmap.book_unselected);
                    }
                } else {
                    // An error row keeps the same chapter progress and message as the active
                    // states.
                    bindStatus(viewHolder, R.string.nb_download_error, R.color.nb_download_error, R.mipmap.cache_pause);
                }
                //更新进度条/消息
                updateProgress(viewHolder, task);

                viewHolder.progressBar.setProgress(task.getCurrentChapter());

                viewHolder.msgView.setText(StringUtils.getFormattedStringRes(R.string.nb_download_progress, task.getCurrentChapter() + 1, task.getLastChapter()));
            }
            break;

            case DownloadTaskBean.STATUS_FINISHED: {

                if (selectMode) {
                    viewHolder.statusText.setText(R.string.nb_download_start);
                    if (task.isSelected()) {
                        viewHolder.statusIcon.setImageResource(R.mipmap.book_select);
                    } else {
                        viewHolder.statusIcon.setImageResource(R.mipmap.book_unselected);
                    }
                } else {
                    // A finished task shows the finish label and colour with the pause icon.
                    bindStatus(viewHolder, R.string.nb_download_finish, R.color.nb_download_finish, R.mipmap.cache_pause);
                }
                //更新进度条/消息
                updateProgress(viewHolder, task);

                // A finished task sets progress to lastChapter, so the bar is full and the message
                // reads, for example, 10 and 10.
                viewHolder.progressBar.setProgress(task.getLastChapter());

                viewHolder.msgView.setText(StringUtils.getFormattedStringRes(R.string.nb_download_progress, task.getLastChapter(), task.getLastChapter()));
            }
            break;

        }

    }

    /**
     * Sets the label as a string from StringUtils.getStringRes, resolves the colour resource with
     * ContextCompat against the adapter's context, and sets the icon.
     */
    private void bindStatus(DownloadViewHolder viewHolder, int textRes, int colorRes, int iconRes) {
        viewHolder.statusText.setText(StringUtils.getStringRes(textRes));
        viewHolder.statusText.setTextColor(ContextCompat.getColor(context, colorRes));
        viewHolder.statusIcon.setImageResource(iconRes);
    }

    /**
     * Resets and resizes the bar only when the chapter count has changed, so repeated binds of the
     * same task leave the bar alone.
     */
    private void updateProgress(DownloadViewHolder viewHolder, DownloadTaskBean task) {
        // For example, a bar with max 100 and a task with lastChapter 120 is reset to progress 0
        // and given max 120, and the caller's setProgress then restores the position; when max
        // already equals lastChapter nothing changes.
        if (viewHolder.progressBar.getMax() != task.getLastChapter()) {
            ViewUtils.reset(viewHolder.progressBar);
            viewHolder.progressBar.setMax(task.getLastChapter());
        }
    }

    @Override
    public int getItemCount() {
        // Zero before setTasks, so RecyclerView never binds without a list.
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Finds each row view once at creation so binds do not search the hierarchy.
     */
    private static class DownloadViewHolder extends RecyclerView.ViewHolder {
        //整体条目布局
        private final View itemLayout;
        // 标题
        private TextView titleView;
        // 消息内容
        private TextView msgView;
        // 进度条
        private ProgressBar progressBar;

        // 小图标
        private ImageView statusIcon;
        // 状态文本
        private TextView statusText;

        private ImageView coverView;

        /**
         * Every id must exist in item_download; a missing one leaves its field null and fails when
         * a bind uses it.
         */
        public DownloadViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layout_item_download);
            titleView = itemView.findViewById(R.id.download_tv_title);
            msgView = itemView.findViewById(R.id.download_tv_msg);
            progressBar = itemView.findViewById(R.id.download_pb_show);
            statusIcon = itemView.findViewById(R.id.download_iv_status);
            statusText = itemView.findViewById(R.id.download_tv_status);
            coverView = itemView.findViewById(R.id.iv_cover);
        }
    }


}
