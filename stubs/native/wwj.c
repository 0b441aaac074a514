/*
 * Stand-in for the game's native library libwwj.so (the C++ game on cocos2d-x and its server,
 * which are not rebuilt here). Each native method of AndroidApiSdk and AndroidApi prints one line
 * through Java's System.out, "wwj <method>(<arguments joined by ", ">)". nativeCallBackGetOrderId
 * answers for the game's server with the system property wwj.order, or "" when it is unset.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

/* One printed line: "wwj <method>(" then the arguments, each after ", " but the first. */
typedef struct {
	JNIEnv *env;
	char text[8192];
	size_t args;
} Line;

static void begin(Line *line, JNIEnv *env, const char *method)
{
	line->env = env;
	line->args = 0;
	snprintf(line->text, sizeof line->text, "wwj %s(", method);
}

static void add(Line *line, const char *value)
{
	size_t n = strlen(line->text);
	snprintf(line->text + n, sizeof line->text - n, "%s%s", line->args++ ? ", " : "", value);
}

static void str(Line *line, jstring s)
{
	if (!s) {
		add(line, "null");
		return;
	}
	const char *c = (*line->env)->GetStringUTFChars(line->env, s, NULL);
	add(line, c);
	(*line->env)->ReleaseStringUTFChars(line->env, s, c);
}

static void num(Line *line, jint i)
{
	char c[16];
	snprintf(c, sizeof c, "%d", (int)i);
	add(line, c);
}

/* Ends the line and prints it with System.out.println. */
static void say(Line *line)
{
	JNIEnv *env = line->env;
	size_t n = strlen(line->text);
	snprintf(line->text + n, sizeof line->text - n, ")");
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jclass stream = (*env)->GetObjectClass(env, out);
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"),
		(*env)->NewStringUTF(env, line->text));
}

#define SDK(name) JNICALL Java_com_pelranor_common_AndroidApiSdk_##name
#define API(name) JNICALL Java_com_pelranor_common_AndroidApi_##name

JNIEXPORT void SDK(sendToNative)(JNIEnv *env, jclass c, jstring cmd, jstring extra)
{
	Line l;
	begin(&l, env, "sendToNative");
	str(&l, cmd);
	str(&l, extra);
	say(&l);
}

JNIEXPORT void SDK(navtiveNotice)(JNIEnv *env, jclass c, jint type, jstring notice)
{
	Line l;
	begin(&l, env, "navtiveNotice");
	num(&l, type);
	str(&l, notice);
	say(&l);
}

JNIEXPORT void SDK(nativeCallBackSdkLogin)(JNIEnv *env, jclass c, jint state, jstring user, jstring id,
	jstring sign, jint type)
{
	Line l;
	begin(&l, env, "nativeCallBackSdkLogin");
	num(&l, state);
	str(&l, user);
	str(&l, id);
	str(&l, sign);
	num(&l, type);
	say(&l);
}

JNIEXPORT void SDK(nativeCallBackSdkPay)(JNIEnv *env, jclass c, jint state, jstring text, jint type)
{
	Line l;
	begin(&l, env, "nativeCallBackSdkPay");
	num(&l, state);
	str(&l, text);
	num(&l, type);
	say(&l);
}

JNIEXPORT void SDK(nativeCallBackShowYeePay)(JNIEnv *env, jclass c)
{
	Line l;
	begin(&l, env, "nativeCallBackShowYeePay");
	say(&l);
}

JNIEXPORT jstring SDK(nativeCallBackGetOrderId)(JNIEnv *env, jclass c, jint price, jint infull, jint payCode,
	jstring data, jstring service)
{
	Line l;
	begin(&l, env, "nativeCallBackGetOrderId");
	num(&l, price);
	num(&l, infull);
	num(&l, payCode);
	str(&l, data);
	str(&l, service);
	say(&l);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
		"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return (jstring)(*env)->CallStaticObjectMethod(env, system, getProperty,
		(*env)->NewStringUTF(env, "wwj.order"), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT void SDK(nativeCallBackGooglePayData)(JNIEnv *env, jclass c, jstring order, jstring data, jstring sign)
{
	Line l;
	begin(&l, env, "nativeCallBackGooglePayData");
	str(&l, order);
	str(&l, data);
	str(&l, sign);
	say(&l);
}

JNIEXPORT void API(nativeCallBackWXAuthReult)(JNIEnv *env, jclass c, jint err, jstring code)
{
	Line l;
	begin(&l, env, "nativeCallBackWXAuthReult");
	num(&l, err);
	str(&l, code);
	say(&l);
}

JNIEXPORT void API(nativeCallBackIntentMsg)(JNIEnv *env, jclass c, jstring user, jstring pass, jstring msg)
{
	Line l;
	begin(&l, env, "nativeCallBackIntentMsg");
	str(&l, user);
	str(&l, pass);
	str(&l, msg);
	say(&l);
}

JNIEXPORT void API(nativeSendUserData)(JNIEnv *env, jclass c, jstring data)
{
	Line l;
	begin(&l, env, "nativeSendUserData");
	str(&l, data);
	say(&l);
}

JNIEXPORT void API(nativeCallBackKeyboardChanged)(JNIEnv *env, jclass c, jint last, jint now)
{
	Line l;
	begin(&l, env, "nativeCallBackKeyboardChanged");
	num(&l, last);
	num(&l, now);
	say(&l);
}
