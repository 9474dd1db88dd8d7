// Stand-in for Scoreloop's result overlay: shows the last score and whether it was submitted or kept locally.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

public class ShowResultOverlayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScoreloopManagerSingleton manager = ScoreloopManagerSingleton.get();
		Score score = manager.getLastScore();
		TextView view = new TextView(this);
		if (score != null) {
			view.setText("Score " + score.getResult().intValue()
					+ (manager.isLocal(score) ? " kept locally" : " submitted"));
		}
		setContentView(view);
	}
}
