package com.calsator.shengxiaoxingzuo;

/**
 * Picks his animal and hers; the button opens their match.
 */
public class ChineseMatchActivity extends MatchActivity {

	/**
	 * Set before onCreate, which builds both spinners from this array.
	 */
	public ChineseMatchActivity() {
		NameArrayId = R.array.ChineseHoroscopeString;
		ShowActivity = ChineseMatchShowActivity.class;
	}
}
