// Stand-in for AdMob's banner: a solid placeholder bar of the size's height; no network.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final AdSize mSize;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		mSize = size;
		setBackgroundColor(Color.DKGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(getDefaultSize((int) (mSize.mWidth * density), widthMeasureSpec),
				(int) (mSize.mHeight * density));
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd");
	}

	public void destroy() {
		Log.d("AdView", "destroy");
	}
}
