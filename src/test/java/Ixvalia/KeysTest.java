/*
 * Sends key events to the activity and to IxvaliaApp and reads what reaches the engine. A plain
 * press and release pass on the key code and character, and arrow keys become pointer moves of 50.
 * Repeats of other keys, Menu and Home return false and make no engine calls. Volume keys also
 * return false, but the engine's answer decides which volume stream they set.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;
import android.view.KeyEvent;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {
	private static KeyEvent down(int keyCode, int repeats) {
		// The last argument is the repeat count, and 0 marks a first press. This matters because
		// repeats of ordinary keys are not passed on.
		return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, repeats);
	}

	@Test
	public void keysReachTheEngine() {
		Activity game = Game.launch().get();
		Engine.clear();
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_A, down(KeyEvent.KEYCODE_A, 0)));
		game.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		game.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, down(KeyEvent.KEYCODE_DPAD_LEFT, 0));
		game.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, down(KeyEvent.KEYCODE_DPAD_DOWN, 3));
		// Key A is code 29 and character 97 ('a'). Left moves the pointer by -50 in x and down by
		// +50 in y, and the down arrow still moves with a repeat count of 3.
		assertEquals("nativeKeyPressed(29, 97)\nnativeKeyReleased(29)\n"
				+ "nativePointerMovement(-50, 0)\nnativePointerMovement(0, 50)\n", Game.engine());
	}

	/** Repeats of other keys, Menu and Home go to the system; volume keys pick the stream by game sound. */
	@Test
	public void systemKeysAndVolumeStream() {
		Activity game = Game.launch().get();
		IxvaliaApp app = Game.app(game);
		Engine.clear();
		assertFalse(app.onKeyDown(KeyEvent.KEYCODE_A, down(KeyEvent.KEYCODE_A, 1)));
		assertFalse(app.onKeyDown(KeyEvent.KEYCODE_MENU, down(KeyEvent.KEYCODE_MENU, 0)));
		assertFalse(app.onKeyDown(KeyEvent.KEYCODE_HOME, down(KeyEvent.KEYCODE_HOME, 0)));
		assertEquals("", Game.engine());

		// With this engine answer the volume key selects the ring stream; with the answer below it
		// selects the music stream.
		Engine.answer(1, 0);
		assertFalse(app.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down(KeyEvent.KEYCODE_VOLUME_UP, 0)));
		assertEquals(AudioManager.STREAM_RING, game.getVolumeControlStream());
		Engine.answer(1, 1);
		app.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down(KeyEvent.KEYCODE_VOLUME_DOWN, 0));
		assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
	}
}
