/* Stand-in for Google Play services (sign-in and Games), not the real SDK: only what IxvaliaGoogle calls. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/** The account signed in last is kept in the app's preferences, so it outlives a restart. */
public class GoogleSignIn {
	public static final String EXTRA_PLAYER_ID = "playerId";
	public static final String EXTRA_DISPLAY_NAME = "displayName";
	/** The status of a sign-in that returned no account. */
	private static final int SIGN_IN_FAILED = 12500;
	private static Context appContext;

	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
		appContext = context.getApplicationContext();
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String id = data == null ? null : data.getStringExtra(EXTRA_PLAYER_ID);
		if (id == null) return new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_FAILED));
		String name = data.getStringExtra(EXTRA_DISPLAY_NAME);
		preferences(appContext).edit().putString(EXTRA_PLAYER_ID, id).putString(EXTRA_DISPLAY_NAME, name).apply();
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(id, name), null);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		SharedPreferences preferences = preferences(context);
		String id = preferences.getString(EXTRA_PLAYER_ID, null);
		return id == null ? null : new GoogleSignInAccount(id, preferences.getString(EXTRA_DISPLAY_NAME, null));
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("GoogleSignIn", Context.MODE_PRIVATE);
	}
}
