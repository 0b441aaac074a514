/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), whose API of this shape is not served: a small
 * replacement that keeps the app's registration.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
	private static AuthInfo sAuthInfo;

	public static void install(Context context, AuthInfo authInfo) {
		sAuthInfo = authInfo;
	}

	public static AuthInfo getAuthInfo() {
		return sAuthInfo;
	}
}
