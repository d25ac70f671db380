/* Stand-in for Google Play services (sign-in and Games), not the real SDK: only what IxvaliaGoogle calls. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	public static class Builder {
		private final GoogleSignInOptions options;

		public Builder(GoogleSignInOptions options) {
			this.options = options;
		}

		public GoogleSignInOptions build() {
			return options;
		}
	}
}
