/*
 * Default SDK hooks matching the activity lifecycle, login and payment. A subclass overrides what
 * it needs; the rest do nothing or return fixed strings. LoginBeforeGetOrder keeps the given
 * thread in mGetOrderThread, sets the login state to 1 and then calls sdkLogin. In this base class
 * sdkLogin reports back to native code at once.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SdkLogicBase
{
	/**
	 * The base class only stores this thread and never starts it; overriding classes may.
	 */
	protected Thread 	mGetOrderThread;    
	/**
	 * Only LoginBeforeGetOrder changes this value here, from 0 to 1.
	 */
	public int			m_iLoginState = 0;
	
	public SdkLogicBase()
	{	
	}
	
	public void Ini(Activity activity)
	{
	}
	
	/**
	 * Unhandled commands get "1" back.
	 */
	public String sdkCommand(String strCommand,String strParam1,String strParam2,String strParam3,String strParam4)
	{
		return "1";
	}
	
	public void onRestart()
	{
	}
	
	public void onStart()
	{
	}
	
	public void onStop()
	{
	}
	
	public void onResume()
	{
	}
	
	public void onPause()
	{
	}
	
	public void onDestroy()
	{
	}
	
	public void onNewIntent(Intent intent)
	{
	}
	
	public void onActivityResult(int iRequestCode,int iResultCode,Intent intent)
	{
	}
	
	public void WeiXinAuth(String strType,String strParam1,String strParam2,String strParam3,String strParam4)
	{

	}
	
	// 用于判断登录状态
	public int checkMustLoginStatus(boolean bJavaMustLogin)
	{
		return 0;
	}
	public void sdkLogin(String strParam,String strParam1,String strParam2,String strParam3,String strParam4)
	{
		System.out.println("SdkLogicBase:sdkLogin--");
		
		// The native callback is made at once with status 1, the device MAC address and fixed
		// strings, with no SDK involved.
		AndroidApiSdk.nativeCallBackSdkLogin(1, AndroidApi.GetMacAddr(), "1111", "1111", 0);
	}
	public void sdkPay(int iPayCode,String strOrderId,String strMCAppKey,float fPayPrice,int iChargeType)
	{
		return;
	}
	
	public void closeGooglePay(String strParam,String strParam1,String strParam2,String strParam3,String strParam4)
	{

	}
	public String getUnFinishedOrderStatus(String strParam,String strParam1,String strParam2,String strParam3,String strParam4)
	{
		return "0";
	}	
	
	/**
	 * Returns the text "null", not a null reference, so callers must compare strings.
	 */
	public String getOrderReqChargeSource(int iPayCode,float fPayPrice)//默认无效，需要时再实现
	{
		return "null";
	}
	
	public String getOrderReqThirdId()
	{
		return "null";//默认返回"null"
	}
	
	public void sdkExtraCommond(String strName,Bundle bundle)
	{
		
	}
	
	public void LoginBeforeGetOrder(Thread thread)
	{		
		mGetOrderThread = thread;
		
		// The state is set before sdkLogin runs, because the callback inside sdkLogin may already
		// read it.
		m_iLoginState = 1;
		sdkLogin("", "", "", "", "");
	}
	
	public int getLoginState()
	{
		return m_iLoginState;
	}
}
