/*
 * Feeds synthetic two-finger touch events to the first child of a launched game's layout. It
 * checks that each finger's press, move and release shows up in the text from Game.engine(), and
 * that each lift still fires the view's click listener. touch() turns {id, x, y} triples into a
 * MotionEvent. Engine.clear() runs before dispatch so the expected text holds only these calls.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import mandarkapp.Engine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {
	/** A touch event; each finger is {id, x, y}, and index is the finger the action is for. */
	private static MotionEvent touch(int action, int index, int[]... fingers) {
		PointerProperties[] properties = new PointerProperties[fingers.length];
		PointerCoords[] coords = new PointerCoords[fingers.length];
		for (int i = 0; i < fingers.length; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = fingers[i][0];
			coords[i] = new PointerCoords();
			coords[i].x = fingers[i][1];
			coords[i].y = fingers[i][2];
		}
		// The pointer index goes into the action's high bits. For example, ACTION_POINTER_DOWN (5)
		// for index 1 becomes 5 | (1 << 8) = 0x105. The remaining arguments zero the times, meta
		// state and flags and set both precisions to 1.
		return MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				fingers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void fingersReachTheEngineAndAReleaseClicks() {
		Activity game = Game.launch().get();
		View view = Game.layout(game).getChildAt(0);
		AtomicInteger clicks = new AtomicInteger();
		view.setOnClickListener(v -> clicks.incrementAndGet());
		int[] first = {0, 10, 20}, second = {1, 30, 40}, moved = {1, 35, 45};
		Engine.clear();
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, first));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 1, first, second));
		// Both fingers are listed even though only id 1 moved, so the expected text has
		// FingerMoved for id 0 too, still at 10, 20.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, first, moved));
		// Index 0 here lifts the finger with id 0, leaving id 1 at its moved position.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, first, moved));
		// The second finger is now the only one, at index 0.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, moved));
		assertEquals("FingerHold(0, 10, 20)\nFingerHold(1, 30, 40)\n"
				+ "FingerMoved(0, 10, 20)\nFingerMoved(1, 35, 45)\n"
				+ "FingerRelease(0, 10, 20)\nFingerRelease(1, 35, 45)\n", Game.engine());
		// The assertion expects two clicks, one for each finger lifted.
		assertEquals(2, clicks.get());
	}
}
