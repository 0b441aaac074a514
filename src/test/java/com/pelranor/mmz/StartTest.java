/*
 * Checks what starting lobby leaves behind: configuration values in AndroidApiSdk, a created
 * WeChat API, user data sent and SdkLogic resumed. A full restart must resume again without
 * resending user data. Exactly one shortcut broadcast may exist.
 */
package com.pelranor.mmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelranor.common.AndroidApiSdk;
import com.pelranor.sdk.WeiXinSDK;

import java.util.List;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void startSetsUpTheAppAndSendsUserDataAndOneShortcutOnce() {
		String start = out();
		assertEquals(1001, AndroidApiSdk.m_iAgentID);
		assertEquals(3, AndroidApiSdk.m_iThirdInfullType);
		assertEquals("wx0123456789abcdef", AndroidApiSdk.m_strWXAppId);
		assertEquals(2, AndroidApiSdk.m_pSdkLogic.getLoginState());
		assertNotNull(WeiXinSDK.GetWXAPI());
		assertTrue(start, start.contains("wwj nativeSendUserData(1)"));
		assertTrue(start, start.contains("@log SdkLogic.onResume:"));

		// Running the lifecycle round again separates the work done once at start from the work
		// done on every resume.
		controller.pause().stop().restart().start().resume();
		String again = out();
		assertTrue(again, again.contains("@log SdkLogic.onResume:"));
		assertTrue(again, !again.contains("nativeSendUserData"));
		// Only one broadcast overall, so the shortcut is added on the first start only.
		List<Intent> shortcuts = shadowOf(activity.getApplication()).getBroadcastIntents();
		assertEquals(1, shortcuts.size());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcuts.get(0).getAction());
		assertEquals("mmz", shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}
}
