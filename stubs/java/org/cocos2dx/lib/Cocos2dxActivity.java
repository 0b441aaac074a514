/*
 * Stand-in for the Java part of the cocos2d-x engine (org.cocos2dx.lib), which is not available
 * here. It only gives the app's activity its GL view and keeps its keyboard listener; it runs no
 * engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	public interface OnkeyboardHeightListen {
		void onKeyboardHeightChanged(int iLastHeight, int iNewHeight);
	}

	private OnkeyboardHeightListen mKeyboardListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void setOnKeyboardShowListener(OnkeyboardHeightListen listener) {
		mKeyboardListener = listener;
	}
}
