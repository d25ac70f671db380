/* Stand-in for the Amazon Mobile Ads SDK, not the real SDK: only what IxvaliaAds and its listeners call. */
package com.amazon.device.ads;

public class AdSize {
	public static final AdSize SIZE_AUTO = new AdSize();
	public static final AdSize SIZE_1024x50 = new AdSize();
}
