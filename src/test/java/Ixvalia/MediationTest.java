/*
 * Checks the mediation settings reply. At launch the game requests the given URL with a version
 * and the app name, then stores display times and per-network limits in AdMediation's statics.
 * DownloadWebPageTask.onPostExecute is also called directly, to check times out of range, networks
 * left unnamed and an unknown version.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
	@Test
	public void settingsAreFetchedAndApplied() throws Exception {
		// After "V1,info" the reply gives the interstitial and banner times and then
		// name-and-limit pairs. The assertion below lists the fields in the same order.
		try (WebServer server = new WebServer("V1,info,300,60,Google,70,Amazon,30,GoogleInter,2,AmazonInter,5")) {
			IxvaliaApp settings = new IxvaliaApp();
			settings.enableGoogleAds("banner-phones", "banner-tablets");
			settings.enableAmazonAds("amazon-key");
			settings.setAdMediation(server.url("/mediation"));
			Game.launch();
			// The reply arrives asynchronously. The loop sleeps and idles the looper until the
			// interstitial time becomes 300, or about five seconds pass.
			for (int i = 0; i < 500 && AdMediation.INTERSTITIAL_DISPLAY_TIME != 300; i++) {
				Thread.sleep(10);
				Game.idle(0);
			}
			assertEquals(Arrays.asList("/mediation?v=6&a=EternalMahjong"), server.requests);
		}
		assertEquals(Arrays.asList(300, 60, 70, 30, 2, 5), Arrays.asList(AdMediation.INTERSTITIAL_DISPLAY_TIME,
				AdMediation.BANNER_AD_DISPLAY_TIME, AdMediation.AD_SYSTEM_GOOGLE_LIMIT, AdMediation.AD_SYSTEM_AMAZON_LIMIT,
				AdMediation.INTERSTITIAL_GOOGLE_LIMIT, AdMediation.INTERSTITIAL_AMAZON_LIMIT));
	}

	/** Times out of range keep the old ones; limits not named are 0, but Google's banner 100 and interstitial 1. */
	@Test
	public void replyRangesAndPairs() {
		AdMediation.googlePublisherID = "banner-phones";
		AdMediation.amazonPublisherID = null;
		AdMediation.INTERSTITIAL_DISPLAY_TIME = 240;
		AdMediation.BANNER_AD_DISPLAY_TIME = 50;
		// 59 and 200 are outside the accepted ranges, so 240 and 50 are kept. Google is not named
		// but gets 100 for banners and 1 for interstitials. Amazon's named 30 and 4 still come out
		// 0 here, with amazonPublisherID null.
		new DownloadWebPageTask().onPostExecute("V1,info,59,200,Amazon,30,AmazonInter,4");
		assertEquals(Arrays.asList(240, 50, 100, 0, 1, 0), Arrays.asList(AdMediation.INTERSTITIAL_DISPLAY_TIME,
				AdMediation.BANNER_AD_DISPLAY_TIME, AdMediation.AD_SYSTEM_GOOGLE_LIMIT, AdMediation.AD_SYSTEM_AMAZON_LIMIT,
				AdMediation.INTERSTITIAL_GOOGLE_LIMIT, AdMediation.INTERSTITIAL_AMAZON_LIMIT));
		new DownloadWebPageTask().onPostExecute("V2,info,300,60");
		assertEquals("another version changes nothing", 240, AdMediation.INTERSTITIAL_DISPLAY_TIME);
	}
}
