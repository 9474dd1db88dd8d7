// Stand-in for Umeng's update check: logs the check it would make; no network.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update check for " + context.getPackageName());
	}
}
