/*
 * Stand-in for libputivideo, the camera and video renderer behind the video methods of
 * com.syrario.core.PacketDigest (video calls, room and short-video playback, short-video
 * recording, conversion). It does no real video work: it keeps the state the callers set,
 * tells the Java side when a room/short-video playback starts (PacketDigest.reflashsurfaceview()),
 * and a short-video recording leaves at the paths given to openAVSingleRecord an FLV file (one
 * audio tag of silence as long as the recording) and a small 64x48 JPEG cover.
 * convertVideo(source, output) copies the source to the output (VideoShareActivity calls it in
 * that order, whatever PacketDigest's parameter names say).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "jstring.h"

#define SILENCE_RATE 5512
#define MAX_RECORD_SECONDS 60

/* 64x48 dark grey baseline JPEG */
static const unsigned char COVER_JPEG[] = {
  0xff, 0xd8, 0xff, 0xe0, 0x00, 0x10, 0x4a, 0x46, 0x49, 0x46, 0x00, 0x01,
  0x02, 0x00, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0xff, 0xdb, 0x00, 0x43,
  0x00, 0x10, 0x0b, 0x0c, 0x0e, 0x0c, 0x0a, 0x10, 0x0e, 0x0d, 0x0e, 0x12,
  0x11, 0x10, 0x13, 0x18, 0x28, 0x1a, 0x18, 0x16, 0x16, 0x18, 0x31, 0x23,
  0x25, 0x1d, 0x28, 0x3a, 0x33, 0x3d, 0x3c, 0x39, 0x33, 0x38, 0x37, 0x40,
  0x48, 0x5c, 0x4e, 0x40, 0x44, 0x57, 0x45, 0x37, 0x38, 0x50, 0x6d, 0x51,
  0x57, 0x5f, 0x62, 0x67, 0x68, 0x67, 0x3e, 0x4d, 0x71, 0x79, 0x70, 0x64,
  0x78, 0x5c, 0x65, 0x67, 0x63, 0xff, 0xdb, 0x00, 0x43, 0x01, 0x11, 0x12,
  0x12, 0x18, 0x15, 0x18, 0x2f, 0x1a, 0x1a, 0x2f, 0x63, 0x42, 0x38, 0x42,
  0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63,
  0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63,
  0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63,
  0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63, 0x63,
  0x63, 0x63, 0xff, 0xc0, 0x00, 0x11, 0x08, 0x00, 0x30, 0x00, 0x40, 0x03,
  0x01, 0x22, 0x00, 0x02, 0x11, 0x01, 0x03, 0x11, 0x01, 0xff, 0xc4, 0x00,
  0x1f, 0x00, 0x00, 0x01, 0x05, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x00,
  0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05,
  0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0xff, 0xc4, 0x00, 0xb5, 0x10, 0x00,
  0x02, 0x01, 0x03, 0x03, 0x02, 0x04, 0x03, 0x05, 0x05, 0x04, 0x04, 0x00,
  0x00, 0x01, 0x7d, 0x01, 0x02, 0x03, 0x00, 0x04, 0x11, 0x05, 0x12, 0x21,
  0x31, 0x41, 0x06, 0x13, 0x51, 0x61, 0x07, 0x22, 0x71, 0x14, 0x32, 0x81,
  0x91, 0xa1, 0x08, 0x23, 0x42, 0xb1, 0xc1, 0x15, 0x52, 0xd1, 0xf0, 0x24,
  0x33, 0x62, 0x72, 0x82, 0x09, 0x0a, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x25,
  0x26, 0x27, 0x28, 0x29, 0x2a, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a,
  0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49, 0x4a, 0x53, 0x54, 0x55, 0x56,
  0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6a,
  0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x83, 0x84, 0x85, 0x86,
  0x87, 0x88, 0x89, 0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99,
  0x9a, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7, 0xa8, 0xa9, 0xaa, 0xb2, 0xb3,
  0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3, 0xc4, 0xc5, 0xc6,
  0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9,
  0xda, 0xe1, 0xe2, 0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf1,
  0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8, 0xf9, 0xfa, 0xff, 0xc4, 0x00,
  0x1f, 0x01, 0x00, 0x03, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01,
  0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x02, 0x03, 0x04, 0x05,
  0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0xff, 0xc4, 0x00, 0xb5, 0x11, 0x00,
  0x02, 0x01, 0x02, 0x04, 0x04, 0x03, 0x04, 0x07, 0x05, 0x04, 0x04, 0x00,
  0x01, 0x02, 0x77, 0x00, 0x01, 0x02, 0x03, 0x11, 0x04, 0x05, 0x21, 0x31,
  0x06, 0x12, 0x41, 0x51, 0x07, 0x61, 0x71, 0x13, 0x22, 0x32, 0x81, 0x08,
  0x14, 0x42, 0x91, 0xa1, 0xb1, 0xc1, 0x09, 0x23, 0x33, 0x52, 0xf0, 0x15,
  0x62, 0x72, 0xd1, 0x0a, 0x16, 0x24, 0x34, 0xe1, 0x25, 0xf1, 0x17, 0x18,
  0x19, 0x1a, 0x26, 0x27, 0x28, 0x29, 0x2a, 0x35, 0x36, 0x37, 0x38, 0x39,
  0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49, 0x4a, 0x53, 0x54, 0x55,
  0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69,
  0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x82, 0x83, 0x84,
  0x85, 0x86, 0x87, 0x88, 0x89, 0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97,
  0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7, 0xa8, 0xa9, 0xaa,
  0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3, 0xc4,
  0xc5, 0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7,
  0xd8, 0xd9, 0xda, 0xe2, 0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea,
  0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8, 0xf9, 0xfa, 0xff, 0xda, 0x00,
  0x0c, 0x03, 0x01, 0x00, 0x02, 0x11, 0x03, 0x11, 0x00, 0x3f, 0x00, 0xe5,
  0xe8, 0xa2, 0x8a, 0x00, 0x28, 0xa2, 0x8a, 0x00, 0x28, 0xa2, 0x8a, 0x00,
  0x28, 0xa2, 0x8a, 0x00, 0x28, 0xa2, 0x8a, 0x00, 0x28, 0xa2, 0x8a, 0x00,
  0x28, 0xa2, 0x8a, 0x00, 0x28, 0xa2, 0x8a, 0x00, 0x28, 0xa2, 0x8a, 0x00,
  0x28, 0xa2, 0x8a, 0x00, 0x28, 0xa2, 0x8a, 0x00, 0x28, 0xa2, 0x8a, 0x00,
  0xff, 0xd9
};

static pthread_mutex_t state_lock = PTHREAD_MUTEX_INITIALIZER;

/* video call */
static char *call_dest = NULL;
static char *call_local = NULL;
static int capture_camera = 0;

/* room / short-video playback */
static char *room_url = NULL;
static int room_rate = 0;
static int room_rotation = 0;
static jobject video_window = NULL;
static jobject preview_window = NULL;

/* short-video recording */
static char *av_video_file = NULL;
static char *av_cover_file = NULL;
static int av_recording = 0;
static struct timespec av_start;

/* short-video playback */
static char *av_play_file = NULL;
static char *av_play_local = NULL;

static void set_string(char **field, char *value)
{
	pthread_mutex_lock(&state_lock);
	free(*field);
	*field = value;
	pthread_mutex_unlock(&state_lock);
}

static void set_window(JNIEnv *env, jobject *field, jobject value)
{
	jobject ref = value != NULL ? (*env)->NewGlobalRef(env, value) : NULL;
	jobject old;
	pthread_mutex_lock(&state_lock);
	old = *field;
	*field = ref;
	pthread_mutex_unlock(&state_lock);
	if (old != NULL)
		(*env)->DeleteGlobalRef(env, old);
}

static void put_u24(unsigned char *p, unsigned int v)
{
	p[0] = (unsigned char)(v >> 16);
	p[1] = (unsigned char)(v >> 8);
	p[2] = (unsigned char)v;
}

static void put_u32(unsigned char *p, unsigned int v)
{
	p[0] = (unsigned char)(v >> 24);
	put_u24(p + 1, v);
}

/* FLV header (audio + video), then one audio tag of silence lasting millis */
static void write_video_file(const char *path, long millis)
{
	static const unsigned char header[13] = {'F', 'L', 'V', 1, 0x05, 0, 0, 0, 9, 0, 0, 0, 0};
	unsigned int samples = (unsigned int)(SILENCE_RATE * millis / 1000);
	unsigned int dataSize = 1 + samples;
	unsigned char tag[11], trailer[4];
	unsigned char *data;
	FILE *f = fopen(path, "wb");

	if (f == NULL) {
		fprintf(stderr, "putivideo: cannot create %s\n", path);
		return;
	}
	fwrite(header, 1, sizeof(header), f);
	data = malloc(dataSize);
	if (data != NULL) {
		data[0] = 0x00; /* linear PCM, 5.5 kHz, 8-bit, mono */
		memset(data + 1, 0x80, samples);
		memset(tag, 0, sizeof(tag));
		tag[0] = 8; /* audio */
		put_u24(tag + 1, dataSize);
		put_u32(trailer, 11 + dataSize);
		fwrite(tag, 1, sizeof(tag), f);
		fwrite(data, 1, dataSize, f);
		fwrite(trailer, 1, sizeof(trailer), f);
		free(data);
	}
	fclose(f);
}

static void write_cover_file(const char *path)
{
	FILE *f = fopen(path, "wb");
	if (f == NULL) {
		fprintf(stderr, "putivideo: cannot create %s\n", path);
		return;
	}
	fwrite(COVER_JPEG, 1, sizeof(COVER_JPEG), f);
	fclose(f);
}

/* Playback has started: PacketDigest.reflashsurfaceview() */
static void playback_started(JNIEnv *env, jobject thiz)
{
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID mid = (*env)->GetStaticMethodID(env, cls, "reflashsurfaceview", "()V");
	if (mid != NULL)
		(*env)->CallStaticVoidMethod(env, cls, mid);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteLocalRef(env, cls);
}

static void start_room_play(JNIEnv *env, jobject thiz, jstring url, int rate, int rotation)
{
	char *u = dup_jstring(env, url);
	pthread_mutex_lock(&state_lock);
	free(room_url);
	room_url = u;
	room_rate = rate;
	room_rotation = rotation;
	pthread_mutex_unlock(&state_lock);
	playback_started(env, thiz);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startVideo(JNIEnv *env, jobject thiz,
		jstring destUrl, jstring localUrl, jstring cid, jstring cip)
{
	set_string(&call_dest, dup_jstring(env, destUrl));
	set_string(&call_local, dup_jstring(env, localUrl));
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startPhoneVideo(JNIEnv *env, jobject thiz,
		jstring destUrl, jstring localUrl)
{
	set_string(&call_dest, dup_jstring(env, destUrl));
	set_string(&call_local, dup_jstring(env, localUrl));
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopPhonevideo(JNIEnv *env, jobject thiz)
{
	set_string(&call_dest, NULL);
	set_string(&call_local, NULL);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopVideo(JNIEnv *env, jobject thiz)
{
	set_string(&call_dest, NULL);
	set_string(&call_local, NULL);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_switchVCapture(JNIEnv *env, jobject thiz)
{
	pthread_mutex_lock(&state_lock);
	capture_camera = !capture_camera;
	pthread_mutex_unlock(&state_lock);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startRoomPlay(JNIEnv *env, jobject thiz, jstring destUrl)
{
	start_room_play(env, thiz, destUrl, 0, 0);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startRoomPlay2(JNIEnv *env, jobject thiz,
		jstring aplay_url, jint rate)
{
	start_room_play(env, thiz, aplay_url, rate, 0);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startRVideoPlay(JNIEnv *env, jobject thiz,
		jstring aplay_url, jint rate, jint rotation)
{
	start_room_play(env, thiz, aplay_url, rate, rotation);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopRoomPlay(JNIEnv *env, jobject thiz)
{
	pthread_mutex_lock(&state_lock);
	free(room_url);
	room_url = NULL;
	room_rate = 0;
	room_rotation = 0;
	pthread_mutex_unlock(&state_lock);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_setVideoWindows(JNIEnv *env, jobject thiz, jobject videoWindow)
{
	set_window(env, &video_window, videoWindow);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_setVideoPreviewWindowId(JNIEnv *env, jobject thiz, jobject surface)
{
	set_window(env, &preview_window, surface);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_openAVSingleRecord(JNIEnv *env, jobject thiz,
		jstring vidoeAudioFile, jstring localUrl)
{
	char *video = dup_jstring(env, vidoeAudioFile);
	char *cover = dup_jstring(env, localUrl);
	pthread_mutex_lock(&state_lock);
	free(av_video_file);
	free(av_cover_file);
	av_video_file = video;
	av_cover_file = cover;
	av_recording = 0;
	pthread_mutex_unlock(&state_lock);
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startAVSingleRecord(JNIEnv *env, jobject thiz)
{
	pthread_mutex_lock(&state_lock);
	av_recording = 1;
	clock_gettime(CLOCK_MONOTONIC, &av_start);
	pthread_mutex_unlock(&state_lock);
}

/* Returns the recorded length in seconds (at least 1), or 0 when no recording was running. */
JNIEXPORT jdouble JNICALL Java_com_syrario_core_PacketDigest_stopAVSingleRecord(JNIEnv *env, jobject thiz)
{
	struct timespec now;
	double seconds;
	long millis;

	pthread_mutex_lock(&state_lock);
	if (!av_recording) {
		pthread_mutex_unlock(&state_lock);
		return 0;
	}
	av_recording = 0;
	clock_gettime(CLOCK_MONOTONIC, &now);
	seconds = (now.tv_sec - av_start.tv_sec) + (now.tv_nsec - av_start.tv_nsec) / 1e9;
	if (seconds < 1)
		seconds = 1;
	millis = (long)(seconds * 1000);
	if (millis > MAX_RECORD_SECONDS * 1000L)
		millis = MAX_RECORD_SECONDS * 1000L;
	if (av_video_file != NULL)
		write_video_file(av_video_file, millis);
	if (av_cover_file != NULL)
		write_cover_file(av_cover_file);
	pthread_mutex_unlock(&state_lock);
	return seconds;
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_startAVPlay(JNIEnv *env, jobject thiz,
		jstring vidoeAudioFile, jstring localUrl)
{
	set_string(&av_play_file, dup_jstring(env, vidoeAudioFile));
	set_string(&av_play_local, dup_jstring(env, localUrl));
}

JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_stopAVPlay(JNIEnv *env, jobject thiz)
{
	set_string(&av_play_file, NULL);
	set_string(&av_play_local, NULL);
}

/* convertVideo(source, output): copies source to output; 0 on success, -1 on failure */
JNIEXPORT jint JNICALL Java_com_syrario_core_PacketDigest_convertVideo(JNIEnv *env, jobject thiz,
		jstring destUrl, jstring localUrl)
{
	char *source = dup_jstring(env, destUrl);
	char *output = dup_jstring(env, localUrl);
	FILE *in = NULL, *out = NULL;
	char buf[8192];
	size_t n;
	int result = -1;

	if (source == NULL || output == NULL)
		goto done;
	in = fopen(source, "rb");
	if (in == NULL) {
		fprintf(stderr, "putivideo: cannot open %s\n", source);
		goto done;
	}
	out = fopen(output, "wb");
	if (out == NULL) {
		fprintf(stderr, "putivideo: cannot create %s\n", output);
		goto done;
	}
	result = 0;
	while ((n = fread(buf, 1, sizeof(buf), in)) > 0) {
		if (fwrite(buf, 1, n, out) != n) {
			result = -1;
			break;
		}
	}
	if (ferror(in))
		result = -1;
done:
	if (in != NULL)
		fclose(in);
	if (out != NULL && fclose(out) != 0)
		result = -1;
	free(source);
	free(output);
	return result;
}
