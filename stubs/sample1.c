/*
 * Stand-in for the engine, the native library sample1: the engine and the game are not
 * rebuilt here. It implements every native method that Main declares, and reports each call
 * with its arguments through the activity's print_jstr, so they show in the log under "Seed".
 * It prints nothing to stdout, which the test JVM uses for itself.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static jobject activity = NULL;

static void report(JNIEnv *env, const char *format, ...)
{
	char line[512];
	va_list args;
	if (activity == NULL)
		return;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass cls = (*env)->GetObjectClass(env, activity);
	jmethodID print = (*env)->GetMethodID(env, cls, "print_jstr", "(Ljava/lang/CharSequence;)V");
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallVoidMethod(env, activity, print, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, cls);
}

#define MAIN(name) JNIEXPORT void JNICALL Java_com_alsatro_seed_Main_##name
#define NO_ARGS(name) MAIN(name)(JNIEnv *env, jclass cls) { report(env, #name "()"); }

MAIN(jniInit)(JNIEnv *env, jclass cls, jobject main)
{
	activity = (*env)->NewGlobalRef(env, main);
	report(env, "jniInit()");
}

MAIN(jniUninit)(JNIEnv *env, jclass cls)
{
	report(env, "jniUninit()");
	(*env)->DeleteGlobalRef(env, activity);
	activity = NULL;
}

NO_ARGS(jniOnCreate)
NO_ARGS(jniOnStart)
NO_ARGS(jniOnResume)
NO_ARGS(jniOnPause)
NO_ARGS(jniOnStop)
NO_ARGS(jniOnDestroy)
NO_ARGS(jniOnLostFocus)
NO_ARGS(jniOnGetFocus)
NO_ARGS(jniViewDestroyed)
NO_ARGS(jniRenderDeviceReady)
NO_ARGS(jniRenderDeviceDestroyed)

MAIN(jniCreateRenderThread)(JNIEnv *env, jclass cls, jobject holder, jint w, jint h, jfloat density)
{
	report(env, "jniCreateRenderThread(%s, %d, %d, %f)", holder ? "holder" : "null", w, h, density);
}

MAIN(jniOnCreateEGLsurface)(JNIEnv *env, jclass cls, jobject holder)
{
	report(env, "jniOnCreateEGLsurface(%s)", holder ? "holder" : "null");
}

MAIN(jniViewReady)(JNIEnv *env, jclass cls, jint w, jint h, jfloat density)
{
	report(env, "jniViewReady(%d, %d, %f)", w, h, density);
}

MAIN(jniViewResized)(JNIEnv *env, jclass cls, jint w, jint h, jfloat density)
{
	report(env, "jniViewResized(%d, %d, %f)", w, h, density);
}

MAIN(jniOnEnterFrame)(JNIEnv *env, jclass cls, jdouble logic_time)
{
	report(env, "jniOnEnterFrame(%f)", logic_time);
}

MAIN(jniOnKeyEvent)(JNIEnv *env, jclass cls, jint type, jint code, jdouble time)
{
	report(env, "jniOnKeyEvent(%d, %d, %f)", type, code, time);
}

MAIN(jniOnAccelerateEvent)(JNIEnv *env, jclass cls, jdouble x, jdouble y, jdouble z, jdouble time)
{
	report(env, "jniOnAccelerateEvent(%f, %f, %f, %f)", x, y, z, time);
}

MAIN(jniOnTouchEvent)(JNIEnv *env, jclass cls, jint type, jint id, jdouble time, jfloat x, jfloat y)
{
	report(env, "jniOnTouchEvent(%d, %d, %f, %f, %f)", type, id, time, x, y);
}

MAIN(jniCallRegistedLuaFunction)(JNIEnv *env, jclass cls, jint callback)
{
	report(env, "jniCallRegistedLuaFunction(%d)", callback);
}

MAIN(jniCallRegistedLuaFunctionWithStringParam)(JNIEnv *env, jclass cls, jint callback, jstring param)
{
	const char *text = (*env)->GetStringUTFChars(env, param, NULL);
	report(env, "jniCallRegistedLuaFunctionWithStringParam(%d, %s)", callback, text);
	(*env)->ReleaseStringUTFChars(env, param, text);
}

MAIN(jniUnrefLuaInteger)(JNIEnv *env, jclass cls, jint callback)
{
	report(env, "jniUnrefLuaInteger(%d)", callback);
}
