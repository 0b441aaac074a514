/*
 * Wraps the WeChat open SDK for login, payment and sharing, all through one static IWXAPI built in
 * Init from the configured app id. Init must run first, because every other method uses that API
 * object and the stored activity. Login and Pay check that WeChat is installed and new enough,
 * report failures to native code, and then send the request. Payment results come back through
 * PayResult, which defers to WXSafePay so that repeats are dropped.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.RTools;
import com.pelranor.hkol.PokerConf;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

 //微信登录
public class WeiXinSDK {


    static final String TAG = "WeiXinSDK";

    private static Activity mActivity;
	public static void Init(Activity activity) {
		mActivity = activity;
		mWxAppId = PokerConf.AssetsGetValueStr(mActivity, "wx_app_id", "agent.txt", "agent_info");
        // The same id is used for createWXAPI, for registerApp and as the appId of each payment
        // request.
        mWXapi = WXAPIFactory.createWXAPI(mActivity, mWxAppId);
        mWXapi.registerApp(mWxAppId);
	}
	
	private static IWXAPI mWXapi;
	private static String mWxAppId;
	
	public static IWXAPI GetWXAPI() {
		return mWXapi;
	}
	
	/**
	 * Failures are reported with -100. Support API values at or below 570490883 are rejected here,
	 * while Pay rejects only values below Build.PAY_SUPPORTED_SDK_INT.
	 */
	public static void Login() {
		// send oauth request
        if(!mWXapi.isWXAppInstalled()) {
        	AndroidApi.nativeCallBackWXAuthReult(-100, "未安装微信");
            return ;
        } else if(mWXapi.getWXAppSupportAPI() <= 570490883 ) {
        	AndroidApi.nativeCallBackWXAuthReult(-100, "微信版本过低");
            return ;
        } 
        
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_pelranor";
        // Only sends the request; nothing is reported from here when it goes out.
        mWXapi.sendReq(req);
	}
	
	public static void Pay(int iPayCode, String strPayUrl, float fPayPrice) {
		if(!mWXapi.isWXAppInstalled()) {
			AndroidApiSdk.CallBackPayReuslt(-4, "未安装微信");
        	return ;
        } else if(mWXapi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT ) {
        	AndroidApiSdk.CallBackPayReuslt(-4, "微信版本过低");
            return ;
        }
		// strPayUrl must be a JSON object holding partnerid, prepayid, noncestr, timestamp,
		// package and sign. A missing key or bad JSON throws JSONException, which is reported as
		// -4.
		try {
			PayReq req = new PayReq();
        	req.appId			= mWxAppId;	
        	JSONObject json = new JSONObject(strPayUrl);
        	req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
        	req.nonceStr  = json.getString("noncestr");
        	req.timeStamp = json.getString("timestamp");
        	req.packageValue  = json.getString("package");
        	req.sign = json.getString("sign");
			mWXapi.sendReq(req);
			// The WXSafePay guard is armed only after the request was sent, so the early -4
			// returns never leave a payment pending.
			WXSafePay.PayStart();
        } catch (JSONException e) {
			e.printStackTrace();
			AndroidApiSdk.CallBackPayReuslt(-4, "获取订单异常");
        }
        
	}
	
	/**
	 * Results go through WXSafePay, which forwards only the first one after each PayStart.
	 */
	public static void PayResult(int iRet,String strMesg) {
		WXSafePay.PayResult(iRet, strMesg);
	}
	/**
	 * 分享   webpage 连接
	 * @param bToCircle Circle
	 * @param strTitle Title
	 * @param strText Text
	 * @param strUrl Url
	 */
	public static void Share(final boolean bToCircle,final String strTitle,final String strText,final String strUrl) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Timeline sharing needs TIMELINE_SUPPORTED_SDK_INT or higher. Below that, only a
				// toast is shown and nothing is sent.
				if(bToCircle && mWXapi.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
		    		Toast.makeText(mActivity, "微信版本过低,不支持朋友圈分享", Toast.LENGTH_SHORT).show();
		        } else { 
		        	WXWebpageObject webpage = new WXWebpageObject();
		        	webpage.webpageUrl = strUrl;
		        	
		            WXMediaMessage msg = new WXMediaMessage(webpage);
		            msg.title = strTitle;
		            msg.description = strText;
		            // The thumbnail is always the weixin_icon drawable, not anything taken from
		            // the shared page.
		            Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), RTools.getDrawable("weixin_icon"));
		            
		            msg.thumbData = Util.bmpToByteArray(Util.imageZoom(thumb,30), true);

		            SendMessageToWX.Req req = new SendMessageToWX.Req();
		            // Encodes target and kind, for example "circle&&webpage" or "chat&&webpage".
		            req.transaction = (bToCircle ? "circle" : "chat") + "&&webpage";
		            req.message = msg;
		            req.scene = bToCircle ? SendMessageToWX.Req.WXSceneTimeline :  SendMessageToWX.Req.WXSceneSession;
		            boolean bSendOk = mWXapi.sendReq(req);
		            Log.i(TAG, "Share bSendOk=" + bSendOk + ",thumbData=" + msg.thumbData.length );
		        } 
			}
		});
        
	}
	
	/***
	 * 微信分享本地图片
	 * @param bToCircle
	 * @param strImgName
	 */
	public static void ShareImg(final boolean bToCircle,final String strImgName,final int iWidth,final int iHeight)
	{
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
    			System.out.println("WXEntryActivity + " + strImgName);
    			
            	boolean bImgExists = false;
            	File file = new File(strImgName);
            	if (file.isFile() && file.exists())
            	{
            		bImgExists = true;
            	}
            	
            	// A missing file gives toast [0] and a file that cannot be decoded gives toast
            	// [1]. Nothing is sent in either case.
            	if(bImgExists == false){
            		Toast.makeText(mActivity, "图片不存在[0]", Toast.LENGTH_SHORT).show();
            		return;
            	}
            	else
            	{
            		Bitmap bmp   = BitmapFactory.decodeFile(strImgName);
            		if(bmp == null) {
            			Log.e("WXEntryActivity", "BitmapFactory.decodeFile " + strImgName + " Failed!");
            			Toast.makeText(mActivity, "图片不存在[1]", Toast.LENGTH_SHORT).show();
            			return;
            		}
            		WXImageObject imgObj = new WXImageObject(bmp);
                		
        			System.out.println("WXEntryActivity + " + strImgName + bToCircle + iWidth + iHeight);
        			
        			WXMediaMessage msg = new WXMediaMessage();
            		msg.mediaObject = imgObj;
            		
            		// Unlike the Weibo share, the thumbnail uses the full given size, so 200 by
            		// 120 stays 200 by 120.
            		Bitmap bmpthumb = Bitmap.createScaledBitmap(bmp,iWidth, iHeight, true);
            		// createScaledBitmap can return bmp itself when no scaling is needed, and
            		// recycling it then would destroy the thumbnail. Recycling also waits until
            		// imgObj has been built from bmp.
            		if(bmpthumb != bmp) {
            			bmp.recycle();
            		}
            		
            		msg.thumbData = Util.bmpToByteArray(Util.imageZoom(bmpthumb,30), true);
            		Log.i(TAG, "shareimg msg.thumbData len is " + msg.thumbData.length);
            		
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = (bToCircle ? "circle" : "chat") + "&&img";
                    req.message = msg;
                    req.scene = bToCircle ? SendMessageToWX.Req.WXSceneTimeline :  SendMessageToWX.Req.WXSceneSession;
                    mWXapi.sendReq(req);
            	}
			}
		});
	}

}
