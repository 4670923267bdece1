package com.calsator.shengxiaoxingzuo;

/**
 * Grid of the twelve animals of the Chinese zodiac; a tap opens the animal's fortune.
 */
public class ChineseHoroscopeActivity extends HoroscopeActivity {

	/**
	 * Only the names, icons and target differ; HoroscopeActivity reads them in onCreate.
	 */
	public ChineseHoroscopeActivity() {
		NameArrayId = R.array.ChineseHoroscopeString;
		IconArrayId = R.array.ChineseHoroscopeIcon;
		ShowActivity = ChineseHoroscopeShowActivity.class;
	}
}
