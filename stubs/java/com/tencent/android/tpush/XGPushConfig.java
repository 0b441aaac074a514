/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush); the push service is a server that
 * can't be had here.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	/**
	 * Does nothing here, while the XG SDK's enableDebug switches its debug logging.
	 */
	public static void enableDebug(Context context, boolean debug) {
	}
}
