/*
 * Drives AndroidApiSdk's pay paths and checks the lines they print and the alerts they raise. Many
 * failures print nothing until the alert's positive button is pressed, which is why confirm comes
 * before the callback check. The number after && in the last sdkPay argument comes back as the
 * last callback field.
 */
package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import com.pelranor.mmz.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTest {
	@After
	public void clearOrder() {
		// Some tests set this order answer; clearing it keeps it from leaking into the next test.
		System.clearProperty("wwj.order");
	}

	private String lastUrl() {
		// Reads the URL last loaded into the web view of the newest dialog.
		return shadowOf(((MyWebView) ShadowDialog.getLatestDialog()).GetWebView()).getLastLoadedUrl();
	}

	@Test
	public void payNeedsAChargeTypeThenTakesTheGamesOrder() throws Exception {
		// With charge type 0 the pay stops at once with -3 behind an alert. With type 3, the JSON
		// in the order answer reaches sdkLogic, and the missing WeChat app ends the pay with -4.
		AndroidApiSdk.m_iThirdInfullType = 0;
		AndroidApiSdk.sdkPay("6", "ann", "extra", "0", "6&&0");
		out();
		assertTrue(confirm().contains("wwj nativeCallBackSdkPay(-3, 没有配置计费模式, 0)"));

		AndroidApiSdk.m_iThirdInfullType = 3;
		System.setProperty("wwj.order", "ok_{\"prepayid\":\"p1\"}");
		AndroidApiSdk.sdkPay("6", "ann", "extra", "0", "6&&1");
		String text = awaitOut("wwj nativeCallBackSdkPay(-4, 未安装微信, 1)");
		assertTrue(text, text.contains("wwj nativeCallBackGetOrderId(6, 1, 6, null, wx0123456789abcdef)"));
		assertTrue(text, text.contains("sdkPay in sdkLogic ----- 6 {\"prepayid\":\"p1\"} extra 6.0 1"));
	}

	@Test
	public void failedPayResultsWaitForTheAlert() {
		out();
		// Codes -2, -3 and -6 print nothing until the alert is confirmed, while -4 and 1 are
		// reported at once.
		for (int code : new int[] {-2, -3, -6}) {
			AndroidApiSdk.CallBackPayReuslt(code, "busy");
			assertFalse(out().contains("nativeCallBackSdkPay"));
			assertTrue(confirm().contains("wwj nativeCallBackSdkPay(" + code + ", busy, "));
		}
		AndroidApiSdk.CallBackPayReuslt(-4, "none");
		assertTrue(out().contains("wwj nativeCallBackSdkPay(-4, none, "));
		AndroidApiSdk.CallBackPayReuslt(1, "done");
		assertTrue(out().contains("wwj nativeCallBackSdkPay(1, done, "));
	}

	@Test
	public void orderAnswersGiveTheirResultCodes() {
		// The prefix of each answer picks the code: er_ and xe_ give -3 and sm_ gives -6, with the
		// rest of the answer as text. An ok_ with nothing after it and an unknown prefix both give
		// -3 with a fixed message.
		String[][] answers = {{"er_no stock", "-3, no stock"}, {"sm_sms sent", "-6, sms sent"},
				{"xe_limit", "-3, limit"}, {"ok_", "-3, 获取订单号信息异常,请稍后再试"},
				{"zz_what", "-3, 获取订单号异常,请检查您的网络"}};
		for (String[] answer : answers) {
			AndroidApiSdk.handleOLPayMsg(answer[0]);
			assertTrue(answer[0], confirm().contains("wwj nativeCallBackSdkPay(" + answer[1] + ", "));
		}
	}

	@Test
	public void yeePayAndWebPayShowTheirPageUnderAnAlert() throws Exception {
		// An ok_ answer carrying a URL after && opens that page and reports success once the alert
		// is confirmed; without the URL the result is -2.
		System.setProperty("wwj.order", "ok_77&&http://pay.example/yee");
		AndroidApiSdk.sdkPay("6", "ann", "extra", "0", "6&&11054");
		awaitOut("handleOLPayMsg");
		out();
		assertEquals("http://pay.example/yee", lastUrl());
		assertTrue(confirm().contains("wwj nativeCallBackSdkPay(1, 充值成功, 11054)"));

		AndroidApiSdk.handleOLPayMsg("ok_77");
		assertTrue(confirm().contains("wwj nativeCallBackSdkPay(-2, "));

		// webPay builds its page URL from nickName and propType, and the alert's cancel button
		// reports -1.
		AndroidApiSdk.webPay(6, "", "ann", 6, AndroidApiSdk.INFULL_TYPE_WEB);
		out();
		assertTrue(lastUrl(), lastUrl().startsWith("http://pay.example/bydr/carrier_card.html?nickName=ann&propType=6&"));
		assertTrue(click(AlertDialog.BUTTON_NEGATIVE).contains("wwj nativeCallBackSdkPay(-1, 取消充值, "));
	}

	@Test
	public void passThroughs() {
		// These entry points only answer fixed values or pass their data through to the printed
		// callback.
		AndroidApiSdk.sdkExtraCommond("any", new Bundle());
		assertEquals("1", AndroidApiSdk.closeGooglePay("any", "", "", "", ""));
		assertEquals("0", AndroidApiSdk.getUnFinishedOrderStatus("any", "", "", "", ""));
		out();
		AndroidApiSdk.CallBackGooglePayData("o1", "data", "sig");
		assertTrue(out().contains("wwj nativeCallBackGooglePayData(o1, data, sig)"));
	}
}
