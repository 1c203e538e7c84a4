// Stand-in for Cocos2d-x's Cocos2dxActivity: the engine and its native renderer are not rebuilt here.
// Only the members jxgame uses, so that the activity starts.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

	private static Context sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		try {
			onLoadNativeLibraries();
		} catch (UnsatisfiedLinkError e) {
			// No native game library here: the start goes on without it.
			Log.w("Cocos2dxActivity", "onLoadNativeLibraries " + e.getMessage());
		}
		setContentView(onCreateView());
	}

	/**
	 * This stub's body is empty, so nothing loads here. In Cocos2d-x this method loads the game's
	 * native library.
	 */
	protected void onLoadNativeLibraries() {
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/** No GL thread here: runs the task at once. */
	public void runOnGLThread(Runnable pRunnable) {
		pRunnable.run();
	}

	public static Context getContext() {
		return sContext;
	}
}
