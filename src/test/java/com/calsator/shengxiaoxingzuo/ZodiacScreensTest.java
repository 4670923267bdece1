/*
 * Drives the app through Robolectric the way a user would, starting from the main grid.
 * fromMainGrid clicks a cell of MainActivity's grid, and next builds and sets up whichever
 * activity the recorded intent names, so every screen in these tests is reached through the same
 * intent a tap sends. pick and match repeat that step from a list, or from the two spinners and
 * the match button. text and icon read back what the reached screen shows, and each test checks
 * the title, the picture resource and the start of the content text.
 */
package com.calsator.shengxiaoxingzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each zodiac screen, opened from its cell of the main grid as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class ZodiacScreensTest {

	// Opens the cell of the main grid, then the screen that it starts.
	private Activity fromMainGrid(int cell) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AbsListView grid = (AbsListView) main.findViewById(R.id.MainGirdView);
		// The cell index is passed as both the position and the id.
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		return next(main);
	}

	private Activity next(Activity from) {
		// This takes the last intent the shadow recorded; if the click started nothing it is null,
		// and the next line throws a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The class to build is taken from the intent itself, and the intent is handed to
			// buildActivity so the new screen sees its extras.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// Turns a missing class into a test failure, so no checked exception has to be
			// declared.
			throw new AssertionError(e);
		}
	}

	private Activity pick(Activity list, int viewId, int position) {
		AbsListView view = (AbsListView) list.findViewById(viewId);
		view.performItemClick(view.getChildAt(position), position, position);
		return next(list);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int icon(Activity activity, int id) {
		// getCreatedFromResId gives the drawable resource the image was loaded from, so tests
		// compare it with R.drawable ids rather than with bitmaps.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void horoscopeShowsTheSignsFortune() {
		Activity signs = fromMainGrid(0);
		assertEquals("星座运势", text(signs, R.id.titleText));
		assertEquals(12, ((AbsListView) signs.findViewById(R.id.MainGirdView)).getCount());
		// Position 4 of the twelve signs must open 狮子座.
		Activity fortune = pick(signs, R.id.MainGirdView, 4);
		assertEquals("狮子座", text(fortune, R.id.title));
		assertEquals(R.drawable.shizi, icon(fortune, R.id.img));
		assertTrue(text(fortune, R.id.Content).startsWith("狮子座（7月23日—8月22日）\n性格："));
	}

	@Test
	public void chineseHoroscopeShowsTheAnimalsFortune() {
		Activity animals = fromMainGrid(3);
		assertEquals("生肖运势", text(animals, R.id.titleText));
		Activity fortune = pick(animals, R.id.MainGirdView, 4);
		assertEquals("龙", text(fortune, R.id.title));
		assertEquals(R.drawable.longlong, icon(fortune, R.id.img));
		assertTrue(text(fortune, R.id.Content).startsWith("属龙\n性格："));
	}

	private Activity match(int cell, int he, int she) {
		Activity choose = fromMainGrid(cell);
		((Spinner) choose.findViewById(R.id.Spinner01)).setSelection(he);
		((Spinner) choose.findViewById(R.id.Spinner02)).setSelection(she);
		choose.findViewById(R.id.peidui).performClick();
		return next(choose);
	}

	@Test
	public void matchShowsThePairsTextWhicheverWayRound() {
		// Main cell 1, first spinner index 0 and second index 4 give 白羊座 and 狮子座.
		Activity result = match(1, 0, 4);
		assertEquals(R.drawable.baiyang, icon(result, R.id.imgHe));
		assertEquals(R.drawable.shizi, icon(result, R.id.imgShe));
		assertEquals("白羊座 vs 狮子座\n配对指数：90分。白羊座与狮子座同属火象星座，性情相投，想法一致，是很合拍的一对。\n",
				text(result, R.id.Content));
		// With the spinners swapped, the names follow the chosen order but the same pair text is
		// found.
		assertTrue(text(match(1, 4, 0), R.id.Content).startsWith("狮子座 vs 白羊座\n配对指数：90分。白羊座与狮子座"));
		// The last pair of the table is the last entry.
		assertTrue(text(match(1, 11, 11), R.id.Content).contains("两个双鱼座在一起"));
	}

	@Test
	public void chineseMatchShowsThePairsText() {
		Activity result = match(4, 2, 11);
		assertEquals(R.drawable.hu, icon(result, R.id.imgHe));
		assertEquals(R.drawable.zhu, icon(result, R.id.imgShe));
		// Unlike the star-sign result, this text begins with a newline.
		assertEquals("\n虎 vs 猪\n配对指数：95分。虎与猪六合，天生一对，相处融洽，彼此扶持。\n", text(result, R.id.Content));
		// Index 6 against index 0 still finds the 鼠与马 text.
		assertTrue(text(match(4, 6, 0), R.id.Content).contains("鼠与马相冲"));
	}

	@Test
	public void storyShowsTheChosenStoryUnderTheDefaultHeader() {
		Activity titles = fromMainGrid(2);
		assertEquals("生肖星座", text(titles, R.id.titleText));
		// The story list is found by R.id.list, not by the grid id used elsewhere.
		Activity story = pick(titles, R.id.list, 1);
		assertTrue(text(story, R.id.Content).startsWith("双子兄弟\n有一对孪生兄弟"));
	}

	@Test
	public void chineseStoryShowsTheChosenStory() {
		Activity titles = fromMainGrid(5);
		assertEquals("生肖故事", text(titles, R.id.titleText));
		Activity story = pick(titles, R.id.list, 2);
		assertTrue(text(story, R.id.Content).startsWith("龙为什么排第五\n"));
	}
}
