/*
 * Stand-in for the game's native library libwwj.so (the C++ game on cocos2d-x and its server,
 * which are not rebuilt here). Each native method of AndroidApiSdk and AndroidApi prints one line
 * through Java's System.out, "wwj <method>(<arguments joined by ", ">)". nativeCallBackGetOrderId
 * answers for the game's server with the system property wwj.order, or "" when it is unset.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static void say(JNIEnv *env, const char *method, const char *fmt, ...)
{
	char line[8192];
	int n = snprintf(line, sizeof line, "wwj %s(", method);
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(line + n, sizeof line - n, fmt, ap);
	va_end(ap);
	strncat(line, ")", sizeof line - strlen(line) - 1);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jclass stream = (*env)->GetObjectClass(env, out);
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"),
		(*env)->NewStringUTF(env, line));
}

/* A Java string as modified UTF-8, "null" for null; release with done(). */
static const char *str(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void done(JNIEnv *env, jstring s, const char *c)
{
	if (s)
		(*env)->ReleaseStringUTFChars(env, s, c);
}

#define SDK(name) JNICALL Java_com_pelranor_common_AndroidApiSdk_##name
#define API(name) JNICALL Java_com_pelranor_common_AndroidApi_##name

JNIEXPORT void SDK(sendToNative)(JNIEnv *env, jclass c, jstring cmd, jstring extra)
{
	const char *a = str(env, cmd), *b = str(env, extra);
	say(env, "sendToNative", "%s, %s", a, b);
	done(env, cmd, a);
	done(env, extra, b);
}

JNIEXPORT void SDK(navtiveNotice)(JNIEnv *env, jclass c, jint type, jstring notice)
{
	const char *a = str(env, notice);
	say(env, "navtiveNotice", "%d, %s", type, a);
	done(env, notice, a);
}

JNIEXPORT void SDK(nativeCallBackSdkLogin)(JNIEnv *env, jclass c, jint state, jstring user, jstring id,
	jstring sign, jint type)
{
	const char *a = str(env, user), *b = str(env, id), *d = str(env, sign);
	say(env, "nativeCallBackSdkLogin", "%d, %s, %s, %s, %d", state, a, b, d, type);
	done(env, user, a);
	done(env, id, b);
	done(env, sign, d);
}

JNIEXPORT void SDK(nativeCallBackSdkPay)(JNIEnv *env, jclass c, jint state, jstring text, jint type)
{
	const char *a = str(env, text);
	say(env, "nativeCallBackSdkPay", "%d, %s, %d", state, a, type);
	done(env, text, a);
}

JNIEXPORT void SDK(nativeCallBackShowYeePay)(JNIEnv *env, jclass c)
{
	say(env, "nativeCallBackShowYeePay", "");
}

JNIEXPORT jstring SDK(nativeCallBackGetOrderId)(JNIEnv *env, jclass c, jint price, jint infull, jint payCode,
	jstring data, jstring service)
{
	const char *a = str(env, data), *b = str(env, service);
	say(env, "nativeCallBackGetOrderId", "%d, %d, %d, %s, %s", price, infull, payCode, a, b);
	done(env, data, a);
	done(env, service, b);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
		"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return (jstring)(*env)->CallStaticObjectMethod(env, system, getProperty,
		(*env)->NewStringUTF(env, "wwj.order"), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT void SDK(nativeCallBackGooglePayData)(JNIEnv *env, jclass c, jstring order, jstring data, jstring sign)
{
	const char *a = str(env, order), *b = str(env, data), *d = str(env, sign);
	say(env, "nativeCallBackGooglePayData", "%s, %s, %s", a, b, d);
	done(env, order, a);
	done(env, data, b);
	done(env, sign, d);
}

JNIEXPORT void API(nativeCallBackWXAuthReult)(JNIEnv *env, jclass c, jint err, jstring code)
{
	const char *a = str(env, code);
	say(env, "nativeCallBackWXAuthReult", "%d, %s", err, a);
	done(env, code, a);
}

JNIEXPORT void API(nativeCallBackIntentMsg)(JNIEnv *env, jclass c, jstring user, jstring pass, jstring msg)
{
	const char *a = str(env, user), *b = str(env, pass), *d = str(env, msg);
	say(env, "nativeCallBackIntentMsg", "%s, %s, %s", a, b, d);
	done(env, user, a);
	done(env, pass, b);
	done(env, msg, d);
}

JNIEXPORT void API(nativeSendUserData)(JNIEnv *env, jclass c, jstring data)
{
	const char *a = str(env, data);
	say(env, "nativeSendUserData", "%s", a);
	done(env, data, a);
}

JNIEXPORT void API(nativeCallBackKeyboardChanged)(JNIEnv *env, jclass c, jint last, jint now)
{
	say(env, "nativeCallBackKeyboardChanged", "%d, %d", last, now);
}
