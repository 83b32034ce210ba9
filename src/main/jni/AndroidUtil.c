/* libAndroidUtil: the native side of com.lb.library.AndroidUtil. */
#include <jni.h>

/* AndroidUtil.end(Activity): calls the activity's finish(). */
JNIEXPORT void JNICALL
Java_com_lb_library_AndroidUtil_end(JNIEnv *env, jclass clazz, jobject activity)
{
	jclass cls = (*env)->GetObjectClass(env, activity);
	jmethodID finish = (*env)->GetMethodID(env, cls, "finish", "()V");
	if (finish == NULL) {
		return; /* NoSuchMethodError is pending */
	}
	(*env)->CallVoidMethod(env, activity, finish);
	(*env)->DeleteLocalRef(env, cls);
}
