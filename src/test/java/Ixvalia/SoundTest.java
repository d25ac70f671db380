/*
 * Checks IxvaliaSound against Robolectric's sound pool. An ID with nothing loaded does not play,
 * and a resource or an asset file can be loaded under an ID. A looped play uses loop -1. Pausing
 * and resuming one sound, or all sounds, reaches the streams held in streamData.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	@Test
	public void engineLoadsPlaysLoopsPausesAndResumes() throws Exception {
		Game.launch();
		IxvaliaSound sound = Game.part("mIxvaliaSound");
		// mSoundPool is a private static, read by reflection so the playbacks can be taken from
		// its shadow.
		Field pool = IxvaliaSound.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		ShadowSoundPool mixer = shadowOf((SoundPool) pool.get(null));

		assertFalse("nothing loaded as SoundID 2", sound.playSound(2));
		sound.addSound(android.R.raw.loaderror, 2);
		sound.loadSoundFile("gamedata.png", 3);
		assertTrue(sound.playSound(2));
		assertTrue(sound.playSound(3));
		sound.playLoopedSound(2);
		// The plain play of ID 2 has loop 0 and the looped play -1, both of the same resource.
		assertEquals(Arrays.asList(0, -1), mixer.getResourcePlaybacks(android.R.raw.loaderror).stream().map(p -> p.loop).toList());

		int looped = IxvaliaSound.streamData[2], other = IxvaliaSound.streamData[3];
		sound.pauseSound(2);
		sound.resumeSound(2);
		assertEquals(Arrays.asList(looped), DeviceSoundPool.paused);
		assertEquals(Arrays.asList(looped), DeviceSoundPool.resumed);
		sound.pauseAllSounds(0);
		sound.resumeAllSounds(0);
		// pauseAllSounds adds streamData[2] and then streamData[3] after the single pause, and
		// resumeAllSounds does the same.
		assertEquals(Arrays.asList(looped, looped, other), DeviceSoundPool.paused);
		assertEquals(Arrays.asList(looped, looped, other), DeviceSoundPool.resumed);
	}
}
