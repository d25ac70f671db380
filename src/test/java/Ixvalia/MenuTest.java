/*
 * Checks that the engine's answer decides which options menu the activity builds: 4 items in game,
 * 1 when minimal, 3 outside the game, or no menu. Selecting an item reports its index. A recreated
 * activity builds the same menu as before.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.Menu;

import com.valnofen.EternalMahjong.EternalMahjong;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void engineChoosesTheMenuAndGetsTheIndex() {
		// Each Engine.answer is set before the menu call it is meant to steer; between the menu
		// cases here only the first number changes.
		Engine.answer(0, 1);
		ActivityController<EternalMahjong> controller = Game.launch();
		Activity game = controller.get();
		Engine.answer(2, 1);
		Menu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		assertEquals("in-game menu", 4, menu.size());
		Engine.clear();
		// Choosing the third item sends index 2.
		game.onOptionsItemSelected(menu.getItem(2));
		assertEquals("nativeHandleMenuOption(2)\n", Game.engine());

		Engine.answer(3, 1);
		game.onPrepareOptionsMenu(menu);
		assertEquals("minimal menu", 1, menu.size());
		Engine.answer(1, 1);
		game.onPrepareOptionsMenu(menu);
		assertEquals("out-of-game menu", 3, menu.size());
		Engine.answer(0, 1);
		assertFalse("no menu", game.onPrepareOptionsMenu(menu));

		controller.recreate();
		Menu fresh = new RoboMenu(controller.get());
		Engine.answer(1, 1);
		controller.get().onCreateOptionsMenu(fresh);
		assertEquals("recreated activity, same menu as before", 3, fresh.size());
	}
}
