/* Stand-in for the Amazon Mobile Ads SDK, not the real SDK: only what IxvaliaAds and its listeners call. */
package com.amazon.device.ads;

public class AdTargetingOptions {
	/** Where the ad is shown changes nothing in this stand-in. */
	public AdTargetingOptions enableGeoLocation(boolean enabled) {
		return this;
	}
}
