/*
 * Stand-in for the offline TTS engine library aisound55 (Chinese and English voices) that
 * com.iflytek.tts.TtsService.Tts loads; the engine itself is in tts_engine.h.
 */
#include "tts_engine.h"

static engine_t engine;

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniDestory(JNIEnv *env, jclass cls)
{
	return engine_destroy(&engine);
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniCreate(JNIEnv *env, jclass cls, jstring file)
{
	return engine_create(env, &engine, file);
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniSpeak(JNIEnv *env, jclass cls, jstring text)
{
	return engine_speak(env, &engine, text);
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniStop(JNIEnv *env, jclass cls)
{
	engine.stop = 1;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniSetParam(JNIEnv *env, jclass cls, jint id, jint value)
{
	return engine_set_param(&engine, id, value);
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniIsPlaying(JNIEnv *env, jclass cls)
{
	return engine.playing;
}

JNIEXPORT jboolean JNICALL Java_com_iflytek_tts_TtsService_Tts_JniIsCreated(JNIEnv *env, jclass cls)
{
	return engine.created ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniGetVersion(JNIEnv *env, jclass cls)
{
	return 55;
}

JNIEXPORT jint JNICALL Java_com_iflytek_tts_TtsService_Tts_JniGetParam(JNIEnv *env, jclass cls, jint id)
{
	return engine_get_param(&engine, id);
}
