/* Stand-in for Google Play services (sign-in and Games), not the real SDK: only what IxvaliaGoogle calls. */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
	public Task<Intent> getAchievementsIntent() {
		return new Task<Intent>(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"), null);
	}

	public void unlock(String achievementId) {
		Log.i("Games", "unlock(" + achievementId + ")");
	}
}
