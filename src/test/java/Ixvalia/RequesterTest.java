/*
 * Drives requester dialogs opened through IxvaliaApp. A "title|message|yes|no" string opens a
 * dialog whose positive button answers 0 and whose negative button answers 1. The quit requester
 * uses fixed wording and moves the task to the back. Text entry returns the typed name, or "No
 * Name" on cancel. Strings with fewer than four fields, or an empty last field, open nothing.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RequesterTest {
	private static AlertDialog open(IxvaliaApp app, String requester) {
		// The reset makes getLatestDialog return null when nothing opens, which the checks on
		// refused strings depend on.
		ShadowDialog.reset();
		app.OpenRequester(requester);
		Game.idle(0);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Game.idle(0);
	}

	@Test
	public void requestersAndNameEntryAnswerTheEngine() {
		Activity game = Game.launch().get();
		IxvaliaApp app = Game.app(game);
		Engine.clear();
		click(open(app, "Restart|Start again?|Yes|No"), DialogInterface.BUTTON_POSITIVE);
		click(open(app, "Restart|Start again?|Yes|No"), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("nativeGotRequesterAnswer(0)\nnativeGotRequesterAnswer(1)\n", Game.engine());

		AlertDialog quit = open(app, "Quit Game|ignored|ignored|Continue");
		// For "Quit Game" the message and the positive button text are set by the code, and the
		// given message and yes text are not used.
		assertEquals("Exit the Game, Continue or End?", shadowOf(quit).getMessage());
		assertEquals("End Game", quit.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		Engine.clear();
		// The neutral button answers 1 and also moves the task to the back.
		click(quit, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("nativeGotRequesterAnswer(1)\n", Game.engine());
		assertTrue(shadowOf(game).isTaskMovedToBack());

		app.OpenEditText("Ann");
		Game.idle(0);
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(name).getView()).setText("Bob");
		Engine.clear();
		click(name, DialogInterface.BUTTON_POSITIVE);
		app.OpenEditText("Ann");
		Game.idle(0);
		// A cancelled entry answers "No Name".
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Game.idle(0);
		assertEquals("nativeGotTextEntry(Bob)\nnativeGotTextEntry(No Name)\n", Game.engine());
	}

	/** Only "title|message|yes|no" opens a requester; the quit requester moves the task back. */
	@Test
	public void requesterNeedsFourFieldsAndQuitMovesBack() {
		Activity game = Game.launch().get();
		IxvaliaApp app = Game.app(game);
		assertNull(open(app, "Title|Message|Yes"));
		// An empty fourth field counts as a missing one.
		assertNull(open(app, "Title|Message|Yes|"));
		app.QuitGameRequester("Quit Game|a|b|c");
		Game.idle(0);
		assertTrue(shadowOf(game).isTaskMovedToBack());
	}
}
