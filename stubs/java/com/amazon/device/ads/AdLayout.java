/* Stand-in for the Amazon Mobile Ads SDK, not the real SDK: only what IxvaliaAds and its listeners call. */
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner 50dp high; a load answers on the main looper with onAdLoaded. */
public class AdLayout extends View implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	public AdLayout(Activity activity, AdSize size) {
		super(activity);
	}

	public void setListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdTargetingOptions options) {
		handler.post(() -> {
			if (listener != null) listener.onAdLoaded(this, new AdProperties(AdProperties.AdType.IMAGE_BANNER));
		});
	}

	public void destroy() {
		listener = null;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(0, widthSpec), Math.round(50 * getResources().getDisplayMetrics().density));
	}
}
