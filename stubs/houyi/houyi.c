/*
 * Stand-in for the native library "houyi", which can't be had here. It gives the JNI method
 * com.cyveto.houyi.utils.a.a(Object context, Object params, String content) an encoding of
 * content: its UTF-8 bytes as lower-case hex, safe in a URL query without escaping.
 * It is not the real library's encryption.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_cyveto_houyi_utils_a_a(JNIEnv *env, jobject self,
        jobject context, jobject params, jstring content) {
    static const char digits[] = "0123456789abcdef";
    if (content == NULL) {
        return NULL;
    }
    jsize len = (*env)->GetStringUTFLength(env, content);
    const char *bytes = (*env)->GetStringUTFChars(env, content, NULL);
    char *hex = malloc(2 * (size_t) len + 1);
    for (jsize i = 0; i < len; i++) {
        hex[2 * i] = digits[((unsigned char) bytes[i]) >> 4];
        hex[2 * i + 1] = digits[((unsigned char) bytes[i]) & 0x0f];
    }
    hex[2 * len] = '\0';
    (*env)->ReleaseStringUTFChars(env, content, bytes);
    jstring result = (*env)->NewStringUTF(env, hex);
    free(hex);
    return result;
}
