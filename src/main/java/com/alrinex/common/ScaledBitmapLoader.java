package com.alrinex.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes an image file scaled down by powers of two until it fits maxWidth x maxHeight, and can
 * save the decoded image (JPEG, or PNG for a .png path).
 */
public class ScaledBitmapLoader {
	private final String path;
	private final int maxWidth;
	private final int maxHeight;
	private Bitmap bitmap;

	public ScaledBitmapLoader(String path, int maxWidth, int maxHeight) {
		this.path = path;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	/** The scaled image, or null when the file cannot be decoded. */
	public Bitmap loadBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}

	/** Writes the image that loadBitmap decoded; false when there is none or writing fails. */
	public boolean saveToFile(String savePath) {
		if (bitmap == null) {
			return false;
		}
		new java.io.File(savePath).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(savePath)) {
			Bitmap.CompressFormat format = savePath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			return bitmap.compress(format, 90, out);
		} catch (IOException e) {
			return false;
		}
	}
}
