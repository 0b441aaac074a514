/*
 * Lets only the first WeChat payment result after each PayStart reach native code. PayStart sets a
 * pending flag and bumps a counter, and PayResult reports only while the flag is set and then
 * clears it. WXPayBugHandle, run on resume, posts a failure four seconds later if that same
 * payment is still pending.
 */
package com.pelranor.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelranor.common.AndroidApiSdk;

////微信支付
class WXSafePay {
	private static int m_iPayTime = 0;
	private static boolean m_bSafePay = false;
	public static void PayStart() {
		m_bSafePay = true;
		m_iPayTime ++;
	}
	
	public static void PayResult(int iRet,String strMesg) {
		if(m_bSafePay) {
			//防止多次回调
			Log.i("WeiXinSDK","WXSafePay once time=" + m_iPayTime);
			AndroidApiSdk.CallBackPayReuslt(iRet, strMesg);
		} else {
			Log.i("WeiXinSDK", "WXSafePay err time=" + m_iPayTime);
		}
		m_bSafePay = false;
	}
	
	//onResume调用
	public static void WXPayBugHandle() {
		if(m_bSafePay) {
			final int iTag = m_iPayTime;
			Log.i("WeiXinSDK","WXSafePay.OnResume iTag=" + iTag);
			new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if(msg.what == 1) {
						// A newer PayStart changes the counter and so cancels this timeout. If the
						// real result already came, PayResult only logs.
						if(iTag == m_iPayTime) {
							PayResult(-1, kPayErrText_WXPayNonotice);
						}
						Log.i("WeiXinSDK","WXSafePay.OnResume iTag=" + iTag + "; m_iPayTime=" + m_iPayTime);
					}
				}
			}.sendEmptyMessageDelayed(1, 4000);
		}
	}
	
    private static final String kPayErrText_WXPayNonotice = "没有收到通知";
}
