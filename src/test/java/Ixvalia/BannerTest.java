/*
 * Checks the banner's life in the game layout. It is added beside the game view and aligned to the
 * bottom. Each refresh that comes after the interval reserves 50 of space in the engine, and one
 * that comes too early sends nothing. A screen change rebuilds the banner, and interstitial mode 1
 * removes it and reserves 0. The two helpers are also used by BannerNetworkTest.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdView;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	static View banner(Activity game) {
		ViewGroup layout = Game.layout(game);
		// The game view is child 0, so a banner, when there is one, is child 1; null means no
		// banner is shown.
		return layout.getChildCount() > 1 ? layout.getChildAt(1) : null;
	}

	/** Refreshes the banner once the given seconds have passed, and tells what the engine got. */
	static String refreshAfter(Activity game, int seconds) {
		Game.idle(seconds);
		// Clearing after the wait keeps only what this refresh, and the looper work it posts,
		// sends to the engine.
		Engine.clear();
		Game.app(game).refreshAds("level");
		Game.idle(0);
		return Game.engine();
	}

	@Test
	public void bannerLoadsReservesSpaceIsRebuiltAndRemoved() {
		new IxvaliaApp().enableGoogleAds("banner-phones", "banner-tablets");
		Activity game = Game.launch().get();
		View first = banner(game);
		assertTrue(first instanceof AdView);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) first.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals("nativeReserveAdSpace(50)\n", refreshAfter(game, 60));
		// A refresh 10 seconds after the last one is early, so nothing is sent. The next comes 50
		// seconds after the last refresh that ran, and it reserves space again.
		assertEquals("too soon", "", refreshAfter(game, 10));
		assertEquals("nativeReserveAdSpace(50)\n", refreshAfter(game, 40));

		IxvaliaRenderer renderer = Game.renderer(game);
		// A portrait size followed by a landscape one acts as a rotation. After it the banner is a
		// new view object.
		renderer.onSurfaceChanged(Game.GL, 320, 470);
		renderer.onSurfaceChanged(Game.GL, 470, 320);
		Game.idle(0);
		assertNotSame("rebuilt on a screen change", first, banner(game));

		Engine.clear();
		Game.app(game).setInterstitialMode(1);
		Game.idle(0);
		assertNull(banner(game));
		assertEquals("nativeReserveAdSpace(0)\n", Game.engine());
		Game.app(game).setInterstitialMode(0);
		Game.idle(0);
		assertTrue("back with banners", banner(game) instanceof AdView);
	}
}
