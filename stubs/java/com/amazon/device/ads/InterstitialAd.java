/* Stand-in for the Amazon Mobile Ads SDK, not the real SDK: only what IxvaliaAds and its listeners call. */
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A load answers on the main looper with onAdLoaded, and the ad is then ready. A shown ad is, with
 * nobody there to close it, dismissed.
 */
public class InterstitialAd implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity) {}

	public void setListener(AdListener adListener) {
		listener = adListener;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean loadAd() {
		handler.post(() -> {
			ready = true;
			listener.onAdLoaded(this, new AdProperties(AdProperties.AdType.INTERSTITIAL));
		});
		return true;
	}

	public boolean showAd() {
		if (!ready) return false;
		ready = false;
		handler.post(() -> listener.onAdDismissed(this));
		return true;
	}
}
