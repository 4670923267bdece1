/*
 * Builds a grid of names and icons from two parallel resource arrays and opens a detail screen for
 * the tapped cell. Subclasses swap NameArrayId, IconArrayId and ShowActivity in their
 * constructors. onCreate reads these fields only after construction, so the subclass values take
 * effect. The screen's title comes from the title extra, and each cell passes its own name on as
 * the next screen's title.
 */
package com.calsator.shengxiaoxingzuo;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.calsator.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of the twelve signs under the title that the main grid passes; a tap opens the sign's
 * fortune with its 1-based id.
 */
public class HoroscopeActivity extends BaseActivity {
	protected int NameArrayId = R.array.HoroscopeString;
	protected int IconArrayId = R.array.HoroscopeIcon;
	protected Class<?> ShowActivity = HoroscopeShowActivity.class;
	private ArrayList<HashMap<String, Object>> GirdViewMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.main);
		setTitleBar(getIntent().getStringExtra("title"));

		String[] names = getResources().getStringArray(NameArrayId);
		// Entry i of icons pairs with name i. An entry that is no resource gives the default 0.
		TypedArray icons = getResources().obtainTypedArray(IconArrayId);
		GirdViewMap = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", names[i]);
			map.put("img", icons.getResourceId(i, 0));
			GirdViewMap.add(map);
		}
		// The TypedArray is released once the ids have been copied into the maps, and must not be
		// read after this.
		icons.recycle();

		GridView gridView = (GridView) findViewById(R.id.MainGirdView);
		gridView.setAdapter(new SimpleAdapter(this, GirdViewMap, R.layout.gird_node,
				new String[] { "img", "title" }, new int[] { R.id.img, R.id.title }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HoroscopeActivity.this, ShowActivity);
				// Position 0 becomes id 1, so the tenth cell sends id 10.
				intent.putExtra("id", position + 1);
				intent.putExtra("title", (String) GirdViewMap.get(position).get("title"));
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
