/*
 * Exercises the gift wall's parsing, database, config fetch, download and cache-path helpers
 * against a local GiftServer that serves files from a temporary folder. setUp first clears shared
 * state through TestSupport, then initialises ActivityTracker and the gift cache directory, and
 * only then starts the server on the folder's root. tearDown stops the server, so each test starts
 * with a fresh server and a fresh folder. Files a test needs are written into that root with
 * write() before their URLs are requested.
 */
package com.prisario.appwall;

import static org.junit.Assert.*;

import android.app.Application;

import com.lb.library.ActivityTracker;
import com.lb.library.Utils;
import com.prisario.adv.request.AdNumConfig;
import com.prisario.appwall.bitmap.BitmapDownloader;
import com.prisario.appwall.model.GiftVersion;
import com.prisario.appwall.storage.GiftDbManager;
import com.prisario.appwall.util.GiftUtils;

import giftserver.GiftServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest {

	/**
	 * JUnit makes a new folder for each test and deletes it afterwards; the server serves from its
	 * root and write() puts files there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app;
	GiftServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		ActivityTracker.getInstance().init(app);
		// The cache directory must be set before cachePathFor is used, because
		// cachePathAndDisplayable expects paths under the external cache dir's gift folder.
		GiftUtils.initCacheDir(app);
		server = GiftServer.start(tmp.getRoot(), 0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Writes the bytes under the served root, replacing any file of that name, so server.url(name)
	 * serves them.
	 */
	File write(String name, byte[] data) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), data);
		return file;
	}

	@Test
	public void parserRules() {
		// Traced: "a" asks for channel "other" and is dropped, "b" has an empty channel and is
		// kept, and "c" matches the requested "g". Each kept gift's index is its position in the
		// source array, so b is 1 and c is 2. A relative icon gets the image base prepended, an
		// absolute poster is kept as given, and every gift takes the version "v3".
		List<GiftEntity> gifts = Utils.parseGifts("{\"gifts\":[{\"package\":\"a\",\"channel\":\"other\"},{\"package\":\"b\",\"icon\":\"i/b.png\","
				+ "\"poster\":\"http://h/p.png\",\"channel\":\"\"},{\"package\":\"c\",\"channel\":\"g\"}]}", "http://s/img/", "g", "v3");
		assertEquals(2, gifts.size());
		GiftEntity b = gifts.get(0);
		assertEquals(1, b.getIndex());
		assertEquals("http://s/img/i/b.png", b.getIcon());
		assertEquals("http://h/p.png", b.getPoster());
		assertEquals("v3", b.getVersion());
		assertEquals(2, gifts.get(1).getIndex());
		// "c" has no icon field, so it gets null rather than the bare base URL.
		assertNull(gifts.get(1).getIcon());
		// With channel "g" requested, neither an entry without a channel field nor an empty object
		// comes back, unlike b, whose empty channel was accepted.
		assertTrue(Utils.parseGifts("{\"gifts\":[{\"package\":\"a\"},{}]}", null, "g", "v").isEmpty());
		// Input that is not JSON gives an empty list and does not throw.
		assertTrue(Utils.parseGifts("<gifts/>", null, "g", "v").isEmpty());
	}

	@Test
	public void dbUpsertsKeepStatsAndFilterByVersion() {
		GiftDbManager db = GiftDbManager.getInstance();
		List<GiftEntity> first = Utils.parseGifts("{\"gifts\":[{\"package\":\"p1\",\"title\":\"t\"},{\"package\":\"p2\"}]}", null, null, "v1");
		first.get(0).setClicked(true);
		first.get(0).setRateShowCount(4);
		// p1 is saved clicked and shown four times, so the later upsert can be checked for keeping
		// those stats.
		db.saveGifts(first, true);
		// The next version: p1 is updated without its stats, p3 and p4 are new.
		List<GiftEntity> next = Utils.parseGifts("{\"gifts\":[{\"package\":\"p3\"},{\"package\":\"x\",\"channel\":\"o\"},{\"package\":\"p1\",\"title\":\"t2\"},"
				+ "{\"package\":\"p4\"}]}", null, null, "v2");
		db.saveGifts(next, false);
		// The first list is marked clicked and the second submitted; p9 is in neither version and
		// is passed without the call failing.
		db.markClickedAndSubmitted(Arrays.asList("p3", "p9"), Arrays.asList("p4", "p9"));

		// Only rows of version v2 are loaded: p3, p1 and p4. "x", whose channel is "o", is not
		// among them. p1 takes the new title but keeps its clicked flag and rate count from v1,
		// although the v2 entry carried neither.
		List<GiftEntity> loaded = db.loadGifts(app, "v2");
		assertEquals(3, loaded.size());
		assertEquals("p3", loaded.get(0).getPackageName());
		assertTrue(loaded.get(0).isClicked());
		GiftEntity p1 = loaded.get(1);
		assertEquals(1, p1.getIndex());
		assertEquals("t2", p1.getTitle());
		assertTrue(p1.isClicked());
		assertEquals(4, p1.getRateShowCount());
		assertTrue(loaded.get(2).isSubmitted());
		assertFalse(loaded.get(2).isClicked());
		// p1 now answers to v2 instead of having a second row, so v1 holds only p2.
		List<GiftEntity> old = db.loadGifts(app, "v1");
		assertEquals(1, old.size());
		assertEquals("p2", old.get(0).getPackageName());
	}

	@Test
	public void fetchGiftVersionUnits() throws Exception {
		// cur_ver is 7, Interval is 2, SubInterval is 3, and ad_num gives a classify "k" with a
		// non-numeric main.
		write("c.xml", ("<c><cur_ver>7</cur_ver><Interval>2</Interval><SubInterval>3</SubInterval>"
				+ "<ad_num extra=\"1\" main=\"x\" classify=\"k\" other=\"9\"/></c>").getBytes());
		GiftVersion version = GiftUtils.fetchGiftVersion(server.url("c.xml"));
		assertEquals("7", version.getVersion());
		// Interval is read in days (2 × 86,400,000 ms) and SubInterval in hours (3 × 3,600,000
		// ms).
		assertEquals(172800000L, version.getInterval());
		assertEquals(10800000L, version.getSubInterval());
		AdNumConfig k = (AdNumConfig) version.getClassifyIntervalList().get(0);
		assertEquals("k", k.getClassify());
		// The non-numeric main "x" falls back to 5, while extra "1" is parsed as given.
		assertEquals(5, k.getMainNum());
		assertEquals(1, k.getExtraNum());
		write("bad.xml", "<c><Interval>x</Interval></c>".getBytes());
		// One non-numeric Interval makes the whole fetch return null, as does a file the server
		// does not have.
		assertNull(GiftUtils.fetchGiftVersion(server.url("bad.xml")));
		assertNull(GiftUtils.fetchGiftVersion(server.url("missing.xml")));
	}

	@Test
	public void downloadResumesFromTempFile() throws Exception {
		// The project's own drawable is used so that the downloaded bytes can be compared exactly.
		byte[] png = Files.readAllBytes(new File("src/main/res/drawable/gift_default_icon.png").toPath());
		write("i.png", png);
		byte[] saved = new byte[50];
		Arrays.fill(saved, (byte) 'x');
		// A 50-byte partial file is left at path + ".temp". The download must resume from it, so
		// the result is the server's PNG with its first 50 bytes taken from the partial file, and
		// the .temp file is gone afterwards.
		String path = write("out.temp", saved).getPath().replace(".temp", "");
		assertTrue(BitmapDownloader.downloadFile(server.url("i.png"), path));
		byte[] expected = png.clone();
		System.arraycopy(saved, 0, expected, 0, 50);
		assertArrayEquals(expected, Files.readAllBytes(new File(path).toPath()));
		assertFalse(new File(path + ".temp").exists());
		// A connection that fails returns false and leaves no target file.
		assertFalse(BitmapDownloader.downloadFile("http://127.0.0.1:1/i.png", path + "2"));
		assertFalse(new File(path + "2").exists());
		// An answer other than 206 writes nothing and is no success.
		assertFalse(BitmapDownloader.downloadFile(server.url("missing.png"), path + "3"));
		assertFalse(new File(path + "3").exists());
	}

	@Test
	public void cachePathAndDisplayable() {
		String path = GiftUtils.cachePathFor("http://h/x/a.png");
		// The file lives in the gift folder of the external cache dir, under a fixed-length hex
		// name.
		assertEquals(app.getExternalCacheDir().getAbsolutePath() + "/gift/0cc175b9c0f1b6a831c399e269772661", path);
		// A URL with a different host, folder and extension maps to the same file; only the base
		// name "a" is shared between the two.
		assertEquals(path, GiftUtils.cachePathFor("http://other/y/a.jpg"));
		GiftEntity gift = new GiftEntity();
		// A fresh gift is displayable; being installed or being excluded each makes it not
		// displayable.
		assertTrue(GiftUtils.isDisplayable(gift));
		gift.setInstalled(true);
		assertFalse(GiftUtils.isDisplayable(gift));
		gift.setInstalled(false);
		gift.setExcluded(true);
		assertFalse(GiftUtils.isDisplayable(gift));
	}
}
