/*
 * Receives WeChat open SDK results: onCreate and onNewIntent pass the intent to
 * WeiXinSDK.GetWXAPI().handleIntent, which calls back onReq or onResp here. Login (SendAuth)
 * responses go to native code as an error code plus an auth code or fixed text; every other
 * response goes to AndroidApiSdk as a share_res result. The activity finishes after each response.
 */
package com.pelranor.mmz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.sdk.WeiXinSDK;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("WXEntryActivity  in-----");
		// handleIntent parses the intent and calls onReq or onResp on this handler.
		WeiXinSDK.GetWXAPI().handleIntent(getIntent(), this);
		System.out.println("WXEntryActivity  out----- ");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// 下面这句设置是估计你的Activity需要用到新的Intent，
        // 别人再调用getIntent()时默认获取旧的Intent，调用这句 
        // 你的Activity可以再次调用getIntent得到新的Intent
		this.setIntent(intent);
		WeiXinSDK.GetWXAPI().handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are only logged.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			System.out.println("WXEntryActivity  COMMAND_GETMESSAGE_FROM_WX-----");
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			System.out.println("WXEntryActivity  COMMAND_SHOWMESSAGE_FROM_WX-----");
			break;
		default:
			System.out.println("WXEntryActivity  onReq(BaseReq req)  unknow type -----"+req.getType());
			break;
		}
	}
	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		System.out.println("WXEntryActivity   onResp  resp.errCode="+resp.errCode);
		if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH)
		{
			 // A cancelled login reports the errCode with a fixed text in place of an auth code.
			 if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL)
			 {
				 AndroidApi.nativeCallBackWXAuthReult(resp.errCode,"用户取消授权");
			 }
			 else
			 {
				    // The cast relies on the COMMAND_SENDAUTH type check above.
				    SendAuth.Resp response = (SendAuth.Resp)resp;

				    String code= response.code; 
				    System.out.println("WXEntryActivity  Auth onResp  errorcode="+response.errCode);
				    System.out.println("WXEntryActivity  Auth onResp code="+code);
				    	    
				    // Native code always gets a non-null string: a denied login gets fixed text,
				    // any other missing code the literal "null".
				    if(code==null)
				    {
				    	 if(response.errCode==BaseResp.ErrCode.ERR_AUTH_DENIED)
						 {
				    		 code="用户拒绝授权"; 
						 }
				    	 else
				    	 {
				    		 code="null";
				    	 }
				    }
				    
				    AndroidApi.nativeCallBackWXAuthReult(response.errCode,code );
			 }
	
		}
		else
		{
		
		// Payload is status&&wx&&transaction, with status 0 only for ERR_OK; e.g. a cancelled
		// share with transaction t1 sends "1&&wx&&t1".
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			System.out.println("WXEntryActivity   onResp  ERR_OK");
			AndroidApiSdk.sendToNative("share_res", "0&&wx"+"&&"+resp.transaction);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			System.out.println("WXEntryActivity   onResp  ERR_USER_CANCEL");
			AndroidApiSdk.sendToNative("share_res", "1&&wx"+"&&"+resp.transaction);
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			System.out.println("WXEntryActivity   onResp  ERR_AUTH_DENIED");
			AndroidApiSdk.sendToNative("share_res", "1&&wx"+"&&"+resp.transaction);
			break;
		default:
			System.out.println("WXEntryActivity   onResp  unknow");
			AndroidApiSdk.sendToNative("share_res", "1&&wx"+"&&"+resp.transaction);
			break;
		}
		}
		// Reached on both branches, so the activity closes after every response.
		this.finish();
	}
}
