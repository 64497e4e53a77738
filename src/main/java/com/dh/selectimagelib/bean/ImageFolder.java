/*
 * Serializable bag of public fields for one album: its name, path, image count, selection flag and
 * list of images.
 */
package com.dh.selectimagelib.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One album of the picker: a MediaStore bucket, or the folder of all images.
 */
public class ImageFolder implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;

	public String path;

	public int imageCount;

	public boolean isSelected;

	public ArrayList<ImageItem> images;
}
