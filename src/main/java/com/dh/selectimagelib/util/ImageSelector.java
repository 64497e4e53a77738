/*
 * Entry point for the picker: the Builder collects clip, multi-select, camera and maximum-count
 * settings, the constructor copies them into an ImageOptions, and launch starts
 * TakePicture2Activity for a result with those options as the "imageOptions" extra.
 */
package com.dh.selectimagelib.util;

import android.app.Activity;
import android.content.Intent;

import com.dh.selectimagelib.activity.TakePicture2Activity;
import com.dh.selectimagelib.bean.ImageOptions;

public class ImageSelector {
	private Activity activity;

	private ImageOptions options;

	public ImageSelector(Builder builder) {
		this.activity = builder.activity;
		this.options = new ImageOptions();

		this.options.setCameraExist(builder.cameraExist);

		this.options.setMaxCount(builder.maxCount);

		this.options.setMultiMode(builder.multiMode);

		this.options.setClip(builder.clip);
	}

	public void launch() {
		if (this.options == null) {
			this.options = new ImageOptions();

			this.options.setCameraExist(false);

			this.options.setMaxCount(1);
		}
		Intent intent = new Intent(this.activity, TakePicture2Activity.class);
		intent.putExtra("imageOptions", this.options);
		// The caller matches request code 0x12 in onActivityResult; it is the same code
		// TakePictureActivity.start uses.
		this.activity.startActivityForResult(intent, 0x12);
	}

	/**
	 * Unset values default to false for every flag and 1 for maxCount, so a bare builder yields a
	 * single-selection request without camera or clipping.
	 */
	public static class Builder {
		private Activity activity;
		private boolean clip;
		private boolean multiMode;
		private boolean cameraExist;
		private int maxCount = 1;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setClip(boolean clip) {
			this.clip = clip;
			return this;
		}

		public Builder setMultiMode(boolean multiMode) {
			this.multiMode = multiMode;
			return this;
		}

		public Builder setCameraExist(boolean cameraExist) {
			this.cameraExist = cameraExist;
			return this;
		}

		public Builder setMaxCount(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}

		public ImageSelector build() {
			return new ImageSelector(this);
		}
	}
}
