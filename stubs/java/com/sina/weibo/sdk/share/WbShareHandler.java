/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): hands a share to the Weibo app with an intent,
 * and reads the Weibo app's answer from the intent that comes back to the app.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
	public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.SHARE";
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	/** The int extra that the Weibo app puts on its answer: one of the RESULT_ codes. */
	public static final String EXTRA_RESULT = "com.sina.weibo.sdk.share.result";
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_CANCEL = 1;
	public static final int RESULT_FAIL = 2;

	private final Activity mActivity;

	public WbShareHandler(Activity activity) {
		mActivity = activity;
	}

	public boolean registerApp() {
		return WbSdk.getAuthInfo() != null;
	}

	public void setProgressColor(int color) {
	}

	/**
	 * onlyClient is ignored, so there is never a web share when the Weibo app is missing, which
	 * the Weibo SDK falls back to when onlyClient is false.
	 */
	public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
		Intent intent = new Intent(ACTION_SHARE);
		intent.setPackage(WEIBO_PACKAGE);
		intent.putExtra("app_key", WbSdk.getAuthInfo().getAppKey());
		intent.putExtra("app_package", mActivity.getPackageName());
		if (message.textObject != null) {
			intent.putExtra("text", message.textObject.text);
		}
		if (message.imageObject != null) {
			intent.putExtra("image", message.imageObject.imageData);
			intent.putExtra("thumb", message.imageObject.thumbData);
		}
		mActivity.startActivity(intent);
	}

	public void doResultIntent(Intent intent, WbShareCallback callback) {
		if (intent == null || !intent.hasExtra(EXTRA_RESULT)) {
			return;
		}
		switch (intent.getIntExtra(EXTRA_RESULT, RESULT_FAIL)) {
		case RESULT_SUCCESS:
			callback.onWbShareSuccess();
			break;
		case RESULT_CANCEL:
			callback.onWbShareCancel();
			break;
		default:
			callback.onWbShareFail();
			break;
		}
	}
}
