/*
 * Stand-in for the Cocos2d-x engine's native library, libcocos2djs: only the JNI functions of the
 * native methods that the Java side declares. Each writes one line to stderr that names the call
 * and its argument.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_ixleria_nativetools_AndroidToolsForNative_nativePlayMovieEnd(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "cocos2djs: nativePlayMovieEnd()\n");
	fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_ixleria_nativetools_AndroidToolsForNative_nativedoOpenAlbumResult(JNIEnv *env, jclass cls, jstring path)
{
	const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
	fprintf(stderr, "cocos2djs: nativedoOpenAlbumResult(%s)\n", chars);
	fflush(stderr);
	(*env)->ReleaseStringUTFChars(env, path, chars);
}
