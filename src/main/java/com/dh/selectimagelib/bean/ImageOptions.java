/*
 * Holds the picker settings that ImageSelector copies from its builder and sends as the
 * Serializable "imageOptions" extra: clip, multi-select and camera flags plus a maximum selection
 * count.
 */
package com.dh.selectimagelib.bean;

import java.io.Serializable;

public class ImageOptions implements Serializable {
	private static final long serialVersionUID = 7998519172214059342L;

	private boolean isClip;

	private boolean isMultiMode;

	private boolean isCameraExist;

	/**
	 * Starts at 1, the same default the builder uses.
	 */
	private int maxCount = 1;

	public void setClip(boolean clip) {
		this.isClip = clip;
	}

	public boolean isClip() {
		return isClip;
	}

	public void setMultiMode(boolean multiMode) {
		this.isMultiMode = multiMode;
	}

	public boolean isMultiMode() {
		return isMultiMode;
	}

	public void setCameraExist(boolean cameraExist) {
		this.isCameraExist = cameraExist;
	}

	public boolean isCameraExist() {
		return isCameraExist;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getMaxCount() {
		return maxCount;
	}
}
