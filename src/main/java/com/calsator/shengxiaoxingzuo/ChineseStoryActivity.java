package com.calsator.shengxiaoxingzuo;

/**
 * List of the Chinese zodiac's stories; a tap opens the story.
 */
public class ChineseStoryActivity extends StoryActivity {

	/**
	 * Field initializers of StoryActivity run first, so these override them.
	 */
	public ChineseStoryActivity() {
		NameArrayId = R.array.ChineseStoryString;
		ShowActivity = ChineseStoryShowActivity.class;
	}
}
