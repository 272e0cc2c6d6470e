/*
 * Stand-in for the app's native library adadss (the real one cannot be had): the nine parts that
 * MyAppication joins into its server addresses. They point the app at the news server stand-in on
 * 127.0.0.1, its port taken from the system property mama.port, else the environment variable
 * MAMA_PORT, else 8080. The base URL comes out as http://127.0.0.1:<port>/.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define PART(name, value) \
    JNIEXPORT jstring JNICALL Java_health_care_mama_baby_MyAppication_##name(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, value); \
    }

PART(start, "http:")
PART(apdung, "127")
PART(ghhdfgd, "0..")
PART(sdfsdfsdg, "...")
PART(endlin, "")
PART(iphone, "api")
PART(ungdung, "news")
PART(quangcao, "ads")

/* The last host part and the port: "0.1:<port>". */
JNIEXPORT jstring JNICALL Java_health_care_mama_baby_MyAppication_duoi(JNIEnv *env, jobject self) {
    char out[64];
    const char *port = getenv("MAMA_PORT");
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "mama.port"));
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        snprintf(out, sizeof out, "0.1:%s", chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    } else {
        snprintf(out, sizeof out, "0.1:%s", port != NULL ? port : "8080");
    }
    return (*env)->NewStringUTF(env, out);
}
