/*
 * Native side of com.norrario.device.DeviceHelper.getUUID: the device's UUID from its identity.
 * The first half hashes the ANDROID_ID read through the DeviceHelper's Context, the second half
 * Build.FINGERPRINT; UUIDHelper.getUUIDfromString(first, second) makes the text. The same device
 * gives the same id, another device another.
 */
#include <jni.h>
#include <stdint.h>

/* 64-bit FNV-1a over the string's modified UTF-8 bytes; a null string hashes to the offset basis. */
static jlong hash(JNIEnv *env, jstring s)
{
	uint64_t h = 14695981039346656037ULL;
	if (s != NULL) {
		const char *c = (*env)->GetStringUTFChars(env, s, NULL);
		if (c == NULL)
			return (jlong) h;
		for (const unsigned char *p = (const unsigned char *) c; *p; p++) {
			h ^= *p;
			h *= 1099511628211ULL;
		}
		(*env)->ReleaseStringUTFChars(env, s, c);
	}
	return (jlong) h;
}

JNIEXPORT jstring JNICALL Java_com_norrario_device_DeviceHelper_getUUID(JNIEnv *env, jobject thiz)
{
	jclass context = (*env)->GetObjectClass(env, thiz);
	jmethodID getResolver = (*env)->GetMethodID(env, context, "getContentResolver",
			"()Landroid/content/ContentResolver;");
	jobject resolver = (*env)->CallObjectMethod(env, thiz, getResolver);
	if ((*env)->ExceptionCheck(env))
		return NULL;

	jclass secure = (*env)->FindClass(env, "android/provider/Settings$Secure");
	jmethodID getString = (*env)->GetStaticMethodID(env, secure, "getString",
			"(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;");
	jstring androidId = (*env)->CallStaticObjectMethod(env, secure, getString, resolver,
			(*env)->NewStringUTF(env, "android_id"));
	if ((*env)->ExceptionCheck(env))
		return NULL;

	jclass build = (*env)->FindClass(env, "android/os/Build");
	jfieldID fingerprintField = (*env)->GetStaticFieldID(env, build, "FINGERPRINT", "Ljava/lang/String;");
	jstring fingerprint = (*env)->GetStaticObjectField(env, build, fingerprintField);

	jclass helper = (*env)->FindClass(env, "com/norrario/device/UUIDHelper");
	jmethodID fromLongs = (*env)->GetStaticMethodID(env, helper, "getUUIDfromString",
			"(JJ)Ljava/lang/String;");
	if ((*env)->ExceptionCheck(env))
		return NULL;
	return (*env)->CallStaticObjectMethod(env, helper, fromLongs, hash(env, androidId),
			hash(env, fingerprint));
}
