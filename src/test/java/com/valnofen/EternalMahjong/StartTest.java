package com.valnofen.EternalMahjong;

import static org.junit.Assert.assertTrue;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: Robolectric launches EternalMahjong, and the engine's calls are printed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launches() {
		ActivityController<EternalMahjong> controller = Robolectric.buildActivity(EternalMahjong.class).setup();
		controller.windowFocusChanged(true);
		System.out.println("Engine calls:\n" + Engine.record());
		assertTrue(Engine.record().contains("nativeSetUDID(NoAndroidUDID)"));
	}
}
