/*
 * One image from the media store, passed between screens as a Serializable extra; equality and
 * hashing use imagePath alone, so two items with the same path but different ids or selection
 * flags count as equal.
 */
package com.dh.selectimagelib.bean;

import java.io.Serializable;
import java.util.Objects;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String imageId;

	public String thumbnailPath;

	public String imagePath;

	public boolean isSelected = false;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ImageItem imageItem = (ImageItem) obj;
		return Objects.equals(imagePath, imageItem.imagePath);
	}

	@Override
	public int hashCode() {
		return Objects.hash(imagePath);
	}
}
