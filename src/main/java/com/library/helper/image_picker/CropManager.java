/*
 * Holds crop settings for the image picker package: the crop shape, whether rotation and flip are
 * disabled, and the cropper's width and height, all read and written through package-private
 * accessors.
 */
package com.library.helper.image_picker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CropManager {
	public static final int CROP_TYPE_OVAL = 100;
	public static final int CROP_TYPE_RECTANGLE = 101;

	// Marks int values that hold one of the CROP_TYPE_* constants
	@Retention(RetentionPolicy.SOURCE)
	@interface CropperType {
	}

	/**
	 * Starts as a rectangle; setCropType stores whatever int it gets without checking it against
	 * the two CROP_TYPE constants.
	 */
	private int cropType = CROP_TYPE_RECTANGLE;
	private boolean rotationDisabled;
	private boolean flipDisabled;

	/**
	 * Both default to 1, giving a 1:1 size, and their setters store any value, including zero or a
	 * negative number, unchanged.
	 */
	private int cropperWidth = 1;
	private int cropperHeight = 1;

	boolean isRotationDisabled() {
		return rotationDisabled;
	}

	boolean isFlipDisabled() {
		return flipDisabled;
	}

	int getCropType() {
		return cropType;
	}

	int getCropperWidth() {
		return cropperWidth;
	}

	int getCropperHeight() {
		return cropperHeight;
	}

	void setRotationDisabled(boolean rotationDisabled) {
		this.rotationDisabled = rotationDisabled;
	}

	void setFlipDisabled(boolean flipDisabled) {
		this.flipDisabled = flipDisabled;
	}

	void setCropType(int cropType) {
		this.cropType = cropType;
	}

	void setCropperWidth(int cropperWidth) {
		this.cropperWidth = cropperWidth;
	}

	void setCropperHeight(int cropperHeight) {
		this.cropperHeight = cropperHeight;
	}
}
