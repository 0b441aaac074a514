/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): the image of a share, kept as PNG bytes.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
	public byte[] imageData;
	public byte[] thumbData;

	public void setImageObject(Bitmap bitmap) {
		imageData = toPng(bitmap);
	}

	public void setThumbImage(Bitmap bitmap) {
		thumbData = toPng(bitmap);
	}

	private static byte[] toPng(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
