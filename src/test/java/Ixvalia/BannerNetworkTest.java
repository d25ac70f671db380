/*
 * Drives the banner's rotation between Google's AdView and Amazon's AdLayout through timed
 * refreshes. The per-network limits are lowered so a switch comes within a few refreshes. The test
 * then checks that three reported failures also move the banner to the other network.
 */
package Ixvalia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerNetworkTest {
	/** Google gives way to Amazon at its limit, Amazon back to Google at its own, and three failures switch too. */
	@Test
	public void networksChangeOnLimitsAndFailures() {
		IxvaliaApp settings = new IxvaliaApp();
		settings.enableGoogleAds("banner-phones", "banner-tablets");
		settings.enableAmazonAds("amazon-key");
		Activity game = Game.launch().get();
		// The limits are set after launch. With these two values the banner after each refresh
		// follows the order the assertions give: AdView, AdLayout, then AdView again.
		AdMediation.AD_SYSTEM_GOOGLE_LIMIT = 2;
		AdMediation.AD_SYSTEM_AMAZON_LIMIT = 1;
		BannerTest.refreshAfter(game, 60);
		BannerTest.refreshAfter(game, 50);
		assertTrue(BannerTest.banner(game) instanceof AdView);
		BannerTest.refreshAfter(game, 50);
		assertTrue(BannerTest.banner(game) instanceof AdLayout);
		BannerTest.refreshAfter(game, 50);
		assertTrue(BannerTest.banner(game) instanceof AdView);

		// Three reported failures are enough to put Amazon's banner in place on the next refresh.
		for (int i = 0; i < 3; i++) IxvaliaAds.adFailed();
		BannerTest.refreshAfter(game, 25);
		assertTrue(BannerTest.banner(game) instanceof AdLayout);
	}
}
