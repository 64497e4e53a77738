/*
 * Shows the download tasks held by DownloadService and lets the user pause, resume, select and
 * delete them. After view binding the activity binds to the service, hands the binder's task list
 * to the adapter and registers itself as the service's listener. Status callbacks update single
 * rows, while finished or changed tasks trigger a delayed re-sort that is written back to the
 * service. Manage mode pauses all tasks and shows a bottom bar with a selection count; leaving it
 * or closing the screen resumes tasks. New tasks arrive as EventBus events, and network-change
 * events show a dialog.
 */
package com.dh.hhreader.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.commonutilslib.AsyncTaskRunner;
import com.dh.commonutilslib.PrefsUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.commonutilslib.callback.AsyncCallback;
import com.dh.hhreader.adapter.DownloadTaskAdapter;
import com.dh.hhreader.bean.CollBookBean;
import com.dh.hhreader.bean.DownloadTaskBean;
import com.dh.hhreader.bean.NetChangeBean;
import com.dh.hhreader.manager.CollBookManager;
import com.dh.hhreader.service.DownloadService;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.utils.DialogUtils;
import com.dh.mysharelib.callback.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.tongxiao.txxs.R;

public class DownloadActivity extends BaseActivity implements DownloadService.DownloadListener {
	
	@BindView(R.id.refresh_rv_content)
	RecyclerView mRvContent;
	@BindView(R.id.layout_bottom)
	View mLayoutBottom;
	@BindView(R.id.tv_choose_count)
	TextView mTvChooseCount;
	
	private DownloadTaskAdapter adapter;
	private ServiceConnection serviceConnection;
	private DownloadService.DownloadBinder downloadBinder;
	private MaterialDialog dialog;
	/**
	 * Number of tasks ticked in manage mode. It is shown in mTvChooseCount and must be above zero
	 * before deleting.
	 */
	private int selectedCount = 0;
	
	/**
	 * Handler used for the 500 ms delayed re-sorts.
	 */
	private Handler handler = new Handler();

	/**
	 * Starts the download service and posts the new task as an event rather than through the
	 * binder. lastChapter is the chapter count, so a book with 120 chapters gets 120.
	 */
	public static void addDownloadTask(Context context, CollBookBean bean){
		context.startService(new Intent(context, DownloadService.class));
		DownloadTaskBean task = new DownloadTaskBean();
		task.setTaskName(bean.getTitle());
		task.setBookId(bean.get_id());
		task.setCover(bean.getCover());
		task.setBookChapters(bean.getBookChapters());
		task.setLastChapter(bean.getBookChapters().size());
		task.setCreateTime(System.currentTimeMillis());
		EventBus.getDefault().post(task);
	}

	@Override
	public void initViews() {
		mTvTitle.setText("缓存管理");
		mTvRightTitle.setText("管理");
		initRecyclerView();
		// The adapter is created in initRecyclerView just above, so it exists before the listener is
		// set.
		adapter.setItemClickListener(new ValueCallback<Integer>() {
			@Override
			public void onResult(Integer index) {
				DownloadTaskBean task = adapter.getTask(index);
				if (null != task){
					// In manage mode a tap toggles the task's selection and adjusts the count,
					// which never drops below zero. Otherwise the tap changes the task's download
					// state.
					if (adapter.isSelectMode()){
						task.setSelected(!task.isSelected());
						if (task.isSelected()){
							selectedCount += 1;
						} else {
							if (selectedCount > 0) selectedCount -= 1;
						}
						mTvChooseCount.setText(String.valueOf(selectedCount));
						adapter.notifyItemChanged(index);
					} else {
						// Downloading becomes paused. Waiting becomes paused if a task is running,
						// and is otherwise re-queued as waiting. Paused or error becomes waiting.
						// Any other status is left as it is.
						switch (task.getStatus()){
							case DownloadTaskBean.STATUS_DOWNLOADING:
								downloadBinder.setTaskStatus(task.getBookId(), DownloadTaskBean.STATUS_PAUSED);
								break;
							case DownloadTaskBean.STATUS_WAITING:
								if (downloadBinder.isTaskRunning()){
									downloadBinder.setTaskStatus(task.getBookId(), DownloadTaskBean.STATUS_PAUSED);
								} else {
									downloadBinder.setTaskStatus(task.getBookId(), DownloadTaskBean.STATUS_WAITING);
								}
								break;
							case DownloadTaskBean.STATUS_PAUSED:
								downloadBinder.setTaskStatus(task.getBookId(), DownloadTaskBean.STATUS_WAITING);
								break;
							case DownloadTaskBean.STATUS_ERROR:
								downloadBinder.setTaskStatus(task.getBookId(), DownloadTaskBean.STATUS_WAITING);
								break;
						}
					}
				}
			}
		});
	}

	private void initRecyclerView(){
		adapter = new DownloadTaskAdapter(this);
		mRvContent.setLayoutManager(new LinearLayoutManager(this));
		// Change animations are off, so notifyItemChanged redraws a row in place instead of
		// cross-fading it on each progress update.
		DefaultItemAnimator animator = (DefaultItemAnimator)(mRvContent.getItemAnimator());
		animator.setSupportsChangeAnimations(false);
		mRvContent.setAdapter(adapter);
	}

	@Override
	protected void onBindComplete() {
		super.onBindComplete();
		// onServiceConnected gives the adapter the service's task list and registers this activity
		// for callbacks. The indexes in those callbacks therefore refer to that same list.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				downloadBinder = (DownloadService.DownloadBinder) service;
				adapter.setTasks(downloadBinder.getTaskList());
				downloadBinder.setDownloadListener(DownloadActivity.this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(new Intent(this, DownloadService.class), serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_refresh_list;
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		// Tasks are resumed through the binder while the service is still bound. Unbinding comes
		// after super.onDestroy. Closed before the binder arrived, there is nothing to resume.
		if (downloadBinder != null) downloadBinder.resumeTasks();
		super.onDestroy();
		unbindService(serviceConnection);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onTaskStateChanged(final int taskIndex, final int status, String currentChapterUrl) {
		// Any exception is ignored here, for example a chapter string that Integer.valueOf cannot
		// parse.
		try {
			DownloadTaskBean task = adapter.getTask(taskIndex);
			if (null != task) {
				task.setStatus(status);
				if (DownloadTaskBean.STATUS_DOWNLOADING == status) {
					// While downloading, the third argument carries the current chapter number as
					// text.
					task.setCurrentChapter(Integer.valueOf(currentChapterUrl));
				}
				adapter.notifyItemChanged(taskIndex);
				// After 500 ms the list is re-sorted and the new order is pushed back to the
				// service, so its indexes match the adapter again.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						BookUtils.sortDownloadTasks(adapter.getTasks());
						downloadBinder.updateTasks(adapter.getTasks());
						adapter.notifyDataSetChanged();
					}
				}, 500);
			}
		} catch (Exception e){}
	}
	
	@Override
	public void onTaskUpdated(int taskIndex, int status, String currentChapterUrl) {
		DownloadTaskBean task = adapter.getTask(taskIndex);
		if (null != task){
			task.setStatus(status);
			if (DownloadTaskBean.STATUS_DOWNLOADING == status){
				task.setCurrentChapter(Integer.valueOf(currentChapterUrl));
			}
			adapter.notifyItemChanged(taskIndex);
		}
	}
	
	@Override
	public void onTaskStatusChanged(int taskIndex, int status) {
		DownloadTaskBean task = adapter.getTask(taskIndex);
		if (null != task){
			task.setStatus(status);
			adapter.notifyItemChanged(taskIndex);
		}
	}
	
	@Override
	public void onTaskFinished(int taskIndex, int reason) {
		// A negative index skips the row update but still re-sorts. An index with no task returns
		// without re-sorting.
		if (taskIndex >= 0){
			DownloadTaskBean task = adapter.getTask(taskIndex);
			if (null != task) {
				task.setStatus(reason);
				adapter.notifyItemChanged(taskIndex);
			} else {
				return;
			}
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				BookUtils.sortDownloadTasks(adapter.getTasks());
				downloadBinder.updateTasks(adapter.getTasks());
				adapter.notifyDataSetChanged();
			}
		}, 500);
	}
	
	@OnClick({R.id.tv_header_right, R.id.tv_clear_cache})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_clear_cache: {
				// Deleting needs a non-empty list and at least one selected task. The dialog then
				// asks before anything is removed.
				if (null == adapter.getTasks()) return;
				if (adapter.getTasks().size() == 0){
					ToastUtils.show(context, "当前没有下载任务");
					return;
				}
				if (selectedCount == 0){
					ToastUtils.show(context, "请选择需要删除的任务");
					return;
				}
				DialogUtils.showMessageDialog(context, "是否清除选中任务的缓存数据？", new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// A copy, so the list the adapter shows changes only on the main thread.
						final List<DownloadTaskBean> tasks = new ArrayList<>(adapter.getTasks());
						AsyncTaskRunner.execute(new AsyncCallback<Object, Integer>() {
							@Override
							public Object doInBackground(Integer param) {
								// Runs off the main thread. Each selected task has its book data
								// removed and is dropped from the service and the copy.
								// removing an item shifts the next one into the same index
								for (int i = 0; i < tasks.size(); ){
									DownloadTaskBean task = tasks.get(i);
									if (task.isSelected()){
										CollBookManager.getInstance().removeBookData(task.getBookId());
										downloadBinder.removeTask(task);
										tasks.remove(i);
									} else {
										i++;
									}
								}
								return null;
							}

							@Override
							public void onPostExecute(Object obj) {
								// Back on the main thread: the list takes the remaining tasks, the
								// count resets, then they are re-sorted and synced to the service.
								adapter.setTasks(tasks);
								selectedCount = 0;
								mTvChooseCount.setText(String.valueOf(selectedCount));
								BookUtils.sortDownloadTasks(adapter.getTasks());
								downloadBinder.updateTasks(adapter.getTasks());
								adapter.notifyDataSetChanged();
							}
						});
					}
				});
			} break;
			case R.id.tv_header_right: {
				// Leaving manage mode turns selection off, hides the bar and resumes tasks.
				// Entering it needs at least one task and pauses every task before the bar is
				// shown.
				if (adapter.isSelectMode()){
					adapter.setSelectMode(false);
					ViewUtils.hide(mLayoutBottom);
					mTvRightTitle.setText("管理");
					selectedCount = 0;
					adapter.notifyDataSetChanged();
					downloadBinder.resumeTasks();
				} else {
					if (null == adapter.getTasks() || adapter.getTasks().size() == 0){
						ToastUtils.show(context, "当前没有下载任务");
					} else {
						adapter.setSelectMode(true);
						downloadBinder.setAllStatus(DownloadTaskBean.STATUS_PAUSED);
						ViewUtils.show(mLayoutBottom);
						mTvRightTitle.setText("取消");
						selectedCount = 0;
						mTvChooseCount.setText(String.valueOf(selectedCount));
						adapter.notifyDataSetChanged();
					}
				}
			} break;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetChange(NetChangeBean data){
		// Only one network dialog is shown at a time, and events arriving while it is visible are
		// ignored. The button callback stores 1 under download_setting.
		if (null == dialog || !dialog.isShowing()) {
			dialog = DialogUtils.showCustomDialog(this, "提示", data.getDialogContent(), "取消", "缓存", new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					PrefsUtils.getInstance().putInt("download_setting", 1);
				}
			});
		}
	}
}
