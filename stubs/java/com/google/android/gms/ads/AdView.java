/* Stand-in for Google Play services (Mobile Ads), not the real SDK: only what IxvaliaAds calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner 50dp high. A load answers on the main looper: loaded with an ad unit id, else failed as
 * an invalid request.
 */
public class AdView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		handler.post(() -> {
			if (listener == null) return;
			if (adUnitId != null && !adUnitId.isEmpty()) listener.onAdLoaded();
			else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		});
	}

	public void pause() {}

	public void resume() {}

	public void destroy() {
		listener = null;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(0, widthSpec), Math.round(50 * getResources().getDisplayMetrics().density));
	}
}
