/*
 * Holds one process-wide mutable flag that other classes check before logging.
 */
package com.lb.library;

/**
 * 调试开关，为true时输出调试log
 */
public class DebugConfig {

	public static boolean DEBUG = false;

}
