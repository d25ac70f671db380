/* Stand-in for Google Play services (Mobile Ads), not the real SDK: only what IxvaliaAds calls. */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
