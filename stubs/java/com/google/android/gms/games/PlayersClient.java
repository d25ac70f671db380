/* Stand-in for Google Play services (sign-in and Games), not the real SDK: only what IxvaliaGoogle calls. */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
	private final GoogleSignInAccount account;

	PlayersClient(GoogleSignInAccount account) {
		this.account = account;
	}

	public Task<Player> getCurrentPlayer() {
		return new Task<Player>(new Player(account.getId(), account.getDisplayName()), null);
	}
}
