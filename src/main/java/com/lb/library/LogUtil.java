/*
 * Logs a throwable's full stack trace at error level, but only while the public debug flag is
 * true. A null throwable logs a fixed placeholder message.
 */
package com.lb.library;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * log工具类
 */
public class LogUtil {

    /**
     * 是否为调试模式，为false时不输出log
     */
    public static boolean debug = false;

    /**
     * 打印error日志
     *
     * @param t Throwable
     */
    public static void printError(final String tag, final Throwable t) {
        if (!debug) {
            return;
        }
        String msg = "Unknown error!";
        if (t != null) {
            final StringWriter writer = new StringWriter();
            PrintWriter printWriter = null;
            try {
                printWriter = new PrintWriter(writer);
                // The stack trace is written into a StringWriter so that all of it goes out as a
                // single Log.e message.
                t.printStackTrace(printWriter);
                msg = writer.toString();
            } catch (final Exception e) {
                if (debug) {
                    e.printStackTrace();
                }
            } finally {
                Utils.closeQuietly(printWriter);
            }
        }
        Log.e(tag, msg);
    }
}
