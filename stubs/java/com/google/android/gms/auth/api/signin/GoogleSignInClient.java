/* Stand-in for Google Play services (sign-in and Games), not the real SDK: only what IxvaliaGoogle calls. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
	/** The sign-in screen returns its account in the extras GoogleSignIn.EXTRA_PLAYER_ID and EXTRA_DISPLAY_NAME. */
	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}
}
