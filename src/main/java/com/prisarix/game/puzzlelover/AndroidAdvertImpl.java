/*
 * Manages a bottom banner, a native content ad, an interstitial and two separately loaded app-open
 * ads for one activity. initialize must run first: it sizes the banner, builds the banner view and
 * native loader, creates an AppOpenManager, registers a connectivity receiver and starts a timer
 * that every 30 seconds posts reloadAds to the main-looper handler. reloadAds requests each ad
 * kind not currently held. Load callbacks store results in volatile fields and in per-kind failure
 * counters, and requests stop after three straight failures until a success or a connected-network
 * broadcast resets the counter. Show and visibility calls are posted to the same handler, so ad
 * and view work runs on the main looper.
 */
package com.prisarix.game.puzzlelover;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.v;

import com.prisarix.game.puzzlelover.platform.advert.AdvertManager;
import com.prisarix.game.puzzlelover.policy.AdPolicy;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.o;
import com.google.android.gms.ads.t;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AndroidAdvertImpl implements AdvertManager {
	/**
	 * Passed as a list into the configuration that the connectivity receiver builds on each
	 * connected broadcast.
	 */
	private static final String[] testDeviceIds = new String[]{
			"1EE13FC64E4080073CE7D50EE5BB0561"
	};

	/**
	 * Held interstitial, handed out once by showInterstitialInternal, which clears it; volatile so
	 * the unlocked checks in loadInterstitial and isInterstitialLoaded see writes made by the load
	 * callbacks.
	 */
	private volatile com.google.android.gms.ads.f0.b_2 interstitialAd;
	/**
	 * True from the moment a load is started until either load callback runs, so a second
	 * loadInterstitial call in that window returns without requesting again.
	 */
	private volatile boolean interstitialLoading;
	/**
	 * App-open ad for this class's own slot, separate from the one AppOpenManager keeps; null
	 * again once it is taken for showing.
	 */
	private volatile com.google.android.gms.ads.c0.a appOpenAd;
	private AdvertListener advertListener;

	private AppOpenManager appOpenManager;

	/**
	 * Computed once in initialize and needed by initBottomBanner and getBannerHeight; before that
	 * it is null, which getBannerHeight reports as height 0.
	 */
	private AdSize adSize;

	private final Object interstitialLock = new Object();
	private final Object appOpenLock = new Object();

	private volatile boolean appOpenLoading = false;

	/**
	 * Set to the banner container on the first successful load and never cleared here, so
	 * isBottomBannerLoaded stays true afterwards and reloadAds stops requesting banners.
	 */
	private View bottomBannerView = null;
	/**
	 * Same role for the native container: set on the first successful native load and read by
	 * isContentLoaded and applyContentVisibility.
	 */
	private View contentAdView = null;

	private final Activity activity;
	private AdView bottomBannerAd = null;
	private e_2 contentAdLoader = null;

	/**
	 * Main-looper handler through which timer ticks, broadcasts and public show calls reach ad and
	 * view code.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Timer reloadTimer = new Timer();

	/**
	 * Consecutive failure counts per ad kind: each failing load callback adds one, a success sets
	 * zero, and the load methods skip requesting once a count reaches 3. Example: three banner
	 * failures in a row leave bannerFailures at 3, so loadBottomBanner returns early until a
	 * success or the connectivity receiver resets it.
	 */
	private int interstitialFailures = 0;
	private int appOpenFailures = 0;
	private int bannerFailures = 0;
	private int contentFailures = 0;

	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		// Clears every failure counter, including AppOpenManager's, then posts reloadAds so every
		// ad kind gets a fresh attempt.
		private void resetFailuresAndReload(com.google.android.gms.ads.b0.b_2 status) {
			interstitialFailures = 0;
			appOpenFailures = 0;
			bannerFailures = 0;
			contentFailures = 0;

			if (appOpenManager != null) {
				appOpenManager.loadFailures = 0;
			}

			postReload();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only when the active network reports connected; a disconnect broadcast does
			// nothing, so counters are reset on reconnection.
			if (isNetworkConnected(context)) {
				t configuration = new t.a()
						.b(Arrays.asList(testDeviceIds))
						.a();
				o.b(configuration);
				// The lambda passed here is what triggers the counter reset and reload, so nothing
				// is reloaded until it is invoked.
				o.a(activity,
						status -> resetFailuresAndReload(status));
			}
		}
	};

	public AndroidAdvertImpl(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Converts the display width from pixels to density-independent units and builds the banner
	 * size from it; for a 1080 px wide display at density 2.75, 1080 / 2.75 = 392.7 truncates to
	 * 392.
	 */
	private AdSize createAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		return AdSize.a(activity, adWidth);
	}

	/**
	 * Adds a new AdView to the fl_bottom_advert container, hidden until setBottomBannerVisible
	 * shows it, and wires its listener; adSize must already be set. Requests are sent later by
	 * loadBottomBanner.
	 */
	private void initBottomBanner() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		FrameLayout container = activity.findViewById(R.id.fl_bottom_advert);
		container.setVisibility(View.GONE);
		bottomBannerAd = new AdView(activity);
		container.addView(bottomBannerAd, layoutParams);

		// The overrides forward events to advertListener's onClicked, onImpression, onOpened and
		// onClosed when a listener is set; the override taking m counts a failure, and r marks the
		// container as loaded.
		bottomBannerAd.setAdListener(new AdListener() {
			private void fireClicked() {
				if (advertListener != null) {
					advertListener.onClicked();
				}
			}

			private void fireImpression() {
				if (advertListener != null) {
					advertListener.onImpression();
				}
			}

			private void fireClosed() {
				if (advertListener != null) {
					advertListener.onClosed();
				}
			}

			private void fireOpened() {
				if (advertListener != null) {
					advertListener.onOpened();
				}
			}

			@Override
			public void k() {
				super.k();

				d.a.a.i.a.l(() -> fireClicked());
			}

			@Override
			public void l(m loadAdError) {
				super.l(loadAdError);
				bannerFailures += 1;

				Log.d("Advert", "bottom advert load failed:" + loadAdError.toString());
			}

			@Override
			public void o() {
				super.o();
				d.a.a.i.a.l(() -> fireImpression());
			}

			@Override
			public void p() {
				super.p();
				d.a.a.i.a.l(() -> fireOpened());
			}

			@Override
			public void r() {
				super.r();
				// A success resets the failure count and publishes the container, which
				// isBottomBannerLoaded and applyBottomVisibility read.
				bannerFailures = 0;

				bottomBannerView = container;
				Log.d("Advert", "bottom advert load success");

			}

			@Override
			public void s() {
				super.s();
				d.a.a.i.a.l(() -> fireClosed());
			}
		});

		bottomBannerAd.setAdSize(adSize);
		bottomBannerAd.setAdUnitId("ca-app-pub-4968441837183268/4193705037");
	}

	/**
	 * Builds the native loader for fl_content_advert after hiding that container. Each received
	 * NativeAd goes to bindNativeAd, and the listener mirrors the banner one but updates
	 * contentFailures and contentAdView.
	 */
	private void initContentAd() {
		FrameLayout container = activity.findViewById(R.id.fl_content_advert);
		container.setVisibility(View.GONE);

		contentAdLoader = new e_2.a(activity, "ca-app-pub-4968441837183268/8389962732")
				.c(AndroidAdvertImpl.this::bindNativeAd)
				.e(new AdListener() {
					private void fireClicked() {
						if (advertListener != null) {
							advertListener.onClicked();
						}
					}

					private void fireImpression() {
						if (advertListener != null) {
							advertListener.onImpression();
						}
					}

					private void fireClosed() {
						if (advertListener != null) {
							advertListener.onClosed();
						}
					}

					private void fireOpened() {
						if (advertListener != null) {
							advertListener.onOpened();
						}
					}

					@Override
					public void k() {
						super.k();
						d.a.a.i.a.l(() -> fireClicked());
					}

					@Override
					public void l(m loadAdError) {
						super.l(loadAdError);
						contentFailures += 1;

						Log.d("Advert", "content advert load failed:" + loadAdError.toString());
					}

					@Override
					public void o() {
						super.o();
						d.a.a.i.a.l(() -> fireImpression());
					}

					@Override
					public void p() {
						super.p();
						d.a.a.i.a.l(() -> fireOpened());
					}

					@Override
					public void r() {
						super.r();
						contentFailures = 0;

						contentAdView = container;
						Log.d("Advert", "content advert load success");

					}

					@Override
					public void s() {
						super.s();
						d.a.a.i.a.l(() -> fireClosed());
					}
				})
				.g(new com.google.android.gms.ads.nativead.c_2.a().a())
				.a();
	}

	/**
	 * Styles content_template with a white ColorDrawable and binds the received ad into it; runs
	 * for every ad the loader delivers.
	 */
	private void bindNativeAd(NativeAd nativeAd) {
		ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
		NativeTemplateStyle mainNativeTemplateStyles = new NativeTemplateStyle.Builder()
				.b(colorDrawable)
				.a();

		TemplateView template = activity.findViewById(R.id.content_template);
		template.setStyles(mainNativeTemplateStyles);
		template.setNativeAd(nativeAd);
	}

	/**
	 * Requests an ad for this class's own app-open slot; appOpenLoading was already set by
	 * ensureAppOpenAd and is cleared by both callbacks, which also update appOpenFailures and
	 * store the ad on success.
	 */
	private void loadAppOpenAd() {
		com.google.android.gms.ads.c0.a.a(activity, "ca-app-pub-4968441837183268/7941378359",
				new f_2.a().c(), new com.google.android.gms.ads.c0.b_2() {
					@Override
					public void a(m loadAdError) {
						appOpenFailures += 1;
						appOpenLoading = false;
					}

					@Override
					public void b(com.google.android.gms.ads.c0.a openAd) {
						appOpenFailures = 0;

						appOpenAd = openAd;
						appOpenLoading = false;
					}
				});
	}

	/**
	 * Double-checked start: the unlocked checks of the volatile fields skip the lock in the common
	 * case, and the checks repeat under interstitialLock because another caller may have started
	 * or finished a load in between.
	 */
	private void loadInterstitial() {
		if (interstitialAd != null) {
			return;
		}

		if (interstitialLoading) {
			return;
		}

		synchronized (interstitialLock) {
			if (interstitialAd != null) {
				return;
			}

			if (interstitialLoading) {
				return;
			}

			// Set before requesting, so a concurrent caller re-checking under the lock already
			// sees a load in flight.
			interstitialLoading = true;
			com.google.android.gms.ads.f0.b_2.a(activity, "ca-app-pub-4968441837183268/4712579780",
					new f_2.a().c(), new com.google.android.gms.ads.f0.c_2() {
						@Override
						public void a(m loadUpError) {
							interstitialFailures += 1;
							interstitialLoading = false;
						}

						@Override
						public void b(com.google.android.gms.ads.f0.b_2 int_ad) {
							interstitialFailures = 0;

							interstitialAd = int_ad;
							interstitialLoading = false;
						}
					});
		}
	}

	/**
	 * Uses the application context's ConnectivityManager; having no active network counts as
	 * disconnected.
	 */
	private boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Moves reloadAds onto the main looper, since callers include the Timer thread.
	 */
	private void postReload() {
		handler.post(AndroidAdvertImpl.this::reloadAds);
	}

	/**
	 * Stops the timer, drops every pending handler post, unregisters the receiver and releases the
	 * banner and AppOpenManager; expects initialize to have run, because the receiver is only
	 * registered there.
	 */
	public void onDestroy() {
		reloadTimer.cancel();
		handler.removeCallbacksAndMessages(null);
		activity.unregisterReceiver(connectivityReceiver);

		if (bottomBannerAd != null) {
			bottomBannerAd.destroy();
		}

		if (appOpenManager != null) {
			appOpenManager.destroy();
		}
	}

	/**
	 * Order matters: adSize must exist before initBottomBanner uses it, and appOpenManager must
	 * exist before the receiver or timer can trigger reloadAds, which calls it without a null
	 * check. The first timed reload runs 30 seconds after this call and then every 30 seconds.
	 */
	public AndroidAdvertImpl initialize() {
		adSize = createAdSize();

		initBottomBanner();
		initContentAd();
		appOpenManager = AppOpenManager.create(activity);

		IntentFilter networkChanged = new IntentFilter();
		networkChanged.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		activity.registerReceiver(connectivityReceiver, networkChanged);

		reloadTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				postReload();
			}
		}, 30000, 30000);

		return this;
	}

	public boolean isContentLoaded() {
		return contentAdView != null;
	}

	/**
	 * Takes the held app-open ad and clears the field before showing, so each ad is shown at most
	 * once; with none held the callback gets onFailed. After starting the show it asks
	 * ensureAppOpenAd to load the next one.
	 */
	private void showAppOpenInternal(AppOpenCallback callback) {
		final com.google.android.gms.ads.c0.a ad = appOpenAd;
		appOpenAd = null;
		if (ad == null) {
			if (callback != null) {
				d.a.a.i.a.l(callback::onFailed);
			}
			return;
		}

		ad.c(true);
		ad.b(new l() {
			@Override
			public void a() {
				if (callback != null) {
					d.a.a.i.a.l(callback::onClosed);
				}
			}

			@Override
			public void b(com.google.android.gms.ads.a adError) {
				if (callback != null) {
					d.a.a.i.a.l(callback::onFailed);
				}
			}

			@Override
			public void d() {
				super.d();
			}
		});

		ad.d(activity);
		ensureAppOpenAd();
	}

	/**
	 * Same take-and-clear pattern as the app-open path, but under interstitialLock so it cannot
	 * interleave with loadInterstitial's locked section. The lambda given with the activity
	 * forwards to callback.onRewarded, and ensureInterstitial then queues the next load.
	 */
	private void showInterstitialInternal(InterstitialCallback callback) {
		synchronized (interstitialLock) {
			if (interstitialAd != null) {

				final com.google.android.gms.ads.f0.b_2 ad = interstitialAd;
				interstitialAd = null;
				ad.b(new l() {
					@Override
					public void a() {
						if (callback != null) {
							d.a.a.i.a.l(callback::onClosed);
						}
					}

					@Override
					public void b(com.google.android.gms.ads.a adError) {
						if (callback != null) {
							d.a.a.i.a.l(callback::onFailed);
						}
					}

					@Override
					public void c() {
					}

					@Override
					public void d() {
					}
				});
				ad.c(activity, rewardItem -> {
					if (callback != null) {
						d.a.a.i.a.l(() -> callback.onRewarded());
					}
				});
				ensureInterstitial();
			} else {
				if (callback != null) {
					d.a.a.i.a.l(() -> callback.onFailed());
				}
			}
		}
	}

	@Override
	public boolean isInterstitialLoaded() {
		return interstitialAd != null;
	}

	@Override
	public void showInterstitial(AdvertManager.InterstitialCallback callback) {
		// Only posts; the show itself happens later on the main looper, not before this returns.
		handler.post(() -> showInterstitialInternal(callback));
	}

	@Override
	public boolean isBottomBannerLoaded() {
		return bottomBannerView != null;
	}

	@Override
	public boolean isAppOpenLoaded() {
		return appOpenAd != null;
	}

	@Override
	public void showAppOpenAd(AppOpenCallback callback) {
		handler.post(() -> showAppOpenInternal(callback));
	}

	/**
	 * Requests only the kinds not already held; AppOpenManager is checked on its own because it
	 * keeps its own ad and expiry.
	 */
	private void reloadAds() {
		if (!isBottomBannerLoaded()) {
			loadBottomBanner();
		}
		if (!isContentLoaded()) {
			loadContentAd();
		}
		if (!isInterstitialLoaded()) {
			ensureInterstitial();
		}
		if (!isAppOpenLoaded()) {
			ensureAppOpenAd();
		}

		if (!appOpenManager.isAdAvailable()) {
			appOpenManager.loadAd();
		}
	}

	/**
	 * Skips once bannerFailures reaches 3; otherwise sends a fresh request to the AdView built in
	 * initBottomBanner.
	 */
	private void loadBottomBanner() {
		if (bannerFailures >= 3)
			return;

		Log.d("Advert", "bottom advert start load:" + "Banner");

		f_2 adRequest = new f_2.a().c();
		bottomBannerAd.b(adRequest);
	}

	/**
	 * Same three-failure cutoff using contentFailures, with a new request sent to the native
	 * loader.
	 */
	private void loadContentAd() {
		if (contentFailures >= 3)
			return;

		Log.d("Advert", "content advert start load");

		contentAdLoader.a(new f_2.a().c());
	}

	@Override
	public int getBannerHeight() {
		if (adSize == null)
			return 0;

		return adSize.c(activity);
	}

	@Override
	public void setBottomBannerVisible(boolean visible, Runnable callback) {
		handler.post(() -> applyBottomVisibility(visible, callback));
	}

	/**
	 * With no banner loaded yet, the visibility is left unchanged, but the callback is still
	 * passed on.
	 */
	private void applyBottomVisibility(boolean visible, Runnable callback) {
		if (bottomBannerView != null) {
			bottomBannerView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		d.a.a.i.a.l(callback);
	}

	@Override
	public void setContentVisible(boolean visible, Runnable callback) {
		handler.post(() -> applyContentVisibility(visible, callback));
	}

	private void applyContentVisibility(boolean visible, Runnable callback) {
		if (contentAdView != null) {
			contentAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		d.a.a.i.a.l(callback);
	}

	/**
	 * Only the last argument given to setPadding is nonzero, so px lands on the bottom edge and
	 * the other edges get 0.
	 */
	public void setContentPadding(int px) {
		FrameLayout container = activity.findViewById(R.id.fl_content_advert);

		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = px;

		container.setPadding(left, right, top, bottom);
	}

	/**
	 * Checks only the failure cutoff here; the duplicate and in-flight checks happen in
	 * loadInterstitial once it runs on the main looper.
	 */
	public void ensureInterstitial() {
		if (interstitialFailures >= 3)
			return;

		handler.post(AndroidAdvertImpl.this::loadInterstitial);
	}

	/**
	 * Unlike ensureInterstitial, marks appOpenLoading under appOpenLock before posting, so repeat
	 * calls made between the post and loadAppOpenAd running return early instead of queuing
	 * another load.
	 */
	public void ensureAppOpenAd() {
		if (appOpenFailures >= 3)
			return;

		if (appOpenAd != null) {
			return;
		}

		if (appOpenLoading) {
			return;
		}

		synchronized (appOpenLock) {
			if (appOpenAd != null) {
				return;
			}

			if (appOpenLoading) {
				return;
			}

			appOpenLoading = true;

			handler.post(AndroidAdvertImpl.this::loadAppOpenAd);
		}
	}

	/**
	 * Keeps a second, independently loaded app-open ad at application level. It tracks the latest
	 * started or resumed activity through activity callbacks and, as a LifecycleObserver added in
	 * the constructor, tries to show its ad on each ON_START event.
	 */
	public static class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
		private com.google.android.gms.ads.y.a appOpenAd = null;
		private Activity currentActivity;
		private final Application application;
		private long loadTime = 0;
		private int loadFailures = 0;
		/**
		 * Static, so the showing state is shared by every AppOpenManager instance.
		 */
		private static boolean isShowingAd = false;

		public AppOpenManager(Activity activity) {
			application = activity.getApplication();
			unregisterCallbacks();
			this.application.registerActivityLifecycleCallbacks(this);
			v.k().a().a(this);
		}

		private f_2 createRequest() {
			return new f_2.a().c();
		}

		public static AppOpenManager create(Activity activity) {
			return new AppOpenManager(activity);
		}

		private void unregisterCallbacks() {
			if (application != null) {
				this.application.unregisterActivityLifecycleCallbacks(this);
			}
			v.k().a().c(this);
		}

		/**
		 * Returns true while fewer than hoursToExpired whole hours have passed since loadTime.
		 * Example with 4: 3.5 hours is 12,600,000 ms, which divides to 3, and 3 < 4 gives true;
		 * from 4 hours on it is false.
		 */
		private boolean isAdExpired(long hoursToExpired) {
			long dateDifference = (new Date()).getTime() - this.loadTime;
			long hoursDifference = dateDifference / 3600000;
			return hoursDifference < hoursToExpired;
		}

		public void destroy() {
			unregisterCallbacks();
		}

		/**
		 * Does nothing while a fresh ad is held or after three straight failures; a success stores
		 * the ad and stamps loadTime, after which isAdAvailable treats the ad as unavailable once
		 * four hours pass.
		 */
		public void loadAd() {
			if (isAdAvailable()) {
				return;
			}

			if (loadFailures >= 3)
				return;

			com.google.android.gms.ads.y.a.a_2 loadCallback =
					new com.google.android.gms.ads.y.a.a_2() {
						@Override
						public void a(m loadAdError) {
							super.a(loadAdError);
							loadFailures += 1;
						}

						@Override
						public void b(com.google.android.gms.ads.y.a ad) {
							loadFailures = 0;

							appOpenAd = ad;
							loadTime = (new Date()).getTime();
						}
					};
			f_2 request = createRequest();
			com.google.android.gms.ads.y.a.a(
					application, "ca-app-pub-4968441837183268/9062888335", request,
					1, loadCallback);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Any activity's destruction clears the reference until another activity starts or
			// resumes.
			currentActivity = null;
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			currentActivity = activity;
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
			currentActivity = activity;
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_START)
		public void onStart() {
			showIfAvailable();
		}

		public boolean isAdAvailable() {
			return appOpenAd != null && isAdExpired(4);
		}

		/**
		 * Shows only when no app-open ad is on screen, the ad is fresh and AdPolicy.canShow allows
		 * it. The content callback sets isShowingAd in d, and in a it clears the ad and loads the
		 * next one. When an ad is showing or no fresh ad is held it calls loadAd instead; a fresh
		 * ad refused by AdPolicy leaves everything unchanged.
		 */
		public void showIfAvailable() {
			if (!isShowingAd && isAdAvailable()) {
				if (AdPolicy.canShow()) {
					l fullScreenContentCallback =
							new l() {
								@Override
								public void a() {
									appOpenAd = null;
									isShowingAd = false;
									loadAd();
								}

								@Override
								public void d() {
									isShowingAd = true;
								}
							};
					appOpenAd.b(fullScreenContentCallback);
					appOpenAd.c(currentActivity);
				}
			} else {
				loadAd();
			}
		}
	}
}
