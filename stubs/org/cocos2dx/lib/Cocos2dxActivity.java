// Stand-in for the cocos2d-x engine's activity: keeps the package name; no native engine behind it.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	protected Cocos2dxGLSurfaceView mGLView;
	private String mPackageName;

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}
}
