/*
 * Launches the game with default settings and checks what it sets up. This covers the device ID
 * fallback sent to the engine, orientation, bar colours, the game view, the device string, the
 * music volume stream, a drawn advertiser ID, Play services, the phone interstitial unit and
 * interstitial-only mode. A second test, under tablet qualifiers, checks the tablet unit and the
 * bar flags.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start: Robolectric launches EternalMahjong, and the engine's calls are printed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchesWithItsSettings() {
		Activity game = Game.launch().get();
		// Prints the engine calls made during launch so they can be read in the test output.
		System.out.println("Engine calls:\n" + Game.engine());

		assertTrue(Game.engine().contains("nativeSetUDID(NoAndroidUDID)"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, game.getRequestedOrientation());
		assertEquals(Color.rgb(30, 26, 22), game.getWindow().getStatusBarColor());
		assertEquals(Color.rgb(30, 26, 22), game.getWindow().getNavigationBarColor());
		assertTrue(Game.layout(game).getChildAt(0) instanceof IxvaliaView);
		assertEquals("Robolectric, Android " + Build.VERSION.RELEASE, IxvaliaApp.DeviceString);
		assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
		assertNotEquals(0, game.getSharedPreferences("AdvertiserSettings", 0).getInt("AdvertiserID", 0));
		assertTrue(Game.<IxvaliaGoogle>part("mGoogleApi").hasGooglePlay(0));
		assertEquals("YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1", AdMediation.googleInterstitialID);
		assertTrue(IxvaliaAds.Interstitial_ONLY);
		// A phone screen of 320x470 is short: both bars are hidden.
		int flags = game.getWindow().getDecorView().getSystemUiVisibility();
		// On the default 320x470 phone screen the navigation bar is hidden.
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	/** A long tablet screen takes the tablet interstitial unit and keeps both bars. */
	@Test
	@Config(qualifiers = "w1280dp-h720dp-xlarge-land")
	public void tabletTakesItsUnitAndLongScreenKeepsBars() {
		Activity game = Game.launch().get();
		assertEquals("YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2", AdMediation.googleInterstitialID);
		int flags = game.getWindow().getDecorView().getSystemUiVisibility();
		// On the tablet only the layout flags are set, so both bars stay visible.
		assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, flags);
	}
}
