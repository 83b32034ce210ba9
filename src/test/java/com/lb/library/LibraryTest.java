/*
 * Exercises the shared library helpers under Robolectric: ActivityTracker counting and its
 * listener rules, the file, log and object-cache utilities, toasts and screen-size maths, the
 * app's file provider, and AndroidUtil.end. Rec records every count it hears, and SubRec lets the
 * test tell removal by class apart from removal by exact class.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * Registered both as a count listener and as a visibility listener; either way the counts
	 * arrive through onCountChanged.
	 */
	static class Rec implements ActivityCountListener, ActivityVisibilityListener {
		final List<Integer> seen = new ArrayList<Integer>();

		@Override
		public void onCountChanged(int count) {
			seen.add(count);
		}
	}

	static class SubRec extends Rec {
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void trackerCountsActivitiesForListeners() throws Exception {
		ActivityTracker tracker = ActivityTracker.getInstance();
		Rec count = new Rec();
		Rec sub = new SubRec();
		Rec visible = new Rec();
		// This listener throws on every call, yet the later listeners still hear every count, so
		// one failing listener does not stop the rest.
		tracker.addCountListener(n -> {
			throw new IllegalStateException("listener fault");
		});
		tracker.addCountListener(count);
		tracker.addCountListener(sub);
		tracker.addVisibilityListener(visible);
		// Added twice but heard only once per change, so a duplicate registration is ignored.
		tracker.addVisibilityListener(visible);
		ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
		// Counts run 1 when the game activity starts, 2 when this second activity starts, 1 when
		// the second is destroyed and 0 when the first is.
		Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
		first.pause().stop().destroy();
		assertEquals(Arrays.asList(1, 2, 1, 0), visible.seen);
		assertEquals(Arrays.asList(1, 2, 1, 0), count.seen);
		// After this call, count hears nothing more but sub, a SubRec, still does: one more create
		// gives sub a fifth value, 1, while count stays at four values.
		tracker.removeCountListeners(Rec.class);
		Robolectric.buildActivity(Activity.class).create();
		assertEquals(4, count.seen.size());
		assertEquals(Arrays.asList(1, 2, 1, 0, 1), sub.seen);
		// This call removes sub, so the next create leaves it at five values.
		tracker.removeExactCountListeners(SubRec.class);
		Robolectric.buildActivity(Activity.class).create();
		assertEquals(5, sub.seen.size());
	}

	@Test
	public void fileLogAndObjectCache() throws Exception {
		String root = app.getCacheDir() + "/t/";
		// A trailing slash makes createFile build the path as directories.
		FileUtil.createFile(root + "d/e/", false);
		assertTrue(new File(root + "d/e").isDirectory());
		String path = root + "x/y.txt";
		FileUtil.createFile(path, false);
		FileWriter writer = new FileWriter(path);
		writer.write("abc");
		writer.close();
		// With false, an existing file keeps its 3 bytes; with true, it is emptied to 0 bytes.
		FileUtil.createFile(path, false);
		assertEquals(3, new File(path).length());
		FileUtil.createFile(path, true);
		assertEquals(0, new File(path).length());
		assertTrue(FileUtil.exists(path));
		assertFalse(FileUtil.exists(root + "none"));
		assertFalse(FileUtil.exists(null));
		assertEquals("b", FileUtil.getFileNameWithoutExtension("/a/b.png"));
		// Only the last path segment loses its extension, and only the final one. A dot in a
		// directory name is ignored, a trailing slash gives an empty name, and c.tar.gz gives
		// c.tar.
		assertEquals("b", FileUtil.getFileNameWithoutExtension("/a.d/b"));
		assertEquals("", FileUtil.getFileNameWithoutExtension("/a/"));
		assertEquals("c.tar", FileUtil.getFileNameWithoutExtension("c.tar.gz"));

		// Nothing is logged while LogUtil.debug is false; the finally block restores false so that
		// later tests see the default.
		LogUtil.printError("T", new RuntimeException("boom"));
		assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
		LogUtil.debug = true;
		try {
			LogUtil.printError("T", new RuntimeException("boom"));
			LogUtil.printError("T", null);
		} finally {
			LogUtil.debug = false;
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
		assertTrue(logs.get(0).msg.contains("RuntimeException: boom"));
		// A null throwable is logged as this fixed text.
		assertEquals("Unknown error!", logs.get(1).msg);

		ObjectCache.put("k", "v");
		assertEquals("v", ObjectCache.get("k", false));
		// get with true returns the value and removes it, so the next plain get finds nothing.
		assertEquals("v", ObjectCache.get("k", true));
		assertNull(ObjectCache.get("k", false));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void uiUtilToastsAndSizes() throws Exception {
		UiUtil.showToast(app, "main");
		assertEquals("main", ShadowToast.getTextOfLatestToast());
		// A toast shown from another thread is posted to the main looper, so the latest toast
		// stays "main" until the looper is idled.
		Thread thread = new Thread(() -> UiUtil.showToast(app, "other"));
		thread.start();
		thread.join();
		assertEquals("main", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("other", ShadowToast.getTextOfLatestToast());

		assertTrue(UiUtil.getStatusBarHeight(app) > 0);
		// 1080 px / 480 dpi = 2.25: portrait scale 0.88 (0.9 would keep the design size, 540).
		assertFalse(UiUtil.isLandscape(app));
		// The tolerance of 1 absorbs rounding in the width computation.
		assertEquals(528, UiUtil.getAdaptiveWidth(app, 0.5f), 1);
		// 1920 / 480 = 4: landscape scale 0.6.
		RuntimeEnvironment.setQualifiers("+land");
		assertTrue(UiUtil.isLandscape(app));
		assertEquals(640, UiUtil.getAdaptiveWidth(app, 0.5f), 1);
	}

	@Test
	public void fileProviderServesItsPathsOnly() throws Exception {
		String authority = "org.cocos2dx.lua.fileprovider";
		// The provider info comes from the manifest entry for this authority, so the created
		// provider serves that authority's paths.
		ProviderInfo info = app.getPackageManager().resolveContentProvider(authority, 0);
		CustomFileProvider provider = Robolectric.buildContentProvider(CustomFileProvider.class).create(info).get();
		File file = new File(app.getFilesDir(), "a.txt");
		FileWriter writer = new FileWriter(file);
		writer.write("hi");
		writer.close();
		Uri uri = FileProvider.getUriForFile(app, authority, file);
		assertEquals("content://" + authority + "/files/a.txt", uri.toString());
		InputStream in = app.getContentResolver().openInputStream(uri);
		assertEquals("hi", Utils.readString(in));
		in.close();
		assertEquals("text/plain", provider.getType(uri));
		// Writes are refused: insert returns null and update changes nothing.
		assertNull(provider.insert(uri, new ContentValues()));
		assertEquals(0, provider.update(uri, new ContentValues(), null, null));

		// The provider does not serve this path segment. Its type falls back to octet-stream,
		// reads and queries return null, delete removes nothing, and the real file survives.
		Uri outside = Uri.parse("content://" + authority + "/other/a.txt");
		assertEquals("application/octet-stream", provider.getType(outside));
		assertNull(provider.openFile(outside, "r"));
		assertNull(provider.query(outside, null, null, null));
		assertEquals(0, provider.delete(outside, null, null));
		assertTrue(file.exists());
	}

	@Test
	public void endFinishesActivityNatively() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// AndroidUtil.end puts the game activity into the finishing state.
		AndroidUtil.end(activity);
		assertTrue(activity.isFinishing());
	}
}
