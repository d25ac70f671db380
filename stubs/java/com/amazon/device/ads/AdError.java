/* Stand-in for the Amazon Mobile Ads SDK, not the real SDK: only what IxvaliaAds and its listeners call. */
package com.amazon.device.ads;

public class AdError {
	public enum ErrorCode { NETWORK_ERROR, NO_FILL, INTERNAL_ERROR, REQUEST_ERROR }

	private final ErrorCode code;
	private final String message;

	public AdError(ErrorCode code, String message) {
		this.code = code;
		this.message = message;
	}

	public ErrorCode getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
