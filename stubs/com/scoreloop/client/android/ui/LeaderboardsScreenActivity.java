// Stand-in for Scoreloop's leaderboard screen: lists the kept scores of the intent's "mode", best first,
// the local ones when "leaderboard" is 3, the submitted ones otherwise.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mode = getIntent().getIntExtra("mode", 0);
		boolean local = getIntent().getIntExtra("leaderboard", 0) == 3;
		List<Double> results = new ArrayList<Double>();
		for (Score score : ScoreloopManagerSingleton.get().getScores(local)) {
			if (score.getMode() != null && score.getMode() == mode) {
				results.add(score.getResult());
			}
		}
		Collections.sort(results, Collections.reverseOrder());
		StringBuilder text = new StringBuilder(local ? "Local scores\n" : "Leaderboard\n");
		for (int i = 0; i < results.size(); i++) {
			text.append(i + 1).append(". ").append(results.get(i).intValue()).append('\n');
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
