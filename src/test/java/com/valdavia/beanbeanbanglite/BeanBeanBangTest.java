/*
 * Robolectric tests that drive the BeanBeanBang game activity and its static entry points against
 * stub libraries. Each test checks results through started intents, the latest shadow dialog, the
 * view tree, and log lines the stubs write. Every activity is built through launch, which first
 * sets the GLES version that the ActivityManager reports. Static calls are followed by idle() so
 * that work posted to the main looper has run before the asserts. Network state comes from
 * setNetwork, and the Scoreloop terms dialog is answered through answerTerms.
 */
package com.valdavia.beanbeanbanglite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdView;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BeanBeanBangTest {
	private final Context mApp = RuntimeEnvironment.getApplication();

	/**
	 * glEsVersion uses the ConfigurationInfo encoding, major version in the high 16 bits and minor
	 * in the low 16, so 0x20000 is 2.0 and 0x10001 is 1.1. The controller is returned before any
	 * lifecycle step, so the caller picks how far to drive it.
	 */
	private ActivityController<BeanBeanBang> launch(int glEsVersion) {
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = glEsVersion;
		shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		return Robolectric.buildActivity(BeanBeanBang.class);
	}

	/**
	 * Each call builds and fully sets up a new game activity reporting GLES 2.0. The test at 209
	 * uses a second call to check that a relaunch does not turn Scoreloop back on.
	 */
	private BeanBeanBang game() {
		return launch(0x20000).setup().get();
	}

	/**
	 * A null state leaves no active network at all; any other state gives an available Wi-Fi
	 * network in that state.
	 */
	private void setNetwork(NetworkInfo.State state) {
		shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(state == null ? null
				: ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Matches the exact message text under any tag, across everything logged so far in the test.
	 */
	private static boolean logged(String msg) {
		return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(msg));
	}

	/**
	 * Clicks the given button of the most recent dialog, then drains the looper so whatever the
	 * answer triggers has run.
	 */
	private static void answerTerms(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	private static ViewGroup content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	/**
	 * Consumes the next started intent, which must be a chooser titled share_title wrapping a
	 * plain-text ACTION_SEND; that inner intent is returned.
	 */
	private static Intent sendIntent(BeanBeanBang game) {
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(game.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send;
	}

	/**
	 * Checks that the intent targets the screen, then starts that screen with it and reads the
	 * TextView the stub screens set as their only content.
	 */
	private static String shownText(Intent intent, Class<? extends Activity> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return ((TextView) content(Robolectric.buildActivity(screen, intent).setup().get()).getChildAt(0)).getText().toString();
	}

	@Test
	public void appStartInitialisesScoreloopWithTheSecretAndTerminateDestroysIt() throws Exception {
		// The secret handed to Scoreloop must equal the application's private getName(). After
		// onTerminate, get() gives null because the stub's destroy clears the singleton.
		Method getName = BeanApplication.class.getDeclaredMethod("getName");
		getName.setAccessible(true);
		Field secret = ScoreloopManagerSingleton.class.getDeclaredField("mGameSecret");
		secret.setAccessible(true);
		assertEquals(getName.invoke(mApp), secret.get(ScoreloopManagerSingleton.get()));
		((BeanApplication) mApp).onTerminate();
		assertNull(ScoreloopManagerSingleton.get());
	}

	@Test
	public void startsGameScreen() {
		ViewGroup content = content(game());
		// The content holds a frame (text field at index 0, GL view at 1) and then the banner,
		// which starts GONE.
		ViewGroup frame = (ViewGroup) content.getChildAt(0);
		Cocos2dxGLSurfaceView glView = (Cocos2dxGLSurfaceView) frame.getChildAt(1);
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxEditText);
		assertSame(frame.getChildAt(0), glView.getTextField());
		assertNotNull(glView.getCocos2dxRenderer());
		assertTrue(content.getChildAt(1) instanceof AdView);
		assertEquals(View.GONE, content.getChildAt(1).getVisibility());
		// These lines come from the MobclickAgent and UmengUpdateAgent stubs, so they prove those
		// calls ran during setup.
		assertTrue(logged("updateOnlineConfig"));
		assertTrue(logged("update check for com.valdavia.beanbeanbanglite"));
	}

	@Test
	public void withoutGles20TheGameScreenFinishes() {
		// 0x10001 is GLES 1.1, below 2.0, so create alone already leaves the activity finishing.
		assertTrue(launch(0x10001).create().get().isFinishing());
	}

	@Test
	public void pauseResumeAndDestroyReachAnalyticsAndBanner() {
		// onPause and onResume are logged by the analytics stub, and "destroy" by the AdView stub,
		// so the banner is destroyed with the activity.
		launch(0x20000).setup().pause().resume().pause().stop().destroy();
		assertTrue(logged("onPause"));
		assertTrue(logged("onResume"));
		assertTrue(logged("destroy"));
	}

	@Test
	public void shareMeSendsTheGameText() {
		BeanBeanBang game = game();
		BeanBeanBang.shareMe();
		idle();
		Intent send = sendIntent(game);
		assertEquals(game.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(game.getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(logged("onEvent shareGame"));
	}

	@Test
	public void shareScoreSendsTheScore() {
		BeanBeanBang game = game();
		BeanBeanBang.shareScore(1250);
		idle();
		Intent send = sendIntent(game);
		// share_score carries a "*" placeholder that the score replaces, so 1250 turns it into
		// text containing "1250".
		assertEquals(game.getString(R.string.share_score).replace("*", "1250"), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(game.getString(R.string.share_score_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(logged("onEvent shareScore 1250"));
	}

	@Test
	public void gotoMarketOpensTheFullGameForEditionOneAndTheLiteOtherwise() {
		BeanBeanBang game = game();
		// Edition 1 opens the full game's market page; 0 opens the lite one.
		BeanBeanBang.gotoMarket(1);
		idle();
		Intent full = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, full.getAction());
		assertEquals("http://market.android.com/details?id=com.valdavia.beanbeanbang", full.getDataString());
		BeanBeanBang.gotoMarket(0);
		idle();
		assertEquals("http://market.android.com/details?id=com.valdavia.beanbeanbanglite",
				shadowOf(game).getNextStartedActivity().getDataString());
		assertTrue(logged("onEvent gotoMarket"));
	}

	@Test
	public void enableAndDisableUpdateShowAndHideTheBanner() {
		View banner = content(game()).getChildAt(1);
		BeanBeanBang.enableUpdate();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		BeanBeanBang.disableUpdate();
		idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void showLeaderboardOnlineSubmitsLocalScoresOnceTermsAreAccepted() {
		BeanBeanBang game = game();
		// Offline, the score 300 for mode 1 is kept locally; the result overlay it starts is
		// consumed at 183 so it does not hide later intents.
		setNetwork(null);
		BeanBeanBang.submitScore(300, 1);
		idle();
		shadowOf(game).getNextStartedActivity();
		setNetwork(NetworkInfo.State.CONNECTED);
		BeanBeanBang.showLeaderboard(1);
		idle();
		// Online, the terms dialog comes first and nothing is started until it is answered.
		assertNull(shadowOf(game).getNextStartedActivity());
		answerTerms(AlertDialog.BUTTON_POSITIVE);
		// After acceptance the local 300 has moved to the submitted list, so the online
		// leaderboard for mode 1 shows it as entry 1.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("mode", -1));
		assertEquals(0, intent.getIntExtra("leaderboard", -1));
		assertEquals("Leaderboard\n1. 300\n", shownText(intent, LeaderboardsScreenActivity.class));
	}

	@Test
	public void showLeaderboardOpensNothingWhenTermsAreDeclinedAndLocalScoresOffline() {
		BeanBeanBang game = game();
		BeanBeanBang.showLeaderboard(2);
		idle();
		// Declining starts nothing and leaves Scoreloop inactive.
		answerTerms(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertFalse(BeanBeanBang.isScoreloopActive());
		setNetwork(null);
		// Offline, the leaderboard opens with leaderboard 3, the stub's local list.
		BeanBeanBang.showLeaderboard(2);
		idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("leaderboard", -1));
		game();
		assertFalse(BeanBeanBang.isScoreloopActive());
	}

	@Test
	public void submitScoreReachesScoreloopAndOpensTheResult() {
		BeanBeanBang game = game();
		// With the network untouched, the score counts as submitted. The "1250.0" log shows the
		// value reaches analytics as a double, unlike shareScore's "1250".
		BeanBeanBang.submitScore(1250, 2);
		idle();
		assertEquals("Score 1250 submitted", shownText(shadowOf(game).getNextStartedActivity(), ShowResultOverlayActivity.class));
		assertTrue(logged("onEvent submitScore 1250.0"));
	}

	@Test
	public void submitScoreKeepsTheScoreLocallyOfflineAndDropsZero() {
		BeanBeanBang game = game();
		// A zero score starts nothing; a nonzero score offline is kept locally and shown so.
		BeanBeanBang.submitScore(0, 1);
		idle();
		assertNull(shadowOf(game).getNextStartedActivity());
		setNetwork(null);
		BeanBeanBang.submitScore(40, 1);
		idle();
		assertEquals("Score 40 kept locally", shownText(shadowOf(game).getNextStartedActivity(), ShowResultOverlayActivity.class));
	}

	@Test
	public void acceptingTheTermsMakesScoreloopActive() {
		game();
		BeanBeanBang.askUserToAcceptTOS();
		idle();
		answerTerms(AlertDialog.BUTTON_POSITIVE);
		assertTrue(BeanBeanBang.isScoreloopActive());
	}

	@Test
	public void selectModeAndSetOverTypeLogTheirNamesAndDropValuesOutOfRange() {
		game();
		// Only the three in-range calls are asserted (0 gives UNKNOWN, mode 2 gives Timing, over
		// type 2 gives TimeUp). 3 and -1 only have to pass without an exception.
		BeanBeanBang.selectMode(0);
		BeanBeanBang.selectMode(2);
		BeanBeanBang.setOverType(2);
		BeanBeanBang.selectMode(3);
		BeanBeanBang.setOverType(-1);
		idle();
		assertTrue(logged("onEvent mode UNKNOWN"));
		assertTrue(logged("onEvent mode Timing"));
		assertTrue(logged("onEvent overType TimeUp"));
	}

	@Test
	public void hasInternetNeedsAConnectedActiveNetwork() {
		// Only an active network in the CONNECTED state counts; a disconnected one, or none at
		// all, gives false.
		setNetwork(NetworkInfo.State.CONNECTED);
		assertTrue(BeanBeanBang.hasInternet(mApp));
		setNetwork(NetworkInfo.State.DISCONNECTED);
		assertFalse(BeanBeanBang.hasInternet(mApp));
		setNetwork(null);
		assertFalse(BeanBeanBang.hasInternet(mApp));
	}
}
