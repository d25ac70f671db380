package Ixvalia;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The device's audio output, which Robolectric's host does not report: a phone's usual sample rate
 * and buffer size, as IxvaliaSound reads them at start. Registered in robolectric.properties.
 */
@Implements(AudioManager.class)
public class DeviceAudio extends ShadowAudioManager {
	@Implementation
	protected String getProperty(String key) {
		if (AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE.equals(key)) return "48000";
		if (AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER.equals(key)) return "192";
		return null;
	}
}
