/*
 * Checks what the renderer sends the engine. Creating the surface sends the storage path, the data
 * file's offset and length in the APK, the APK path and a context restart. The first size change
 * also initialises the engine, while later ones only resize. A change to the system bars brings
 * back full screen, and frames are drawn only after a resume delay.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The test does the GL thread's part: it calls the renderer as a device's GL thread would. */
@RunWith(RobolectricTestRunner.class)
public class RendererTest {
	private static final GL10 gl = Game.GL;

	@Test
	public void surfaceAndFramesReachTheEngine() {
		Activity game = Game.launch().get();
		IxvaliaRenderer renderer = Game.renderer(game);
		Engine.clear();
		renderer.onSurfaceCreated(gl, null);
		String storage = game.getExternalFilesDir(null).getAbsolutePath();
		assertTrue(Game.engine(), Game.engine().startsWith("nativeSetStoragePath(" + storage + ", )\nnativeSetOffset("));
		// gamedata.png is stored uncompressed in the APK, 79 bytes long.
		assertTrue(Game.engine(), Game.engine().endsWith(", 79)\nnativeSetApkPath("
				+ game.getApplicationInfo().sourceDir + ")\nnativeContextRestarted()\n"));

		Engine.clear();
		renderer.onSurfaceChanged(gl, 480, 800);
		renderer.onSurfaceChanged(gl, 800, 480);
		// Only the first surface size brings nativeInit; a density of 160 is reported with both
		// sizes.
		assertEquals("nativeSetNativeScreenSize(480, 800, 160)\nnativeInit()\nnativeResize(480, 800)\n"
				+ "nativeSetNativeScreenSize(800, 480, 160)\nnativeResize(800, 480)\n", Game.engine());
		game.getWindow().getDecorView().setSystemUiVisibility(0);
		// Idling lets the posted handling of the visibility change restore full screen.
		Game.idle(0);
		assertTrue("full screen again", (game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

		Engine.clear();
		// The first ten frames fall within the resume delay, and the eleventh renders.
		for (int frame = 0; frame < 10; frame++) renderer.onDrawFrame(gl);
		assertFalse("nothing drawn during the resume delay", Game.engine().contains("nativeRender"));
		renderer.onDrawFrame(gl);
		assertEquals("nativeRender()\n", Game.engine());
	}
}
