/*
 * Runs the gift wall end to end: AppActivity loads gifts from a local GiftServer through
 * TestConfig's URLs. The primary config and list files do not exist, so loading must fall back to
 * giftconfig.xml and gifts2.json. setUp writes those files and two identical icons, then starts
 * the server; each test then calls launch, which initialises ActivityTracker and AppWallManager
 * before building the activity. Readiness is awaited by polling queue() or gifts(). The tests
 * cover net loading and update timing, migration of legacy preferences, icon caching and the count
 * sent to Lua, the wall activity, the rate dialog, and image loading.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.idle;
import static support.TestSupport.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.library.ActivityTracker;
import com.lb.library.Utils;
import com.prisario.adv.R;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.bitmap.BitmapCache;
import com.prisario.appwall.loader.GiftPrefs;
import com.prisario.appwall.storage.GiftDbManager;
import com.prisario.appwall.util.GiftUtils;

import giftserver.GiftServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {

	/**
	 * Three gifts. The third has the package that the rate dialog links to as this app's, and the
	 * tests expect it excluded or installed, never queued.
	 */
	static final String JSON = "{\"gifts\":[{\"package\":\"com.a\",\"title\":\"A\",\"details\":\"Da\",\"icon\":\"a.png\",\"url\":\"market://details?id=com.a\"},"
			+ "{\"package\":\"com.b\",\"title\":\"B\",\"icon\":\"b.png\",\"url\":\"market://details?id=com.b\"},{\"package\":\"org.cocos2dx.lua\",\"icon\":\"a.png\"}]}";
	/**
	 * Served as both a.png and b.png; the image checks expect it to decode 20 pixels high.
	 */
	static final File ICON = new File("src/main/res/drawable/gift_display_rocket.png");
	/**
	 * A loopback address that the tests expect every load to fail from.
	 */
	static final String NOWHERE = "http://127.0.0.1:1/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	GiftServer server;
	Application app;
	ActivityController<AppActivity> controller;

	/** The gift settings of the app, with the URLs at base. */
	static class TestConfig extends AppWallConfig {
		final String base;

		TestConfig(Context context, String base) {
			super(context);
			this.base = base;
		}

		public String getConfigUrl() { return base + "none.xml"; }
		public String getConfigUrlBak() { return base + "giftconfig.xml"; }
		public String getUrl() { return base + "none.json"; }
		public String getUrlBak() { return base + "none.json"; }
		public String getSecondaryUrl() { return base + "gifts2.json"; }
		public String getSecondaryUrlBak() { return base + "gifts2.json"; }
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		// Interval_h 1 and SubInterval 2 are stored as 3,600,000 and 7,200,000 ms. The non-numeric
		// extra "x" makes home_extra fall back to 3.
		write("giftconfig.xml", "<c><cur_ver>v1</cur_ver><Interval_h>1</Interval_h><SubInterval>2</SubInterval><ad_num classify=\"home\" main=\"4\" extra=\"x\"/></c>");
		write("gifts2.json", JSON);
		Files.copy(ICON.toPath(), new File(tmp.getRoot(), "a.png").toPath());
		Files.copy(ICON.toPath(), new File(tmp.getRoot(), "b.png").toPath());
		server = GiftServer.start(tmp.getRoot(), 0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void write(String name, String text) throws Exception {
		Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes("UTF-8"));
	}

	void launch(String base) {
		ActivityTracker.getInstance().init(app);
		AppWallManager.getInstance().init(app, new TestConfig(app, base));
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** Launches against the gift server and waits for gifts A and B to be ready. */
	void launchReady() throws Exception {
		launch(server.url(""));
		assertTrue(waitFor(() -> queue().size() == 2));
	}

	static List<GiftEntity> queue() {
		return AppWallManager.getInstance().getGiftQueue().getGifts();
	}

	static List<GiftEntity> gifts() {
		return AppWallManager.getInstance().getGiftList().getGifts();
	}

	/**
	 * Puts the icon where the loader looks for a cached copy of url. The cache dir must be set
	 * first, as cacheLoadAfterMigration does.
	 */
	static void cacheIcon(String url) throws Exception {
		File file = new File(GiftUtils.cachePathFor(url));
		file.getParentFile().mkdirs();
		Files.copy(ICON.toPath(), file.toPath());
	}

	/** Height of the shown bitmap: 20 for the icons served, 48 for the default. */
	static int height(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() : 0;
	}

	@Test
	public void netLoad() throws Exception {
		launchReady();
		SharedPreferences prefs = GiftPrefs.getPreferences();
		assertEquals("v1", prefs.getString("version", ""));
		assertEquals(3600000, prefs.getLong("interval", 0));
		assertEquals(7200000, prefs.getLong("subInterval", 0));
		assertEquals(server.url("gifts2.json"), prefs.getString("lastUrl", ""));
		long lastTime = prefs.getLong("lastTime", 0);
		assertTrue(lastTime > 0);
		SharedPreferences adv = app.getSharedPreferences("adv_config", 0);
		assertEquals(4, adv.getInt("home_main", 0));
		assertEquals(3, adv.getInt("home_extra", 0));
		// The in-memory list equals the v1 database rows. It holds three gifts, while the queue
		// holds two because the third is excluded.
		assertEquals(GiftDbManager.getInstance().loadGifts(app, "v1"), gifts());
		assertEquals(3, gifts().size());
		assertTrue(gifts().get(2).isExcluded());

		write("gifts2.json", JSON.replace("\"A\"", "\"A2\""));
		// An update check right after loading fetches nothing, so lastTime is unchanged. The sleep
		// and idle let any background fetch and posted work finish.
		AppWallManager.getInstance().checkUpdate();
		Thread.sleep(500);
		idle(100);
		assertEquals(lastTime, prefs.getLong("lastTime", 0));
		prefs.edit().putLong("lastTime", 0).commit();
		// Zeroing lastTime makes the next check fetch and store a new time. Even so, neither the
		// list nor the stored row takes the A2 title from the rewritten file.
		AppWallManager.getInstance().checkUpdate();
		assertTrue(waitFor(() -> prefs.getLong("lastTime", 0) > 0));
		Thread.sleep(500);
		idle(100);
		assertEquals("A", gifts().get(0).getTitle());
		assertEquals("A", ((GiftEntity) GiftDbManager.getInstance().loadGifts(app, "v1").get(0)).getTitle());
	}

	@Test
	public void cacheLoadAfterMigration() throws Exception {
		ActivityTracker.getInstance().init(app);
		GiftUtils.initCacheDir(app);
		// Only com.a's icon is cached, and NOWHERE cannot serve B's, so the queue settles at one
		// gift.
		cacheIcon(NOWHERE + "a.png");
		SharedPreferences legacy = app.getSharedPreferences("music_preference", 0);
		// The legacy data: the gift JSON, version, image base, clicked packages separated by "&"
		// (including an empty entry and an unknown package), interval, last update time and a rate
		// count of 2 for com.a.
		legacy.edit().putString("preference_appwall_data", JSON).putString("preference_gift_version", "v1")
				.putString("preference_image_base_url", NOWHERE).putString("preference_clicked_packagenames", "com.b&&com.x&")
				.putLong("preference_update_interval", 3600000).putLong("preference_last_appwall_update", System.currentTimeMillis())
				.putInt("preference_rate_show_com.a", 2).commit();
		launch(NOWHERE);
		assertTrue(waitFor(() -> queue().size() == 1));
		// Migration empties the legacy preferences.
		assertTrue(legacy.getAll().isEmpty());

		// A later start: the legacy data put back is not migrated again.
		controller.destroy();
		// The reset stands for a new process start. The legacy JSON comes back with com.a clicked
		// and must be left unmigrated.
		TestSupport.reset();
		legacy.edit().putString("preference_appwall_data", JSON).putString("preference_clicked_packagenames", "com.a").commit();
		launch(NOWHERE);
		assertTrue(waitFor(() -> gifts().size() == 3));
		idle(100);
		assertEquals("com.a", queue().get(0).getPackageName());
		assertEquals(1, queue().size());
		// com.a stays unclicked but keeps the rate count of 2 from the first migration. com.b
		// keeps its clicked flag, the third gift (the app's own package) counts as installed, and
		// the legacy key is still present.
		assertFalse(gifts().get(0).isClicked());
		assertEquals(2, gifts().get(0).getRateShowCount());
		assertTrue(gifts().get(1).isClicked());
		assertTrue(gifts().get(2).isInstalled());
		assertTrue(legacy.contains("preference_appwall_data"));
	}

	@Test
	public void iconsJoinQueueAndReachLua() throws Exception {
		// Registered first: the gifts may be ready before setup() returns.
		assertEquals("0", AppUtil.getAppWallNum("onWallNum"));
		launch(server.url(""));
		assertTrue(waitFor(() -> queue().size() == 2));
		idle(100);
		// b.png was downloaded into its cache path byte for byte.
		assertArrayEquals(Files.readAllBytes(ICON.toPath()), Files.readAllBytes(new File(GiftUtils.cachePathFor(server.url("b.png"))).toPath()));
		assertEquals("com.a", queue().get(0).getPackageName());
		// Lua got the count 2, and appNewNum matches it.
		assertTrue(Cocos2dxLuaJavaBridge.CALLS.contains("global onWallNum 2"));
		assertEquals("2", AppActivity.appNewNum);
		queue().get(0).setClicked(true);
		// The count covers only unclicked queued gifts, so clicking A lowers it to 1.
		assertEquals("1", AppUtil.getAppWallNum("onWallNum"));
	}

	@Test
	public void wallShowsAndOpensGifts() throws Exception {
		launch(server.url(""));
		// Before gifts are ready, the wall button starts no activity.
		AppUtil.appWallBtn();
		idle(0);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(waitFor(() -> queue().size() == 2));

		AppUtil.appWallBtn();
		idle(0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		GiftDisplayActivity wall = Robolectric.buildActivity(GiftDisplayActivity.class, intent).setup().get();
		// The wall shows A as its main gift. Its description ends in "Da" with one image span in
		// front, and its icon loads at 20 pixels.
		assertEquals("A", ((TextView) wall.findViewById(R.id.gift_display_title)).getText().toString());
		TextView des = wall.findViewById(R.id.gift_display_des);
		assertTrue(des.getText().toString().endsWith("Da"));
		assertEquals(1, ((Spanned) des.getText()).getSpans(0, des.length(), ImageSpan.class).length);
		ImageView icon = wall.findViewById(R.id.gift_display_icon);
		assertTrue(waitFor(() -> height(icon) == 20));
		ViewGroup row = wall.findViewById(R.id.gift_display_gift);
		assertEquals("B", ((TextView) row.getChildAt(0).findViewById(R.id.adv_gift_title)).getText().toString());
		// B fills the first row slot; the second slot is invisible because only two gifts are
		// queued.
		assertEquals(View.INVISIBLE, row.getChildAt(1).getVisibility());

		// Clicking B finishes the wall, marks B clicked, opens its market URL and later stores the
		// click.
		row.getChildAt(0).performClick();
		assertTrue(wall.isFinishing());
		assertTrue(gifts().get(1).isClicked());
		assertEquals("market://details?id=com.b", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(waitFor(() -> ((GiftEntity) GiftDbManager.getInstance().loadGifts(app, "v1").get(1)).isClicked()));

		GiftDisplayActivity wall2 = Robolectric.buildActivity(GiftDisplayActivity.class, intent).setup().get();
		wall2.findViewById(R.id.gift_display_title).performClick();
		assertTrue(wall2.isFinishing());
		assertTrue(gifts().get(0).isClicked());
		assertEquals("market://details?id=com.a", shadowOf(app).getNextStartedActivity().getDataString());
		GiftDisplayActivity wall3 = Robolectric.buildActivity(GiftDisplayActivity.class, intent).setup().get();
		// Close finishes the wall without starting anything.
		wall3.findViewById(R.id.gift_display_close).performClick();
		assertTrue(wall3.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void rateDialog() throws Exception {
		launchReady();
		int[] finished = {0};
		Runnable onFinish = () -> finished[0]++;
		// The first show, with both flags false, has no gift card. Three stars shows the prompt
		// and keeps the dialog open; exit closes it and runs onFinish once.
		RateDialog.showRate(controller.get(), onFinish, false, false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup stars = dialog.findViewById(R.id.adv_rate_star_container);
		assertEquals(5, stars.getChildCount());
		assertNull(dialog.findViewById(R.id.adv_rate_gift_container));
		stars.getChildAt(2).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.adv_rate_prompt).getVisibility());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.adv_rate_exit).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertEquals(1, finished[0]);

		// Second counted show: the card offers B, since A (priority 0, first) goes to the end.
		RateDialog.showRate(controller.get(), onFinish, true, true);
		dialog = ShadowDialog.getLatestDialog();
		View card = dialog.findViewById(R.id.adv_rate_gift_container);
		assertEquals("B", ((TextView) card.findViewById(R.id.adv_gift_title)).getText().toString());
		// The card's showing raises B's stored rate count to 1.
		assertTrue(waitFor(() -> ((GiftEntity) GiftDbManager.getInstance().loadGifts(app, "v1").get(1)).getRateShowCount() == 1));
		card.performClick();
		assertEquals("market://details?id=com.b", shadowOf(app).getNextStartedActivity().getDataString());
		((ViewGroup) dialog.findViewById(R.id.adv_rate_star_container)).getChildAt(3).performClick();
		// Four stars opens the app's Play page, closes the dialog and runs onFinish a second time.
		assertEquals("https://play.google.com/store/apps/details?id=org.cocos2dx.lua", shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
		assertEquals(2, finished[0]);
	}

	@Test
	public void imageLoading() throws Exception {
		launchReady();
		Context context = controller.get();
		String url = server.url("a.png");
		// Waits until the icon loaded at launch is in the memory cache, so the first loadImage is
		// served from memory.
		assertTrue(waitFor(() -> BitmapCache.getBitmap(url) != null));
		ImageView fromMemory = new ImageView(context);
		Utils.loadImage(fromMemory, url);
		assertEquals(20, height(fromMemory));

		// Invalid image data now fails to decode, so the three junk bytes behave as a broken file.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		cacheIcon(server.url("disk.png"));
		File junk = new File(GiftUtils.cachePathFor(server.url("junk.png")));
		Files.write(junk.toPath(), new byte[]{1, 2, 3});
		ImageView fromDisk = new ImageView(context);
		ImageView badFile = new ImageView(context);
		ImageView failed = new ImageView(context);
		ImageView retagged = new ImageView(context);
		Utils.loadImage(fromDisk, server.url("disk.png"));
		Utils.loadImage(badFile, server.url("junk.png"));
		Utils.loadImage(failed, NOWHERE + "x.png");
		// The same view is asked for a failing URL and then the good one. The later request wins,
		// so the view shows 20 pixels, not the default 48.
		Utils.loadImage(retagged, NOWHERE + "x.png");
		Utils.loadImage(retagged, url);
		assertTrue(waitFor(() -> height(failed) * height(badFile) * height(fromDisk) > 0));
		assertEquals(20, height(fromDisk));
		// A broken cached file and a failed download each fall back to the 48-pixel default.
		assertEquals(48, height(badFile));
		assertEquals(48, height(failed));
		assertEquals(20, height(retagged));
	}
}
