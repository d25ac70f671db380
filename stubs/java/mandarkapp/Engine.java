/*
 * Stand-in for the native game engine mandarkapp: the Java side of stubs/mandarkapp/mandarkapp.c,
 * for a run or a test. EternalMahjong's own System.loadLibrary("mandarkapp") loads that library.
 */
package mandarkapp;

public final class Engine {
	static {
		// The same library as the activity's; loading it again in this class loader changes nothing.
		System.loadLibrary("mandarkapp");
	}

	/** Every engine call so far, "name(arg, ...)" one line each, in the order made. */
	public static native String record();

	public static native void clear();

	/** What the engine answers to nativeCreateWhichOptionsMenu and nativeGameSoundEnabled. */
	public static native void answer(int optionsMenu, int gameSound);
}
