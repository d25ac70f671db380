/*
 * Checks IxvaliaApp helpers under Robolectric. Logging starts only after enableLogging, TV mode
 * follows the UiModeManager mode type, DPI comes from the display, the device name comes from
 * Build, and GL ES 2 is requested on the game's surface view. The second test changes the display
 * density and the Build maker and model through shadows, then reads DPI and device name again.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	@Test
	public void engineUtilityCalls() throws Exception {
		// Called on a separate instance before launch. The check at the end expects client version
		// 2 on the surface view that launch creates.
		new IxvaliaApp().enableGL2();
		Activity game = Game.launch().get();
		IxvaliaApp app = Game.app(game);

		// The log is cleared so the expected count of 2 includes only the calls below.
		ShadowLog.clear();
		// Sent before enableLogging, so it must not be logged; otherwise the count would be 3.
		app.DebugOutput("not logged");
		app.enableLogging();
		app.DebugOutput("debug line");
		app.Log("log line");
		assertEquals(2, ShadowLog.getLogsForTag("Ixvalia").size());
		// Only the end is compared, because text comes before the " : " separator in each logged
		// message.
		assertTrue(ShadowLog.getLogsForTag("Ixvalia").get(0).msg.endsWith(" : debug line"));
		assertTrue(ShadowLog.getLogsForTag("Ixvalia").get(1).msg.endsWith(" : log line"));

		assertFalse(app.isTVMode(0));
		shadowOf((UiModeManager) game.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
		assertTrue(app.isTVMode(0));
		// 160 is the density DPI of Robolectric's default mdpi display.
		assertEquals(160, IxvaliaApp.getDpi());
		assertEquals("Robolectric", app.getDeviceName());

		// The private field set by setEGLContextClientVersion is read through reflection, since
		// GLSurfaceView has no getter for it.
		Field version = GLSurfaceView.class.getDeclaredField("mEGLContextClientVersion");
		version.setAccessible(true);
		assertEquals("GL ES 2 asked for", 2, version.get(Game.layout(game).getChildAt(0)));
	}

	/** A reported DPI that adds up to 320 falls back to the density bucket; the maker is named before the model. */
	@Test
	public void lowDpiFallsBackAndDeviceNameTakesTheMaker() {
		ActivityController<?> controller = Game.launch();
		IxvaliaApp app = Game.app(controller.get());
		shadowOf(controller.get().getWindowManager().getDefaultDisplay()).setDensityDpi(320);
		// The focus change is delivered after the density is set and before getDpi is asked.
		controller.windowFocusChanged(true);
		assertEquals(320, IxvaliaApp.getDpi());

		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-G900F");
		// The lower-case maker is capitalised and put before the model.
		assertEquals("Samsung SM-G900F", app.getDeviceName());
		ShadowBuild.setModel("samsung SM-G900F");
		// A model that already starts with the maker gets no second copy.
		assertEquals("Samsung SM-G900F", app.getDeviceName());
	}
}
