/*
 * Times one interstitial against the display interval. A refresh 90 seconds before the interval
 * loads nothing, and one 45 seconds before loads an ad. Showing is refused until the interval is
 * reached. After a show and close, the current network's count is 1 and no ad is ready.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
	@Test
	public void loadedCloseToTheIntervalThenShown() {
		IxvaliaApp app = Game.app(Game.launch().get());
		assertTrue("no banners: interstitials only", app.setInterstitialMode(0));
		assertFalse(app.showInterstitial(0));
		Game.idle(150);
		app.refreshAds("level");
		Game.idle(0);
		assertFalse("not loaded 90 seconds ahead", Game.<Boolean>get(IxvaliaAds.class, "InterstitialAdReady"));
		Game.idle(45);
		app.refreshAds("level");
		Game.idle(0);
		assertTrue("loaded 45 seconds ahead", Game.<Boolean>get(IxvaliaAds.class, "InterstitialAdReady"));
		assertFalse("too soon", app.showInterstitial(1));
		Game.idle(45);
		assertTrue(app.showInterstitial(0));
		assertTrue(app.showInterstitial(1));
		Game.idle(0);
		// InterstitialsFromCurrentNetwork reads 1 after one ad is shown and closed. With that ad
		// spent, showInterstitial(0) is false again.
		assertEquals("shown and closed", 1L, (long) Game.<Long>get(IxvaliaAds.class, "InterstitialsFromCurrentNetwork"));
		assertFalse(app.showInterstitial(0));
	}
}
