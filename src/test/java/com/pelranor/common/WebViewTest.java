/*
 * Opens the web view dialog through AndroidApi and checks what it shows and how it reacts to page
 * events, keys and buttons. It also checks how page commands reach the game. Every open and close
 * goes through the main-looper handler, so out() runs before the dialog is read back.
 */
package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelranor.mmz.AppTest;
import com.pelranor.mmz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class WebViewTest extends AppTest {
	private static final String URL = "http://game.example/page";

	/**
	 * The flag "0" needs no screen turn, so one looper run is enough for the dialog to be showing.
	 */
	private MyWebView open(String title) {
		AndroidApi.OpenWebView(URL, title, "0");
		out();
		return (MyWebView) ShadowDialog.getLatestDialog();
	}

	@Test
	public void webViewShowsThePageAndGoesBackOrCloses() {
		MyWebView dialog = open("活动");
		assertTrue(dialog.isShowing());
		assertEquals("活动", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		WebView web = dialog.GetWebView();
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());

		// The progress bar shows while a page loads and hides when loading finishes.
		shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
		out();
		assertEquals(View.VISIBLE, dialog.proBar.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, URL);
		out();
		assertEquals(View.GONE, dialog.proBar.getVisibility());

		// A page alert becomes a native AlertDialog with the same message.
		shadowOf(web).getWebChromeClient().onJsAlert(web, URL, "hi", new JsResult(r -> {}));
		out();
		assertEquals("hi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Downloads are handed to the system as an ACTION_VIEW intent for the file URL.
		shadowOf(web).getDownloadListener().onDownloadStart("http://game.example/a.apk", "", "", "", 1);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://game.example/a.apk", download.getDataString());

		// With two history entries the back key steps back once and keeps the dialog open, while
		// the title-bar back button closes it.
		shadowOf(web).pushEntryToHistory(URL);
		shadowOf(web).pushEntryToHistory(URL + "2");
		dialog.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		out();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnWebBack).performClick();
		out();
		assertFalse(dialog.isShowing());

		// A title of "hide" leaves webViewRelativeLayout gone.
		assertEquals(View.GONE, open("hide").findViewById(R.id.webViewRelativeLayout).getVisibility());
	}

	@Test
	public void jsBridgeCommandsReachTheGame() {
		MyWebView dialog = open("t");
		// With an empty argument, each command name is also sent as its own payload. CallbackByJS
		// always sends refreshUserInfo with its text, and "false" keeps the dialog open.
		dialog.callbackByJs("refreshUserInfo", "");
		dialog.callbackByJs("shareFriend", "");
		dialog.callbackByJs("inviteFriend", "");
		dialog.CallbackByJS("gold=5", "false");
		String text = out();
		assertTrue(text, text.contains("wwj sendToNative(refreshUserInfo, refreshUserInfo)"));
		assertTrue(text, text.contains("wwj sendToNative(shareFriend, shareFriend)"));
		assertTrue(text, text.contains("wwj sendToNative(inviteFriend, inviteFriend)"));
		assertTrue(text, text.contains("wwj sendToNative(refreshUserInfo, gold=5)"));

		// Pay results from the page are reported to the game, and the second argument decides
		// whether the dialog stays open or closes.
		dialog.callbackByJs("infullSuccess", "stay");
		assertTrue(out().contains("wwj nativeCallBackSdkPay(1, 充值成功, "));
		assertTrue(dialog.isShowing());
		dialog.callbackByJs("infullFail", "close");
		assertTrue(out().contains("wwj nativeCallBackSdkPay(-1, 充值失败, "));
		assertFalse(dialog.isShowing());

		dialog = open("t");
		dialog.callbackByJs("closeWebView", "");
		out();
		assertFalse(dialog.isShowing());
		dialog = open("t");
		// CallbackByJS with "true" closes the dialog even when the text is empty.
		dialog.CallbackByJS("", "true");
		out();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void webViewOpensOnceTheScreenHasTheNeededSide() throws Exception {
		// The flag "1" on a portrait screen only requests landscape; no dialog appears, even after
		// waiting, until the configuration turns.
		AndroidApi.OpenWebView(URL, "t", "1");
		Thread.sleep(600);
		out();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		RuntimeEnvironment.setQualifiers("+land");
		MyWebView dialog = (MyWebView) awaitDialog();
		assertTrue(dialog.isShowing());
		// Closing restores the saved portrait side through handler code 165.
		dialog.callbackByJs("closeWebView", "");
		out();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		// Once the screen already has the needed side, a second request opens a new dialog at
		// once.
		AndroidApi.OpenWebView(URL, "t", "1");
		out();
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
	}
}
