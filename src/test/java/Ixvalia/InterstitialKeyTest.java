package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialKeyTest {
	/** An Amazon key that the SDK refuses leaves out Amazon, and Google's interstitials still show. */
	@Test
	public void refusedAmazonKeyLeavesGoogleInterstitials() {
		new IxvaliaApp().enableAmazonAds("amazon key");
		IxvaliaApp app = Game.app(Game.launch().get());
		assertTrue(app.setInterstitialMode(1));
		Game.idle(195);
		app.refreshAds("level");
		Game.idle(45);
		assertTrue(app.showInterstitial(1));
		Game.idle(0);
		assertEquals(0, AdMediation.CurrentInterNetwork);
	}
}
