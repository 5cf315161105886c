/*
 * Stand-in for the Cocos2d-x engine's native library (libcocos2dlua): the game's Lua scripts are
 * not part of this project. It holds LoginSDKHelper's native callbacks, which print what they
 * were given, as the scripts would receive it, and return true.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jboolean JNICALL
Java_org_lorlabex_taitan_sdk_LoginSDKHelper_nativeLoginSuccess(JNIEnv *env, jclass cls, jstring openID)
{
    const char *id = openID ? (*env)->GetStringUTFChars(env, openID, NULL) : NULL;
    printf("cocos2dlua: nativeLoginSuccess(%s)\n", id ? id : "null");
    fflush(stdout);
    if (id)
        (*env)->ReleaseStringUTFChars(env, openID, id);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_org_lorlabex_taitan_sdk_LoginSDKHelper_nativeLogoutSuccess(JNIEnv *env, jclass cls)
{
    printf("cocos2dlua: nativeLogoutSuccess()\n");
    fflush(stdout);
    return JNI_TRUE;
}
