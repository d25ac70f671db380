/* Stand-in for the Amazon Mobile Ads SDK, not the real SDK: only what IxvaliaAds and its listeners call. */
package com.amazon.device.ads;

public class AdProperties {
	public enum AdType { IMAGE_BANNER, INTERSTITIAL }

	private final AdType adType;

	AdProperties(AdType adType) {
		this.adType = adType;
	}

	public AdType getAdType() {
		return adType;
	}
}
