/*
 * Drives the native game from the GL thread through GLSurfaceView's renderer callbacks. Each new
 * surface passes the storage and APK locations to native code, signals that the GL context was
 * restarted and starts a frame delay. Each size change passes the screen size, runs native init
 * once, resizes and posts messages to the app's handler. onDrawFrame holds rendering back during
 * the delay and otherwise renders every frame.
 */
package Ixvalia;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class IxvaliaRenderer implements GLSurfaceView.Renderer {
	private Context mContext;
	private Boolean FirstRun = true;
	private Boolean NeedsFullInit;
	/**
	 * Frames left to hold back after a surface is created; set to 10 there and counted down in
	 * onDrawFrame.
	 */
	private long DelayAfterResume = 0L;
	/**
	 * Zero until the first onSurfaceChanged, which is how later size changes are told apart from
	 * the first.
	 */
	private int remember_width = 0;
	private int remember_height = 0;
	private int remember_dpi = 0;
	
	public IxvaliaRenderer(Context context) {
		this.mContext = context;
		this.NeedsFullInit = true;
	}
	 
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		MandLog.dbgmsg("IxvaliaRenderer:onSurfaceCreated()");
		try {
			gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT|GL10.GL_DEPTH_BUFFER_BIT);
			File f = mContext.getExternalFilesDir(null);
			String pathname = "";
			String appPath = "";
			if (f != null) { 
				appPath=f.getAbsolutePath(); 
				MandLog.dbgmsg("Environment.getExternalFilesDir() = '"+appPath+"'"); 
			} else { 
				MandLog.dbgmsg("Environment.getExternalFilesDir() is NULL"); 
			}
			nativeSetStoragePath(appPath,pathname);
			// Only the asset's offset and length inside the APK are kept, passed with the APK path
			// below; openFd throws an IOException for a compressed asset, which aborts startup
			// below.
			AssetFileDescriptor afd = mContext.getAssets().openFd("gamedata.png");
			int startOffset = (int)afd.getStartOffset();
			int Length = (int)afd.getLength();

			afd.close();
			String apkpath = mContext.getApplicationInfo().sourceDir;
			nativeSetOffset(startOffset, Length);
			nativeSetApkPath(apkpath);
			nativeContextRestarted();
			DelayAfterResume = 10;
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		MandLog.dbgmsg("IxvaliaRenderer:onSurfaceChanged("+width+", "+height+") DPI = "+IxvaliaApp.getDpi());
	
		nativeSetNativeScreenSize(width, height, IxvaliaApp.getDpi());
		// True only for the first onSurfaceChanged; later surfaces only resize.
		if (NeedsFullInit) { nativeInit(); }
		nativeResize(width, height);
		IxvaliaApp.myHandler.sendEmptyMessage(IxvaliaApp.GO_FULLSCREEN);
		NeedsFullInit = false;
		// Only refresh the ads when the screen size has changed after the first surface
		if (remember_width != width || remember_height != height || remember_dpi != IxvaliaApp.getDpi()) {
			// e.g. a first call at 1080x1920 only records the size; a later 1920x1080 posts
			// SCREEN_CHANGED, while an unchanged size returns early.
			if (remember_width != 0) { 
				MandLog.dbgmsg("dont refresh ads -- this is the first surface call.");
				IxvaliaApp.myHandler.sendEmptyMessage(IxvaliaApp.SCREEN_CHANGED);
			}
			remember_width = width; remember_height = height; remember_dpi = IxvaliaApp.getDpi();
		} else { MandLog.dbgmsg("dont refresh ads -- same screen size as before."); return; }
		MandLog.dbgmsg("nativeIntCompleted");
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// On the first surface, the first 10 frames draw nothing. After later surface creations
		// the counter runs from 9 down to 0: the last three frames (2, 1, 0) render, and
		// CLOSE_PROGRESS is posted at 0.
		if (DelayAfterResume>0) {
			DelayAfterResume-=1;
			if (!FirstRun) {
				if (DelayAfterResume < 3) { nativeRender(); }
				if (DelayAfterResume < 1) { IxvaliaApp.myHandler.sendEmptyMessage(IxvaliaApp.CLOSE_PROGRESS); }
			} else {
				// The first delay ends without rendering and clears FirstRun, so only later delays
				// draw and close the progress display.
				if (DelayAfterResume < 1) { FirstRun = false; }
			}
		} else {
			nativeRender();
		}
	}

	private static native void nativeDone();
	private static native void nativeInit();
	private static native void nativeResize(int w, int h);
	private static native void nativeRender();
	private static native void nativeSetApkPath(String apkpath);
	private static native void nativeSetStoragePath(String RealPathname, String realappPath);
	private static native void nativeSetOffset(int startOffset, int assetLength);
	private static native void nativeSetNativeScreenSize(int width, int height, int DPI); 
	private static native void nativeContextRestarted();
	
}
