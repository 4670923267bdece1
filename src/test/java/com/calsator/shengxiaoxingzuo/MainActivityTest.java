/*
 * Robolectric test of the launch path. It asks the package manager which activity answers the
 * launcher intent, then builds MainActivity. For each of the seven grid cells it checks the title
 * shown, clicks the cell, and reads the intent that was started. Each intent is checked against
 * the expected screen class and title extra, in the same order as the titles array.
 */
package com.calsator.shengxiaoxingzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app as the launcher does and opens each cell of the main grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensMainGridWhoseCellsOpenTheirScreens() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.calsator.shengxiaoxingzuo");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// get(0) needs at least one match, and only that first match is compared.
		assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.MainGirdView);
		Class<?>[] screens = { HoroscopeActivity.class, MatchActivity.class, StoryActivity.class,
				ChineseHoroscopeActivity.class, ChineseMatchActivity.class, ChineseStoryActivity.class,
				ShopShowActivity.class };
		String[] titles = { "星座运势", "星座匹配", "星座故事", "生肖运势", "生肖配对", "生肖故事", "推荐商品" };
		assertEquals(7, grid.getCount());
		for (int i = 0; i < 7; i++) {
			// getChildAt(i) matches position i only while the cells are laid out from the first
			// one, which this loop relies on.
			TextView title = (TextView) grid.getChildAt(i).findViewById(R.id.title);
			assertEquals(titles[i], title.getText().toString());
			grid.performItemClick(grid.getChildAt(i), i, i);
			// getNextStartedActivity takes the intent off the queue, so each pass reads only the
			// intent from its own click.
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// The stories of the Western zodiac are the one screen opened without a title.
			if (i == 2) {
				assertNull(next.getStringExtra("title"));
			} else {
				assertEquals(titles[i], next.getStringExtra("title"));
			}
		}
	}
}
