/*
 * libsyrario: the app's own native library behind com.syrario.core.PacketDigest.
 * Packet framing (encode/decode), the session auth store, the web token and the log level.
 *
 * Wire frame (every integer big-endian; 23-byte header, then the body):
 *
 *   offset size field
 *        0    2 magic        'S' 'Y' (0x53 0x59)
 *        2    1 encType      EncryptTypes: 2 DES, 3 DEFAULT_DES, 4 PLAIN (1 RSA is not supported)
 *        3    2 command
 *        5    4 tokenUserId  user id from saveAuth (0 when not logged in)
 *        9    2 tokenCode    token code ("kpi") from saveAuth (0 when not logged in)
 *       11    4 msgIdUserId
 *       15    4 msgIdRndId
 *       19    4 bodyLength   length of the body as sent (after encryption)
 *       23    n body
 *
 * Body encryption, by encType, always "DES/ECB/PKCS5Padding" (done by com.syrario.codec.DES
 * through JNI):
 *   DES (2)          the 8-byte key given to saveAuth (the desKey of the login/register reply)
 *   DEFAULT_DES (3)  the fixed protocol key DEFAULT_DES_KEY below: ASCII "SyrKey01"
 *                    (0x53 0x79 0x72 0x4B 0x65 0x79 0x30 0x31)
 *   PLAIN (4)        the body as is
 *
 * Server -> client packets are bare frames. Client -> server packets are a frame followed by a
 * 4-byte big-endian "attach size" (added by MessageCenter, not here): the number of raw file
 * bytes that follow the frame, 0 when none.
 *
 * Web token (getWebToken): three records "[char][char][len:1][data]" and then two chars:
 *   'u' 'i' len  user id as decimal ASCII text
 *   't' 'c' 2    token code, 2 bytes big-endian
 *   'k' 'y' 8    DES key
 *   'w' 't'
 * All three records are empty (len 0) when no session is saved for the client id.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define HEADER_LEN 23
#define KEY_LEN 8

#define ENC_DES 2
#define ENC_DEFAULT_DES 3
#define ENC_PLAIN 4

/* Android log priorities: 2 VERBOSE .. 6 ERROR */
#define LOG_DEBUG 3
#define LOG_WARN 5

static const unsigned char DEFAULT_DES_KEY[KEY_LEN] = {'S', 'y', 'r', 'K', 'e', 'y', '0', '1'};

static int log_level = LOG_WARN;

static void slog(int pri, const char *fmt, ...)
{
	va_list ap;
	if (pri < log_level)
		return;
	va_start(ap, fmt);
	fprintf(stderr, "syrario: ");
	vfprintf(stderr, fmt, ap);
	fprintf(stderr, "\n");
	va_end(ap);
}

/* 认证信息 */
static pthread_mutex_t auth_lock = PTHREAD_MUTEX_INITIALIZER;
static int auth_saved = 0;
static char *auth_cid = NULL;
static jint auth_user_id = 0;
static jshort auth_token_code = 0;
static unsigned char auth_key[KEY_LEN];

struct auth {
	int logined;
	jint user_id;
	jshort token_code;
	unsigned char key[KEY_LEN];
};

/* Copies the saved session if it belongs to cId. */
static void get_auth(JNIEnv *env, jstring cId, struct auth *a)
{
	const char *cid;
	memset(a, 0, sizeof(*a));
	if (cId == NULL)
		return;
	cid = (*env)->GetStringUTFChars(env, cId, NULL);
	if (cid == NULL)
		return;
	pthread_mutex_lock(&auth_lock);
	if (auth_saved && strcmp(auth_cid, cid) == 0) {
		a->logined = 1;
		a->user_id = auth_user_id;
		a->token_code = auth_token_code;
		memcpy(a->key, auth_key, KEY_LEN);
	}
	pthread_mutex_unlock(&auth_lock);
	(*env)->ReleaseStringUTFChars(env, cId, cid);
}

static void put_u16(unsigned char *p, unsigned int v)
{
	p[0] = (unsigned char)(v >> 8);
	p[1] = (unsigned char)v;
}

static void put_u32(unsigned char *p, unsigned int v)
{
	p[0] = (unsigned char)(v >> 24);
	p[1] = (unsigned char)(v >> 16);
	p[2] = (unsigned char)(v >> 8);
	p[3] = (unsigned char)v;
}

static unsigned int get_u16(const unsigned char *p)
{
	return ((unsigned int)p[0] << 8) | p[1];
}

static unsigned int get_u32(const unsigned char *p)
{
	return ((unsigned int)p[0] << 24) | ((unsigned int)p[1] << 16) | ((unsigned int)p[2] << 8) | p[3];
}

static jbyteArray to_jbytes(JNIEnv *env, const unsigned char *data, jsize len)
{
	jbyteArray arr = (*env)->NewByteArray(env, len);
	if (arr != NULL && len > 0)
		(*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *)data);
	return arr;
}

/* new com.syrario.codec.DES().encrypt/decrypt(key, data); NULL on a Java exception */
static jbyteArray call_des(JNIEnv *env, int encrypt, const unsigned char *key, jbyteArray data)
{
	jclass cls;
	jmethodID ctor, mid;
	jobject des;
	jbyteArray jkey, result = NULL;

	cls = (*env)->FindClass(env, "com/syrario/codec/DES");
	if (cls == NULL)
		goto fail;
	ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
	mid = (*env)->GetMethodID(env, cls, encrypt ? "encrypt" : "decrypt", "([B[B)[B");
	if (ctor == NULL || mid == NULL)
		goto fail;
	des = (*env)->NewObject(env, cls, ctor);
	jkey = to_jbytes(env, key, KEY_LEN);
	if (des == NULL || jkey == NULL)
		goto fail;
	result = (jbyteArray)(*env)->CallObjectMethod(env, des, mid, jkey, data);
	if ((*env)->ExceptionCheck(env))
		goto fail;
	(*env)->DeleteLocalRef(env, jkey);
	(*env)->DeleteLocalRef(env, des);
	(*env)->DeleteLocalRef(env, cls);
	return result;
fail:
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	slog(LOG_WARN, "DES call failed");
	return NULL;
}

/*
 * 组包
 */
JNIEXPORT jbyteArray JNICALL Java_com_syrario_core_PacketDigest_encode(JNIEnv *env, jobject thiz,
		jbyte encryptType, jshort cmd, jint msgIdUserId, jint msgIdRndId, jbyteArray body, jstring cId)
{
	struct auth a;
	jbyteArray payload, frame;
	jsize len;
	unsigned char header[HEADER_LEN];

	get_auth(env, cId, &a);
	if (body == NULL)
		body = (*env)->NewByteArray(env, 0);
	if (body == NULL)
		return NULL;

	switch (encryptType) {
	case ENC_DES:
		if (!a.logined) {
			slog(LOG_WARN, "encode %d: no DES key saved", cmd);
			return NULL;
		}
		payload = call_des(env, 1, a.key, body);
		break;
	case ENC_DEFAULT_DES:
		payload = call_des(env, 1, DEFAULT_DES_KEY, body);
		break;
	case ENC_PLAIN:
		payload = body;
		break;
	default:
		slog(LOG_WARN, "encode %d: unsupported encType %d", cmd, encryptType);
		return NULL;
	}
	if (payload == NULL)
		return NULL;
	len = (*env)->GetArrayLength(env, payload);
	if (encryptType != ENC_PLAIN && len == 0)
		return NULL; /* DES failed (it answers an empty array on error) */

	header[0] = 'S';
	header[1] = 'Y';
	header[2] = (unsigned char)encryptType;
	put_u16(header + 3, (unsigned short)cmd);
	put_u32(header + 5, (unsigned int)a.user_id);
	put_u16(header + 9, (unsigned short)a.token_code);
	put_u32(header + 11, (unsigned int)msgIdUserId);
	put_u32(header + 15, (unsigned int)msgIdRndId);
	put_u32(header + 19, (unsigned int)len);

	frame = (*env)->NewByteArray(env, HEADER_LEN + len);
	if (frame == NULL)
		return NULL;
	(*env)->SetByteArrayRegion(env, frame, 0, HEADER_LEN, (const jbyte *)header);
	if (len > 0) {
		jbyte *p = (*env)->GetByteArrayElements(env, payload, NULL);
		if (p == NULL)
			return NULL;
		(*env)->SetByteArrayRegion(env, frame, HEADER_LEN, len, p);
		(*env)->ReleaseByteArrayElements(env, payload, p, JNI_ABORT);
	}
	slog(LOG_DEBUG, "encode cmd=%d enc=%d len=%d", cmd, encryptType, (int)len);
	return frame;
}

/* Decrypts a DES body; NULL when the key does not open it. */
static jbyteArray des_decrypt(JNIEnv *env, const unsigned char *key, jbyteArray enc)
{
	jsize len = (*env)->GetArrayLength(env, enc);
	jbyteArray plain, check;
	jbyte orig[KEY_LEN], again[KEY_LEN];

	if (len == 0 || len % KEY_LEN != 0)
		return NULL;
	plain = call_des(env, 0, key, enc);
	if (plain == NULL || (*env)->GetArrayLength(env, plain) > 0)
		return plain;
	/* DES answers an empty array both for an empty body and on error: an empty body is exactly
	 * the encryption of nothing. */
	if (len != KEY_LEN)
		return NULL;
	check = call_des(env, 1, key, plain);
	if (check == NULL || (*env)->GetArrayLength(env, check) != KEY_LEN)
		return NULL;
	(*env)->GetByteArrayRegion(env, enc, 0, KEY_LEN, orig);
	(*env)->GetByteArrayRegion(env, check, 0, KEY_LEN, again);
	return memcmp(orig, again, KEY_LEN) == 0 ? plain : NULL;
}

/*
 * 拆包
 */
JNIEXPORT jobject JNICALL Java_com_syrario_core_PacketDigest_decode(JNIEnv *env, jobject thiz,
		jbyteArray packetByteArray, jstring cId)
{
	struct auth a;
	jsize len;
	unsigned char header[HEADER_LEN];
	unsigned int bodyLength;
	int encType;
	jbyteArray enc, body;
	jclass cls;
	jmethodID ctor;
	jobject packet;

	if (packetByteArray == NULL)
		return NULL;
	len = (*env)->GetArrayLength(env, packetByteArray);
	if (len < HEADER_LEN) {
		slog(LOG_WARN, "decode: short frame (%d bytes)", (int)len);
		return NULL;
	}
	(*env)->GetByteArrayRegion(env, packetByteArray, 0, HEADER_LEN, (jbyte *)header);
	if (header[0] != 'S' || header[1] != 'Y') {
		slog(LOG_WARN, "decode: bad magic");
		return NULL;
	}
	bodyLength = get_u32(header + 19);
	if (bodyLength != (unsigned int)(len - HEADER_LEN)) {
		slog(LOG_WARN, "decode: body length %u in a frame of %d bytes", bodyLength, (int)len);
		return NULL;
	}
	enc = (*env)->NewByteArray(env, (jsize)bodyLength);
	if (enc == NULL)
		return NULL;
	if (bodyLength > 0) {
		jbyte *p = (*env)->GetByteArrayElements(env, packetByteArray, NULL);
		if (p == NULL)
			return NULL;
		(*env)->SetByteArrayRegion(env, enc, 0, (jsize)bodyLength, p + HEADER_LEN);
		(*env)->ReleaseByteArrayElements(env, packetByteArray, p, JNI_ABORT);
	}

	encType = header[2];
	switch (encType) {
	case ENC_DES:
		get_auth(env, cId, &a);
		if (!a.logined) {
			slog(LOG_WARN, "decode %u: DES frame but no key saved", get_u16(header + 3));
			return NULL;
		}
		body = des_decrypt(env, a.key, enc);
		break;
	case ENC_DEFAULT_DES:
		body = des_decrypt(env, DEFAULT_DES_KEY, enc);
		break;
	case ENC_PLAIN:
		body = enc;
		break;
	default:
		slog(LOG_WARN, "decode: unsupported encType %d", encType);
		return NULL;
	}
	if (body == NULL) {
		slog(LOG_WARN, "decode %u: body does not decrypt", get_u16(header + 3));
		return NULL;
	}

	cls = (*env)->FindClass(env, "com/syrario/core/Packet");
	if (cls == NULL)
		goto fail;
	ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
	if (ctor == NULL)
		goto fail;
	packet = (*env)->NewObject(env, cls, ctor);
	if (packet == NULL)
		goto fail;
	{
		jfieldID fCommand = (*env)->GetFieldID(env, cls, "command", "S");
		jfieldID fBytes = (*env)->GetFieldID(env, cls, "bytes", "[B");
		jfieldID fUserId = (*env)->GetFieldID(env, cls, "userId", "I");
		jfieldID fMsgIdUserId = (*env)->GetFieldID(env, cls, "msgIdUserId", "I");
		jfieldID fMsgIdRndId = (*env)->GetFieldID(env, cls, "msgIdRndId", "I");
		if (!fCommand || !fBytes || !fUserId || !fMsgIdUserId || !fMsgIdRndId)
			goto fail;
		(*env)->SetShortField(env, packet, fCommand, (jshort)get_u16(header + 3));
		(*env)->SetObjectField(env, packet, fBytes, body);
		(*env)->SetIntField(env, packet, fUserId, (jint)get_u32(header + 5));
		(*env)->SetIntField(env, packet, fMsgIdUserId, (jint)get_u32(header + 11));
		(*env)->SetIntField(env, packet, fMsgIdRndId, (jint)get_u32(header + 15));
	}
	slog(LOG_DEBUG, "decode cmd=%u enc=%d len=%u", get_u16(header + 3), encType, bodyLength);
	return packet;
fail:
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	slog(LOG_WARN, "decode: cannot build Packet");
	return NULL;
}

/*
 * 是否已经登录
 */
JNIEXPORT jboolean JNICALL Java_com_syrario_core_PacketDigest_isLogined(JNIEnv *env, jobject thiz, jstring cId)
{
	struct auth a;
	get_auth(env, cId, &a);
	return a.logined ? JNI_TRUE : JNI_FALSE;
}

/*
 * 保存认证信息
 */
JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_saveAuth(JNIEnv *env, jobject thiz,
		jint userId, jshort kpi, jbyteArray kpiData, jstring cId)
{
	unsigned char key[KEY_LEN];
	const char *cid;
	char *copy;

	memset(key, 0, KEY_LEN);
	if (cId == NULL || kpiData == NULL || (*env)->GetArrayLength(env, kpiData) < KEY_LEN) {
		slog(LOG_WARN, "saveAuth: missing client id or key");
		return;
	}
	(*env)->GetByteArrayRegion(env, kpiData, 0, KEY_LEN, (jbyte *)key);
	cid = (*env)->GetStringUTFChars(env, cId, NULL);
	if (cid == NULL)
		return;
	copy = strdup(cid);
	(*env)->ReleaseStringUTFChars(env, cId, cid);
	if (copy == NULL)
		return;

	pthread_mutex_lock(&auth_lock);
	free(auth_cid);
	auth_cid = copy;
	auth_user_id = userId;
	auth_token_code = kpi;
	memcpy(auth_key, key, KEY_LEN);
	auth_saved = 1;
	pthread_mutex_unlock(&auth_lock);
	slog(LOG_DEBUG, "saveAuth user=%d", (int)userId);
}

/*
 * 清除认证信息
 */
JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_clearAuth(JNIEnv *env, jobject thiz)
{
	pthread_mutex_lock(&auth_lock);
	free(auth_cid);
	auth_cid = NULL;
	auth_user_id = 0;
	auth_token_code = 0;
	memset(auth_key, 0, KEY_LEN);
	auth_saved = 0;
	pthread_mutex_unlock(&auth_lock);
	slog(LOG_DEBUG, "clearAuth");
}

/*
 * 获取userId
 */
JNIEXPORT jint JNICALL Java_com_syrario_core_PacketDigest_getUserId(JNIEnv *env, jobject thiz, jstring cId)
{
	struct auth a;
	get_auth(env, cId, &a);
	return a.user_id;
}

/*
 * 获取Web认证密码的原始数据（布局见文件头）
 */
JNIEXPORT jbyteArray JNICALL Java_com_syrario_core_PacketDigest_getWebToken(JNIEnv *env, jobject thiz, jstring cId)
{
	struct auth a;
	unsigned char buf[64];
	char uid[16];
	int n = 0, len;

	get_auth(env, cId, &a);

	buf[n++] = 'u';
	buf[n++] = 'i';
	len = a.logined ? snprintf(uid, sizeof(uid), "%d", (int)a.user_id) : 0;
	buf[n++] = (unsigned char)len;
	memcpy(buf + n, uid, len);
	n += len;

	buf[n++] = 't';
	buf[n++] = 'c';
	buf[n++] = a.logined ? 2 : 0;
	if (a.logined) {
		put_u16(buf + n, (unsigned short)a.token_code);
		n += 2;
	}

	buf[n++] = 'k';
	buf[n++] = 'y';
	buf[n++] = a.logined ? KEY_LEN : 0;
	if (a.logined) {
		memcpy(buf + n, a.key, KEY_LEN);
		n += KEY_LEN;
	}

	buf[n++] = 'w';
	buf[n++] = 't';
	return to_jbytes(env, buf, n);
}

/*
 * 修改日志等级：只输出优先级不低于pri的日志（2 VERBOSE .. 6 ERROR）
 */
JNIEXPORT void JNICALL Java_com_syrario_core_PacketDigest_setLog(JNIEnv *env, jobject thiz, jint pri)
{
	log_level = pri;
}
