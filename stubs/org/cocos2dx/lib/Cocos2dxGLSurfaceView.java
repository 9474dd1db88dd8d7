// Stand-in for the cocos2d-x engine's GL view: keeps its renderer and text field and starts no GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxRenderer mRenderer;
	private Cocos2dxEditText mTextField;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		mRenderer = renderer;
	}

	public Cocos2dxRenderer getCocos2dxRenderer() {
		return mRenderer;
	}

	public void setTextField(Cocos2dxEditText textField) {
		mTextField = textField;
	}

	public Cocos2dxEditText getTextField() {
		return mTextField;
	}
}
