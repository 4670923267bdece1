/*
 * Lists the titles of the NameArrayId string array. A tap starts ShowActivity with the row's
 * position as id and its title as title. Subclasses replace both fields in their constructors, and
 * onCreate reads them afterwards.
 */
package com.calsator.shengxiaoxingzuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calsator.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * List of the story titles; a tap opens the story with its 0-based id.
 */
public class StoryActivity extends BaseActivity {
	protected int NameArrayId = R.array.StoryString;
	protected Class<?> ShowActivity = StoryShowActivity.class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.story);
		// A missing title extra, as from the main grid's story cell, reaches setTitleBar as null.
		setTitleBar(getIntent().getStringExtra("title"));

		// Final so that the click listener indexes the same array the list shows.
		final String[] titles = getResources().getStringArray(NameArrayId);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StoryActivity.this, ShowActivity);
				// Unlike the zodiac grid, the id is not shifted: the first story sends 0.
				intent.putExtra("id", position);
				intent.putExtra("title", titles[position]);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
