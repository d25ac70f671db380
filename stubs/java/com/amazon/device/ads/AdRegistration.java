/* Stand-in for the Amazon Mobile Ads SDK, not the real SDK: only what IxvaliaAds and its listeners call. */
package com.amazon.device.ads;

public class AdRegistration {
	/** Logging and test ads change nothing in this stand-in. */
	public static void enableLogging(boolean enabled) {}

	public static void enableTesting(boolean enabled) {}

	/** A blank key, or one with whitespace in it, is not of a form that the service takes. */
	public static void setAppKey(String key) {
		if (key == null || !key.matches("\\S+"))
			throw new IllegalArgumentException("App key is invalid: '" + key + "'");
	}
}
