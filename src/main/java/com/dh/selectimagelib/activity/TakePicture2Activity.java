/*
 * An album picker that shows the first folder from AlbumManager in a grid and returns the chosen
 * ImageItems under "image_list". When options enable the camera, position 0 is a camera tile;
 * tapping it goes through the inherited permission flow, and onPermissionReady starts the camera
 * with request code 21. Picked or captured images go to ImageCropActivity (request code 69) when
 * clipping is on, and to the result directly otherwise. In multi mode, the adapter's counter, each
 * item's isSelected flag and selectedItems are changed together on each tap.
 */
package com.dh.selectimagelib.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonutilslib.BitmapUtils;
import com.dh.commonutilslib.ImageChooser;
import com.dh.commonutilslib.PathUtils;
import com.dh.commonutilslib.StatusBarUtils;
import com.dh.commonutilslib.ToastUtils;
import com.dh.commonutilslib.ViewUtils;
import com.dh.commonlibrary.BaseApplication;
import com.dh.selectimagelib.SelectImageResources.Id;
import com.dh.selectimagelib.SelectImageResources.Layout;
import com.dh.selectimagelib.adapter.CameraAdapter;
import com.dh.selectimagelib.bean.ImageFolder;
import com.dh.selectimagelib.bean.ImageItem;
import com.dh.selectimagelib.bean.ImageOptions;
import com.dh.selectimagelib.permission.CameraPermissionHelper;
import com.dh.selectimagelib.util.AlbumManager;

import java.util.ArrayList;

/**
 * Album grid picker. Single mode returns one image at once or sends it to cropping. Multi mode
 * toggles items up to options.getMaxCount().
 *
 * @ClassName: TakePicture2Activity
 */
public class TakePicture2Activity extends CameraPermissionActivity implements View.OnClickListener {

    /**
     * Views are looked up in initViews.
     */
    View statusBarPlace;
    GridView gridView;
    TextView completeButton, selectCountText;

    private ImageOptions options;
    private ArrayList<ImageFolder> folders;
    /**
     * The same list instance is handed to the adapter, so selectFolder changes it in place rather
     * than replacing it.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * In multi mode this holds the items whose isSelected is true. The single-pick, camera and
     * crop paths fill it with exactly one item just before returning.
     */
    private ArrayList<ImageItem> selectedItems = new ArrayList<>();
    private String folderPath;
    private CameraAdapter adapter;
    View bottomBar;
    View lineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Restores the photo path saved in onSaveInstanceState, so a capture result still has a
        // file after the activity is recreated.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
        options = (ImageOptions) getIntent().getSerializableExtra("imageOptions");
        AlbumManager.getInstance().setContext(this);
        folders = AlbumManager.getInstance().getFolders(true);
        // Runs before initViews, while the adapter is still null, so selectFolder skips its
        // refresh; the adapter built later already sees the filled list.
        selectFolder(folders.get(0));
        initViews();
        StatusBarUtils.setStatusBarColor(this, false, Color.parseColor("#de4643"), statusBarPlace);
    }

    public int getLayoutId() {
        return Layout.activity_take_picture;
    }

    public void initViews() {
        statusBarPlace = findViewById(Id.view_status_bar_place);
        gridView = findViewById(Id.gridView_take_pic);
        completeButton = findViewById(Id.btn_take_a_pic_complete);
        completeButton.setOnClickListener(this);

        selectCountText = findViewById(Id.tv_select_count);
        bottomBar = findViewById(Id.activity_take_a_picture_bottom);
        lineView = findViewById(Id.view_line);

        ImageView back = findViewById(Id.iv_header_left);
        back.setOnClickListener(this);
        TextView tvMid = findViewById(Id.tv_header_mid);
        tvMid.setText("相册");
        TextView tvMax = findViewById(Id.tv_max_count);

        // The bottom bar, which holds the complete button and the count, is shown only in multi
        // mode.
        if (options.isMultiMode()) {
            ViewUtils.show(bottomBar);
        } else {
            ViewUtils.hide(bottomBar);
        }

        // With a maximum of 9, this reads "最多9张，已选".
        tvMax.setText(String.format("最多%1$d张，已选", options.getMaxCount()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // For the camera tile, this is the placeholder item that selectFolder inserts.
                ImageItem item = (ImageItem) parent.getAdapter().getItem(position);
                if (options.isCameraExist() && position == 0) {
                    CameraPermissionHelper.requestCameraPermission(TakePicture2Activity.this);
                } else {
                    // Single mode returns or crops the tapped item at once.
                    if (!options.isMultiMode()) {
                        if (options.isClip()) {
                            openCrop(item.imagePath);
                        } else {
                            selectedItems.add(item);
                            returnResult();
                        }
                    } else {
                        // The flag must be flipped before toggleSelection and
                        // onItemSelectionChanged, because both read item.isSelected to decide what
                        // to do.
                        if (item.isSelected) {
                            adapter.decrementSelected();
                            item.isSelected = !item.isSelected;
                            adapter.toggleSelection(parent, position, item);
                            onItemSelectionChanged(item);
                        } else {
                            // The limit check uses the adapter's counter. With a maximum of 9 and
                            // 9 already selected, tapping another item only shows a toast.
                            if (adapter.getSelectedCount() >= options
                                    .getMaxCount()) {
                                ToastUtils.show(TakePicture2Activity.this,
                                        String.format("最多选择%1$d张图片", options.getMaxCount()));
                            } else {
                                adapter.incrementSelected();
                                item.isSelected = !item.isSelected;
                                adapter.toggleSelection(parent, position, item);
                                onItemSelectionChanged(item);
                            }

                        }
                    }
                }
            }
        });
        // Built after the listener is set; the listener reaches the adapter only when a click
        // happens.
        adapter = new CameraAdapter(this, images, options);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Id.btn_take_a_pic_complete) {
            // An empty selection shows a toast and keeps the screen open.
            if (selectedItems.size() == 0) {
                ToastUtils.show(this, "请选择图片");
            } else {
                returnResult();
            }
        } else if (v.getId() == Id.iv_header_left) {
            finish();
        }
    }

    /**
     * Sets the current selection as the result and closes the screen.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("image_list", selectedItems);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Ignores a null folder. Otherwise it marks the folder, records its path, and replaces the
     * grid contents with that folder's images.
     */
    public void selectFolder(ImageFolder folder) {
        if (folder != null) {
            folder.isSelected = true;
            folderPath = folder.path;
            if (images != null) {
                images.clear();
                images.addAll(folder.images);
            }

            // 添加 相机
            if (options.isCameraExist()) {
                ImageItem imageItem = new ImageItem();
                // Placeholder for the camera tile. The adapter identifies that tile by position 0,
                // not by this id.
                imageItem.imageId = "-1";
                images.add(0, imageItem);
            }

            // Scrolls back to the top and redraws only once the adapter exists.
            if (adapter != null) {
                gridView.setSelection(0);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().removeActivity(getClass().getSimpleName());
        // isSelected lives on the ImageItem objects taken from the folder rather than in this
        // activity, so the flags are reset here.
        for (ImageItem selectedItem : selectedItems) {
            selectedItem.isSelected = false;
        }
        super.onDestroy();
    }

    /**
     * Called after the flag has been flipped. Removal relies on ImageItem equality, and the count
     * text shows the new size.
     */
    public void onItemSelectionChanged(ImageItem item) {
        if (item.isSelected) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
        selectCountText.setText(String.valueOf(selectedItems.size()));
    }

    /**
     * Set just before the camera starts and read when its result arrives.
     */
    private String cameraImagePath;

    @Override
    public void onPermissionReady() {
        // Request code 21 is matched in onActivityResult. The authority must match a FileProvider
        // declared for this package. The returned path is kept for the capture result, and saved
        // with the state in case the screen is recreated while the camera is open.
        cameraImagePath = BitmapUtils
                .takePhoto(this, 21, getPackageName() + ".fileprovider");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 21 && resultCode == RESULT_OK) {
            new ImageChooser(this, PathUtils.getImageDir(this), null);

            // A capture result replaces any earlier selection with just the new photo.
            if (options.isClip()) {
                openCrop(cameraImagePath);
            } else {
                ImageItem item = new ImageItem();
                item.imagePath = cameraImagePath;
                selectedItems.clear();
                selectedItems.add(item);
                returnResult();
            }
        } else if (requestCode == 69 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("outputPath");
            ImageItem item = new ImageItem();
            item.imagePath = path;
            selectedItems.clear();
            selectedItems.add(item);
            returnResult();
        }
    }

    /**
     * The result comes back to onActivityResult with request code 69.
     */
    private void openCrop(String imagePath) {
        ImageCropActivity.start(this, imagePath);
    }
}
