/*
 * Stand-in for the game's C++ side (not part of this project): implements every native method of
 * org.cocos2dx.cpp.JavaTocpp by printing one line through Java's System.out, such as
 * "JavaTocpp.onProductPurchaseSuccess(no_ads)", with all arguments shown.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(name) JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_JavaTocpp_##name

/* Prints "JavaTocpp." and the formatted call through System.out.println. */
static void say(JNIEnv *env, const char *format, ...) {
    char line[4096] = "JavaTocpp.";
    va_list args;
    va_start(args, format);
    vsnprintf(line + 10, sizeof line - 10, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* Copies a Java string into one of a few rotating buffers, so a call may show several at once. */
static const char *str(JNIEnv *env, jstring s) {
    static char buffers[6][1024];
    static int next;
    if (s == NULL)
        return "null";
    char *buffer = buffers[next++ % 6];
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buffer, sizeof buffers[0], "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buffer;
}

#define BOOL(b) ((b) ? "true" : "false")
#define NO_ARGS(name) FN(name)(JNIEnv *env, jobject self) { say(env, #name "()"); }
#define BOOL_ARG(name) FN(name)(JNIEnv *env, jobject self, jboolean a) { say(env, #name "(%s)", BOOL(a)); }
#define STRING_ARG(name) FN(name)(JNIEnv *env, jobject self, jstring a) { say(env, #name "(%s)", str(env, a)); }

NO_ARGS(onProductRequestFailure)
NO_ARGS(onProductRequestSuccess)
STRING_ARG(onProductPurchaseSuccess)
NO_ARGS(onProductPurchaseFailure)
BOOL_ARG(onInitializedSuccess)
BOOL_ARG(onCompleteLoadingRewardVideo)
NO_ARGS(onSuccessRewardVideo)
BOOL_ARG(onCloseRewardVideo)
NO_ARGS(onSuccessInterstitialAds)
NO_ARGS(onCloseInterstitialAds)
NO_ARGS(onClickOnBannerAds)
BOOL_ARG(onShareClosed)
BOOL_ARG(onLeaderBoardClosed)
BOOL_ARG(onNetworkChange)
NO_ARGS(onFacebookLoginSuccessfull)
NO_ARGS(onFacebookLoginFailed)
NO_ARGS(onFacebookLoginCancel)
BOOL_ARG(onReadGameFreindListCompleted)
BOOL_ARG(onReadInvitableFreindListCompleted)
STRING_ARG(updateCustomerId)
STRING_ARG(onRestoreSuccess)
NO_ARGS(onRestoreFailure)
NO_ARGS(onRestoreComplete)

FN(readGameFreindList)(JNIEnv *env, jobject self, jstring userId, jstring name, jstring pictureUrl, jint score) {
    say(env, "readGameFreindList(%s, %s, %s, %d)", str(env, userId), str(env, name), str(env, pictureUrl), score);
}

FN(readInvitableFreindList)(JNIEnv *env, jobject self, jstring userId, jstring name, jstring pictureUrl) {
    say(env, "readInvitableFreindList(%s, %s, %s)", str(env, userId), str(env, name), str(env, pictureUrl));
}

FN(onTotalCountRecieved)(JNIEnv *env, jobject self, jint totalCount) {
    say(env, "onTotalCountRecieved(%d)", totalCount);
}

FN(productDetail)(JNIEnv *env, jobject self, jstring productId, jstring productName, jstring productDesc,
                  jstring productPrice, jstring productCurrencyCode, jstring productType) {
    say(env, "productDetail(%s, %s, %s, %s, %s, %s)", str(env, productId), str(env, productName), str(env, productDesc),
        str(env, productPrice), str(env, productCurrencyCode), str(env, productType));
}
