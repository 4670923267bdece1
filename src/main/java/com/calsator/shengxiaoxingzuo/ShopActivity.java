/*
 * Shows a list of big categories read from the bundled category.json asset. onCreate hands an
 * empty list to the adapter. initData then reads the asset as UTF-8 text and parses it through
 * ToolUtil into BigCategory objects. It appends them to that same list and refreshes the adapter.
 * Resume and pause are reported to the analytics agent.
 */
package com.calsator.shengxiaoxingzuo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.calsator.Utils.ToolUtil;
import com.calsator.adapters.ShopAdapter;
import com.calsator.models.BigCategory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ShopActivity extends Activity {
	private List<BigCategory> mBigCategoryList;

	private ListView listview;

	private ShopAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		
		mBigCategoryList = new ArrayList<BigCategory>();
		listview = (ListView) findViewById(R.id.list);
		// The adapter is given mBigCategoryList itself, so initData fills this same list in place
		// and only needs notifyDataSetChanged, instead of building a new adapter.
		adapter = new ShopAdapter(ShopActivity.this, mBigCategoryList);
		listview.setAdapter(adapter);
		
		initData();

	}

	private void initData() {
		// Passes the raw asset text to ToolUtil; if the read fails, GetCategoryData returns null
		// and that null is what gets parsed.
		List<BigCategory> temp = (List) ToolUtil.parseAsJSONArray(GetCategoryData(),ToolUtil.BIG_CATEGORIES);
		mBigCategoryList.addAll(temp);
		adapter.notifyDataSetChanged();
	}

	// 读取asset 下面的category.json
	private String GetCategoryData() {
		String strJson = null;
		try {
			InputStream is = getAssets().open("category.json");
			BufferedInputStream b = new BufferedInputStream(is);
			byte[] buffer = new byte[b.available()];
			b.read(buffer);
			strJson = EncodingUtils.getString(buffer, "utf-8");
			b.close();
		} catch (Exception e) {
			e.printStackTrace();
			strJson = null;
		}
		return strJson;
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
