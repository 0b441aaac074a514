/*
 * Main Cocos2d-x activity: it loads the native libraries, builds the GL surface, initialises the
 * AndroidApi, AndroidApiSdk and RTools helpers, and forwards lifecycle, intent, result and
 * keyboard events. On every resume it reads push extras from the current intent, which onNewIntent
 * replaces, and passes each push count to native code only once.
 */
package com.pelranor.mmz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.RTools;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class lobby extends Cocos2dxActivity implements Cocos2dxActivity.OnkeyboardHeightListen {
	/**
	 * Static, so the one-time block in processExtraData runs once per process, even if the
	 * activity is recreated.
	 */
	private static boolean g_processExtraData=false;
	private static boolean g_pCreateShortCut=false;
    /**
     * Push counts already handled; processExtraData reruns on every resume against the same
     * intent, so a count seen before is skipped.
     */
    private static List<Integer> listPushCount=new ArrayList<Integer>();
	static {
		// Loaded in the static initialiser so native code exists before any native call from
		// onCreate onward.
		System.loadLibrary("ffmpeg");
	    System.loadLibrary("wwj");
	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565 colour, no alpha, 16-bit depth and 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Helpers get this activity before lifecycle forwarding or native callbacks use them.
		AndroidApi.IniAndroidApi(this);
		AndroidApiSdk.Ini(this);
		RTools.Ini(this);
		super.setOnKeyboardShowListener(this);
		System.out.println("MainActivity onCreate");
	}
	private void processExtraData() 
	{
	
		Bundle bundle = this.getIntent().getExtras();
		 if(bundle!=null)
		 {
			 String strMsg=bundle.getString("push_Msg");
			 String strUrl=bundle.getString("push_IniUrl");
			 String strUserName=bundle.getString("push_UserName");
			 String strPassWord=bundle.getString("push_PassWd");
			 // getInt gives 0 when the key is absent, so intents without a push count skip push
			 // handling.
			 int iPushcount=bundle.getInt("push_Count");
			 if(iPushcount>0)
			 {
				 boolean bFind=false;//防止重复
				 for(int i=0;i<listPushCount.size();i++)
				 {
					 // The Integer element is unboxed, so values rather than references are
					 // compared.
					 if(listPushCount.get(i)==iPushcount)
					 {
						 bFind=true;
						 break;
					 }
				 }
				 System.out.println("processExtraData:"+"strMsg="+strMsg+",strUrl="+strUrl+",strUserName="+strUserName+",strPassWord="+(strPassWord!=null?"***":null)+",iPushcount="+iPushcount+",bFind="+bFind);
				
				 // Example: a push with count 3 is handled on the first resume and recorded; a
				 // later resume with the same intent finds 3 and does nothing.
				 if(bFind==false)
				 {
					listPushCount.add(iPushcount);
				    // A URL starting with http wins over the message; otherwise the message goes
				    // to native code, with a missing user name or password replaced by the literal
				    // "nll".
				    if((strUrl != null)&&(strUrl.startsWith("http")))
				    {
				    	 AndroidApi.OpenWebView(strUrl, "", "1");
				    }
				    else
				    {
				    	if(strMsg!=null)
				    	{
				    		if(strUserName==null)
				      		strUserName="nll";
				    		
				    		if(strPassWord==null)
				    			strPassWord="nll";
				    			
				    	 	AndroidApi.nativeCallBackIntentMsg (strUserName, strPassWord, strMsg);
				    	
				    	}
				    }
				 }
			 }
			 
		 }
		// Runs whether or not extras were present.
		if(g_processExtraData==false)
		{
			g_processExtraData=true;
			AndroidApi.nativeSendUserData("1");
			
			if(g_pCreateShortCut==false)
			{
				AndroidApi.AddShortCut();
			}
			g_pCreateShortCut=true;
			    
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
        // 下面这句设置是估计你的Activity需要用到新的Intent，
        // 别人再调用getIntent()时默认获取旧的Intent，调用这句 
        // 你的Activity可以再次调用getIntent得到新的Intent
		this.setIntent(intent);
	
		// The onResume that follows reads this intent's push extras through processExtraData.
		AndroidApiSdk.onNewIntent(intent);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		AndroidApiSdk.onRestart();
	}
	@Override
	public void onStart() {
		super.onStart();
		
		AndroidApiSdk.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
		
		AndroidApiSdk.onStop();
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// Push extras are handled before AndroidApiSdk sees the resume.
		processExtraData();
		AndroidApiSdk.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		
		
		AndroidApiSdk.onPause();

	}
	@Override
	protected void onDestroy() {
		System.out.println("MainActivity onDestroy");
	    super.onDestroy();	
	    
	    AndroidApiSdk.onDestroy();
	    
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		System.out.println("MainActivity onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	/*
	 *  OnkeyboardHeightListen
	 */
	@Override
	public void onKeyboardHeightChanged(int iLastHeight, int iNewHeight) {
		AndroidApi.nativeCallBackKeyboardChanged(iLastHeight, iNewHeight);
	}	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AndroidApiSdk.onActivityResult(requestCode, resultCode, data);
	}
	
}
