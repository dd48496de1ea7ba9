/*
 * Stand-in for TbankApp's native library, which is not in the project and hides the app's keys.
 * Each of TbankApp's 20 native methods returns an opaque placeholder: its own name repeated to
 * 40 characters. That is valid Base64 (what AppUtils.decodeToBytes reads) and long enough for the
 * substrings TbankApp takes (11..22 and 32..37). No key is in here.
 */
#include <jni.h>
#include <string.h>

static jstring placeholder(JNIEnv *env, const char *name) {
    char out[41];
    size_t n = strlen(name);
    for (size_t i = 0; i < 40; i++) {
        out[i] = name[i % n];
    }
    out[40] = '\0';
    return (*env)->NewStringUTF(env, out);
}

#define STAND_IN(name) \
    JNIEXPORT jstring JNICALL Java_com_welrivel_util_TbankApp_##name(JNIEnv *env, jclass cls) { \
        (void) cls; \
        return placeholder(env, #name); \
    }

STAND_IN(AMRYvH6j7u)
STAND_IN(EBz0fGMp0Y)
STAND_IN(SP7fhGYEmm)
STAND_IN(VRAiBd0ECf)
STAND_IN(ZHnWXvJFXs)
STAND_IN(fXIKKueF8o)
STAND_IN(gJ0kafhQfG)
STAND_IN(gPQTTWiGRE)
STAND_IN(hoBizQf1se)
STAND_IN(nnXOR79b)
STAND_IN(o38HFK9fhm)
STAND_IN(qTisanEQnv)
STAND_IN(rHQVqWiHSI)
STAND_IN(rIOfq3xx7F)
STAND_IN(rQiPOLtjif)
STAND_IN(sUQWWyTBEs)
STAND_IN(tYTOMurTYq)
STAND_IN(uVXTfx6X3c)
STAND_IN(v4HBq61B9)
STAND_IN(w390VJIDmml)
