/*
 * Runs the activity through pause, stop, restart, resume, focus, low memory and destroy. It checks
 * what each step sends the engine, which streams it pauses or resumes in the sound pool, and what
 * it does to the Google Play connection. Pause ends the application in the engine and pauses the
 * playing stream, and stop closes the connection. The way back resumes both and reconnects.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.valnofen.EternalMahjong.EternalMahjong;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	@Test
	public void lifecycleReachesEngineSoundsAndGooglePlay() {
		// An account signed in on an earlier run.
		GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		// This account, read before launch, is the one the game finds at start, which is why it
		// connects without a sign-in screen.
		GoogleSignIn.getSignedInAccountFromIntent(new Intent()
				.putExtra(GoogleSignIn.EXTRA_PLAYER_ID, "p1").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann"));

		ActivityController<EternalMahjong> controller = Game.launch();
		Activity game = controller.get();
		IxvaliaGoogle google = Game.part("mGoogleApi");
		assertTrue("auto-connected at start", google.hasSocialConnection(0));
		IxvaliaSound sound = Game.part("mIxvaliaSound");
		sound.addSound(android.R.raw.loaderror, 5);
		sound.playSound(5);
		// streamData[5] is the stream that play started. DeviceSoundPool records it when it is
		// paused and resumed.
		int stream = IxvaliaSound.streamData[5];

		Engine.clear();
		controller.pause();
		assertEquals("nativeApplicationEnded()\n", Game.engine());
		assertTrue(DeviceSoundPool.paused.contains(stream));
		controller.stop();
		assertFalse("closed on stop", google.hasSocialConnection(0));

		Engine.clear();
		controller.restart().start().resume();
		assertEquals("nativeResume()\n", Game.engine());
		assertTrue(DeviceSoundPool.resumed.contains(stream));
		assertTrue(google.hasSocialConnection(0));

		// Clearing the flags and giving focus again shows that focus brings back full screen.
		game.getWindow().getDecorView().setSystemUiVisibility(0);
		controller.windowFocusChanged(true);
		assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

		Engine.clear();
		game.onLowMemory();
		controller.pause().stop().destroy();
		// Pause sends one nativeApplicationEnded, and stop or destroy sends the second.
		assertEquals("nativeLowMemory()\nnativeApplicationEnded()\nnativeApplicationEnded()\n", Game.engine());
	}
}
