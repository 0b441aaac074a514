/*
 * Receives WeChat pay results: onCreate and onNewIntent pass the intent to handleIntent, which
 * calls onReq or onResp here. Only COMMAND_PAY_BY_WX responses are reported to
 * WeiXinSDK.PayResult, and the activity finishes after any response.
 */
package com.pelranor.mmz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelranor.sdk.WeiXinSDK;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WeiXinSDK.GetWXAPI().handleIntent(getIntent(), this);
		
		System.out.println("WXPayEntryActivity  out----- ");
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

	@Override
	public void onReq(BaseReq req) {
		// Requests are only logged.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			System.out.println("WXPayEntryActivity  COMMAND_GETMESSAGE_FROM_WX-----");
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			System.out.println("WXPayEntryActivity  COMMAND_SHOWMESSAGE_FROM_WX-----");
			break;
		default:
			System.out.println("WXPayEntryActivity  onReq(BaseReq req)  unknow type -----"+req.getType());
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("WXPayEntryActivity onResp, errCode = " + resp.errCode+",type="+resp.getType());

		// Result codes: ERR_OK gives 1, ERR_USER_CANCEL gives -5, ERR_AUTH_DENIED makes no call,
		// and any other errCode gives -1 with the code appended to the text, e.g. errCode -3 gives
		// -1 and text ending in -3.
		if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX)
		{
			switch(resp.errCode)
			{
			case BaseResp.ErrCode.ERR_OK:
				WeiXinSDK.PayResult(1, "支付成功");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				WeiXinSDK.PayResult(-5, "支付已取消");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				break;
			default:
				WeiXinSDK.PayResult(-1, "非成功回应"+resp.errCode);
				break;
			}
		}
		
		// Runs for every response type, including those not reported.
		this.finish();
	}
}
