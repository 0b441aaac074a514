/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush): binds the account on this device and
 * answers with a device token made from the app's package and the account; no push server is
 * reached.
 */
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {
	/**
	 * Calls back at once, where the XG SDK answers only after its server does.
	 */
	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + account).getBytes()).toString();
		callback.onSuccess(token, 0);
	}
}
