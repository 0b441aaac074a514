/*
 * Smoke test that prints the class of lobby's first content view and the app name after a full
 * start. It asserts nothing, so it fails only if starting throws.
 */
package com.pelranor.mmz;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android would: lobby through create, start and resume, then prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class LobbyStart {
	@Test
	public void start() {
		lobby activity = Robolectric.buildActivity(lobby.class).setup().get();
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("lobby is showing: " + content.getClass().getName()
				+ " (" + activity.getString(R.string.app_name) + ")");
	}
}
