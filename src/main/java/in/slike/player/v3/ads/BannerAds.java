/*
 * Hosts a fixed-size Google Mobile Ads banner inside a fragment, shows it at the bottom of the
 * layout's ad container, and closes it after a configured display time or a tap on the close view.
 * Setup runs from onViewCreated through initUI to initAd, which builds the AdView, wires the close
 * view and starts a load via fetchAd. When the ad loads, playAd starts a countdown whose end
 * reports the close. Outcomes go to the one registered IAdStatus both as onResult calls and as
 * numbered states through sendEvent, which mutates one shared AdsStatus object. A listener added
 * after the view is created misses the events sent before it.
 */
package in.slike.player.v3.ads;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import in.slike.player.v3.R;
import in.slike.player.v3.SLAds;
import in.slike.player.v3core.AdsStatus;
import in.slike.player.v3core.ConfigLoader;
import in.slike.player.v3core.IAdStatus;
import in.slike.player.v3core.configs.MediaConfig;
import in.slike.player.v3core.mdos.AdObject;
import in.slike.player.v3core.utils.SAException;

public class BannerAds extends Fragment implements SLAds {
	private AdView adView;
	private IAdStatus adStatus = null;
	private AdObject adObject = null;
	private int initTimer = 10;
	/**
	 * One shared AdsStatus whose currentState each sendEvent overwrites before passing it on, so
	 * the listener receives the same object every time.
	 */
	private AdsStatus state = new AdsStatus();
	private MediaConfig mediaConfig = null;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdRequest adRequest = null;
	private View view;
	private CountDownTimer countDownTimer;
	/**
	 * Whole seconds left in the display countdown; playAd sets it and each tick decrements it.
	 */
	private int counter;
	private ImageView imageViewClose;
	private RelativeLayout adContainer;
	/**
	 * Set by destroyAd so that onDestroy neither destroys the AdView again nor reports the close a
	 * second time.
	 */
	private boolean adDestroyed = false;

	/**
	 * Requires initUI to have looked up adContainer and imageViewClose first, and setAdObject to
	 * have supplied the ad object, whose URL becomes the ad unit ID.
	 */
	private void initAd() {

		adView = new AdView(getContext());
		adView.setAdSize(AdSize.BANNER);
		sendEvent(22);
		adView.setAdUnitId(getAdObject().getUrl());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_BOTTOM);
		adContainer.addView(adView, params);


		imageViewClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopTimer();
				if (adStatus != null) {
					adStatus.onResult(true, 26, "banner", null);
					sendEvent(26);
				}
			}
		});


		// A request built once is reused for every later load.
		if (adRequest == null) {
			adRequest = new AdRequest.Builder().build();
		}

		// The load itself is posted to the main handler, so it runs after this method returns and
		// after the listener below is attached.
		fetchAd(mediaConfig, adObject, state.prefetchID);

		// Set an AdListener.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Showing is posted to the main thread, and the null check skips it once the views
				// are gone.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (adContainer != null) {
							playAd();
							adContainer.setVisibility(View.VISIBLE);
						}
					}
				});

				// The load result and the three follow-up states are reported only when a listener
				// is registered.
				if (adStatus != null) {
					adStatus.onResult(true, 23, "banner", null);
					sendEvent(44);
					sendEvent(35);
					sendEvent(31);
				}
			}

			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				// A failed load hides the container and reports failure with an SAException
				// carrying 404, whatever the LoadAdError says.
				hideContainer();
				if (adStatus != null) {
					adStatus.onResult(false, 39, "banner", new SAException("Failed to load ad", 404));
					sendEvent(39);
				}
			}

			@Override
			public void onAdOpened() {

				if (adStatus != null) {
					adStatus.onResult(true, 28, "banner", null);
				}
			}

			@Override
			public void onAdClicked() {
				// Clicks report the same result code as onAdOpened.
				if (adStatus != null) {
					adStatus.onResult(true, 28, "banner", null);
				}
			}

			@Override
			public void onAdClosed() {
				hideContainer();
			}
		});
	}

	private void initUI() {
		adContainer = view.findViewById(R.id.ad_container);
		imageViewClose = view.findViewById(R.id.close);

		initAd();
	}

	/**
	 * The parameter shadows the listener field, hence this.adStatus for the listener.
	 */
	private void sendEvent(int adStatus) {
		state.currentState = adStatus;

		if (this.adStatus != null) {
			this.adStatus.onEvent(state);
		}
	}

	private void hideContainer() {

		// The null checks let this run before initUI or after the views are gone.
		if (adContainer != null) {
			adContainer.setVisibility(View.GONE);
		}

		if (imageViewClose != null) {
			imageViewClose.setVisibility(View.GONE);
		}
	}

	private void startTimer() {
		// Counts down midOverlayDisplayTime milliseconds in one-second ticks; each call builds a
		// new timer, and only stopTimer cancels and clears a running one.
		countDownTimer = new CountDownTimer(ConfigLoader.get().getConfig().midOverlayDisplayTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The close view appears once more than two seconds have passed; with 10000 ms,
				// that is once fewer than 8000 ms remain.
				if ((ConfigLoader.get().getConfig().midOverlayDisplayTime - millisUntilFinished) > 2000) {
					imageViewClose.setVisibility(View.VISIBLE);
				}

				counter--;

				// A second way to finish, driven by the per-tick counter started at
				// midOverlayDisplayTime / 1000 rather than by the timer's own end.
				if (counter < 0) {
					onFinish();
				}
			}

			@Override
			public void onFinish() {
				// No activity means the fragment is not attached, so nothing is stopped or
				// reported.
				if (getActivity() == null) {
					return;
				}

				stopTimer();

				if (adStatus != null) {
					adStatus.onResult(true, 26, "banner", null);
					sendEvent(26);
				}
			}
		}.start();
	}

	private void stopTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void addListener(IAdStatus listener) {
		// Only one listener is kept; a later call replaces the earlier one.
		this.adStatus = listener;
	}

	@Override
	public void destroyAd() {
		if (adView != null) {
			adView.destroy();
		}
		adDestroyed = true;
		stopTimer();

		if (adStatus != null) {
			adStatus.onResult(true, 27, "banner", null);
			sendEvent(27);
		}
	}

	@Override
	public void fetchAd(MediaConfig mediaConfig, AdObject adObject, String callBackNumber) {
		this.adObject = adObject;

		// adView must exist when this runnable runs, which initAd ensures by creating it first;
		// the container stays hidden until onAdLoaded makes it visible.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				hideContainer();
				adView.loadAd(adRequest);
			}
		});
	}

	@Override
	public AdObject getAdObject() {
		return adObject;
	}

	@Override
	public int getAdProvider() {
		// Fixed values: this banner reports a constant -10 for provider and state and no request
		// time.
		return -10;
	}


	@Override
	public long getRequestTime() {
		return 0;
	}

	@Override
	public int getState() {
		return -10;
	}

	@Override
	public boolean getTimerEnabled() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.slk_banner_fragment, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hideContainer();
		// Skips the destroy and the close report when destroyAd already did them.
		if (adView != null && !adDestroyed) {
			adView.destroy();
		}
		if (adStatus != null && !adDestroyed) {
			adStatus.onResult(true, 27, "banner", null);
			sendEvent(27);
		}

		if (mainHandler != null) {
			// Drops pending posted loads and show calls so that none run after destruction.
			mainHandler.removeCallbacksAndMessages(null);
		}
		stopTimer();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause(); // Pause the banner ad.
		}
		// cancel keeps the timer object, and a later start on it begins a new full countdown
		// rather than continuing the old one.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (adView != null) {
			adView.resume(); // Resume the banner ad.
		}
		if (countDownTimer != null) {
			countDownTimer.start();
		}
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initUI();
	}

	@Override
	public void pauseAd() {
		if (adView != null) {
			adView.pause(); // Pause the banner ad.
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onPause();
	}

	@Override
	public void playAd() {
		if (adView != null) {
			adView.resume(); // Resume the banner ad.
		}
		// Whole seconds of display time, for example 10000 ms gives 10; the integer division drops
		// a remainder such as 500 ms.
		counter = (int) (ConfigLoader.get().getConfig().midOverlayDisplayTime / 1000);
		startTimer();
	}

	@Override
	public void resumeAd() {
		if (adView != null) {
			adView.resume(); // Resume the banner ad.
		}
		if (countDownTimer != null) {
			countDownTimer.start();
		}
		super.onResume();
	}

	@Override
	public void setAdNotLoaded() {
	}

	@Override
	public void setAdObject(MediaConfig mediaConfig, AdObject adObject) {
		// Must be called before the view is created, since initAd reads the ad unit ID from this
		// object.
		this.adObject = adObject;
		this.mediaConfig = mediaConfig;
	}

	@Override
	public void setTimerEnabled(boolean enabled) {

	}
}
