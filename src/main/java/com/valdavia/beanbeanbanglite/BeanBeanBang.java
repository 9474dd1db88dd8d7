/*
 * Hosts the cocos2d-x game in a GL surface, places a top banner ad over it and bridges game
 * requests to Android services. onCreate sets sContext and sHandler. Most static methods check
 * both and return silently when either is null; otherwise they post their work to the handler, so
 * it runs on the thread that created it. The Scoreloop terms-of-service state is cached in
 * sIsScoreloopActive, updated by callbacks and read through isScoreloopActive. Score submission
 * results come back through onScoreSubmit, which is registered in onCreate.
 */
package com.valdavia.beanbeanbanglite;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class BeanBeanBang extends Cocos2dxActivity implements OnScoreSubmitObserver {
	/**
	 * Set to the most recently created instance in onCreate and never cleared; the static entry
	 * points use it as their Context and to reach mAdView.
	 */
	private static BeanBeanBang sContext = null;
	private static Handler sHandler = null; // Handler used to access Android UI thread from GL thread
	private AdView mAdView = null;
	
	static {
        System.loadLibrary("beanbeanbang");
    }
	/**
	 * volatile so that a value written in a Scoreloop callback is visible to readers on other
	 * threads; true means the user has not rejected the terms of service.
	 */
	static volatile boolean sIsScoreloopActive = false;
	/**
	 * Indexed by the mode passed to selectMode, e.g. 2 is reported as "Timing" and 0 as "UNKNOWN".
	 */
	static final String[] MODE_NAME = {"UNKNOWN", "Classical", "Timing"};
	/**
	 * Indexed by the type passed to setOverType: 0 BreakOff, 1 GameOver, 2 TimeUp.
	 */
	static final String[] OVER_TYPE = {"BreakOff", "GameOver", "TimeUp"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Analytics and update checks start before the GL check, so they run even on devices where
		// the activity then finishes.
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.update(this);
		sHandler = new Handler();
		sContext = this;
		// Without GLES 2.0 no views are built, no ad is added and the activity finishes at once.
		if (detectOpenGLES20()) {
			// get the package name
			String packageName = getApplication().getPackageName();
			super.setPackageName(packageName);
			
			// FrameLayout
	        ViewGroup.LayoutParams framelayout_params =
	            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
	                                       ViewGroup.LayoutParams.FILL_PARENT);
	        FrameLayout framelayout = new FrameLayout(this);
	        framelayout.setLayoutParams(framelayout_params);        
	        // Cocos2dxEditText layout
	        ViewGroup.LayoutParams edittext_layout_params =
	            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
	                                       ViewGroup.LayoutParams.WRAP_CONTENT);
	        // Added to the frame layout before the GL view, so it sits beneath it; setTextField
	        // below routes IME input through it.
	        Cocos2dxEditText edittext = new Cocos2dxEditText(this);
	        edittext.setLayoutParams(edittext_layout_params);       
	        // ...add to FrameLayout
	        framelayout.addView(edittext);  
	        // Cocos2dxGLSurfaceView
	        mGLView = new Cocos2dxGLSurfaceView(this);
	        // ...add to FrameLayout
	        framelayout.addView(mGLView);
	        
			// setEGLContextClientVersion needs API level 8
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				// Asks for an OpenGL ES 2.0 context; lower API levels skip this call.
				mGLView.setEGLContextClientVersion(2);
			}
			
			// sets the Renderer
			mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
			
			// text field for IME input
			mGLView.setTextField(edittext);
			
			// set contents
			setContentView(framelayout);
			
			// Called after setContentView because addContentView layers the banner on top of the
			// content that is already set.
			addAdView();
			
			// results of submitted scores come back to onScoreSubmit
			ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
			// read the Scoreloop terms of service state
			sIsScoreloopActive = !ScoreloopManagerSingleton.get().userRejectedTermsOfService(null);
			// The synchronous call above, with a null continuation, gives an immediate value; this
			// asynchronous call may overwrite it later.
			ScoreloopManagerSingleton.get().userRejectedTermsOfService(new Continuation<Boolean>() {
				
				public void withValue(Boolean aValue, Exception anException) {
					// A null value leaves the cached flag unchanged.
					if (aValue != null) {
						sIsScoreloopActive = !aValue;
						Log.d("BBB", "sIsScoreloopActive = " + String.valueOf(sIsScoreloopActive));
					}
				}
			});
		} else {
			Log.w("BBB", "don't support gles2.0");
			this.finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// mAdView stays null when the device lacked GLES 2.0, since addAdView only runs in the
		// other branch.
		if(mAdView != null) {
	         mAdView.destroy();
		}
		
		super.onDestroy();
	}
	
	private void addAdView() {
		mAdView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
	            	ViewGroup.LayoutParams.FILL_PARENT,
	            	ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        addContentView(mAdView,params);
        // The ad is requested at once but stays hidden until enableUpdate shows it; disableUpdate
        // hides it again.
        mAdView.loadAd(new AdRequest());
        mAdView.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		mGLView.onResume();
	}
	
	private boolean detectOpenGLES20() {
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in the high 16 bits and the minor version in the
		// low 16, so 0x20000 is 2.0; e.g. 0x30000 passes and 0x10001 (1.1) fails.
		return (info.reqGlEsVersion >= 0x20000);
	}
	
	/**
	 * Logs a share event, then opens a chooser for a plain-text share; a failure to start the
	 * chooser is printed and ignored.
	 */
	public static void shareMe() {
		if (null != sContext && null != sHandler) {
			sHandler.post(new Runnable() {
				public void run() {
					MobclickAgent.onEvent(sContext, "shareGame");
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, sContext.getString(R.string.share_subject));
					intent.putExtra(android.content.Intent.EXTRA_TEXT, sContext.getString(R.string.share_content));
					try {
						sContext.startActivity(Intent.createChooser(intent, sContext.getString(R.string.share_title)));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public static void shareScore(final int score) {
		if (null != sContext && null != sHandler) {
			sHandler.post(new Runnable() {
				public void run() {
					MobclickAgent.onEvent(sContext, "shareScore", String.valueOf(score));
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					String content = sContext.getString(R.string.share_score);
					// replace the '*' with the score
					intent.putExtra(android.content.Intent.EXTRA_TEXT, content.replace("*", String.valueOf(score)));
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, sContext.getString(R.string.share_score_subject));
					try {
						sContext.startActivity(Intent.createChooser(intent, sContext.getString(R.string.share_title)));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public static void gotoMarket(final int edition) {
		if (null != sContext && null != sHandler) {
			sHandler.post(new Runnable() {
				public void run() {
					String uri;
					// Edition 1 opens the store page of the full package; any other value opens
					// the page of this lite package.
					if (1 == edition) {
						uri = "http://market.android.com/details?id=com.valdavia.beanbeanbang";
					} else {
						uri = "http://market.android.com/details?id=com.valdavia.beanbeanbanglite";
					}
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					try {
						MobclickAgent.onEvent(sContext, "gotoMarket");
						sContext.startActivity(intent);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public static void enableUpdate() {
		if (null != sContext && null != sHandler) {
			sHandler.post(new Runnable() {
				public void run() {
					// Posted to the handler because view visibility must change on the UI thread,
					// where onCreate created sHandler.
					sContext.mAdView.setVisibility(View.VISIBLE);
				}
			});
		}
	}
	
	public static void showLeaderboard(final int mode) {
		if (null != sContext && null != sHandler) {
			sHandler.post(new Runnable() {
				public void run() {
					final Intent intent = new Intent(sContext, LeaderboardsScreenActivity.class);
					// send mode
					intent.putExtra("mode", mode);
					// Online, the terms of service must be accepted before the leaderboard opens,
					// with leaderboard 0; offline, it opens at once with leaderboard 3.
					if (hasInternet(sContext)) {
						intent.putExtra("leaderboard", 0);
						ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(sContext, new Continuation<Boolean>() {
							public void withValue(Boolean aValue, Exception anException) {
								if (null != aValue) {
									// A decline stores false and opens nothing; a null value skips
									// this block and leaves the state untouched.
									sIsScoreloopActive = aValue;									
									if (aValue) {
										// submit old data
										ScoreloopManagerSingleton.get().submitLocalScores(null);
										// then start activity to display the leaderboard
										try {
											sContext.startActivity(intent);
										}
										catch (Exception e) {
											e.printStackTrace();
										}										
									}
								}
							}
							
						});
					} else {
						intent.putExtra("leaderboard", 3);
						try {
							sContext.startActivity(intent);
						}
						catch (Exception e) {
							e.printStackTrace();
						}										
					}
				}
			});
		}
	}
	
	public static void disableUpdate() {
		if (null != sContext && null != sHandler) {
			sHandler.post(new Runnable() {
				public void run() {
					sContext.mAdView.setVisibility(View.GONE);
				}
			});
		}
	}
	
	public static void submitScore(final int score, final int mode) {
		if (null != sContext && null != sHandler) {
			// A score of 0 is never logged or submitted.
			if (0 != score) {
				sHandler.post(new Runnable() {
					public void run() {
						// Logged as a double string, e.g. 1500 becomes "1500.0".
						MobclickAgent.onEvent(sContext, "submitScore", String.valueOf((double) score));
						Score newScore = new Score(Double.valueOf(score), null);
						newScore.setMode(mode);
						// set local when no internet access
						ScoreloopManagerSingleton.get().onGamePlayEnded(newScore, !hasInternet(sContext));
					}
				});
			}
		}
	}
	
	/**
	 * Prompts for the terms of service without opening any screen.
	 */
	public static void askUserToAcceptTOS() {
		if (null != sContext && null != sHandler) {
			sHandler.post(new Runnable() {
				public void run() {
					ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(sContext, new Continuation<Boolean>() {
						
						public void withValue(Boolean aValue, Exception anException) {
							// Only acceptance changes the flag; a decline here leaves it as it
							// was, whereas showLeaderboard stores false.
							if (aValue != null && aValue) {
								Log.d("BBB", "User did accept the TOS");
								sIsScoreloopActive = true;
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * Returns the cached flag without contacting Scoreloop, so it can lag behind a callback that
	 * has not yet arrived.
	 */
	public static boolean isScoreloopActive() {
		return sIsScoreloopActive;
	}
	
	/**
	 * Called for the observer registered in onCreate; status and error are ignored, and the result
	 * overlay is started in every case.
	 */
	public void onScoreSubmit(final int status, final Exception error)
	{
		try {
			startActivity(new Intent(this, ShowResultOverlayActivity.class));
        }
        catch (Exception e) {
	        e.printStackTrace();
        }
	}
	
	
	public static void selectMode(final int mode) {
		if (null != sContext && null != sHandler) {
			// Out-of-range modes, e.g. -1 or 3, are dropped without logging.
			if (mode >= 0 && mode < MODE_NAME.length) {
				sHandler.post(new Runnable() {
					public void run() {
						MobclickAgent.onEvent(sContext, "mode", MODE_NAME[mode]);
					}
				});
			}
		}
	}
	
	public static void setOverType(final int type) {
		if (null != sContext && null != sHandler) {
			// Out-of-range types, e.g. 3, are dropped without logging.
			if (type >= 0 && type < OVER_TYPE.length) {
				sHandler.post(new Runnable() {
					public void run() {
						MobclickAgent.onEvent(sContext, "overType", OVER_TYPE[type]);
					}
				});
			}
		}
	}
	
	public static boolean hasInternet(Context aContext) {
		// Starts true and becomes false only when there is no active network or it is not
		// connected; roaming still counts as online.
		boolean result = true;
		// check network
		ConnectivityManager manager = (ConnectivityManager)aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (null != info && info.isConnected()) {
			if (info.isRoaming()) {
				// roaming is not treated differently
			}
		} else {
			result = false;
		}
		return result;
	}
}
