/* Stand-in for Google Play services (sign-in and Games), not the real SDK: only what IxvaliaGoogle calls. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String id, displayName;

	GoogleSignInAccount(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}
}
