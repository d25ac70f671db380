/*
 * Checks that interstitials rotate between networks. Each helper cycle waits until the load
 * window, refreshes, waits until the interval is reached, and shows one ad. With a limit of 1 for
 * each network, AdMediation.CurrentInterNetwork goes from 0 to 1 and back. A Google load failure
 * moves it to 1 at once.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialNetworkTest {
	private static void loadAndShow(IxvaliaApp app) {
		// 195 seconds puts the refresh 45 seconds before the interval, where InterstitialTest
		// shows loading happens. The 45 seconds after it reach the interval, so the show succeeds.
		Game.idle(195);
		app.refreshAds("level");
		Game.idle(45);
		assertTrue(app.showInterstitial(1));
		Game.idle(0);
	}

	/** With a limit of one each, a closed ad moves Google to Amazon and back; a failed one moves on too. */
	@Test
	public void closedOrFailedAdsMoveToTheNextNetwork() {
		new IxvaliaApp().enableAmazonAds("amazon-key");
		IxvaliaApp app = Game.app(Game.launch().get());
		// With Amazon enabled, mode 0 returns false ("banners alongside"), while mode 1 returns
		// true.
		assertFalse("banners alongside", app.setInterstitialMode(0));
		assertTrue(app.setInterstitialMode(1));
		AdMediation.INTERSTITIAL_GOOGLE_LIMIT = 1;
		AdMediation.INTERSTITIAL_AMAZON_LIMIT = 1;
		loadAndShow(app);
		assertEquals(1, AdMediation.CurrentInterNetwork);
		loadAndShow(app);
		assertEquals(0, AdMediation.CurrentInterNetwork);
		IxvaliaAds.interstitialFailedToLoad("Google");
		assertEquals(1, AdMediation.CurrentInterNetwork);
	}
}
