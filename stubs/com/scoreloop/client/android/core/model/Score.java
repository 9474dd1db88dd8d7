// Stand-in for Scoreloop's score: its result and the game mode it was played in.
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {
	private final Double mResult;
	private Integer mMode;

	public Score(Double result, Map<String, Object> context) {
		mResult = result;
	}

	public Double getResult() {
		return mResult;
	}

	public Integer getMode() {
		return mMode;
	}

	public void setMode(Integer mode) {
		mMode = mode;
	}
}
