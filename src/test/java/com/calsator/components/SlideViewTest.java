/*
 * Robolectric tests of SlideView, a paging view fed by an adapter. The first test moves pages by
 * swipes and by the align calls, and records what the listener receives. The second test checks
 * that a view built in a themed context draws its children once when the window is drawn. Each
 * test sets activity before the adapter's getView can run, because getView creates its TextViews
 * in that activity.
 */
package com.calsator.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideViewTest {
	/**
	 * Every page passed to onSlide, in order. The last entry is the page most recently reported.
	 */
	private final List<View> slid = new ArrayList<View>();
	/**
	 * Counts onLastPage calls. The test expects them only from dragging past the last page.
	 */
	private int lastPageCalls;

	private final BaseAdapter pages = new BaseAdapter() {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled view when one is given, so the page text is set again on every
			// call.
			TextView page = convertView == null ? new TextView(activity) : (TextView) convertView;
			page.setText("page " + position);
			return page;
		}
	};
	private Activity activity;

	private void swipeLeft(SlideView view) {
		long now = SystemClock.uptimeMillis();
		// Four points from x 300 to x 100: a down, two moves and an up. That is 200 pixels to the
		// left over 30 ms of event time, which the test expects to move one page on.
		float[] xs = { 300, 250, 150, 100 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			// All events share the down time now. Each event comes 10 ms after the one before, and
			// y stays at 100.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, actions[i], xs[i], 100, 0));
		}
		settle();
	}

	// The page animation re-posts itself until its time is up, so the clock moves first.
	private static void settle() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesMoveByCallAndSwipeAndTheLastPageIsReportedOnOverscroll() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlideView view = new SlideView(activity);
		view.setOnSlideListener(new SlideView.OnSlideListener() {
			@Override
			public void onLastPage() {
				lastPageCalls++;
			}

			@Override
			public void onSlide(View page) {
				slid.add(page);
			}
		});
		activity.setContentView(view);
		view.setAdapterAndPosition(pages, 0);
		// Runs the posted work so the first page is placed and reported before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("page 0", ((TextView) slid.get(slid.size() - 1)).getText());

		swipeLeft(view);
		assertEquals(1, view.getCurrentPage());
		assertEquals("page 1", ((TextView) slid.get(slid.size() - 1)).getText());

		// True from page 1 because page 2 exists. The test then calls alignCurrPage and lets the
		// animation run before it reads page 2.
		assertTrue(view.alignToNextPage());
		view.alignCurrPage();
		settle();
		assertEquals(2, view.getCurrentPage());
		// False on the last of three pages, and it does not count as overscroll: lastPageCalls
		// stays 0.
		assertFalse(view.alignToNextPage());
		assertEquals(0, lastPageCalls);

		// Dragging on past the last page settles back on it and reports it once.
		swipeLeft(view);
		assertEquals(2, view.getCurrentPage());
		assertEquals(1, lastPageCalls);

		// Two steps back from page 2 reach page 0, and a third call returns false. getCurrentPage
		// reads 0 at once, before any settle.
		assertTrue(view.alignToPrevPage());
		assertTrue(view.alignToPrevPage());
		assertFalse(view.alignToPrevPage());
		assertEquals(0, view.getCurrentPage());
		// alignCurrPage on page 0 reports page 0 to onSlide again.
		view.alignCurrPage();
		assertEquals("page 0", ((TextView) slid.get(slid.size() - 1)).getText());
	}

	@Test
	public void aViewMadeInAThemedContextDrawsItsPagesWhenItsWindowIsDrawn() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] drawn = new int[1];
		// The anonymous subclass counts drawChildren calls and still draws through super.
		SlideView view = new SlideView(new ContextThemeWrapper(activity, android.R.style.Theme_Material_Light)) {
			@Override
			protected void drawChildren(Canvas canvas) {
				drawn[0]++;
				super.drawChildren(canvas);
			}
		};
		activity.setContentView(view);
		// Starts on page 1 this time, not on the first page.
		view.setAdapterAndPosition(pages, 1);
		shadowOf(Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		// Draws the whole decor view into a bitmap of the same size. The count must then show
		// exactly one drawChildren call for that single draw.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(1, drawn[0]);
	}
}
