/*
 * Robolectric tests of the shopping screens against an ItemSearchStub served from the
 * stubs/itemsearch folder. The main grid's seventh cell opens ShopShowActivity, whose deals grid
 * loads ten deals a page, shows pictures through ImageLoader and FileCache, and appends a page
 * after a long enough downward drag. Other tests cover the failure panel with its retry and
 * settings buttons, the thread and file cleanup of the picture loader, the web page of a tapped
 * deal, and the category list feeding a search. Before and After start and stop the server around
 * each test and point Config.TAOBAO_API_URL at it.
 */
package com.calsator.shengxiaoxingzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsator.catche.FileCache;
import com.calsator.catche.ImageLoader;
import com.calsator.config.Config;
import com.calsator.models.Deal;

import itemsearch.ItemSearchStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The deals grid, its failure panel and deal page, and the categories, against the item search
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * A new instance is made before each test and stopped after it.
	 */
	private ItemSearchStub stub;

	@Before
	public void startItemSearch() throws Exception {
		stub = new ItemSearchStub(0, Paths.get("stubs/itemsearch"));
		// taobaokeItemsGetURL builds every search address from this static field, so it must be
		// set before any deals screen starts.
		Config.TAOBAO_API_URL = stub.url() + "/router/rest";
	}

	@After
	public void stopItemSearch() {
		// JUnit runs After methods even when a test fails, so the server is always stopped.
		stub.stop();
	}

	// The deals arrive from a worker thread, the pictures from the loader's pool.
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 300 rounds, each a 20 ms real sleep plus 20 ms of main-looper time. That is about
		// 6 seconds of wall time before the final check fails the test.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			// The real sleep gives the other threads time, and idleFor then runs what they posted
			// to the main thread.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(condition.getAsBoolean());
	}

	private static Activity start(Intent intent) {
		return Robolectric.buildActivity(ShopShowActivity.class, intent).setup().get();
	}

	private static AbsListView grid(Activity activity) {
		return (AbsListView) activity.findViewById(R.id.gv_gridview);
	}

	private static Deal deal(Activity activity, int position) {
		return (Deal) grid(activity).getAdapter().getItem(position);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// A finger put down on a cell and drawn down by these parts of the screen's height: the grid
	// takes the gesture over from the cell at its first move, and its listener sees the moves after.
	private static void dragDown(Activity activity, float... screens) {
		View view = grid(activity);
		// Moves are scaled by the display height, so 0.25 means a quarter of the screen below the
		// down point.
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// y goes from 10 to 30 here. The later moves are placed at 10 plus the fraction times the
		// height, so they are measured from the down point.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 30, 0));
		for (int i = 0; i < screens.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 + i * 10, MotionEvent.ACTION_MOVE, 100,
					10 + height * screens[i], 0));
		}
	}

	@Test
	public void seventhCellShowsTheDealsAndADragAppendsTheNextPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AbsListView cells = (AbsListView) main.findViewById(R.id.MainGirdView);
		// Index 6 is the seventh cell. performItemClick takes the cell view, its position and its
		// id.
		cells.performItemClick(cells.getChildAt(6), 6, 6);
		// The started intent is replayed into a new ShopShowActivity, so the deals screen gets
		// exactly the extras the main grid sent.
		final Activity deals = start(shadowOf(main).getNextStartedActivity());
		assertEquals("推荐商品", text(deals.getWindow().getDecorView(), R.id.titleText));

		// Waits for both the count and laid-out children, because getChildAt(0) below reads a
		// drawn cell.
		waitFor(() -> grid(deals).getCount() == 10 && grid(deals).getChildCount() > 0);
		View first = grid(deals).getChildAt(0);
		// Most sold first; the keyword's highlight is taken out of the title.
		assertEquals("年货红包袋 50个装", text(first, R.id.detail_title));
		assertEquals("￥6.90", text(first, R.id.detail_curprice));
		assertEquals("12.00", text(first, R.id.detail_price));
		// A bitwise check, so it passes whatever other paint flags are set alongside the strike
		// flag.
		assertTrue((((TextView) first.findViewById(R.id.detail_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// Once the first page is shown, the spinner is hidden but still takes its space.
		assertEquals(View.INVISIBLE, deals.findViewById(R.id.pb_progressbar).getVisibility());

		final String picture = deal(deals, 0).pic_url;
		// The picture is checked only after the loader has saved it to the file cache.
		waitFor(() -> FileCache.getInstance().getBmp(picture) != null);
		ImageView image = (ImageView) first.findViewById(R.id.detail_image);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		// A cell bound again finds the kept picture.
		View again = grid(deals).getAdapter().getView(0, null, grid(deals));
		// Passing null forces a fresh cell, so its picture cannot be left over from the earlier
		// view.
		assertNotNull(((BitmapDrawable) ((ImageView) again.findViewById(R.id.detail_image)).getDrawable()).getBitmap());

		// A drag of over 2/10 of the screen asks for one more page, not one more for each move after.
		dragDown(deals, 0.25f, 0.3f);
		// The page joins the grid's list on the main thread, not on the worker: nothing has idled it yet.
		Thread.sleep(500);
		// Asking the adapter rather than the grid shows that the list itself has not grown yet.
		assertEquals(10, grid(deals).getAdapter().getCount());
		waitFor(() -> grid(deals).getCount() == 20);
		// The extra real wait and full idle would let a second request land. The count staying at
		// 20, not 30, shows the two moves past the threshold asked for one page.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, grid(deals).getCount());
		// Index 10 is the first deal of page 2. Unlike the cell's text, the model keeps the
		// highlight markup.
		assertEquals("<span class=H>年货</span>核桃 纸皮核桃1kg", deal(deals, 10).title);
	}

	@Test
	public void withoutNetworkTheFailurePanelShowsAndRetryLoads() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The previous network info is kept in network, and the screen then starts with no active
		// network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		final Activity deals = start(new Intent());
		final View panel = deals.findViewById(R.id.load_failure);
		// Waited for rather than checked at once, since the panel can appear after setup returns.
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals(deals.getString(R.string.label_net_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, grid(deals).getCount());

		deals.findViewById(R.id.net_settings).performClick();
		// This is the same action that NetworkUtils.setNetWork starts.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(deals).getNextStartedActivity().getAction());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// A request that the gateway fails brings the panel back, without the spinner.
		Config.TAOBAO_API_URL = stub.url() + "/missing";
		deals.findViewById(R.id.again_refresh).performClick();
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, deals.findViewById(R.id.pb_progressbar).getVisibility());

		Config.TAOBAO_API_URL = stub.url() + "/router/rest";
		deals.findViewById(R.id.again_refresh).performClick();
		// Checked right after the click: retry hides the panel before the load finishes.
		assertEquals(View.GONE, panel.getVisibility());
		waitFor(() -> grid(deals).getCount() == 10);
	}

	// The threads that Executors make are named pool-N-thread-M.
	private static long loaderThreads(Set<Thread> before) {
		// Counts threads named pool- that did not exist in before. Threads of any other new pool
		// would count as well.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> !before.contains(thread) && thread.getName().startsWith("pool-")).count();
	}

	private static long openDescriptors(Path file) throws IOException {
		// Lists the process's open descriptors under /proc/self/fd. Each one is a symbolic link to
		// its file, so this check needs a system that has /proc.
		try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
			return descriptors.filter(descriptor -> {
				try {
					// A descriptor that closes or cannot be read during the listing counts as not
					// matching.
					return Files.readSymbolicLink(descriptor).equals(file);
				} catch (IOException e) {
					return false;
				}
			}).count();
		}
	}

	@Test
	public void thePictureLoaderClosesEachPictureAndEndsWithTheDealsScreen() throws Exception {
		// A file that is no picture decodes to nothing; its stream is closed all the same.
		Path picture = Files.write(Files.createTempFile("picture", ".txt"), "no picture".getBytes()).toRealPath();
		// Loaded by file URI, so no network is involved.
		new ImageLoader().loadImageFromUrl(picture.toUri().toString());
		assertEquals(0, openDescriptors(picture));
		Files.delete(picture);

		final Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<ShopShowActivity> deals = Robolectric.buildActivity(ShopShowActivity.class).setup();
		// At least one pool thread must start, and after destroy all of them must end.
		waitFor(() -> loaderThreads(before) > 0);
		deals.pause().stop().destroy();
		waitFor(() -> loaderThreads(before) == 0);
	}

	@Test
	public void tappingADealOpensItsPage() throws Exception {
		final Activity deals = start(new Intent());
		// Needs laid-out cells, since the click goes to a view inside the second one.
		waitFor(() -> grid(deals).getChildCount() > 0);
		// The click reaches the cell's background view directly, not the grid's item click.
		grid(deals).getChildAt(1).findViewById(R.id.detail_item_bg).performClick();
		Intent page = shadowOf(deals).getNextStartedActivity();
		// The started intent builds a real WebviewActivity, so the loaded URL can be read from its
		// WebView.
		WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
		WebView view = (WebView) web.findViewById(R.id.tuangou_webview);
		assertEquals(deal(deals, 1).click_url, shadowOf(view).getLastLoadedUrl());
		assertEquals("商品详情", text(web.getWindow().getDecorView(), R.id.titleText));
	}

	@Test
	public void categoriesListTheAssetAndOpenTheDealsOfASmallCategory() throws Exception {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		AbsListView list = (AbsListView) shop.findViewById(R.id.list);
		// Three rows in the category list. The first row has four small categories.
		assertEquals(3, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("年货食品", text(row, R.id.item_title));
		// The row's picture is set as a background, not as an image source.
		assertNotNull(row.findViewById(R.id.item_img).getBackground());
		AbsListView small = (AbsListView) row.findViewById(R.id.item_girdview);
		assertEquals(4, small.getCount());
		// Opens the deals screen through the first small category's cell.
		small.getChildAt(0).performClick();

		final Activity deals = start(shadowOf(shop).getNextStartedActivity());
		// This category's search returns only two deals.
		waitFor(() -> grid(deals).getCount() == 2);
		assertEquals("年货<span class=H>坚果</span>礼盒1500g", deal(deals, 1).title);
		// Page 2 of two deals is empty: the grid keeps them and stops loading.
		dragDown(deals, 0.25f);
		final View loading = deals.findViewById(R.id.newsButtonPro);
		// The loading indicator shows right after the drag, before the empty page arrives.
		assertEquals(View.VISIBLE, loading.getVisibility());
		waitFor(() -> loading.getVisibility() == View.INVISIBLE);
		// Still two: the empty page adds nothing.
		assertEquals(2, grid(deals).getCount());
	}
}
