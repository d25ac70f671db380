package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.Menu;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void engineChoosesTheMenuAndGetsTheIndex() {
		Engine.answer(0, 1);
		Activity game = Game.launch().get();
		Engine.answer(2, 1);
		Menu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		assertEquals("in-game menu", 4, menu.size());
		Engine.clear();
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
	}
}
