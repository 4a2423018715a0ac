/*
 * Stand-in for the Cocos2d-x engine's activity. The engine's GL view and renderer are not rebuilt:
 * there is no GL thread here, so runOnGLThread runs the Runnable at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(final Runnable runnable) {
		runnable.run();
	}
}
