/*
 * Connects a native game layer to an Android login and payment SDK, using static fields and one
 * Handler. Native code calls sdkLogin or sdkPay, which store their arguments and post a message,
 * so SdkMsgHandler runs the real work on the thread that called Ini. A payment goes sdkPay →
 * handleSdkPayMsg → handleInnerPayMsg. That step asks native code for an order id on a worker
 * thread and posts OL_PAY_MSG back to handleOLPayMsg. handleOLPayMsg then starts the SDK or web
 * payment, or reports failure to native through CallBackPayReuslt. Ini must run first, because it
 * sets the context, the handler and the agent settings that every other method reads.
 */
package com.pelranor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelranor.hkol.PokerConf;
import com.pelranor.sdk.SdkLogic;

public class AndroidApiSdk  
{
	
	
	/**
	 * These message codes differ from SDK_LOGIN_MSG (1) and SDK_PAY_MSG (2), so SdkMsgHandler can
	 * route all five through one switch on msg.what.
	 */
	public final static int INNER_PAY_MSG = 160;  
	public final static int OL_PAY_MSG = 161;
	public final static int WEB_PAY_RESULT_MSG = 162;
	
	/**
	 * Each sdkPay call overwrites this with the type after "&&". A value of 0 makes
	 * handleSdkPayMsg fall back to m_iThirdInfullType.
	 */
	static public int m_iInFullType = 0;  //充值方式
	static public int m_iAgentID = 0;
	/**
	 * Read from agent.txt. When it is 0, every payment stops in handleSdkPayMsg with result -3.
	 */
	static public int m_iThirdInfullType = 0; //厂商定义的默认计费类型
	/**
	 * Defaults to "wx" when the key is missing. handleInnerPayMsg treats any id shorter than 5
	 * characters as not configured for WeChat, so the default counts as missing.
	 */
	static public String m_strWXAppId = "";  //微信分享APPID
	
	//充值方式定义
	public static final int INFULL_TYPE_WX = 1; //微信
	public static final int INFULL_TYPE_ZFB = 3;//支付宝
	
	public static final int INFULL_TYPE_YEEPAY = 11054;//易宝充值
	public static final int INFULL_TYPE_YIDONG_NET = 18;//易铠充值--WAP版
	/**
	 * With this type handleInnerPayMsg skips the native order request and supplies its own "ok_"
	 * reply.
	 */
	public static final int INFULL_TYPE_WEB = 10000000;//WEB支付
	
	public static final int THIRD_PAY_TYPE = 99999999;//第三方支付

	public static SdkLogic m_pSdkLogic = new SdkLogic();
	public static Activity m_MainContext = null;
	/**
	 * Created in Ini with the no-argument Handler constructor, so messages are handled on the
	 * looper of the thread that called Ini. Calling sdkLogin or sdkPay before Ini throws a
	 * NullPointerException here.
	 */
	public static Handler handlerMsg =null;
	
	static public int m_iPayCode=0;
	static public String m_strOrderId=null;

	static public String m_strUserName=null;
	static public String m_strExtra=null;
	static public float m_fPayPrice = 0.0f;
	
	
	/**
	 * Raw strings from sdkPay are kept here and parsed later on the handler thread. The WeChat
	 * dialog in handleInnerPayMsg passes them back to sdkPay.
	 */
	static public String m_strPayCodeCache = null;
	static public String m_strUserNameCache=null;
	static public String m_strExtraCache=null;
	static public String m_strPayTypeCache=null;
	static public String m_strPayPriceCache=null;
	
	static public final int SDK_LOGIN_MSG = 1;
	static public final int SDK_PAY_MSG = 2;
	//--------------------------------------------------------------SDK 接口调用
	static public void Ini( Activity mainContext )  
	{
		
		// The context is stored first because every asset read below needs it.
		m_MainContext = mainContext;
		
		
		int guest_enabled = PokerConf.AssetsGetValueInt(m_MainContext, "guest_enabled", "agent.txt", "agent_info", "1");
		String strFirstName = PokerConf.AssetsGetValueStr(m_MainContext, "agent_first_name", "agent.txt", "agent_info", "");

		// Login state 2 is used when there is no agent first name or guests are disabled, and 0
		// otherwise. The state is set before m_pSdkLogic.Ini runs.
		if( strFirstName.isEmpty() || guest_enabled==0 ){ //说明包无logo/无guest
			m_pSdkLogic.m_iLoginState = 2;
		}else{
			m_pSdkLogic.m_iLoginState = 0;
		}
		
		m_pSdkLogic.Ini( m_MainContext );
		
		handlerMsg = new SdkMsgHandler();
		
		m_iAgentID = PokerConf.AssetsGetValueInt(m_MainContext, "agent_id", "agent.txt", "agent_info");

		m_iThirdInfullType =  PokerConf.AssetsGetValueInt(m_MainContext, "charge_third_infull_type", "agent.txt");
		
		m_strWXAppId = PokerConf.AssetsGetValueStr(m_MainContext, "wx_app_id", "agent.txt", "agent_info", "wx");
	}
	
	
	static public void onNewIntent(Intent intent){
		m_pSdkLogic.onNewIntent(intent);
	}
	
	static public void onRestart(){
		m_pSdkLogic.onRestart();
	}
	
	static public void onStart(){
		m_pSdkLogic.onStart();
	}
	
	static public void onStop(){
		m_pSdkLogic.onStop();
	}
	
	static public void onResume(){
		m_pSdkLogic.onResume();
	}
	
	static public void onPause(){
		m_pSdkLogic.onPause();
	}
	
	static public void onDestroy(){
		m_pSdkLogic.onDestroy();
	}
	
	static public void onActivityResult(int requestCode, int resultCode, Intent data){
		m_pSdkLogic.onActivityResult(requestCode, resultCode, data);
	}
	
	static public String sdkLogin( String strP1, String strP2, String strP3, String strP4, String strP5 )  
	{
		// Returns "1" at once. The login itself runs later on the handler thread, with the five
		// arguments wrapped in a ParamInfo.
		System.out.println("sdkLogin in----- "+ strP1 );
		
		 Message msg = new Message(); 
	        msg.what = SDK_LOGIN_MSG;
	        msg.obj = new ParamInfo( strP1, strP2, strP3, strP4, strP5 ); 
	        handlerMsg.sendMessage(msg);
		
		return "1";
	}
	
	static public String sdkPay( String strPayCode, String strUserName, 
			String strExtra, String strPayType, String strPayPrice )  
	{
		
		m_strPayCodeCache = strPayCode;
		m_strUserNameCache=strUserName;
		m_strExtraCache=strExtra;
		m_strPayTypeCache=strPayType;
 
		// strPayPrice must look like "price&&type". For example, "6&&3" stores "6" as the price
		// and sets m_iInFullType to 3 (Alipay). Without "&&" the index 1 below throws
		// ArrayIndexOutOfBoundsException, and a non-numeric type throws NumberFormatException.
		String[] SplitParam = strPayPrice.split("&&");
		m_strPayPriceCache = SplitParam[0];
		//说明：SplitParam[1] 内容为APP发出的充值方式
		m_iInFullType = Integer.parseInt( SplitParam[1] );  //充值方式
		
		System.out.println("sdkPay in----- "+ strPayCode +" "+ strUserName +" "+ strExtra +" "+ strPayType +" "+ strPayPrice );
		
		// The message carries no payload; the handler reads the cache fields. A second sdkPay call
		// before this message is handled replaces the first call's values.
		Message msg = new Message(); 
	    msg.what = SDK_PAY_MSG;
	    handlerMsg.sendMessage(msg);
		
		return "1";
	}
	
	

	static public String sdkCommand( String strP1, String strP2, String strP3, String strP4, String strP5 )  
	{
		String strRt="1";
		// Only "open_telephone" is handled here. It opens the dialer with strP2 filled in rather
		// than placing the call, and needs FLAG_ACTIVITY_NEW_TASK to start from the stored
		// context. Any other command goes to SdkLogic, and its result is returned.
		if(strP1.equalsIgnoreCase("open_telephone")){
			System.out.println("sdkCommand open_telephone:"+ strP2 );
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strP2)); 
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			m_MainContext.startActivity(intent); 
			strRt="1";
		}else{
			strRt = m_pSdkLogic.sdkCommand(strP1, strP2, strP3, strP4, strP5);
		}
		
		return strRt;

	}

	static public void sdkExtraCommond( String strCommond, Bundle p )  
	{
		m_pSdkLogic.sdkExtraCommond(strCommond, p);
		
	}
	
	static public String closeGooglePay( String strCommond, String strP2, String strP3, String strP4, String strP5 )  
	{
		m_pSdkLogic.closeGooglePay(strCommond, strP2, strP3, strP4, strP5);
		
		return "1";
	}
	
	static public String getUnFinishedOrderStatus( String strP1,  String strP2, String strP3, String strP4, String strP5 )  
	{
		return m_pSdkLogic.getUnFinishedOrderStatus(strP1, strP2, strP3, strP4, strP5);
	}
	
	//-------------------------------------------------------------------------
	static	class SdkMsgHandler extends Handler  {  

		//覆盖父类的handleMessage方法   
		@Override
		public void handleMessage(Message msg)    
		{
			if( msg.what == SDK_LOGIN_MSG ){
				handleLoginMsg(msg);
				
			}else if( msg.what == SDK_PAY_MSG ){
				handleSdkPayMsg( msg );
				
			}else if( msg.what == INNER_PAY_MSG ){
				handleInnerPayMsg( msg );
				
			}else if( msg.what == OL_PAY_MSG ){
				String strOrderId = (String)msg.obj; 
				handleOLPayMsg( strOrderId );
			}else if( msg.what == WEB_PAY_RESULT_MSG ){
				// "success".equals(msg.obj) also handles a null obj, which counts as a failure
				// (-1).
				if( "success".equals(msg.obj) ){
					CallBackPayReuslt(1, "充值成功");
				}else{
					CallBackPayReuslt(-1, "充值失败");
				}
			}
			// The base handler is called after dispatch. Unknown codes just fall through to it.
			super.handleMessage(msg);   
		}
	}

	
	//-------------------------------------------------------------------------
	static public void handleLoginMsg( Message msg )  
	{
		ParamInfo p = (ParamInfo)msg.obj;
	
		m_pSdkLogic.sdkLogin(p.P1, p.P2, p.P3, p.P4, p.P5);
	}
	
	
	static public void handleSdkPayMsg( Message msg )  
	{
		// Parsing happens here, on the handler thread, so a non-numeric pay code or price throws
		// there rather than in sdkPay. The order id starts as "WW" plus the agent id, for example
		// "WW12" for agent 12. handleOLPayMsg replaces it with the fetched id.
		m_iPayCode = Integer.parseInt(m_strPayCodeCache);
		m_strUserName= m_strUserNameCache;
		m_strOrderId ="WW"+m_iAgentID;
		m_strExtra = m_strExtraCache;
		m_fPayPrice = Float.parseFloat(m_strPayPriceCache);
		
		
		System.out.println("handleSdkPayMsg in --"+ m_iPayCode +" "+ m_strOrderId +" "+ m_fPayPrice +" m_strExtra:"+ m_strExtra +" m_strUserName:"+ m_strUserName);

		if ( m_iThirdInfullType == 0) {
			CallBackPayReuslt(-3, "没有配置计费模式");
		}else{
			// A type of 0 from the app means the payment uses the agent's default type from
			// agent.txt.
			if(m_iInFullType==0){
				m_iInFullType= m_iThirdInfullType;
			}
			
			// Passing null skips the no-network check in handleInnerPayMsg, which only applies to
			// real INNER_PAY_MSG messages.
			handleInnerPayMsg(null);
		}
	}
	
	static public void handleInnerPayMsg( Message msg )  
	{
		GlobalMethod.dismissProgressDialog();
		System.out.println("handleInnerPayMsg:");
		// The network check runs only when this method is reached through an INNER_PAY_MSG
		// message, not through the direct call from handleSdkPayMsg.
		if ( msg!=null && msg.what == INNER_PAY_MSG	&&  AndroidApi.GetNetStatusName().equalsIgnoreCase("NO NETWORK")	) 
		{
			CallBackPayReuslt(-3, "本次操作需要网络连接,请打开您的网络后再试");
		}else
		{
			System.out.println("handleInnerPayMsg: m_iInFullType:" + m_iInFullType );
			System.out.println("handleInnerPayMsg: m_strWXAppId:" + m_strWXAppId );
			
			// For WeChat with an app id shorter than 5 characters, no order is requested. Instead
			// a dialog that cannot be dismissed is shown, and its button calls sdkPay with the
			// cached fields.
			if ( m_iInFullType == INFULL_TYPE_WX && m_strWXAppId.length() < 5 ) {
				new AlertDialog.Builder(m_MainContext)
						.setCancelable(false)
						.setTitle("提示")
						.setMessage("分享邀请朋友还有好礼相送哦~")
						.setPositiveButton("我知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick( DialogInterface dialog, int which) {
										sdkPay(m_strPayCodeCache,m_strUserNameCache, m_strExtraCache,
												m_strPayTypeCache,m_strPayPriceCache);
									}
								}).show();
			} else {
				// nativeCallBackGetOrderId returns its reply synchronously, so it runs on a worker
				// thread. The reply is posted as OL_PAY_MSG so that handleOLPayMsg runs on the
				// handler thread. The price is cut to an int, so 6.9 becomes 6.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						String strRt = null;
						if ( m_iInFullType == INFULL_TYPE_WEB ){
							// This reply starts with "ok_", so handleOLPayMsg takes its success
							// branch without a native round-trip.
							strRt = "ok_WEBCHAREGEREQHAHAHA";
						}else if ( m_iInFullType == INFULL_TYPE_WX ) {
							  strRt = nativeCallBackGetOrderId((int) m_fPayPrice, m_iInFullType, m_iPayCode, "null", m_strWXAppId);
							  
						} else if ( m_iInFullType == INFULL_TYPE_ZFB ) {
							strRt = nativeCallBackGetOrderId((int) m_fPayPrice, m_iInFullType, m_iPayCode, "null", "");

						} else {
							// Any other type gets its source and third-party id from SdkLogic.
							String strSource = m_pSdkLogic.getOrderReqChargeSource(m_iPayCode, m_fPayPrice);
							String thirdId = m_pSdkLogic.getOrderReqThirdId();
							strRt = nativeCallBackGetOrderId((int) m_fPayPrice,	m_iInFullType, m_iPayCode, strSource, thirdId);
						}
						System.out.println("Thread --  handleInnerPayMsg nativeCallBackGetOrderId   rt:"+ strRt);
						Message msg = new Message();
						msg.what = OL_PAY_MSG;
						msg.obj = strRt;
						handlerMsg.sendMessage(msg);
					}
				});

				// With login state 0 the thread is not started here. It is handed to
				// LoginBeforeGetOrder instead.
				if( m_pSdkLogic.getLoginState() == 0 ){
					m_pSdkLogic.LoginBeforeGetOrder(t);
				}else{
					t.start();
				}
			}	
		}
		
	}
	
	
	static public void handleOLPayMsg( String strOrderId )  
	{
		System.out.println("handleOLPayMsg  ---------m_iInFullType:"+ m_iInFullType +"  PayPrice:"+ m_fPayPrice +" strOrderId:"+ strOrderId +"  " );
		System.out.println("handleOLPayMsg  ---------m_strExtra:"+ m_strExtra  );

		// The reply is a three-character prefix plus a body. "er_" and "xe_" report -3 and "sm_"
		// reports -6, each with the body as the message. "ok_" makes the body the order id, so
		// "ok_A123" gives "A123". Replies of three characters or fewer, or with any other prefix,
		// report -3.
		if( strOrderId.length()<=3 ){
			CallBackPayReuslt(-3, "获取订单号信息异常,请稍后再试");
		}else{
			String strSub = strOrderId.substring(0,3);
			if(strSub.equalsIgnoreCase("er_")){
				CallBackPayReuslt(-3, strOrderId.substring(3) );
			}else if(strSub.equalsIgnoreCase("sm_")){
				CallBackPayReuslt(-6, strOrderId.substring(3) );
			}else if(strSub.equalsIgnoreCase("xe_")){
				CallBackPayReuslt(-3, strOrderId.substring(3) );
			}else if(strSub.equalsIgnoreCase("ok_")){
				m_strOrderId = strOrderId.substring(3);
				// Yeepay goes to the web dialog with an int price. Every other type goes to
				// SdkLogic.sdkPay with the float price.
				if( m_iInFullType == INFULL_TYPE_YEEPAY ){
					yeePay( m_iPayCode, m_strOrderId, m_strExtra, (int)m_fPayPrice, m_iInFullType );
				} else {
					m_pSdkLogic.sdkPay(m_iPayCode, m_strOrderId, m_strExtra, m_fPayPrice, m_iInFullType);
				}
			}else{
				CallBackPayReuslt(-3, "获取订单号异常,请检查您的网络" );
			}
		}
		
	}
	
	/**
	 * The order id must contain "&&", and the text after it is the page opened in the web view.
	 * For example, "A1&&page" opens "page". Without "&&" the result is -2.
	 */
	static public void yeePay( int iPayCode, String strOrderId, String strExtra, int iPrice, int iInfullType )  
	{

		String strSection = PokerConf.AssetsGetValueStr(m_MainContext, "use_section", "agent.txt", "agent_info", "release");
		PokerConf.AssetsGetValueStr(m_MainContext, "alipay_url", "net.cf", strSection, "");
		
		String payInfo = null;
		
		//---检查订单字段是否合法
		int iPos = strOrderId.indexOf("&&");
		if (iPos != -1) {
			payInfo = strOrderId.substring(iPos + 2);
		}
		
		if( payInfo == null ){
			CallBackPayReuslt(-2, "支付订单信息异常，请重试或者选择其他支付方式");
		}else{
			strOrderId.substring(0, iPos);
			
			// The dialog cannot be dismissed and is shown before the web view opens. The result is
			// whatever the user taps: 1 for done or -1 for cancelled, with nothing checked against
			// the order.
			new AlertDialog.Builder(m_MainContext)
					.setCancelable(false)
					.setTitle("提示")
					.setMessage("请在网页中完成充值,充值成功前请勿关闭此对话框")
					.setPositiveButton("我已成功完成充值",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									CallBackPayReuslt(1, "充值成功");
								}
							})
					.setNegativeButton("我已取消充值",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									CallBackPayReuslt(-1, "取消充值");
								}
							}).show();

			AndroidApi.OpenWebView(payInfo, "充值中心", "0");
		}
		
		
	}
	
	//易铠--充值
	static public void webPay( int iPayCode, String strOrderId, String strExtra, int iPrice, int iInfullType )  
	{
		
		// Every parameter is followed by "&", so the finished URL ends with "&". The MAC address
		// and IMSI come from AndroidApi.
		String strUrl = "http://pay.example/bydr/carrier_card.html?";
		
		strUrl += "nickName="+strExtra +"&";
		strUrl += "propType="+ iPayCode +"&";
		strUrl += "propId="+ 0 +"&";
		strUrl += "mac="+ AndroidApi.GetMacAddr() +"&";
		strUrl += "imsi="+ AndroidApi.GetIMSI() +"&";
		strUrl += "infullAmount="+ iPrice +"&";
		
		new AlertDialog.Builder(m_MainContext)
				.setCancelable(false)
				.setTitle("提示")
				.setMessage("请在网页中完成充值,充值成功前请勿关闭此对话框")
				.setPositiveButton("我已成功完成充值",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CallBackPayReuslt(1, "充值成功");
							}
						})
				.setNegativeButton("我已取消充值",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CallBackPayReuslt(-1, "取消充值");
							}
						}).show();
		AndroidApi.OpenWebView(strUrl, "充值中心", "0");
		
		
	}
	
	/**
	 * Results -2, -3 and -6 are first shown in a dialog and reach native only when the user taps
	 * OK. All other results, -4 included, are passed on at once. The payment type is read from
	 * m_iInFullType when the call to native is made.
	 */
	static public void CallBackPayReuslt( int iResult, String strExtra )  
	{
		System.out.println("CallBackPayReuslt "+iResult  +" strExtra "+strExtra +" "+m_iInFullType);

		
		if ( iResult == -2 ||  iResult == -3 || iResult == -6 ) {
			
			new AlertDialog.Builder(m_MainContext).setCancelable(false)
					.setTitle("提示").setMessage(strExtra)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick( DialogInterface dialog, int which) {
									nativeCallBackSdkPay(iResult, strExtra,m_iInFullType);
								}
							}).show();

		}else if( iResult == -4 ){
			nativeCallBackSdkPay(iResult, strExtra,m_iInFullType);
			
		}else{
			nativeCallBackSdkPay(iResult, strExtra,m_iInFullType);
		}
		
	}
	
	/**
	 * Forwarded directly on the caller's thread, without passing through the handler.
	 */
	static public void CallBackGooglePayData( String strOrderId, String strData, String strSignature )  
	{
		nativeCallBackGooglePayData( strOrderId, strData, strSignature );
	}
	
	//--------------------------------------------------------------发送消息到native
	 public static native void 	sendToNative( String cmd, String extra );
	 public static native void 	navtiveNotice( int iNoticeType, String strNotice );
	 //--------------------------------------------------------------回调函数
	 /**
	  * @param eState 1 成功 其他失败
	  * @param strUserName 用户登录账号
	  */
	 public static native void 	nativeCallBackSdkLogin(int eState, String strUserName, String strUserId, String strSign, int iType   );
	 
	 /**
	  * The result code comes from CallBackPayReuslt: 1 for success, -1 for failure or cancel, and
	  * -2, -3 or -6 for errors shown in a dialog.
	  */
	 public static native void 	nativeCallBackSdkPay( int eState, String strPayCodeString, int infullType );
	 
	 public static native void 	nativeCallBackShowYeePay(  );
	 //获取OrderID
	 public static native String 	nativeCallBackGetOrderId( int Price, int iInfull, int iPayCode, String sData, String sService );
	 
	 public static native void 	nativeCallBackGooglePayData(  String strOrderId, String strData, String strSignature );
	

	
}
