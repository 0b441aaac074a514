/*
 * Checks the WeChat and Alipay paths: login and pay without WeChat installed, and the answers
 * WeChat hands its entry activities. It also checks WXSafePay's gate, which lets one pay answer
 * through and reports a missing answer after a resume, and the Alipay failure result.
 */
package com.pelranor.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelranor.common.AndroidApiSdk;
import com.pelranor.mmz.AppTest;
import com.pelranor.mmz.wxapi.WXEntryActivity;
import com.pelranor.mmz.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SdkTest extends AppTest {
	/** WeChat's answer as the SDK hands it to an entry activity, which then finishes. */
	private String answer(Class<? extends Activity> entry, BaseResp resp) {
		Activity activity = Robolectric.buildActivity(entry).create().get();
		((IWXAPIEventHandler) activity).onResp(resp);
		assertTrue(activity.isFinishing());
		return out();
	}

	private static SendAuth.Resp auth(int errCode, String code) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		return resp;
	}

	private static PayResp pay(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		return resp;
	}

	@Test
	public void loginWithoutWeChatAnswersNotInstalled() {
		out();
		AndroidApiSdk.sdkLogin("wx", "", "", "", "");
		assertTrue(out().contains("wwj nativeCallBackWXAuthReult(-100, 未安装微信)"));
	}

	@Test
	public void weChatAuthAndShareAnswersReachTheGame() {
		out();
		// Code 0 passes the auth code on; -2 and -4 get fixed cancel and refusal texts, and other
		// codes pass the code, here null, unchanged.
		assertTrue(answer(WXEntryActivity.class, auth(0, "c0de")).contains("wwj nativeCallBackWXAuthReult(0, c0de)"));
		assertTrue(answer(WXEntryActivity.class, auth(-2, null)).contains("wwj nativeCallBackWXAuthReult(-2, 用户取消授权)"));
		assertTrue(answer(WXEntryActivity.class, auth(-4, null)).contains("wwj nativeCallBackWXAuthReult(-4, 用户拒绝授权)"));
		assertTrue(answer(WXEntryActivity.class, auth(-1, null)).contains("wwj nativeCallBackWXAuthReult(-1, null)"));

		SendMessageToWX.Resp share = new SendMessageToWX.Resp();
		// The share transaction is echoed after wx, with 0 for success and 1 for a cancelled
		// share.
		share.transaction = "chat&&webpage";
		assertTrue(answer(WXEntryActivity.class, share).contains("wwj sendToNative(share_res, 0&&wx&&chat&&webpage)"));
		share.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		assertTrue(answer(WXEntryActivity.class, share).contains("wwj sendToNative(share_res, 1&&wx&&chat&&webpage)"));
	}

	@Test
	public void weChatPayWithoutWeChatFails() {
		out();
		WeiXinSDK.Pay(6, "{}", 6f);
		assertTrue(out().contains("wwj nativeCallBackSdkPay(-4, 未安装微信, "));
	}

	@Test
	public void onlyTheFirstPayAnswerAfterAPayPasses() {
		out();
		// PayStart arms the gate: the first answer is reported, a repeat is dropped, and -2 is
		// reported as -5.
		WXSafePay.PayStart();
		assertTrue(answer(WXPayEntryActivity.class, pay(0)).contains("wwj nativeCallBackSdkPay(1, 支付成功, "));
		assertFalse(answer(WXPayEntryActivity.class, pay(0)).contains("nativeCallBackSdkPay"));
		WXSafePay.PayStart();
		assertTrue(answer(WXPayEntryActivity.class, pay(-2)).contains("wwj nativeCallBackSdkPay(-5, 支付已取消, "));
		WXSafePay.PayStart();
		// After PayStart a -4 answer is dropped, yet a later -1 answer is still reported, with its
		// code in the text.
		assertFalse(answer(WXPayEntryActivity.class, pay(-4)).contains("nativeCallBackSdkPay"));
		assertTrue(answer(WXPayEntryActivity.class, pay(-1)).contains("wwj nativeCallBackSdkPay(-1, 非成功回应-1, "));
	}

	private String after(int millis) {
		// Advances the main looper's clock so delayed messages run, then reads the output.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return out();
	}

	@Test
	public void resumeAfterAWeChatPayReportsAMissingAnswer() {
		// With a pay started and no answer, a resume reports -1 after about four seconds: nothing
		// has arrived by 3900 ms, and the report is there by 4100 ms.
		AndroidApiSdk.m_pSdkLogic.sdkPay(6, "{}", "", 6f, 1);
		WXSafePay.PayStart(); // WeChat took the request
		controller.pause().resume();
		assertFalse(after(3900).contains("nativeCallBackSdkPay(-1"));
		assertTrue(after(200).contains("wwj nativeCallBackSdkPay(-1, 没有收到通知, "));

		WXSafePay.PayStart();
		// After WXPayBugHandle, neither an answer nor another PayStart leads to a late report
		// within four seconds.
		WXSafePay.WXPayBugHandle();
		answer(WXPayEntryActivity.class, pay(0));
		assertFalse(after(4000).contains("nativeCallBackSdkPay"));

		WXSafePay.PayStart();
		WXSafePay.WXPayBugHandle();
		WXSafePay.PayStart();
		assertFalse(after(4000).contains("nativeCallBackSdkPay"));
	}

	@Test
	public void alipayAnswerGoesThroughPayResult() throws Exception {
		// The Alipay answer arrives from another thread, so the test waits for its failure
		// callback.
		ZhiFuBaoPay.Pay(6, "order", "ann", 6f);
		awaitOut("wwj nativeCallBackSdkPay(-1, 11, ");
	}
}
