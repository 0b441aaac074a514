/*
 * Stores the title, URL and wanted orientation in static fields and signals AndroidApi.handlerMsg
 * with what=163. The signal is sent at once or from a background thread that polls the
 * orientation. The static fields pass the values to whatever handles message 163, so a second call
 * before that message is handled overwrites them. Orientation values are the strings "1" and "0"
 * from AndroidApi.GetScreenOrientation.
 */
package com.pelranor.common;

import android.content.pm.ActivityInfo;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

class WebViewDlgMsg 
{
	private static Cocos2dxActivity mainActivity = null;
	public	static String m_strUrl;
	public	static String m_strTitle;
	public	static String m_strNeedLandscape;
	public	static String m_strOldScreen;
	
	static void ShowWebViewDlg(Cocos2dxActivity context,String strTitle,String strUrl,String	 strNeedLandscape)
	{
		mainActivity = context;		
		m_strTitle = strTitle;
		m_strUrl = strUrl;
		m_strNeedLandscape = strNeedLandscape;
		// The current orientation is read before any rotation is requested.
		m_strOldScreen = AndroidApi.GetScreenOrientation();
		
		//如果屏幕方向不同，则先旋转屏幕，否则，直接发消息
		if(		(m_strOldScreen.equalsIgnoreCase("1")&&m_strNeedLandscape.equalsIgnoreCase("1")) 
			 || (m_strOldScreen.equalsIgnoreCase("0")&&m_strNeedLandscape.equalsIgnoreCase("0")) 
		   )
		{
			// "1" requests landscape and anything else requests portrait.
			if(m_strOldScreen.equalsIgnoreCase("1"))
				mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
			// The wait runs on its own thread so the caller is never blocked. It checks every 500
			// ms, sends 163 once when the check passes and then exits. An interruption is printed
			// and polling goes on.
			new Thread()
	        {
	            @Override
	            public void run()
	            {
	            	//用于判断屏幕是否旋转完成,未完成则每500ms再判断
	            	while (true)
	            	{
	            	if ( (m_strNeedLandscape.equalsIgnoreCase("1")&&AndroidApi.GetScreenOrientation().equalsIgnoreCase("0")) || (m_strNeedLandscape.equalsIgnoreCase("0")&&AndroidApi.GetScreenOrientation().equalsIgnoreCase("1")))
	            	{ 
						Message msg1 = new Message();
						msg1.what 	= 163;
						AndroidApi.handlerMsg.sendMessage(msg1);
						break;
					} 
	            	else 
	            	{
	            		try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
	            	}
	            	}
	            }
	        }.start();      
		}
		else
		{
			// In this branch no wait is needed, so 163 is posted at once from the calling thread.
			Message msg1 = new Message();
			msg1.what 	= 163;
			AndroidApi.handlerMsg.sendMessage(msg1);
		}
	}
}
