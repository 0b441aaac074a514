/*
 * Base for the Robolectric tests. Each test starts a fresh lobby, and everything printed to
 * System.out is captured. Tests then read the lines printed by the game's callbacks, after queued
 * main-looper work has run.
 */
package com.pelranor.mmz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Starts lobby as Android does and reads what the game's native stand-in prints. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Holds the output printed since the last out() call; out() empties it.
	 */
	private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
	private PrintStream stdout;
	protected ActivityController<lobby> controller;
	protected lobby activity;

	@Before
	public void startLobby() {
		stdout = System.out;
		// The original stream is saved first and restored after each test, so output doesn't stay
		// redirected.
		System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
		controller = Robolectric.buildActivity(lobby.class).setup();
		activity = controller.get();
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	/** What was printed since the last call, the main looper run first. */
	protected String out() {
		// Idling first runs the messages posted to the main handler, so the lines they print are
		// included.
		shadowOf(Looper.getMainLooper()).idle();
		String text = captured.toString(StandardCharsets.UTF_8);
		captured.reset();
		return text;
	}

	/** Runs the main looper until the output holds the line, for work done on other threads. */
	protected String awaitOut(String line) throws InterruptedException {
		StringBuilder text = new StringBuilder();
		// Polls at most 200 times at 50 ms, about ten seconds; if the line never comes, the assert
		// shows everything read.
		for (int i = 0; i < 200 && text.indexOf(line) < 0; i++) {
			Thread.sleep(50);
			text.append(out());
		}
		assertTrue(text.toString(), text.indexOf(line) >= 0);
		return text.toString();
	}

	/** Runs the main looper until a dialog shows, for a web view opened after the screen turns. */
	protected Dialog awaitDialog() throws InterruptedException {
		// Returns at once if any dialog has already shown; otherwise it polls up to 40 times at 50
		// ms and may return null.
		for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			out();
		}
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks a button of the alert that shows last and returns what followed. */
	protected String click(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		return out();
	}

	protected String confirm() {
		return click(AlertDialog.BUTTON_POSITIVE);
	}
}
