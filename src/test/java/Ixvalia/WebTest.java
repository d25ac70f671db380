package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
	@Test
	public void webPagesShareAndHttp() throws Exception {
		Game.launch();
		IxvaliaUtils utils = Game.part("mIxvaliaUtil");
		ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());

		utils.OpenWebPage("https://www.facebook.com/somepage");
		// With no Facebook package installed, the page address is opened as given.
		assertEquals("https://www.facebook.com/somepage", device.getNextStartedActivity().getDataString());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
		utils.OpenWebPage("https://www.facebook.com/somepage");
		assertEquals("fb://page/somepage", device.getNextStartedActivity().getDataString());

		utils.SocialShare("Top score!");
		Intent chooser = device.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Top score!", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		try (WebServer server = new WebServer("[OK] saved")) {
			Engine.clear();
			utils.HTTPRequest("7|" + server.url("/score"));
			// The report is awaited by name before the record is read.
			Game.awaitEngine("nativeReportHTTPResult");
			assertEquals("nativeReportHTTPResult(7:2:[OK] saved)\n", Game.engine());
			assertTrue(utils.FetchHTTP(server.url("/check")));
		}
	}

	/** An empty or failed fetch reports offline; FetchHTTP wants "OK]" anywhere in the body. */
	@Test
	public void offlineAndFetchResults() throws Exception {
		Game.launch();
		IxvaliaUtils utils = Game.part("mIxvaliaUtil");
		String url;
		try (WebServer server = new WebServer("OK]")) {
			// The URL is kept after its server closes, so the later request goes to a port with
			// nothing listening.
			url = server.url("/check");
			assertTrue(utils.FetchHTTP(url));
		}
		try (WebServer server = new WebServer("no")) {
			// A body without "OK]" gives false.
			assertFalse(utils.FetchHTTP(server.url("/check")));
		}
		Engine.clear();
		// The failed request reports code 3 with a JSON body holding a pause and an offline
		// message.
		utils.HTTPRequest("8|" + url);
		Game.awaitEngine("nativeReportHTTPResult");
		// The record is passed as the failure message so a mismatch shows what the engine actually
		// got.
		assertTrue(Game.engine(), Game.engine().startsWith("nativeReportHTTPResult(8:3:{ \"Pause\": 60, \"UserMessage\": \"The Internet connection appears to be offline.\""));
	}
}
