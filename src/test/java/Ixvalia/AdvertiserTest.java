/*
 * Checks how IxvaliaApp keeps the advertiser ID in the "AdvertiserSettings" preferences. An ID
 * stored before launch survives the start, a nonzero value passed in replaces it, and passing 0
 * makes the app draw a fresh nonzero ID.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertiserTest {
	@Test
	public void storedIdIsKeptAndZeroDrawsANewOne() {
		SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("AdvertiserSettings", 0);
		// The ID must be stored before launch, since the start is what reads it and decides
		// whether to keep it.
		stored.edit().putInt("AdvertiserID", 77).apply();
		IxvaliaApp app = Game.app(Game.launch().get());
		assertEquals("chosen at start: the stored one", 77, stored.getInt("AdvertiserID", 0));
		app.setAdvertiserID(5);
		assertEquals(5, stored.getInt("AdvertiserID", 0));
		app.setAdvertiserID(0);
		assertNotEquals(0, stored.getInt("AdvertiserID", 0));
	}
}
