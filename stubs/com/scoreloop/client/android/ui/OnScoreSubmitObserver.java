// Stand-in for Scoreloop's observer of finished score submissions.
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	int STATUS_SUBMITTED = 0;
	int STATUS_KEPT_LOCALLY = 1;

	void onScoreSubmit(int status, Exception error);
}
