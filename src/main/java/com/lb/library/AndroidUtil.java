/*
 * Declares a native end(Activity), whose body comes from the AndroidUtil native library loaded
 * when the class loads.
 */
package com.lb.library;

import android.app.Activity;

public class AndroidUtil {

	public static native void end(Activity activity);

	static {
		try {
			System.loadLibrary("AndroidUtil");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

}
