/*
 * Static bridge between the Cocos2d-x activity and the game. It keeps the activity and runs a
 * main-looper Handler that opens and closes the web view dialog and forwards page commands to
 * AndroidApiSdk.sendToNative. It also answers device queries. IniAndroidApi must run first,
 * because every other method reads m_MainActivity and web view requests only work once handlerMsg
 * exists. Only the handler touches m_WebView, so the dialog is always created and dismissed on the
 * main thread.
 */
package com.pelranor.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.pelranor.mmz.R;
import com.pelranor.mmz.lobby;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AndroidApi
{
	/**
	 * Set once by IniAndroidApi; the queries, the shortcut broadcast and the handler all use it as
	 * their context.
	 */
	public static Cocos2dxActivity m_MainActivity = null;
	public static Handler handlerMsg = null;
	private static MyWebView m_WebView = null;

	//--------------------------------------------------------------初始化
	static public void IniAndroidApi( Cocos2dxActivity mainActivity )
	{
		m_MainActivity = mainActivity;
		// Bound to the main looper so that messages posted from any thread build and dismiss
		// dialogs on the UI thread; message codes other than those below are ignored.
		handlerMsg = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg)
			{
				if( msg.what == 163 ){
					// URL, title and landscape flag are read from WebViewDlgMsg's static fields
					// when the message is handled, so those fields must already hold this
					// request's values when code 163 arrives.
					m_WebView = new MyWebView(m_MainActivity);
					m_WebView.InitInfo(WebViewDlgMsg.m_strUrl, WebViewDlgMsg.m_strTitle, WebViewDlgMsg.m_strNeedLandscape);
					m_WebView.show();
				}else if( msg.what == 165 ){
					if( m_WebView != null ){
						m_WebView.dismiss();
						m_WebView = null;
					}
					// Restores the screen side saved in m_strOldScreen, using the same encoding as
					// GetScreenOrientation: "1" means portrait and anything else means landscape.
					if( WebViewDlgMsg.m_strOldScreen.equalsIgnoreCase("1") )
						m_MainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					else
						m_MainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else if( msg.what == 178 ){
					// msg.obj must be a String; it is passed on unchanged as the payload of the
					// named command, as are the two codes below.
					AndroidApiSdk.sendToNative("refreshUserInfo", (String)msg.obj);
				}else if( msg.what == 179 ){
					AndroidApiSdk.sendToNative("shareFriend", (String)msg.obj);
				}else if( msg.what == 180 ){
					AndroidApiSdk.sendToNative("inviteFriend", (String)msg.obj);
				}
			}
		};
	}

	static public void OpenWebView( String strUrl, String strTitle, String strNeedLandscape )
	{
		// Only hands the request to WebViewDlgMsg; the dialog itself appears later through handler
		// code 163.
		WebViewDlgMsg.ShowWebViewDlg(m_MainActivity, strTitle, strUrl, strNeedLandscape);
	}

	//"1" 竖屏, "0" 横屏
	static public String GetScreenOrientation()
	{
		// Reads the current configuration, so the answer follows the screen as it is now, not the
		// requested orientation; any value other than portrait reports "0".
		int iOrientation = m_MainActivity.getResources().getConfiguration().orientation;
		return iOrientation == Configuration.ORIENTATION_PORTRAIT ? "1" : "0";
	}

	static public String GetNetStatusName()
	{
		ConnectivityManager cm = (ConnectivityManager) m_MainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and a network that exists but isn't connected both give "NO NETWORK";
		// otherwise the system's type name, such as "WIFI", is returned.
		if( info == null || !info.isConnected() ){
			return "NO NETWORK";
		}
		return info.getTypeName();
	}

	static public String GetMacAddr()
	{
		WifiManager wifi = (WifiManager) m_MainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	static public String GetIMSI()
	{
		try {
			TelephonyManager tm = (TelephonyManager) m_MainActivity.getSystemService(Context.TELEPHONY_SERVICE);
			// A null id becomes "", and so does a SecurityException raised when the permission is
			// missing, so callers never get null.
			String strIMSI = tm.getSubscriberId();
			return strIMSI == null ? "" : strIMSI;
		} catch (SecurityException e) {
			return "";
		}
	}

	static public void AddShortCut()
	{
		// Uses the launcher's install-shortcut broadcast; "duplicate" set to false asks the
		// launcher not to add a second icon, and the shortcut starts lobby with the app's name and
		// icon.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, m_MainActivity.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(m_MainActivity, lobby.class));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(m_MainActivity, R.drawable.icon));
		m_MainActivity.sendBroadcast(shortcut);
	}

	//--------------------------------------------------------------回调函数
	public static native void 	nativeCallBackWXAuthReult( int iErrCode, String strCode );
	/**
	 * Native methods are implemented in the game's native library; calling one before that library
	 * is loaded throws UnsatisfiedLinkError.
	 */
	public static native void 	nativeCallBackIntentMsg( String strUserName, String strPassWord, String strMsg );
	public static native void 	nativeSendUserData( String strData );
	public static native void 	nativeCallBackKeyboardChanged( int iLastHeight, int iNewHeight );
}
