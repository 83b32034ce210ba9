/*
 * Drops state that would carry over from one test to the next. reset() nulls private static fields
 * through setStatic and calls Cocos2dxLuaJavaBridge.clearCalls, so it belongs before each test.
 * waitFor and idle advance the main looper so that callbacks posted there actually run.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lb.library.ActivityTracker;
import com.prisario.adv.AdManager;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.storage.GiftDbManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: the process-wide singletons and the Lua names that AppActivity keeps are
 * dropped before each test, since Robolectric gives every test a new application, and the main
 * looper is run until a condition holds.
 */
public class TestSupport {

	public static void reset() {
		setStatic(ActivityTracker.class, "instance", null);
		setStatic(AppWallManager.class, "instance", null);
		setStatic(GiftDbManager.class, "instance", null);
		setStatic(AdManager.class, "instance", null);
		for (String name : new String[]{"radioLoadedFunc", "watchRadioFinishFunc", "watchRadioClose", "AppWallFunc"}) {
			setStatic(AppActivity.class, name, null);
		}
		Cocos2dxLuaJavaBridge.clearCalls();
	}

	/**
	 * Reaches private fields through setAccessible. A misspelt name, a non-static or final field,
	 * or a value of the wrong type fails the test with AssertionError instead of leaving old state
	 * in place.
	 */
	public static void setStatic(Class clazz, String name, Object value) {
		try {
			Field field = clazz.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the main looper, clock included, until the condition holds or 10 s of real time pass.
	 */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// The limit is in real time, not looper time. Each pass moves the looper clock 100 ms and
		// sleeps at least 20 ms, so at most about 500 passes run and the looper clock can advance
		// about 50 s.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		// Timing out gives false, not an exception, so the caller has to assert on the result.
		return false;
	}

	/**
	 * Runs the main looper, with its clock, for the given time.
	 */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}
}
