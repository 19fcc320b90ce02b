/*
 * Stand-in engine shared by the offline TTS stand-ins aisound55.c and aisound_mtts.c (the
 * iFlytek aisound engines can't be had): it reads its voice from the resource file given to
 * create, keeps the params set, and speaks a text as 16 kHz 16 bit PCM, one block per character
 * (0.2 s at normal speed, a tone whose pitch follows the character), handed block by block to
 * the Java callback com.iflytek.tts.TtsService.AudioData.onJniOutData(int watch, byte[] pcm).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_PARAMS 64
#define SAMPLE_RATE 16000
#define SAMPLES_PER_CHAR 3200
#define PARAM_SPEED 1282
#define PARAM_PITCH 1283
#define PARAM_VOLUME 1284
#define ERR_NOT_CREATED 0x8002
#define ERR_EMPTY_TEXT 0x8003
#define ERR_RESOURCE 0x8004
#define ERR_CALLBACK 0x8005

typedef struct {
	int created;
	int base_pitch;
	volatile int stop;
	volatile int playing;
	int count;
	int ids[MAX_PARAMS];
	int values[MAX_PARAMS];
} engine_t;

/* The resource file holds a line "base_pitch=N", the voice's pitch in Hz. */
static int engine_create(JNIEnv *env, engine_t *e, jstring file)
{
	char line[256];
	const char *path;
	FILE *f;

	if (file == NULL)
		return ERR_RESOURCE;
	path = (*env)->GetStringUTFChars(env, file, NULL);
	f = fopen(path, "r");
	(*env)->ReleaseStringUTFChars(env, file, path);
	if (f == NULL)
		return ERR_RESOURCE;
	e->base_pitch = 0;
	while (fgets(line, sizeof(line), f) != NULL)
		sscanf(line, "base_pitch=%d", &e->base_pitch);
	fclose(f);
	if (e->base_pitch <= 0)
		return ERR_RESOURCE;
	e->created = 1;
	return 0;
}

static int engine_destroy(engine_t *e)
{
	e->stop = 1;
	e->created = 0;
	e->count = 0;
	return 0;
}

static int engine_set_param(engine_t *e, int id, int value)
{
	int i;

	for (i = 0; i < e->count; i++) {
		if (e->ids[i] == id) {
			e->values[i] = value;
			return 0;
		}
	}
	if (e->count == MAX_PARAMS)
		return -1;
	e->ids[e->count] = id;
	e->values[e->count++] = value;
	return 0;
}

static int engine_get_param(engine_t *e, int id)
{
	int i;

	for (i = 0; i < e->count; i++)
		if (e->ids[i] == id)
			return e->values[i];
	return 0;
}

/* Speed, pitch and volume run from -32767 to 32767, 0 being normal. */
static int engine_speak(JNIEnv *env, engine_t *e, jstring text)
{
	jclass cls;
	jmethodID mid;
	const jchar *chars;
	jsize len, i;
	int speed, volume, samples, k, ret = 0;
	long freq, amp, phase = 0;
	signed char *buf;

	if (!e->created)
		return ERR_NOT_CREATED;
	if (text == NULL || (len = (*env)->GetStringLength(env, text)) == 0)
		return ERR_EMPTY_TEXT;
	cls = (*env)->FindClass(env, "com/iflytek/tts/TtsService/AudioData");
	mid = cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, "onJniOutData", "(I[B)V");
	if (mid == NULL) {
		(*env)->ExceptionClear(env);
		return ERR_CALLBACK;
	}
	speed = engine_get_param(e, PARAM_SPEED);
	volume = engine_get_param(e, PARAM_VOLUME);
	samples = SAMPLES_PER_CHAR - (SAMPLES_PER_CHAR / 2) * speed / 32767;
	amp = 8000L * (volume + 32767) / 32767;
	buf = malloc(samples * 2);
	chars = (*env)->GetStringChars(env, text, NULL);
	e->stop = 0;
	e->playing = 1;
	for (i = 0; i < len && !e->stop; i++) {
		jbyteArray block;

		freq = e->base_pitch + engine_get_param(e, PARAM_PITCH) / 200 + chars[i] % 200;
		/* triangle wave; phase counts 1/65536 of a period */
		for (k = 0; k < samples; k++) {
			long p = phase & 0xffff;
			long v = p < 0x8000 ? p * 4 - 0x10000 : 0x30000 - p * 4;
			short s = (short) (v * amp / 0x10000);
			buf[2 * k] = (signed char) (s & 0xff);
			buf[2 * k + 1] = (signed char) ((s >> 8) & 0xff);
			phase += freq * 65536 / SAMPLE_RATE;
		}
		block = (*env)->NewByteArray(env, samples * 2);
		(*env)->SetByteArrayRegion(env, block, 0, samples * 2, (jbyte *) buf);
		(*env)->CallStaticVoidMethod(env, cls, mid, (jint) (i + 1), block);
		(*env)->DeleteLocalRef(env, block);
		if ((*env)->ExceptionCheck(env)) {
			ret = ERR_CALLBACK;
			break;
		}
	}
	e->playing = 0;
	(*env)->ReleaseStringChars(env, text, chars);
	free(buf);
	return ret;
}
