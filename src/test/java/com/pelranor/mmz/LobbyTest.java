/*
 * Covers behavior at the lobby level: push intents, keyboard heights, the sdkCommand entries,
 * Weibo share answers, the AndroidApi device queries and PokerConf reading. System services are
 * filled in through Robolectric shadows. Results are read from the captured output, started
 * intents, logs, toasts and the web view dialog.
 */
package com.pelranor.mmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.hkol.PokerConf;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

public class LobbyTest extends AppTest {
	/**
	 * Delivers the push extras as a new intent between pause and resume, the way a relaunched
	 * activity receives them, and returns what that printed.
	 */
	private String push(int count, String url, String msg, String user) {
		Intent intent = new Intent(activity, lobby.class).putExtra("push_Count", count)
				.putExtra("push_IniUrl", url).putExtra("push_Msg", msg).putExtra("push_UserName", user);
		controller.pause().newIntent(intent).resume();
		return out();
	}

	@Test
	public void pushOpensItsPageOrPassesItsMessageOnce() throws Exception {
		out();
		// A push without a URL passes the user and message to the game; the identical push a
		// second time prints nothing.
		assertTrue(push(7, null, "hello", "ann").contains("wwj nativeCallBackIntentMsg(ann, nll, hello)"));
		assertTrue(!push(7, null, "hello", "ann").contains("nativeCallBackIntentMsg"));
		// A push with a URL opens that page, but only once the screen has turned to landscape.
		push(8, "http://news.example/a", "hello", null);
		RuntimeEnvironment.setQualifiers("+land");
		assertEquals("http://news.example/a",
				shadowOf(((com.pelranor.common.MyWebView) awaitDialog()).GetWebView()).getLastLoadedUrl());
	}

	@Test
	public void keyboardHeightGoesToTheGame() {
		out();
		// Both the old and the new height reach the game unchanged.
		activity.onKeyboardHeightChanged(0, 320);
		assertTrue(out().contains("wwj nativeCallBackKeyboardChanged(0, 320)"));
	}

	@Test
	public void commandsDialShareAndBindPush() throws Exception {
		// open_telephone starts a dial screen with the number as a tel: URI and answers "1".
		assertEquals("1", AndroidApiSdk.sdkCommand("open_telephone", "10086", "", "", ""));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// Each uid command binds the push account once, so two success logs are expected.
		AndroidApiSdk.sdkCommand("send_gc_uid", "42", "", "", "");
		AndroidApiSdk.sdkCommand("send_agent_uid", "", "43", "", "");
		out();
		assertEquals(2, ShadowLog.getLogsForTag("XGPushSDK").stream().filter(l -> l.msg.startsWith("绑定账号成功")).count());

		AndroidApiSdk.sdkCommand("wx_share", "chat", "title", "text", "http://game.example");
		out();
		assertTrue(ShadowLog.getLogsForTag("WeiXinSDK").stream().anyMatch(l -> l.msg.startsWith("Share bSendOk=")));

		// A missing image file is reported by a toast.
		AndroidApiSdk.sdkCommand("wx_share_img", "chat", "/no/such.png", "100", "100");
		out();
		assertEquals("图片不存在[0]", ShadowToast.getTextOfLatestToast());

		// The text and the URL are joined as given, so only the trailing space in the text keeps
		// them apart.
		AndroidApiSdk.sdkCommand("weibo_share", "play with me ", "http://game.example", "", "");
		out();
		Intent weibo = shadowOf(activity).getNextStartedActivity();
		assertEquals(WbShareHandler.ACTION_SHARE, weibo.getAction());
		assertEquals("play with me http://game.example", weibo.getStringExtra("text"));

		// A real PNG on disk gives the image share something to read and attach; the share text
		// then falls back to a fixed caption.
		File image = File.createTempFile("shot", ".png");
		try (FileOutputStream png = new FileOutputStream(image)) {
			Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		AndroidApiSdk.sdkCommand("weibo_share_img", image.getPath(), "200", "120", "");
		out();
		weibo = shadowOf(activity).getNextStartedActivity();
		assertTrue(weibo.getByteArrayExtra("image").length > 0);
		assertEquals("分享", weibo.getStringExtra("text"));

		// Unknown commands still answer "1".
		assertEquals("1", AndroidApiSdk.sdkCommand("unknown", "", "", "", ""));
	}

	@Test
	public void weiboAnswerReachesTheGame() {
		AndroidApiSdk.sdkCommand("weibo_share", "hi", "http://game.example", "", "");
		out();
		// Success maps to 0, and both cancel and failure map to 1, tagged weibo and webpage; an
		// intent without a result sends nothing.
		controller.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_SUCCESS));
		assertTrue(out().contains("wwj sendToNative(share_res, 0&&weibo&&webpage)"));
		controller.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_CANCEL));
		assertTrue(out().contains("wwj sendToNative(share_res, 1&&weibo&&webpage)"));
		controller.newIntent(new Intent().putExtra(WbShareHandler.EXTRA_RESULT, WbShareHandler.RESULT_FAIL));
		assertTrue(out().contains("wwj sendToNative(share_res, 1&&weibo&&webpage)"));
		controller.newIntent(new Intent());
		assertTrue(!out().contains("sendToNative"));
	}

	@Test
	public void deviceQueries() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network and a disconnected one both give NO NETWORK. The type name is set by
		// reflection so the connected case has a name to return.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("NO NETWORK", AndroidApi.GetNetStatusName());
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		assertEquals("NO NETWORK", AndroidApi.GetNetStatusName());
		shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
		assertEquals("WIFI", AndroidApi.GetNetStatusName());

		android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("0a:1b:2c:3d:4e:5f", AndroidApi.GetMacAddr());

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A null subscriber id comes back as an empty string.
		shadowOf(telephony).setSubscriberId(null);
		assertEquals("", AndroidApi.GetIMSI());
		shadowOf(telephony).setSubscriberId("460001234567890");
		assertEquals("460001234567890", AndroidApi.GetIMSI());

		// The default configuration is portrait, giving "1", and the land qualifier gives "0".
		assertEquals("1", AndroidApi.GetScreenOrientation());
		RuntimeEnvironment.setQualifiers("+land");
		assertEquals("0", AndroidApi.GetScreenOrientation());
	}

	@Test
	public void pokerConfReadsKeysBySection() throws Exception {
		// Packs conf.ini into a temporary apk and wraps the activity so that PokerConf reads its
		// assets from that file.
		File apk = File.createTempFile("conf", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/conf.ini"));
			zip.write("[release]\nport = 80\nhost=a\n[debug]\nport=8080\nname=dbg\n".getBytes("UTF-8"));
		}
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		Context context = new ContextWrapper(activity) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
		// Sections keep the two port values apart, and the spaces around a value are trimmed.
		assertEquals("80", PokerConf.AssetsGetValueStr(context, "port", "conf.ini", "release"));
		assertEquals(8080, PokerConf.AssetsGetValueInt(context, "port", "conf.ini", "debug"));
		// host exists only under release, so debug falls back to the given default and an unknown
		// section falls back to "".
		assertEquals("x", PokerConf.AssetsGetValueStr(context, "host", "conf.ini", "debug", "x"));
		assertEquals("", PokerConf.AssetsGetValueStr(context, "host", "conf.ini", "beta"));
		// A missing file also falls back to the default.
		assertEquals("y", PokerConf.AssetsGetValueStr(context, "host", "none.ini", "release", "y"));
		// Without a section the first port, under release, wins, and a missing key gives 0.
		assertEquals(80, PokerConf.AssetsGetValueInt(context, "port", "conf.ini"));
		assertEquals("dbg", PokerConf.AssetsGetValueStr(context, "name", "conf.ini", null, ""));
		assertEquals(0, PokerConf.AssetsGetValueInt(context, "size", "conf.ini"));
	}
}
