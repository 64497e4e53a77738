/*
 * Collects a book list's title, description, cover image and books, then sends them to the
 * presenter to create a new list or update an existing one. The cover comes from a picked or
 * photographed image that ClipActivity crops. Its path is carried across onActivityResult request
 * codes 18, 21 and 20, and chosen books come back under code 26. Presenter callbacks close the
 * loading indicator and show a toast. On success the screen finishes with RESULT_OK. List
 * scrolling is turned off on pause and back on on resume, each after a 500 ms delay.
 */
package com.dh.hhreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.base.BaseMvpContract;
import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.BitmapUtils;
import com.dh.commonutilslib.ImageChooser;
import com.dh.commonutilslib.PathUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.hhreader.adapter.CreateShudanAdapter;
import com.dh.hhreader.bean.BookShelfData;
import com.dh.hhreader.bean.CommonBean;
import com.dh.hhreader.bean.ShudanBean;
import com.dh.hhreader.mvp.CreateShudanContract;
import com.dh.hhreader.mvp.CreateShudanPresenter;
import com.dh.hhreader.utils.BookUtils;
import com.dh.hhreader.utils.ControlScrollLayoutManager;
import com.dh.selectimagelib.bean.ImageItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xyz.tongxiao.txxs.R;

/**
 * Screen for creating a new book list or editing an existing one, chosen by the "from" extra.
 * Title, description, cover and books are sent through CreateShudanPresenter.
 */
public class CreateShudanActivity extends BaseCameraPermissionActivity implements CreateShudanContract.View {
	
	@BindView(R.id.recyclerView)
	RecyclerView mRv;
	
	private CreateShudanAdapter adapter;
	private ControlScrollLayoutManager layoutManager;
	
	/**
	 * Passed to the adapter when it is built. For an existing list the adapter is later given a
	 * separate converted list through setBookList.
	 */
	private List<BookShelfData.ListBean> books = new ArrayList<>();
	
	/**
	 * Path of the cropped cover returned under code 20. When it is empty, no new cover was chosen:
	 * creating is then blocked, and editing takes the one-step path.
	 */
	private String coverPath;
	/**
	 * Source image for cropping: a picked image's path (code 18) or the file takePhoto will write
	 * to (code 21). It is saved across recreation.
	 */
	private String imagePath;
	
	private ShudanBean.ListBean shudan;
	
	private int fromSource;  //0-新建书单，1-修改书单

	@Override
	protected BaseMvpContract.BasePresenter createPresenter() {
		return newPresenter();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_create_shudan;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// shudan may be null, and initViews only prefills from it when present. fromSource falls
		// back to 0 (create) when the extra is missing.
		shudan = (ShudanBean.ListBean) getIntent().getSerializableExtra("shudan");
		fromSource = getIntent().getIntExtra("from", 0);
		// A screen recreated while the camera app was open gets its photo's path back.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imagePath", imagePath);
	}

	@Override
	public void initViews() {
		mTvTitle.setText("创建书单");
		// Only the right header button's text depends on fromSource.
		if (fromSource == 1){
			mTvRightTitle.setText("完成");
		} else {
			mTvRightTitle.setText("创建");
		}
		// The same manager is handed to the adapter and later toggled by setScrollEnabled.
		layoutManager = new ControlScrollLayoutManager(context, mRv);
		mRv.setLayoutManager(layoutManager);
		adapter = new CreateShudanAdapter(this, books);
		adapter.setScrollLayoutManager(layoutManager);
		if (null != shudan){
			adapter.setTitle(shudan.getTitle());
			adapter.setDesc(shudan.getDesc());
			// The stored cover is only shown, as a full URL. coverPath stays empty, so saving
			// without a new pick does not upload a cover.
			String cover = BookUtils.buildImageUrl(shudan.getCover());
			adapter.setSelectedCover(cover);
			// Each book is copied into the bookshelf item type the adapter works with: name maps
			// to title, desc to short intro and the category name to book status.
			List<BookShelfData.ListBean> tmpBooks = new ArrayList<>();
			for (ShudanBean.ListBean.BooksBean book : shudan.getBooks()){
				BookShelfData.ListBean tmpBook = new BookShelfData.ListBean();
				tmpBook.setId(book.getId());
				tmpBook.setTitle(book.getName());
				tmpBook.setAuthor(book.getAuthor());
				tmpBook.setShortIntro(book.getDesc());
				tmpBook.setBookStatus(book.getCName());
				tmpBook.setScore(book.getScore());
				tmpBook.setCover(book.getImg());
				tmpBooks.add(tmpBook);
			}
			adapter.setBookList(tmpBooks);
		}
		mRv.setAdapter(adapter);
	}

	protected CreateShudanPresenter newPresenter(){
		return new CreateShudanPresenter();
	}
	
	@Override
	public void showError(String code, String msg) {
	
	}
	
	@Override
	public void onCameraPermissionReady() {
		// Request code 21 marks the camera result. The returned path is kept so the crop step can
		// read the photo once the camera app returns.
		imagePath = BitmapUtils.takePhoto(this, 21, "xyz.tongxiao.txxs.fileprovider");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		setScrollEnabled(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setScrollEnabled(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 18: a picked image. Its path becomes imagePath and cropping starts at once.
		if ((requestCode == 18) && (resultCode == RESULT_OK)){
			if (null != data){
				ImageItem imageItem = (ImageItem) data.getSerializableExtra("imageItem");
				imagePath = imageItem.imagePath;
				launchClip();
			}
		} else if ((requestCode == 21) && (resultCode == RESULT_OK)){
			// The camera result carries no path here, so launchClip uses the imagePath stored when
			// the photo was requested.
			new ImageChooser(this, PathUtils.getImageDir(this), null);
	        launchClip();
		} else if ((requestCode == 20) && (resultCode == RESULT_OK)){
			// Code 20: the cropped image. Its outputPath becomes the cover that is uploaded on
			// save.
			coverPath = data.getStringExtra("outputPath");
			if (adapter != null) {
                adapter.setCover(coverPath);
                adapter.notifyDataSetChanged();
            }
		} else if ((requestCode == 26) && (resultCode == RESULT_OK) && (null != data)){
			// Code 26: the whole chosen book list replaces the adapter's list.
			ArrayList<BookShelfData.ListBean> bookList = (ArrayList<BookShelfData.ListBean>) data.getSerializableExtra("bookList");
			if (adapter != null){
				adapter.setBookList(bookList);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Both pause and resume post through the list view's queue with the same 500 ms delay. A quick
	 * pause followed by a resume therefore applies in that order and ends enabled.
	 */
	private void setScrollEnabled(final boolean isEnabled){
		mRv.postDelayed(new Runnable() {
			@Override
			public void run() {
				layoutManager.setScrollEnabled(isEnabled);
			}
		}, 500);
	}
	
	/**
	 * The source image goes to ClipActivity under "headPath", and its result comes back as request
	 * code 20.
	 */
	private void launchClip(){
		Intent intent = new Intent(context, ClipActivity.class);
    	intent.putExtra("headPath", imagePath);
		startActivityForResult(intent, 20);
	}
	
	@OnClick({R.id.tv_header_right})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_header_right: {
				// Checks run in order: title, description, then, when creating, a cover and at
				// least five books. The first failure shows a toast and stops.
				String title = adapter.getTitle();
				if (TextUtils.isEmpty(title)){
					ToastUtils.show(context, "请输入书单标题");
					return;
				}
				String desc = adapter.getDesc();
				if (TextUtils.isEmpty(desc)){
					ToastUtils.show(context, "请输入书单描述");
					return;
				}
				// Editing with a new cover takes two steps. updateCover sends the cover
				// first, and showCoverUpdated then sends the books with updateBookList. Without a
				// new cover only updateBookList is called.
				if (fromSource == 1){
					LoadingUtils.showLoading(context);
					if (!TextUtils.isEmpty(coverPath)){
						((CreateShudanPresenter) presenter).updateCover(shudan.getId(), coverPath, title, desc);
					} else {
						((CreateShudanPresenter) presenter).updateBookList(shudan.getId(), title, desc, adapter.getBookList());
					}
				} else {
					if (TextUtils.isEmpty(coverPath)){
						ToastUtils.show(context, "请选择书单封面");
						return;
					}
					// Example: with four books the toast is shown. With five or more, the
					// analytics event fires and the create request is sent.
					if (null != adapter.getBookList() && adapter.getBookList().size() >= 5){
						MobclickAgent.onEvent(this, "addBooklist", "创建书单");
						LoadingUtils.showLoading(context);
						((CreateShudanPresenter) presenter).createBookList(coverPath, title, desc, adapter.getBookList());
					} else {
						ToastUtils.show(context, "请至少添加五本书籍");
					}
				}
			} break;
		}
	}
	
	@Override
	public void showCreateError(int code, String message) {
		LoadingUtils.dismissLoading();
		ToastUtils.show(context, message);
	}
	
	@Override
	public void showListCreated() {
		LoadingUtils.dismissLoading();
		ToastUtils.show(context, "书单创建成功");
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void showListUpdated(long id) {
		LoadingUtils.dismissLoading();
		ToastUtils.show(context, "书单更新成功");
		Intent intent = new Intent();
		intent.putExtra("id", id);
		setResult(RESULT_OK, intent);
		// CommonBean(4) is posted on the default EventBus so other screens can react to the edited
		// list.
		EventBus.getDefault().post(new CommonBean(4));
		finish();
	}
	
	@Override
	public void showUpdateError(int code, String message) {
		LoadingUtils.dismissLoading();
		ToastUtils.show(context, "书单更新失败");
	}
	
	/**
	 * Second step of the edit chain. The loading indicator stays shown until showListUpdated or
	 * showUpdateError.
	 */
	@Override
	public void showCoverUpdated(String title, String desc) {
		((CreateShudanPresenter) presenter).updateBookList(shudan.getId(), title, desc, adapter.getBookList());
	}
	
	/**
	 * The edit chain ends here: when the cover upload fails, the books are not sent.
	 */
	@Override
	public void showCoverError(int code, String message, String title, String desc) {
		LoadingUtils.dismissLoading();
		ToastUtils.show(context, "书单封面更新失败");
	}
}
