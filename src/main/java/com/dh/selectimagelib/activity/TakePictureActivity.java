/*
 * Shows the device's images in a grid and returns the pick to the calling activity: one item at
 * once in single mode, or a list after the complete button in multi mode. onCreate reads the
 * intent extras and loads album folders through AlbumManager before building views, so the first
 * folder's images are already in currentImages when the adapter is created over that list.
 * Selection state lives in three places: each ImageItem's isSelected flag, the adapter's own
 * count, and selectedImages, which updateSelection keeps in step and onDestroy resets. The layout
 * is drawn under a transparent status bar, and a placeholder view sized to the bar supplies its
 * color.
 */
package com.dh.selectimagelib.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dh.commonlibrary.BaseApplication;
import com.dh.commonutilslib.StatusBarUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.selectimagelib.R;
import com.dh.selectimagelib.adapter.ThumbnailAdapter;
import com.dh.selectimagelib.bean.ImageFolder;
import com.dh.selectimagelib.bean.ImageItem;
import com.dh.selectimagelib.util.AlbumManager;

import java.util.ArrayList;

public class TakePictureActivity extends AppCompatActivity implements View.OnClickListener {

	GridView gridView;
	private ThumbnailAdapter adapter;
	TextView completeButton, selectCountView;
	View statusBarPlace, bottomBar, dividerLine;

	private ArrayList<ImageFolder> folders;
	private ArrayList<ImageItem> currentImages = new ArrayList<>();
	private ArrayList<ImageItem> selectedImages = new ArrayList<>();

	private boolean multiMode;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		initData(savedInstanceState);
		initViews();

		// The window is laid out full screen beneath the status bar, so this placeholder is
		// stretched to the bar's height to keep content from sliding under it; when the system
		// dimension is not found the height becomes 0.
		if (statusBarPlace != null) {
			ViewGroup.LayoutParams layoutParams = statusBarPlace.getLayoutParams();
			layoutParams.height = getStatusBarHeight();
			statusBarPlace.setLayoutParams(layoutParams);
		}
		this.applyStatusBar(false, Color.parseColor("#de4643"));

	}

	/**
	 * Looks the platform dimension up by name at runtime; a resource id of 0 means it does not
	 * exist, and 0 pixels is returned.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Dark icons are tried through the two StatusBarUtils helpers first. Only when darkFont is set
	 * and both fail does the light-status-bar flag apply on Android M and later, while older
	 * versions swap a white color for light gray. With darkFont false, as in onCreate, the color
	 * goes straight to the placeholder.
	 */
	protected void applyStatusBar(boolean darkFont, int statusBarColor) {
		setTransparentStatusBar();
		if (darkFont && !StatusBarUtils.setDarkStatusBarIcons(this, true)
				&& !StatusBarUtils.setWindowDarkStatusBarIcons(getWindow(), true)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			} else if (statusBarColor == Color.WHITE) {
				// a white bar would hide the light status bar icons
				statusBarColor = Color.LTGRAY;
			}
		}
		setStatusBarPlaceColor(statusBarColor);
	}

	public void setStatusBarPlaceColor(int color) {
		if (statusBarPlace != null) {
			statusBarPlace.setBackgroundColor(color);
		}
	}

	/**
	 * On Lollipop and later the bar is made fully transparent with the layout extended beneath it;
	 * KitKat falls back to the translucent-status flag, and earlier versions are left unchanged.
	 */
	private void setTransparentStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Starts the picker for a result with request code 0x12; the extra keys "count" and
	 * "isMultiMode" must match those read in initData. The result carries "imageItem" in single
	 * mode or "mSelectList" in multi mode.
	 */
	public static void start(Activity activity, boolean multiMode, int maxCount) {
		Intent intent = new Intent(activity, TakePictureActivity.class);
		intent.putExtra("count", maxCount);
		intent.putExtra("isMultiMode", multiMode);
		activity.startActivityForResult(intent, 0x12);
	}

	public int getLayoutId() {
		return R.layout.activity_take_picture;
	}

	/**
	 * Missing extras give single mode and a maxCount of 0. This runs before initViews, so
	 * showFolder only fills currentImages here because adapter and gridView are still null.
	 */
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		multiMode = intent.getBooleanExtra("isMultiMode", false);
		maxCount = intent.getIntExtra("count", 0);

		AlbumManager.getInstance().setContext(this);
		// Passing true forces a fresh MediaStore scan each time the activity opens.
		folders = AlbumManager.getInstance().getFolders(true);

		// loadFolders always inserts the all-images folder first, so index 0 exists even with no
		// images on the device and is that folder.
		showFolder(folders.get(0));
	}

	public void initViews() {
		statusBarPlace = findViewById(R.id.view_status_bar_place);
		gridView = findViewById(R.id.gridView_take_pic);
		completeButton = findViewById(R.id.btn_take_a_pic_complete);
		completeButton.setOnClickListener(this);
		selectCountView = findViewById(R.id.tv_select_count);
		bottomBar = findViewById(R.id.activity_take_a_picture_bottom);
		dividerLine = findViewById(R.id.view_line);
		findViewById(R.id.iv_header_left).setOnClickListener(this);

		TextView textView = findViewById(R.id.tv_header_mid);
		textView.setText("相册");

		// The bottom bar with the complete button and selected count is only needed when several
		// images can be chosen.
		if (multiMode) {
			ViewUtils.show(bottomBar);
		} else {
			ViewUtils.hide(bottomBar);
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem imageItem = (ImageItem) parent.getAdapter().getItem(position);
				// Single mode returns the tapped item at once without touching any selection
				// state.
				if (!multiMode) {
					Intent data = new Intent();
					data.putExtra("imageItem", imageItem);
					setResult(Activity.RESULT_OK, data);
					finish();
					return;
				}

				// The adapter's count is adjusted before the flag flips and toggleSelection
				// redraws the cell; the limit below reads that adapter count, not selectedImages.
				if (imageItem.isSelected) {
					adapter.decrementSelected();
					imageItem.isSelected = !imageItem.isSelected;
					adapter.toggleSelection(parent, position, imageItem);
				} else {
					// No more than maxCount items can be selected. Deselecting is always allowed.
					if (adapter.getSelectedCount() >= maxCount) {
						// With maxCount 3 and three items chosen, a fourth tap lands here; with
						// maxCount 0 from a missing extra, every selection in multi mode is
						// refused.
						ToastUtils.show(TakePictureActivity.this,
								String.format("最多选择%1$d张图片", maxCount));
						return;
					}
					adapter.incrementSelected();
					imageItem.isSelected = !imageItem.isSelected;
					adapter.toggleSelection(parent, position, imageItem);
				}
			}
		});

		// Built over currentImages, the list that showFolder refills in place before notifying the
		// adapter.
		adapter = new ThumbnailAdapter(this, this.currentImages);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_take_a_pic_complete) {
			// An empty multi-mode result is refused; the list goes out as a Serializable extra,
			// which ArrayList and ImageItem both satisfy.
			if (selectedImages.size() == 0) {
				ToastUtils.show(this, "请选择图片");
				return;
			}
			Intent data = new Intent();
			data.putExtra("mSelectList", selectedImages);
			setResult(RESULT_OK, data);
			finish();
			return;
		}

		// Closing without setResult leaves the caller with RESULT_CANCELED.
		if (v.getId() == R.id.iv_header_left) {
			finish();
			return;
		}
	}


	private String folderName;

	/**
	 * Null folders are ignored. The folder is marked selected and its images replace currentImages
	 * in place; scrolling to the top and refreshing happen only once the adapter exists.
	 */
	public void showFolder(ImageFolder folder) {
		if (folder != null) {
			folder.isSelected = true;
			this.folderName = folder.name;

			if (currentImages != null) {
				currentImages.clear();
				currentImages.addAll(folder.images);
			}

			if (adapter != null) {
				gridView.setSelection(0);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		BaseApplication.getInstance().removeActivity(getClass().getSimpleName());
		// Resets isSelected on the items recorded in selectedImages, since selection is stored on
		// the ImageItem objects themselves.
		for (ImageItem item : selectedImages) {
			item.isSelected = false;
		}
		super.onDestroy();
	}

	/**
	 * Keeps selectedImages in step with an item's current flag and refreshes the count label.
	 * Removal goes through ImageItem.equals, so an item with the same imagePath is removed; adding
	 * the same item twice stores it twice.
	 */
	public void updateSelection(ImageItem item) {
		if (item.isSelected) {
			selectedImages.add(item);
		} else {
			selectedImages.remove(item);
		}
		selectCountView.setText(String.valueOf(selectedImages.size()));
	}
}
