/*
 * Application subclass that starts the Scoreloop UI manager as soon as the process is created and
 * tears it down in onTerminate. The key it passes to the manager is assembled from four static
 * string fragments.
 */
package com.valdavia.beanbeanbanglite;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class BeanApplication extends Application {

	// the Scoreloop game secret, split into parts
	private static String nameFirst  = "Eeu3l9etHTN6FmJ";
	private static String nameSecond = "KyCh63XDiF/gero";
	
	private static String namePrefix = "s/QElArw0fJPhxm";
	private static String nameSuffix = "+0hbY8UPQ==";

	@Override
	public void onCreate() {
		super.onCreate();
		// create the ScoreloopManager singleton
		// as early as possible
		ScoreloopManagerSingleton.init(this, getName());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ScoreloopManagerSingleton.destroy();
	}

	private String getName() {
		// The fragments must be joined in exactly this order (prefix, first, second, suffix); any
		// other order produces a different key.
		String names = namePrefix + nameFirst +nameSecond + nameSuffix;
		assert "s/QElArw0fJPhxmEeu3l9etHTN6FmJKyCh63XDiF/gero+0hbY8UPQ=="==names;
		return names;
	}
}
