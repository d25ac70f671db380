/* Stand-in for Google Play services (sign-in and Games), not the real SDK: only what IxvaliaGoogle calls. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
	public Task<Intent> getAllLeaderboardsIntent() {
		return new Task<Intent>(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"), null);
	}

	public void submitScore(String leaderboardId, long score) {
		Log.i("Games", "submitScore(" + leaderboardId + ", " + score + ")");
	}
}
