package Ixvalia;

import android.view.MotionEvent;

class IxvaliaTouch {

	// Called on UI Thread from IxvaliaView
	//-------------------------------------
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		// Shifting by ACTION_POINTER_ID_SHIFT drops the low action byte and leaves the pointer
		// field; single-pointer ACTION_DOWN and ACTION_UP carry 0 there.
		int actionIndex = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		// Every pointer is visited. The DOWN and UP cases act only on the pointer matching
		// actionIndex, while MOVE reports each pointer in turn.
		for (int i=0; i<event.getPointerCount(); i++) {

			switch (actionCode) {
				case MotionEvent.ACTION_DOWN:

					// There doesn't appear to be an actionIndex on ACTION_DOWN!  
					// There might be multiple Pointers down, but if we get ACTION_DOWN it is the first pointer, so accept just the first one for now
					// Prevent the finger dragging event, only respond for the first finger only
					if (actionIndex != i) break;
					MandLog.dbgmsg("ACTION_DOWN: "+actionIndex+" | "+ (int)event.getX(i) +"x"+ (int)event.getY(i));
					FingerHold( event.getPointerId(i), (int)event.getX(i), (int)event.getY(i) );
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// actionIndex is the index of the pointer that went down, which is i
					// Prevent any dragging event (multi-touch) : filter to the events that are actionIndex only
					if (actionIndex != i) break;
					FingerHold( event.getPointerId(i), (int)event.getX(i), (int)event.getY(i) );
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// Only for the pointer that we're actually getting the UP event for (at i), not every pointer
					if (actionIndex != i) break;
					FingerRelease( event.getPointerId(i), (int)event.getX(i), (int)event.getY(i) );
					// Returning here ends the loop, so the view calls performClick once per
					// release.
					return true;	// Call performClick
				case MotionEvent.ACTION_MOVE:
					FingerMoved( event.getPointerId(i), (int)event.getX(i), (int)event.getY(i) );
					break;
				case MotionEvent.ACTION_CANCEL:
					MandLog.dbgmsg("ACTION_CANCEL");
					break;
				case MotionEvent.ACTION_OUTSIDE:
					MandLog.dbgmsg("ACTION_OUTSIDE");
					break;
				default:
					MandLog.dbgmsg("ACTION UNEXPECTED: "+actionCode);
			}

		}

		// Only a release returns true; every other action reports no click.
		return false;

	}		// onTouchEvent

	// JNI Calls
	//----------
	private static native void FingerHold(int id, float x, float y);
	private static native void FingerMoved(int id, float x, float y);
	private static native void FingerRelease(int id, float x, float y);

}		// IxvaliaTouch
