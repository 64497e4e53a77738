/*
 * Shows the image at the "headPath" extra in a ClipImageView and, when the header's right text is
 * tapped, crops it, writes the crop as a JPEG to the file from PathUtils.getCropFile, and
 * finishes. The saved file's path goes back as the "outputPath" result extra. A loading dialog
 * covers the crop and write, which run on the UI thread.
 */
package com.dh.hhreader.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dh.commonlibrary.utils.LoadingUtils;
import com.dh.commonutilslib.BitmapUtils;
import com.dh.commonutilslib.PathUtils;
import com.dh.selectimagelib.util.FileUtils;
import com.dh.hhreader.view.clipview.ClipImageView;

import java.io.IOException;
import java.io.OutputStream;

import xyz.tongxiao.txxs.R;

public class ClipActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Main-thread handler, used only to recycle the cropped bitmap in a later message rather than
     * immediately.
     */
    private final Handler handler = new Handler();
    @BindView(R.id.clipiv_src_pic)
    ClipImageView clipImageView;


    private Uri outputUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String headPath = getIntent().getStringExtra("headPath");
        clipImageView.setImageBitmap(BitmapUtils.decodeFile(headPath));
    }

    @Override
    public void initViews() {
        //头部
        mTvTitle.setText("裁剪");
        mTvRightTitle.setText("完成");
    }

    @Override
    @OnClick(R.id.tv_header_right)
    public void onClick(View v) {
        if (v.getId() == R.id.tv_header_right) {
            LoadingUtils.showLoading(context);
            final Bitmap output = clipImageView.clip();
            // The crop is always written to the same file from PathUtils.getCropFile, so each crop
            // replaces the last one.
            outputUri = Uri.fromFile(PathUtils.getCropFile(this));
            saveBitmap(output);
        }
    }

    private void saveBitmap(final Bitmap output) {
        OutputStream outputStream = null;
        // With no output URI, no result is set and the activity still finishes.
        if (outputUri != null) {
            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream != null) {
                    // JPEG at quality 90; if the resolver returns no stream, nothing is written.
                    output.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(outputStream);
            }
            setResult(RESULT_OK, new Intent().putExtra("outputPath", outputUri.getPath()));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                output.recycle();
            }
        });
        LoadingUtils.dismissLoading();
        finish();
    }
}
