// Stand-in for Scoreloop's manager: the terms of service and the scores live in memory, its server
// is this class; scores played offline are kept locally until submitLocalScores.
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;

import java.util.ArrayList;
import java.util.List;

public class ScoreloopManagerSingleton {
	private static ScoreloopManagerSingleton sManager;

	private final String mGameSecret;
	private Boolean mTermsAccepted; // null until the user answers
	private OnScoreSubmitObserver mObserver;
	private final List<Score> mLocalScores = new ArrayList<Score>();
	private final List<Score> mSubmittedScores = new ArrayList<Score>();
	private Score mLastScore;

	private ScoreloopManagerSingleton(String gameSecret) {
		mGameSecret = gameSecret;
	}

	public static void init(Context context, String gameSecret) {
		sManager = new ScoreloopManagerSingleton(gameSecret);
	}

	public static ScoreloopManagerSingleton get() {
		return sManager;
	}

	public static void destroy() {
		sManager = null;
	}

	public void askUserToAcceptTermsOfService(Activity activity, final Continuation<Boolean> continuation) {
		if (Boolean.TRUE.equals(mTermsAccepted)) {
			continuation.withValue(true, null);
			return;
		}
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mTermsAccepted = (which == DialogInterface.BUTTON_POSITIVE);
				continuation.withValue(mTermsAccepted, null);
			}
		};
		new AlertDialog.Builder(activity)
				.setMessage("Your scores are sent to the online leaderboards under a player name. Accept these terms?")
				.setPositiveButton("Accept", answer)
				.setNegativeButton("Decline", answer)
				.show();
	}

	public boolean userRejectedTermsOfService(Continuation<Boolean> continuation) {
		boolean rejected = Boolean.FALSE.equals(mTermsAccepted);
		if (continuation != null) {
			continuation.withValue(rejected, null);
		}
		return rejected;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		mObserver = observer;
	}

	public void onGamePlayEnded(Score score, Boolean local) {
		(local ? mLocalScores : mSubmittedScores).add(score);
		mLastScore = score;
		if (mObserver != null) {
			mObserver.onScoreSubmit(local ? OnScoreSubmitObserver.STATUS_KEPT_LOCALLY : OnScoreSubmitObserver.STATUS_SUBMITTED, null);
		}
	}

	public void submitLocalScores(Runnable continuation) {
		mSubmittedScores.addAll(mLocalScores);
		mLocalScores.clear();
		if (continuation != null) {
			continuation.run();
		}
	}

	List<Score> getScores(boolean local) {
		return local ? mLocalScores : mSubmittedScores;
	}

	Score getLastScore() {
		return mLastScore;
	}

	boolean isLocal(Score score) {
		return mLocalScores.contains(score);
	}
}
