/*
 * Crops one local image file and returns the result as a new JPEG. onCreate reads the path from
 * the "extraPath" extra before initViews, because initViews decodes sourceUri. Decoding runs in
 * two passes: a bounds-only pass chooses a power-of-two sample size that fits the GL texture
 * limit, and a second pass loads the pixels. The bitmap is then rotated by its EXIF angle and
 * shown in the crop view. Pressing the header's right text writes the crop to a crop file and
 * returns its path as "outputPath"; the back arrow finishes with no result.
 */
package com.dh.selectimagelib.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.PathUtils;
import com.dh.commonutilslib.StatusBarUtils;
import com.dh.selectimagelib.SelectImageResources.Id;
import com.dh.selectimagelib.SelectImageResources.Layout;
import com.dh.selectimagelib.util.FileUtils;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @ClassName: ImageCropActivity
 */
public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both views are looked up in initViews.
     */
    View statusBarPlace;
    CropImageView cropView;

    /**
     * Built while the activity is constructed, so it posts to the main thread; used only to defer
     * recycling the cropped bitmap.
     */
    private final Handler mainHandler = new Handler();
    private Uri sourceUri;
    private Uri outputUri;

    /**
     * Request code 69 is the value TakePicture2Activity.onActivityResult matches for crop results.
     */
    public static void start(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("extraPath", imagePath);
        activity.startActivityForResult(intent, 69);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must run before initViews, which reads sourceUri.
        loadSourcePath(savedInstanceState);
        initViews();
        StatusBarUtils.setStatusBarColor(this, false, Color.parseColor("#de4643"), statusBarPlace);
    }

    public int getLayoutId() {
        return Layout.activity_image_crop;
    }

    public void loadSourcePath(Bundle savedInstanceState) {
        String path = getIntent().getStringExtra("extraPath");
        sourceUri = Uri.fromFile(new File(path));
    }

    public void initViews() {
        statusBarPlace = findViewById(Id.view_status_bar_place);
        cropView = findViewById(Id.cropImageView);
        cropView.setHandleSizeInDp(10);

        TextView tvMid = findViewById(Id.tv_header_mid);
        tvMid.setText("裁剪");
        TextView tvRight = findViewById(Id.tv_header_right);
        tvRight.setText("完成");

        ImageView ivLeft = findViewById(Id.iv_header_left);
        tvRight.setOnClickListener(this);
        ivLeft.setOnClickListener(this);

        // The EXIF angle is read from the file separately because BitmapFactory ignores EXIF
        // orientation when decoding.
        int exifRotation = FileUtils
                .getExifRotation(FileUtils.getFileFromUri(this, getContentResolver(), sourceUri));
        InputStream inputStream = null;
        try {
            // The bounds pass opens and closes its own stream, so the source is opened twice.
            int bitmapSampleSize = calculateSampleSize(sourceUri);
            inputStream = getContentResolver().openInputStream(sourceUri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = bitmapSampleSize;

            Bitmap sampledBitmap =
                    BitmapFactory.decodeStream(inputStream, null, options);
            // If decoding fails, the crop view is left without an image.
            if (sampledBitmap == null) {
                return;
            }

            // The modulo turns a full turn into no rotation; for example, 360 becomes 0 and
            // createRotationMatrix returns an identity matrix.
            Matrix rotateMatrix = createRotationMatrix(sampledBitmap, exifRotation % 360);
            // For 90 or 270 degrees, createBitmap returns a bitmap with width and height swapped.
            // Filtering smooths the resampled pixels.
            Bitmap rotatedBitmap =
                    Bitmap.createBitmap(sampledBitmap, 0, 0, sampledBitmap.getWidth(),
                            sampledBitmap.getHeight(), rotateMatrix, true);
            cropView.setImageBitmap(rotatedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Id.tv_header_right) {
            LoadingUtils.showLoadingMessage(ImageCropActivity.this, "保存图片中...", true);
            // outputUri is set only here. saveBitmapAndFinish sets a result only when it and the
            // cropped bitmap are non-null and the picture is written.
            outputUri = Uri.fromFile(PathUtils.getCropFile(this));
            saveBitmapAndFinish(cropView.getCroppedBitmap());
        } else if (v.getId() == Id.iv_header_left) {
            finish();
        }
    }


    /**
     * Rotates about the bitmap centre. For a 400x300 bitmap at 90 degrees, it moves the centre to
     * the origin with (-200,-150), rotates, then moves back by (200,150). It returns an identity
     * matrix for a null bitmap or 0 degrees.
     */
    public Matrix createRotationMatrix(Bitmap bitmap, int rotationDegrees) {
        Matrix rotateMatrix = new Matrix();
        if (bitmap != null && rotationDegrees != 0) {
            rotateMatrix.preTranslate(-bitmap.getWidth() / 2,
                    -bitmap.getHeight() / 2);
            rotateMatrix.postRotate(rotationDegrees);
            rotateMatrix.postTranslate(bitmap.getWidth() / 2,
                    bitmap.getHeight() / 2);
        }
        return rotateMatrix;
    }

    /**
     * Doubles the scale until both sides fit, using integer division. For 5000x3000 with a limit
     * of 2048: 5000/1 is too large, so scale becomes 2; 2500 is still too large, so it becomes 4;
     * 1250 and 750 fit, so it returns 4.
     */
    private int calculateSampleSize(Uri sourceUri) throws FileNotFoundException {
        InputStream inputStream = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the outWidth and outHeight fields are filled; no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            inputStream = getContentResolver().openInputStream(sourceUri);
            BitmapFactory.decodeStream(inputStream, null, options);
            final int maxSize = getMaxBitmapSize();
            int scale = 1;
            while ((options.outHeight / scale) > maxSize
                    || (options.outWidth / scale) > maxSize) {
                scale <<= 1;
            }
            return scale;
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
    }

    /**
     * A query result of 0 is treated as unknown and gives 2048; any other value is capped at 4096,
     * so 16384 gives 4096 and 2048 stays 2048.
     */
    private int getMaxBitmapSize() {
        int maxTextureSize = queryMaxTextureSize();
        if (maxTextureSize == 0) {
            return 2048;
        }
        return Math.min(maxTextureSize, 4096);
    }

    private int queryMaxTextureSize() {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    /**
     * Always dismisses the loading message and finishes. If nothing was written, no result is set,
     * and the caller sees RESULT_CANCELED.
     */
    private void saveBitmapAndFinish(final Bitmap bitmap) {
        // An empty crop view (the picture could not be decoded) gives no bitmap and no result.
        if (outputUri != null && bitmap != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream != null) {
                    // Writes JPEG at quality 90. The path is returned only once the picture is
                    // written.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                        setResult(RESULT_OK, new Intent().putExtra("outputPath", outputUri.getPath()));
                    }
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            } finally {
                FileUtils.closeQuietly(outputStream);
            }
        }

        // Recycling is posted so it runs after the current click handling has returned.
        mainHandler.post(new Runnable() {
            @Override public void run() {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        });
        LoadingUtils.dismissLoading();
        finish();
    }
}
