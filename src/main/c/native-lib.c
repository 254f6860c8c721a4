/*
 * native-lib: Protector's four values (AES key, IV, backend host, token prefix).
 * No value is kept here: each one is read from a Java system property (see README, Settings),
 * and a missing property gives null.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL
Java_com_peldefen_jungkook_wallpaper_protect_Protector_a(JNIEnv *env, jclass clazz) {
    return property(env, "wallpaper.key");
}

JNIEXPORT jstring JNICALL
Java_com_peldefen_jungkook_wallpaper_protect_Protector_b(JNIEnv *env, jclass clazz) {
    return property(env, "wallpaper.iv");
}

JNIEXPORT jstring JNICALL
Java_com_peldefen_jungkook_wallpaper_protect_Protector_c(JNIEnv *env, jclass clazz) {
    return property(env, "wallpaper.host");
}

JNIEXPORT jstring JNICALL
Java_com_peldefen_jungkook_wallpaper_protect_Protector_d(JNIEnv *env, jclass clazz) {
    return property(env, "wallpaper.token_prefix");
}
