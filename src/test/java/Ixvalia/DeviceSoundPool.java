package Ixvalia;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** The device's sound mixer, which Robolectric leaves silent: it notes the streams paused and resumed. */
@Implements(SoundPool.class)
public class DeviceSoundPool extends ShadowSoundPool {
	static final List<Integer> paused = new ArrayList<>();
	static final List<Integer> resumed = new ArrayList<>();

	@Implementation
	protected void pause(int streamId) {
		paused.add(streamId);
	}

	@Implementation
	protected void resume(int streamId) {
		resumed.add(streamId);
	}
}
