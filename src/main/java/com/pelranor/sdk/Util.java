/*
 * Encodes bitmaps as PNG bytes and shrinks a bitmap step by step until its PNG encoding fits a
 * size limit, measuring each step with bmpToByteArray.
 */
package com.pelranor.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycled only after compress, because a recycled bitmap can no longer be encoded.
			bmp.recycle();
		}
		return output.toByteArray();
	}

	// 按比例缩小图片,直到压缩后不超过 maxKb
	public static Bitmap imageZoom(Bitmap bitMap, double maxKb) {
		Bitmap bmp = bitMap;
		double kb = bmpToByteArray(bmp, false).length / 1024.0;
		while (kb > maxKb) {
			// Encoded size roughly follows pixel count, so dividing each side by the square root
			// of the ratio aims at maxKb, and the factor 1.1 overshoots to save passes. For
			// example, 400 KB with maxKb 100 gives a scale of 2.2, so a side of 1000 px becomes
			// 454 px; no side ever drops below 1 px.
			double scale = Math.sqrt(kb / maxKb) * 1.1;
			int width = Math.max(1, (int) (bmp.getWidth() / scale));
			int height = Math.max(1, (int) (bmp.getHeight() / scale));
			bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
			kb = bmpToByteArray(bmp, false).length / 1024.0;
		}
		return bmp;
	}
}
