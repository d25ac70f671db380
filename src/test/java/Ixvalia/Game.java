package Ixvalia;

import android.app.Activity;
import android.view.ViewGroup;

import com.valnofen.EternalMahjong.EternalMahjong;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import javax.microedition.khronos.opengles.GL10;

import mandarkapp.Engine;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Launches EternalMahjong as Robolectric's host does, and reads what the running activity set up. */
final class Game {
	/** A GL that draws nothing, for calling the renderer as the GL thread would. */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

	static ActivityController<EternalMahjong> launch() {
		ActivityController<EternalMahjong> game = Robolectric.buildActivity(EternalMahjong.class).setup();
		game.windowFocusChanged(true);
		return game;
	}

	/** The IxvaliaApp that the activity made; the engine calls its public methods. */
	static IxvaliaApp app(Activity activity) {
		return (IxvaliaApp) field(activity, EternalMahjong.class, "Mandroid");
	}

	/** A private static of IxvaliaApp, such as mIxvaliaSound, which the engine reaches the same way. */
	static <T> T part(String name) {
		return get(IxvaliaApp.class, name);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Class<?> type, String name) {
		return (T) field(null, type, name);
	}

	static IxvaliaRenderer renderer(Activity activity) {
		return ((IxvaliaView) layout(activity).getChildAt(0)).mRenderer;
	}

	static ViewGroup layout(Activity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The engine's calls since the last clear. */
	static String engine() {
		return Engine.record();
	}

	/** Runs the main looper until the engine has received the given call, or five seconds pass. */
	static void awaitEngine(String call) throws InterruptedException {
		for (int i = 0; i < 500 && !Engine.record().contains(call); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	static void idle(long seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
	}

	private static Object field(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
