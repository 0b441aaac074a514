/*
 * Runs an Alipay payment on a background thread because payV2 blocks. The result map is then
 * posted back to a Handler, which turns its status into a code for native code.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.pelranor.common.AndroidApiSdk;

import java.util.Map;

public class ZhiFuBaoPay {
	
	 private static final int SDK_PAY_FLAG = 1;
	 private static final int SDK_AUTH_FLAG = 2;
	
	static final String TAG = "ZhiFuBaoPay";
	private static Activity m_mainActivity;
	public static void Init(Activity mainActivity) {
		m_mainActivity = mainActivity;
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * initialises the class. That is the thread that first calls Init.
	 */
	private static Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Log.i(TAG, "pay result: " + msg.obj.toString());
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	AndroidApiSdk.CallBackPayReuslt(1, "");
                    } else {
                    	// Status 6001 is reported as -5, and any other status that is not 9000 is
                    	// reported as -1 with message "11".
                    	if (TextUtils.equals(resultStatus, "6001")) {
                    		AndroidApiSdk.CallBackPayReuslt(-5, "");
						} else {
							AndroidApiSdk.CallBackPayReuslt(-1, "11");
						}
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
	
	public static String payInfo = "";
	public static void Pay(int iPayCode, String strPayUrl, String strUserName, float fPayPrice) {
		// The thread reads this shared field when it runs, not when Pay is called, so a second Pay
		// call made before then replaces the order string.
		payInfo = strPayUrl;
		Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(m_mainActivity);
                Log.i(TAG, "payInfo:" + payInfo);
                Map<String, String> result = alipay.payV2(payInfo, true);
                
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        
        Thread payThread = new Thread(payRunnable);
        payThread.start();
	}
}
