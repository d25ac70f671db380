/* Stand-in for Google Play services (Mobile Ads), not the real SDK: only what IxvaliaAds calls. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
	private final List<String> testDeviceIds;

	private RequestConfiguration(List<String> testDeviceIds) {
		this.testDeviceIds = testDeviceIds;
	}

	public static class Builder {
		private List<String> testDeviceIds = new ArrayList<String>();

		public Builder setTestDeviceIds(List<String> ids) {
			testDeviceIds = new ArrayList<String>(ids);
			return this;
		}

		public RequestConfiguration build() {
			return new RequestConfiguration(testDeviceIds);
		}
	}
}
