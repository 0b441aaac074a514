/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): the app's key that a share carries.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	private final String mAppKey;

	/**
	 * redirectUrl and scope are dropped here, while the Weibo SDK's AuthInfo keeps both.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		mAppKey = appKey;
	}

	public String getAppKey() {
		return mAppKey;
	}
}
