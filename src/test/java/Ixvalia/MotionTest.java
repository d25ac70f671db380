/*
 * Checks tilt input. With motion enabled, IxvaliaMotion listens to the rotation-vector sensor
 * while resumed and stops on pause. Each reading reaches the engine as one SensorChanged call with
 * two tilts, and the axes swap between portrait and landscape.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.valnofen.EternalMahjong.EternalMahjong;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The test does the sensor's part: it delivers rotation-vector readings as a device would. */
@RunWith(RobolectricTestRunner.class)
public class MotionTest {
	/** Tilted 45 degrees about the device's x axis, as a rotation vector. */
	private static final float[] TILT = {(float) Math.sin(Math.PI / 8), 0, 0, (float) Math.cos(Math.PI / 8)};

	/** The two tilts of the engine's one SensorChanged call since the last clear. */
	private static void assertTilts(float x, float y) {
		// The pattern strips "SensorChanged(" and ")\n" from one recorded call, leaving "x, y". It
		// expects exactly one call since the last clear.
		String[] tilts = Game.engine().replaceAll("^SensorChanged\\((.*)\\)\n$", "$1").split(", ");
		assertEquals(x, Float.parseFloat(tilts[0]), 1e-4);
		assertEquals(y, Float.parseFloat(tilts[1]), 1e-4);
	}

	@Test
	public void tiltsReachTheEngineWhileResumed() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager device = shadowOf(sensors);
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		device.addSensor(rotation);
		new IxvaliaApp().enableMotion();
		ActivityController<EternalMahjong> controller = Game.launch();
		IxvaliaMotion motion = Game.part("mIxvaliaMotion");
		assertTrue("registered on resume", device.hasListener(motion, rotation));

		Engine.clear();
		// In portrait the 45-degree tilt about x reads as (0, 0.5).
		device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, TILT).build());
		assertTilts(0, 0.5f);

		// After the switch to landscape the same reading comes out as (0.5, 0): the tilt has moved
		// to the first value.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		Engine.clear();
		device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, TILT).build());
		assertTilts(0.5f, 0);

		controller.pause();
		assertFalse("released on pause", device.hasListener(motion));
	}
}
