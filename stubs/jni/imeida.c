/*
 * Stand-in for libimeida, the audio device (microphone, speaker and call audio streams) behind
 * the audio methods of com.syrario.core.PacketDigest. It does no real audio work: it keeps the
 * state the callers set, and a recording leaves a file at the path asked for (an FLV file whose
 * single audio tag holds silence, 8-bit mono PCM at 5512 Hz, as long as the recording lasted).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "jstring.h"

#define SILENCE_RATE 5512
#define MAX_RECORD_SECONDS 60

static char *record_path = NULL;
static struct timespec record_start;
static char *play_path = NULL;
static char *call_dest = NULL;
static char *call_local = NULL;
static int mic_muted = 0;

static void set_string(char **field, char *value)
{
	free(*field);
	*field = value;
}

/* FLV header (audio only) and PreviousTagSize0 */
static int write_flv_header(const char *path)
{
	static const unsigned char header[13] = {'F', 'L', 'V', 1, 0x04, 0, 0, 0, 9, 0, 0, 0, 0};
	FILE *f = fopen(path, "wb");
	if (f == NULL) {
		fprintf(stderr, "imeida: cannot create %s\n", path);
		return -1;
	}
	fwrite(header, 1, sizeof(header), f);
	fclose(f);
	return 0;
}

/* Appends one audio tag of silence lasting the given milliseconds. */
static void append_silence(const char *path, long millis)
{
	unsigned char tag[11];
	unsigned char trailer[4];
	unsigned int samples = (unsigned int)(SILENCE_RATE * millis / 1000);
	unsigned int dataSize = 1 + samples;
	unsigned char *data;
	FILE *f;

	if (samples == 0)
		return;
	data = malloc(dataSize);
	if (data == NULL)
		return;
	data[0] = 0x00; /* linear PCM, 5.5 kHz, 8-bit, mono */
	memset(data + 1, 0x80, samples);
	memset(tag, 0, sizeof(tag));
	tag[0] = 8; /* audio */
	put_u24(tag + 1, dataSize);
	put_u32(trailer, 11 + dataSize);
	f = fopen(path, "ab");
	if (f != NULL) {
		fwrite(tag, 1, sizeof(tag), f);
		fwrite(data, 1, dataSize, f);
		fwrite(trailer, 1, sizeof(trailer), f);
		fclose(f);
	}
	free(data);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startAudioRecord(JNIEnv *env, jobject thiz, jstring localUrl)
{
	char *path = dup_jstring(env, localUrl);
	if (path == NULL)
		return;
	if (write_flv_header(path) != 0) {
		free(path);
		return;
	}
	set_string(&record_path, path);
	clock_gettime(CLOCK_MONOTONIC, &record_start);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopAudioRecord(JNIEnv *env, jobject thiz)
{
	struct timespec now;
	long millis;
	if (record_path == NULL)
		return;
	clock_gettime(CLOCK_MONOTONIC, &now);
	millis = (now.tv_sec - record_start.tv_sec) * 1000L + (now.tv_nsec - record_start.tv_nsec) / 1000000L;
	if (millis > MAX_RECORD_SECONDS * 1000L)
		millis = MAX_RECORD_SECONDS * 1000L;
	append_silence(record_path, millis);
	set_string(&record_path, NULL);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startAudioPlay(JNIEnv *env, jobject thiz, jstring destUrl)
{
	set_string(&play_path, dup_jstring(env, destUrl));
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopAudioPlay(JNIEnv *env, jobject thiz)
{
	set_string(&play_path, NULL);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startAudio(JNIEnv *env, jobject thiz, jstring destUrl, jstring localUrl)
{
	set_string(&call_dest, dup_jstring(env, destUrl));
	set_string(&call_local, dup_jstring(env, localUrl));
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopAudio(JNIEnv *env, jobject thiz)
{
	set_string(&call_dest, NULL);
	set_string(&call_local, NULL);
	mic_muted = 0;
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_muteMic(JNIEnv *env, jobject thiz, jint mute_flag)
{
	mic_muted = mute_flag;
}
