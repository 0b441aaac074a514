/*
 * Shares text or a local image to Sina Weibo through a single WbShareHandler created in Init, and
 * turns the share outcome into a message for native code. Init must run before any other method,
 * since every share and onNewIntent use the handler and activity it stores. Share and ShareImg
 * build the message on the UI thread and record in mShareTrans what kind was sent. onNewIntent
 * later reads that value when the result intent comes back.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.pelranor.common.AndroidApiSdk;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.File;

public class SinaWeiboSDK {
	private static WbShareHandler shareHandler;
	 /**
	  * Last share kind, "webpage" or "img", which is appended to the result sent to native code. A
	  * ShareImg that fails leaves the previous value in place.
	  */
	 private static String mShareTrans = "";
	 private static Activity mActivity;
	
	public static void Init(Activity activity) {
		mActivity = activity;
		WbSdk.install(mActivity,new AuthInfo(mActivity,"YOUR_WEIBO_APP_KEY","http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/privilege/oauth",""));
		shareHandler = new WbShareHandler(mActivity);
		shareHandler.registerApp();
		shareHandler.setProgressColor(0xff33b5e5);
	
	}
	


	public static void Share(final String strMsg,final String url)
	{
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				mShareTrans = "webpage";
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); 
				
				TextObject textObject = new TextObject();
				// Message and URL are joined with no separator, so "abc" and "def" become
				// "abcdef".
				textObject.text = strMsg+url;
				weiboMessage.textObject = textObject;
				
				shareHandler.shareMessage(weiboMessage, false);

			}
		});
        
	}
	public static void ShareImg(final String strImgFile,final String strMsg,final int iWidth,final int iHeight )
	{
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); 
				//设置文本
				TextObject textObject = new TextObject();
				textObject.text = strMsg;
				weiboMessage.textObject = textObject;
				 //设置图片
				ImageObject imageObject = new ImageObject();
				
    			System.out.println("WXEntryActivity + " + strImgFile);
    			
            	boolean bImgExists = false;
            	File file = new File(strImgFile);
            	if (file.isFile() && file.exists())
            	{
            		bImgExists = true;
            	}
            	
            	// A missing file shows toast [0] and a file that cannot be decoded shows toast
            	// [1]. Neither case sends anything or changes mShareTrans.
            	if(bImgExists == false){
            		Toast.makeText(mActivity, "图片不存在[0]", Toast.LENGTH_SHORT).show();
            		return;
            	}
            	else
            	{
            		Bitmap bmp   = BitmapFactory.decodeFile(strImgFile);
            		if (bmp == null){
            			Toast.makeText(mActivity, "图片不存在[1]", Toast.LENGTH_SHORT).show();
            			return;
            		}
            			
            		mShareTrans = "img";
            		// The thumbnail is half the requested size, so 200 by 120 gives 100 by 60,
            		// while the full bitmap goes out as the image.
            		Bitmap thumb = Bitmap.createScaledBitmap(bmp, iWidth/2, iHeight/2, true);
            		imageObject.setImageObject(bmp); 
            		//设置缩略图
            		imageObject.setThumbImage(Util.imageZoom(thumb,30));
            		weiboMessage.imageObject = imageObject; 
            		shareHandler.shareMessage(weiboMessage, false);

            	}
			}
		});
        
	}
	
	
	public static void onNewIntent(Intent intent){
        shareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                	// Success sends "0&&weibo&&" plus the kind, for example "0&&weibo&&img".
                	// Cancel and failure both send code 1.
                	AndroidApiSdk.sendToNative("share_res", "0&&weibo&&" + mShareTrans);
                }

                @Override
                public void onWbShareCancel() {
                	AndroidApiSdk.sendToNative("share_res", "1&&weibo&&" + mShareTrans);
                }

                @Override
                public void onWbShareFail() {
                	AndroidApiSdk.sendToNative("share_res", "1&&weibo&&" + mShareTrans);
                }
        });
	}
}
