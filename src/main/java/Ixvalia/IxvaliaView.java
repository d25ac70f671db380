package Ixvalia;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;

class IxvaliaView extends GLSurfaceView {

	IxvaliaRenderer mRenderer = null;
	IxvaliaTouch mTouch = null;

	public IxvaliaView(Context context, int GLMajorVersion) {
		super(context);

		// Request an OpenGL ES 2.0 context when a major version above 1 is asked for,
		// otherwise the default (OpenGL ES 1.x) context is used.
		//
		// An application cannot use an EGLContext created with one client API (API for short) with another API. 
		// For this reason, it is common to refer to an EGLContext as supporting the client API it was created to use, 
		// such as an "OpenGL ES 1.1 context". 
		//
		if (GLMajorVersion > 1) {
			// This must come before setRenderer, since GLSurfaceView rejects it afterwards.
			setEGLContextClientVersion(2);
			// The arguments are red, green, blue, alpha, depth and stencil bits.
			setEGLConfigChooser(8, 8, 8, 0, 16, 0);		// RGB = 888, no alpha / DEPTH=16
		}

		MandLog.dbgmsg("Build.VERSION.SDK_INT (API) = "+Build.VERSION.SDK_INT);

		// Set our custom renderer which will in turn, render using glSurface
		mRenderer = new IxvaliaRenderer(context);
		// This starts the render thread, and it may be called only once per view.
		setRenderer(mRenderer);

		// Setup the touch/gesture handler
		mTouch = new IxvaliaTouch();
	}		// Constructor

	// Called on UI Thread
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Delegate all touch events to the Touch handler
		if ( mTouch.onTouchEvent(event) ) {
			// A finger release reports a click
			performClick();
		}

		// The event is always consumed, so later MOVE and UP events for the gesture keep arriving
		// here.
		return true;
	}		// onTouchEvent

	@Override
	public boolean performClick() {
		// Google: "Calls this view's OnClickListener, if it is defined. Also fires any additional accessibility events"
		super.performClick();
		return true;
	}		// performClick

}		// IxvaliaView

// END
