/*
 * Binds the device's XG push registration to a user id, with debug logging turned off in Init.
 * Init must run first so that the stored activity exists.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XGPushSDK {
	private static final String TAG = "XGPushSDK";
	private static Activity mActivity;
	
	public static void Init(Activity activity) {
		mActivity = activity;
		XGPushConfig.enableDebug(mActivity, false);
	}
	
	public static void SetUserID(final String strUserID) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "xg set user " + strUserID);
				// Runs on the UI thread with the application context. Success or failure is only
				// logged and nothing is reported back.
				XGPushManager.registerPush(mActivity.getApplicationContext(), strUserID,new XGIOperateCallback() {
				    @Override
				    public void onSuccess(Object data, int flag) {
				        Log.d(TAG,"绑定账号成功，设备token为：" + data);
				    }
				    @Override
				    public void onFail(Object data, int errCode, String msg) {
				    	Log.d(TAG,"绑定账号失败，错误码：" + errCode + ",错误信息：" + msg);
				    }
				});
			}
		});
	}
}
