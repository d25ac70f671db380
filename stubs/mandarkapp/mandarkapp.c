/*
 * Stand-in for mandarkapp, the native game engine of EternalMahjong, which is not in this
 * repository. It implements every native method that the Ixvalia classes declare, and does no
 * game work: each call is recorded as "name(arg, ...)", strings as given and numbers as numbers,
 * one line a call in the order made. stubs/java/mandarkapp/Engine.java reads the record back,
 * clears it, and sets the engine's two answers: which options menu (0 none, 1 out-of-game,
 * 2 in-game, 3 minimal) and whether game sound is on (above 0), both 1 by default.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *record = NULL;
static size_t used = 0, size = 0;
static int options_menu = 1, game_sound = 1;

static void add(const char *format, ...)
{
	char line[4096];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	size_t n = strlen(line);
	pthread_mutex_lock(&lock);
	if (used + n + 2 > size) {
		size = (used + n + 2) * 2;
		record = realloc(record, size);
	}
	memcpy(record + used, line, n);
	used += n;
	record[used++] = '\n';
	record[used] = '\0';
	pthread_mutex_unlock(&lock);
}

/* Records a call with string arguments; the format takes each string as %s. */
static void add_strings(JNIEnv *env, const char *format, jstring a, jstring b, jstring c)
{
	const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : "";
	const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : "";
	const char *sc = c ? (*env)->GetStringUTFChars(env, c, NULL) : "";
	add(format, sa, sb, sc);
	if (a) (*env)->ReleaseStringUTFChars(env, a, sa);
	if (b) (*env)->ReleaseStringUTFChars(env, b, sb);
	if (c) (*env)->ReleaseStringUTFChars(env, c, sc);
}

#define CALL(cls, name, ...) JNIEXPORT void JNICALL Java_Ixvalia_##cls##_##name(JNIEnv *env, jclass clazz __VA_ARGS__)
#define NONE
#define INT1 , jint a
#define INT2 , jint a, jint b
#define INT3 , jint a, jint b, jint c
#define TOUCH , jint id, jfloat x, jfloat y

CALL(IxvaliaApp, nativeKeyPressed, INT2) { add("nativeKeyPressed(%d, %d)", a, b); }
CALL(IxvaliaApp, nativeKeyReleased, INT1) { add("nativeKeyReleased(%d)", a); }
CALL(IxvaliaApp, nativePointerMovement, INT2) { add("nativePointerMovement(%d, %d)", a, b); }
CALL(IxvaliaApp, nativeSetUDID, , jstring s) { add_strings(env, "nativeSetUDID(%s)", s, NULL, NULL); }
CALL(IxvaliaApp, nativeLowMemory, NONE) { add("nativeLowMemory()"); }
CALL(IxvaliaApp, nativeApplicationEnded, NONE) { add("nativeApplicationEnded()"); }
CALL(IxvaliaApp, nativeResume, NONE) { add("nativeResume()"); }
CALL(IxvaliaApp, nativeHandleMenuOption, INT1) { add("nativeHandleMenuOption(%d)", a); }

JNIEXPORT jint JNICALL Java_Ixvalia_IxvaliaApp_nativeCreateWhichOptionsMenu(JNIEnv *env, jclass clazz)
{
	add("nativeCreateWhichOptionsMenu()");
	return options_menu;
}

JNIEXPORT jint JNICALL Java_Ixvalia_IxvaliaApp_nativeGameSoundEnabled(JNIEnv *env, jclass clazz)
{
	add("nativeGameSoundEnabled()");
	return game_sound;
}

CALL(IxvaliaAds, nativeReserveAdSpace, INT1) { add("nativeReserveAdSpace(%d)", a); }

CALL(IxvaliaDialog, nativeGotRequesterAnswer, INT1) { add("nativeGotRequesterAnswer(%d)", a); }
CALL(IxvaliaDialog, nativeGotTextEntry, , jstring s) { add_strings(env, "nativeGotTextEntry(%s)", s, NULL, NULL); }

CALL(IxvaliaGoogle, nativeReportGoogleAccount, , jstring id, jstring name, jstring device)
{
	add_strings(env, "nativeReportGoogleAccount(%s, %s, %s)", id, name, device);
}
CALL(IxvaliaGoogle, nativeReportScoreResult, INT2) { add("nativeReportScoreResult(%d, %d)", a, b); }
CALL(IxvaliaGoogle, nativeReportAchievementResult, INT2) { add("nativeReportAchievementResult(%d, %d)", a, b); }

CALL(IxvaliaMotion, SensorChanged, , jfloat x, jfloat y) { add("SensorChanged(%g, %g)", x, y); }

CALL(IxvaliaRenderer, nativeDone, NONE) { add("nativeDone()"); }
CALL(IxvaliaRenderer, nativeInit, NONE) { add("nativeInit()"); }
CALL(IxvaliaRenderer, nativeResize, INT2) { add("nativeResize(%d, %d)", a, b); }
CALL(IxvaliaRenderer, nativeRender, NONE) { add("nativeRender()"); }
CALL(IxvaliaRenderer, nativeSetApkPath, , jstring s) { add_strings(env, "nativeSetApkPath(%s)", s, NULL, NULL); }
CALL(IxvaliaRenderer, nativeSetStoragePath, , jstring a, jstring b)
{
	add_strings(env, "nativeSetStoragePath(%s, %s)", a, b, NULL);
}
CALL(IxvaliaRenderer, nativeSetOffset, INT2) { add("nativeSetOffset(%d, %d)", a, b); }
CALL(IxvaliaRenderer, nativeSetNativeScreenSize, INT3) { add("nativeSetNativeScreenSize(%d, %d, %d)", a, b, c); }
CALL(IxvaliaRenderer, nativeContextRestarted, NONE) { add("nativeContextRestarted()"); }

CALL(IxvaliaTouch, FingerHold, TOUCH) { add("FingerHold(%d, %g, %g)", id, x, y); }
CALL(IxvaliaTouch, FingerMoved, TOUCH) { add("FingerMoved(%d, %g, %g)", id, x, y); }
CALL(IxvaliaTouch, FingerRelease, TOUCH) { add("FingerRelease(%d, %g, %g)", id, x, y); }

CALL(IxvaliaUtils, nativeReportHTTPResult, , jstring s) { add_strings(env, "nativeReportHTTPResult(%s)", s, NULL, NULL); }

/* mandarkapp.Engine: the record and the answers, for a run or a test. */
JNIEXPORT jstring JNICALL Java_mandarkapp_Engine_record(JNIEnv *env, jclass clazz)
{
	pthread_mutex_lock(&lock);
	jstring result = (*env)->NewStringUTF(env, record ? record : "");
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT void JNICALL Java_mandarkapp_Engine_clear(JNIEnv *env, jclass clazz)
{
	pthread_mutex_lock(&lock);
	used = 0;
	if (record) record[0] = '\0';
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_mandarkapp_Engine_answer(JNIEnv *env, jclass clazz, jint menu, jint sound)
{
	options_menu = menu;
	game_sound = sound;
}
