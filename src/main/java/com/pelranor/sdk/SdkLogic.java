/*
 * Routes the platform calls of SdkLogicBase to the WeChat, Alipay, Weibo and XG push helpers, and
 * each of those helpers keeps static state. Ini must run first, because it hands the activity to
 * every helper that later calls use. After a WeChat payment is sent, a flag set here is checked on
 * the next onResume. At that point WXSafePay may report a failure if no payment result has come
 * back.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.SdkLogicBase;

public class SdkLogic extends SdkLogicBase {
 
	public static Activity m_mainActivity;
	@Override
	public void Ini(Activity mainActivity) {
		m_mainActivity = mainActivity;
		m_iLoginState = 2;
		WeiXinSDK.Init(mainActivity);
		ZhiFuBaoPay.Init(mainActivity);
		SinaWeiboSDK.Init(mainActivity);
		XGPushSDK.Init(mainActivity);
		
	}
	@Override
	public void sdkLogin(String strLoginType, String strOpenID, String strToken, String platformLoginType, String strTokenKey) {
		System.out.println("SdkLogicBase:sdkLogin--");
		WeiXinSDK.Login();
	}
	@Override
	public void sdkPay(int iPayCode, String strOrderId, String strPayUrl, float fPayPrice, int iInfullType) {
		System.out.println("sdkPay in sdkLogic ----- " 
				+ iPayCode  + " " + strOrderId 
				+ " " + strPayUrl
				+ " " + fPayPrice 
				+ " " + iInfullType +":");
		// 1: 微信支付, 其他: 支付宝
		if(iInfullType == AndroidApiSdk.INFULL_TYPE_WX) {
			// Set before the request so that onResume arms the WXSafePay timeout. If WeiXinSDK.Pay
			// returns early it never calls PayStart, and the onResume check then does nothing.
			m_bFixWxFirstLoginBug = true;
			// strOrderId goes into the parameter that WeiXinSDK.Pay parses as JSON holding the
			// prepay fields.
			WeiXinSDK.Pay(iPayCode, strOrderId, fPayPrice);
		} else {
			ZhiFuBaoPay.Pay(iPayCode, strOrderId, strPayUrl, fPayPrice);
		}
	}
	@Override
	public void onResume () {
		System.out.println("@log SdkLogic.onResume:");
		if(m_bFixWxFirstLoginBug) {
			System.out.println("@log SdkLogic.onResume In");
			WXSafePay.WXPayBugHandle();
			// Cleared so that only the first resume after a payment arms the timeout.
			m_bFixWxFirstLoginBug = false;
		} 
		
	}	
	@Override
	public void onPause() {
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult:" + requestCode + "; " + resultCode + " <" +  String.valueOf(data));
	}
	
	private boolean m_bFixWxFirstLoginBug = false;	//发起微信支付后置位,onResume时检查是否收到支付回调
	/**
	 * Unknown commands are ignored and the result is always "1". A non-numeric width or height in
	 * the image commands throws NumberFormatException out of Integer.valueOf.
	 */
	@Override
	public String sdkCommand(String strCmd,String strVal1,String strVal2,String strVal3, String strVal4) {
		 //关于信鸽推送---
		 if(strCmd.equals("send_gc_uid")) {
			 XGPushSDK.SetUserID(strVal1);
	     } else if(strCmd.equals("send_agent_uid")) {
	    	 XGPushSDK.SetUserID(strVal2);
		 } else if(strCmd.equals("wx_share")) {
			//第一个参数代表是朋友圈
			WeiXinSDK.Share(strVal1.equals("circle"), strVal2, strVal3, strVal4);
		 } else if(strCmd.equals("wx_share_img")) {
			//第一个参数代表是朋友圈
			//图片路径,宽,高
			WeiXinSDK.ShareImg(strVal1.equals("circle"), strVal2, Integer.valueOf(strVal3), Integer.valueOf(strVal4));
		 } else if(strCmd.equals("weibo_share")) {
			 SinaWeiboSDK.Share(strVal1, strVal2);
		 } else if(strCmd.equals("weibo_share_img")) {
			 //strVal1 : 图片路径, strVal2:宽, strVal3:高
			 SinaWeiboSDK.ShareImg(strVal1, "分享", Integer.valueOf(strVal2), Integer.valueOf(strVal3) );
		 }
		 return "1";
	}
	@Override
	public void onNewIntent(Intent intent) {
		SinaWeiboSDK.onNewIntent(intent);
	}
}
