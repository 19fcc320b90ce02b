/*
 * Stand-in for the offline TTS engine library aisound_mtts (Uyghur voice) that
 * com.iflytek.tts.MttsService.Mtts loads; the engine itself is in tts_engine.h.
 */
#include "tts_engine.h"

static engine_t engine;

JNIEXPORT jint JNICALL Java_com_iflytek_tts_MttsService_Mtts_JniMttsDestory(JNIEnv *env, jclass cls)
{
	return engine_destroy(&engine);
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_MttsService_Mtts_JniMttsCreate(JNIEnv *env, jclass cls, jstring file)
{
	return engine_create(env, &engine, file);
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_MttsService_Mtts_JniMttsSpeak(JNIEnv *env, jclass cls, jstring text)
{
	return engine_speak(env, &engine, text);
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_MttsService_Mtts_JniMttsStop(JNIEnv *env, jclass cls)
{
	engine.stop = 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_MttsService_Mtts_JniMttsSetParam(JNIEnv *env, jclass cls, jint id, jint value)
{
	return engine_set_param(&engine, id, value);
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_MttsService_Mtts_JniIsPlaying(JNIEnv *env, jclass cls)
{
	return engine.playing;
}

JNIEXPORT jboolean JNICALL Java_com_iflytek_tts_MttsService_Mtts_JniIsCreated(JNIEnv *env, jclass cls)
{
	return engine.created ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_MttsService_Mtts_JniMttsGetVersion(JNIEnv *env, jclass cls)
{
	return 1;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_MttsService_Mtts_JniMttsGetParam(JNIEnv *env, jclass cls, jint id)
{
	return engine_get_param(&engine, id);
}
