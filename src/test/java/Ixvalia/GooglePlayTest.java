/*
 * Follows Google Play Games through the game. reconnectGooglePlay starts sign-in, and the test
 * returns the result the way a device would. The player ID and display name then reach the engine,
 * and scores, achievements and the two Play screens go through IxvaliaGoogle. A cancelled sign-in
 * turns off "autoConnect" in "GooglePlayPrefs", and score and achievement strings of the wrong
 * form are refused.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** The test does the sign-in screen's part: it returns the result to the activity as a device would. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
	@Test
	public void signInReachesTheEngineThenScoresAndScreens() {
		Activity game = Game.launch().get();
		IxvaliaApp app = Game.app(game);
		IxvaliaGoogle google = Game.part("mGoogleApi");
		// Play services count as present from the start, but there is no connection until sign-in,
		// so showGooglePlay returns false.
		assertTrue(google.hasGooglePlay(0));
		assertFalse(google.hasSocialConnection(0));
		assertFalse("not connected", app.showGooglePlay(0));

		assertTrue(app.reconnectGooglePlay(0));
		Game.idle(0);
		// The idle lets the posted start of the sign-in screen run before its request is read.
		IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(IxvaliaGoogle.RC_SIGN_IN, signIn.requestCode);
		Engine.clear();
		shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
				.putExtra(GoogleSignIn.EXTRA_PLAYER_ID, "g42").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "José Müller"));
		// The display name reaches the engine with its accents removed, followed by
		// IxvaliaApp.DeviceString.
		assertEquals("nativeReportGoogleAccount(g42, Jose Muller, " + IxvaliaApp.DeviceString + ")\n", Game.engine());
		assertTrue(google.hasSocialConnection(0));
		assertFalse("already connected", app.reconnectGooglePlay(0));

		Engine.clear();
		// A score is "id,leaderboard,value" and an achievement is "id,name". Each reports its id
		// to the engine with result 1, and the "Games" log records the call made, such as
		// submitScore(board, 1500).
		assertTrue(google.postScore("7,board,1500"));
		assertTrue(google.postAchievement("3,ach"));
		assertEquals("nativeReportScoreResult(7, 1)\nnativeReportAchievementResult(3, 1)\n", Game.engine());
		assertEquals("submitScore(board, 1500)", ShadowLog.getLogsForTag("Games").get(0).msg);
		assertEquals("unlock(ach)", ShadowLog.getLogsForTag("Games").get(1).msg);

		assertTrue(app.showGooglePlay(0));
		Game.idle(0);
		// Index 0 opens the leaderboards and index 1 the achievements. The leaderboard screen is
		// started with RC_UNUSED as its request code.
		IntentForResult boards = shadowOf(game).getNextStartedActivityForResult();
		assertTrue(app.showGooglePlay(1));
		Game.idle(0);
		IntentForResult achievements = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(IxvaliaGoogle.RC_UNUSED, boards.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", boards.intent.getAction());
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
	}

	/** A cancelled sign-in is remembered; scores and achievements of the wrong form are refused. */
	@Test
	public void cancelIsRememberedAndBadStringsRefused() {
		Activity game = Game.launch().get();
		IxvaliaGoogle google = Game.part("mGoogleApi");
		Game.app(game).reconnectGooglePlay(0);
		Game.idle(0);
		// The cancel returns no data intent.
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(game.getSharedPreferences("GooglePlayPrefs", 0).getBoolean("autoConnect", true));
		assertFalse(google.hasSocialConnection(0));
		// A score with an empty value and an achievement with no name are both refused.
		assertFalse(google.postScore("7,board,"));
		assertFalse(google.postAchievement("3"));
	}
}
