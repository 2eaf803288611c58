/* Stand-in media libraries (libimeida, libputivideo): a Java string copied into a C string that
 * the caller frees (NULL for a null string), and big-endian 24- and 32-bit writes for their FLV
 * files. */
#ifndef STANDIN_JSTRING_H
#define STANDIN_JSTRING_H

#include <jni.h>
#include <stdlib.h>
#include <string.h>

static char *dup_jstring(JNIEnv *env, jstring s)
{
	const char *c;
	char *copy;
	if (s == NULL)
		return NULL;
	c = (*env)->GetStringUTFChars(env, s, NULL);
	if (c == NULL)
		return NULL;
	copy = strdup(c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return copy;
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

#endif
