/* Stand-in media libraries (libimeida, libputivideo): a Java string copied into a C string that
 * the caller frees; NULL for a null string. */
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

#endif
