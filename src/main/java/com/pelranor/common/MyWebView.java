/*
 * Shows a web page in a dialog without a title bar over a Cocos2dx activity, with a top bar that
 * holds back and close buttons. InitInfo must run before the dialog is first shown, because
 * onCreate reads the stored URL and title to build the views. Page-load callbacks and JavaScript
 * alerts reach the views through handlerMsg, which runs on the activity's main looper. Close
 * requests can come from the close button, the back key or page scripts. Each one sets
 * bQuitReqIsSend and posts what=165 to AndroidApi.handlerMsg, and the dialog is not dismissed
 * here. Once the flag is set, every later close request does nothing.
 */
package com.pelranor.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelranor.mmz.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class MyWebView extends Dialog
{
    private static final String TAG = "MyWebView";
    public  ProgressBar    proBar 			= null;
	private WebView 		webView;
	private ImageButton		btnBack;
	private Button			btnClose;
	
	
	private String 			strNeedRotate		=	"";
	private String          strTitle            =   "";
	private String			strUrl          	=	"";
	
	// This flag is set once the close message has been posted and is never cleared. A double tap,
	// or a script that asks to close twice, therefore posts 165 only once.
	private boolean			bQuitReqIsSend		= false;
	
	// This is false from onPageStarted until onPageFinished. The close button reads it to stop a
	// load that is still running.
	public 	boolean     	bPageIsLoaded    	= false;
	
	// The handler reads what=1 as show the spinner and what=2 as hide it. For what=3 it shows the
	// String in msg.obj in an alert dialog.
	public 	Handler 		handlerMsg 			= null;
	private Cocos2dxActivity 	mainActivity 	= null;
	
	private static final int iWndStyle =android.R.style.Theme_NoTitleBar;
	
	// The context must be a Cocos2dxActivity; the cast throws ClassCastException for any other
	// context.
	public MyWebView(Context context)
	{
		super(context,iWndStyle);
		mainActivity = (Cocos2dxActivity)context;
	}
	
	// These values are read in onCreate, so they must be set before show(). A title of "hide", in
	// any letter case, hides the top bar. A null title makes onCreate throw.
	public void  InitInfo(String	strUrl,String strTitle,String strNeedRotate)
	{
		this.strUrl				= strUrl;
		this.strTitle			= strTitle;
		this.strNeedRotate 		= strNeedRotate;
		Log.i(TAG, "MyWebView InitInfo:strUrl="+strUrl+",strTitle="+strTitle+",strNeedRotate="+strNeedRotate);
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);  
        Log.i(TAG, "MyWebView onCreate,strNeedRotate"+strNeedRotate);
        setCancelable(false);
        setContentView(RTools.getLayout("webview"));
        
        // Changes are made on the attributes object that getWindow returns, which anchors the
        // window to the right and applies the custom enter/exit animation.
        WindowManager.LayoutParams lParams =getWindow().getAttributes();
        lParams.gravity = Gravity.RIGHT;
        lParams.windowAnimations=R.style.webview_style;
        
        proBar = findViewById(RTools.getID("loadingbar"));
		proBar.setVisibility(View.GONE);
		
		DisplayMetrics dm = new DisplayMetrics();
	    mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm); 

		dm.widthPixels   = Cocos2dxGLSurfaceView.getInstance().getWidth();
		dm.heightPixels  = Cocos2dxGLSurfaceView.getInstance().getHeight();
	
		RelativeLayout layout_top	= findViewById(RTools.getID("webViewRelativeLayout"));
		
		btnBack    					= findViewById(RTools.getID("btnWebBack"));
		btnClose    				= findViewById(RTools.getID("btnWebClose"));

		
		// The title text below is still set when the bar is hidden; it just isn't visible.
		if(strTitle.equalsIgnoreCase("hide"))
			layout_top.setVisibility(View.GONE);

        TextView textView			= findViewById(RTools.getID("title"));
		textView.setText(strTitle);		
		
		
		// The handler is bound to the main looper, so messages sent from WebView callbacks or the
		// JavaScript bridge thread change views on the UI thread.
		handlerMsg = new Handler(mainActivity.getMainLooper() ) {
       	 @Override 
       	 public void handleMessage(Message msg) { 
               if (msg.what == 1) { 
            	   proBar.setVisibility(View.VISIBLE);
               } 
               else if (msg.what == 2) {
            	   proBar.setVisibility(View.GONE);
               }
               else if (msg.what == 3) {
           		new AlertDialog.Builder(mainActivity).setTitle("提示").setMessage((String)msg.obj).setPositiveButton("确定",null).create().show();
           	}
            } 
        };	

        webView = findViewById(RTools.getID("webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.  requestFocus();
        webView.  clearHistory();
       	webView.getSettings().setPluginState(WebSettings.PluginState.ON);  
    
	    webView.getSettings()    .    setSupportZoom(true);
	    webView.getSettings()    .    setBuiltInZoomControls(true);
	    webView.getSettings()    .    setUseWideViewPort(true);
	    webView.getSettings()    . 		setLoadWithOverviewMode(true);   

	    
		webView.addJavascriptInterface(this, "js_call_app_android");	    
	    
        webView.setWebViewClient(new WebViewClient() {
             // Every link loads in this same WebView, and returning true keeps the system from
             // opening another app. Each navigation adds to the history that the back button
             // walks.
             public boolean shouldOverrideUrlLoading(WebView view, String url) { //跳转到指定页面 
                 view.loadUrl(url); 
                 return true;//不调用处理 
             } 
             
             public void onPageStarted(WebView view, String url, Bitmap favicon)
             {
            	 // The page is marked as not loaded and the spinner is shown through message 1.
            	 bPageIsLoaded = false;
            	 handlerMsg.sendEmptyMessage(1); 
                 super.onPageStarted(view, url, favicon);
             }
             public void onPageFinished(WebView view, String url)
             {
            	 bPageIsLoaded = true;
            	 handlerMsg.sendEmptyMessage(2);
                 // A finished about:blank load leaves the view's visibility as it is; any other
                 // URL makes the view visible.
                 if(!url.equalsIgnoreCase("about:blank"))
                   webView.setVisibility(View.VISIBLE);

            	 super.onPageFinished(view, url);
          		 Log.i(TAG, "MyWebView:height="+webView.getHeight()+",con="+webView.getContentHeight());
             }
        });
          
        webView.setWebChromeClient(new WebChromeClient() {//状态监听
       	      // The alert text is shown in the app's own dialog through message 3. confirm() runs
       	      // at once, so the script goes on without waiting for the user to press the button.
       	      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        		Message msg = new Message();
            	msg.what = 3;
            	msg.obj = message;
            	handlerMsg.sendMessage(msg);
       	        result.confirm();
       	        return true;//已由自己的对话框显示，不再弹出系统对话框
       	      }
       	  });
           
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        // The cache and history are cleared right before the first load, so the back button can
        // only return to pages opened during this dialog.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl(strUrl);        
        
        btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// The back button goes back one page when history allows; with no history left it
				// acts like the close button.
				if(!bQuitReqIsSend)//如果正在关闭过程中，不响应
				{
					if(webView.canGoBack())
						webView.goBack(); //goBack()表示返回上一页面
					else
						btnClose.performClick();
				}
			}				
        });
        
        btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if(!bQuitReqIsSend)//如果正在关闭过程中，不响应
				{
					// A load still in progress is stopped before the close request goes out.
					if(!bPageIsLoaded)
						webView.stopLoading();
	                   
					// The flag is set before the message is sent, so a second tap that arrives
					// during sending is ignored.
					bQuitReqIsSend =true;
					
					Message msg = new Message();
					msg.what 	= 165;
					AndroidApi.handlerMsg.sendMessage(msg);
				}
			}			  
        });
	} 
    
    // Downloads are not fetched by the WebView. The URL is handed to whatever activity handles
    // ACTION_VIEW for it; startActivity throws ActivityNotFoundException if there is none.
    private class MyWebViewDownLoadListener implements DownloadListener
    {
         @Override
         public void onDownloadStart(String url, String userAgent, String contentDisposition,
                         String mimetype, long contentLength) {
             Uri uri = Uri.parse(url);
             Intent intent = new Intent(Intent.ACTION_VIEW, uri);
             mainActivity.startActivity(intent);
         }
    }

    // The back key is routed through btnBack, so it follows the same go-back-or-close rule. The
    // method returns false after that, and every other key goes to the default handling.
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    		btnBack.performClick();
    	else
    		return super.onKeyUp(keyCode, event);
    	
    	return false;
    }
    
    // Dispatches on strCommond, matched case-insensitively; unknown commands are ignored and a
    // null command throws. For example, "refreshUserInfo" posts what=178 with that command string
    // as msg.obj, and "shareFriend" and "inviteFriend" post 179 and 180 in the same way.
    @JavascriptInterface
    public void callbackByJs(String strCommond,String strParam )
    {
		Log.i(TAG, "js调用了java函数 callbackByJs"+":strCommond:"+strCommond+" "+"strParam:"+strParam);
    	
		if(strCommond.equalsIgnoreCase("closeWebView"))
		{
    		if(!bQuitReqIsSend)//如果正在关闭过程中，不响应
    		{
    			bQuitReqIsSend =true;
				Message msg = new Message();
            	msg.what 	= 165;
            	AndroidApi.handlerMsg.sendMessage(msg);
    		}
		}
		else if(strCommond.equalsIgnoreCase("infullSuccess"))
		{
			// A param of "close" posts the close message only if none was sent before. The pay
			// result message below is sent in every case, even when the close was already
			// requested.
			if(!bQuitReqIsSend&&strParam.equalsIgnoreCase("close"))//如果正在关闭过程中，不响应
    		{
    			bQuitReqIsSend =true;
				Message msg = new Message();
            	msg.what 	= 165;
            	AndroidApi.handlerMsg.sendMessage(msg);
    		}	
    		Message msg = new Message();
    		msg.what 	= AndroidApiSdk.WEB_PAY_RESULT_MSG;
    		msg.obj = "success";
    		AndroidApiSdk.handlerMsg.sendMessage(msg);
		}
		else if(strCommond.equalsIgnoreCase("infullFail"))
		{
			if(!bQuitReqIsSend&&strParam.equalsIgnoreCase("close"))//如果正在关闭过程中，不响应
    		{
    			bQuitReqIsSend =true;
				Message msg = new Message();
            	msg.what 	= 165;
            	AndroidApi.handlerMsg.sendMessage(msg);
    		}
    		Message msg = new Message();
    		msg.what 	= AndroidApiSdk.WEB_PAY_RESULT_MSG;
    		msg.obj= "fail";
    		AndroidApiSdk.handlerMsg.sendMessage(msg);
		}
		else if(strCommond.equalsIgnoreCase("refreshUserInfo")) 
		{
			Message msg = new Message();
    		msg.what 	= 178;
    		msg.obj		= strCommond;
    		AndroidApi.handlerMsg.sendMessage(msg);
		}	
		else if(strCommond.equalsIgnoreCase("shareFriend")) 
		{
			Message msg = new Message();
    		msg.what 	= 179;
    		msg.obj		= strCommond;
    		AndroidApi.handlerMsg.sendMessage(msg);
		}		
		else if(strCommond.equalsIgnoreCase("inviteFriend")) 
		{
			Message msg = new Message();
    		msg.what 	= 180;
    		msg.obj		= strCommond;
    		AndroidApi.handlerMsg.sendMessage(msg);
		}			
    }
    
	// The close message is posted only when the page has no history to go back to and no close was
	// requested before.
	public void startFunction()
	{
		Log.i(TAG, "js调用了java函数startFunction");

		if(!bQuitReqIsSend&&!webView.canGoBack())//如果正在关闭过程中，不响应
		{
			bQuitReqIsSend =true;
			Message msg = new Message();
        	msg.what 	= 165;
        	AndroidApi.handlerMsg.sendMessage(msg);
		}
	}	
    
    // Both actions can happen in one call. With strIfQuit "true" and strParam "abc", close (165)
    // is posted first and then 178 with "abc". An empty strParam skips the second message.
    @JavascriptInterface
    public void CallbackByJS(String strParam,String strIfQuit)
    {
		Log.i(TAG, "js调用了java函数CallbackByJS,strParam="+strParam+",strIfQuit="+strIfQuit);
		
		if(strIfQuit.equalsIgnoreCase("true"))
		{
    		if(!bQuitReqIsSend)//如果正在关闭过程中，不响应
    		{
    			bQuitReqIsSend =true;
				Message msg = new Message();
            	msg.what 	= 165;
            	AndroidApi.handlerMsg.sendMessage(msg);
    		}
		}
		 
		if(strParam.length()>0)
		{
			Message msg = new Message();
	    	msg.what 	= 178;
	    	msg.obj		= strParam;
        	AndroidApi.handlerMsg.sendMessage(msg);
		}
    }
    
	// Returns null until onCreate has run.
	public WebView GetWebView()
	{
		return webView;
	}

    public void CallbackByJSForWXEnjoy(String strTitle, String strContent, String strUrl, String strShareType)
    {
        Log.i(TAG, "js调用了java函数CallbackByJSForWXEnjoy,strParam="+strTitle+",strContent="+strContent+",strUrl="+strUrl+",strShareType="+strShareType);

        if (!strShareType.equalsIgnoreCase("2"))
        {
            if (strShareType.equalsIgnoreCase("4"))
            {
            }
        }

    }


}
