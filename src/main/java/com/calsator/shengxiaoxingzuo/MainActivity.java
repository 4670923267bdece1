/*
 * Home screen: a grid of categories built from the CategoryString and CategoryIcon resource
 * arrays. Each cell opens another screen, chosen by its position. The grid's list, adapter and
 * click handler are set up in one pass from onCreate. Most targets receive the clicked cell's
 * title as the "title" extra. onResume and onPause report the session to MobclickAgent.
 */
package com.calsator.shengxiaoxingzuo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity {
	/**
	 * Grid view, its backing list of row maps, and the adapter that maps each row's "img" and
	 * "title" keys into the cell layout.
	 */
	private GridView MainGirdView;
	private ArrayList<HashMap<String, Object>> MainGirdViewMap;// 所有信息的列表
	private SimpleAdapter MainGirdViewAdapter;
	/**
	 * Filled once in GetData_MainGridView. The icon array is recycled there, so it must not be
	 * read afterwards.
	 */
	private String []CategoryStrArray;//分类名称
	private TypedArray CategoryIconArray;//分类图标
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns on MobclickAgent error reporting for this activity before the layout is set.
		MobclickAgent.onError(this);
		setContentView(R.layout.main);
		//主类别GridView
		Bind_SetClickListener_MainGirdView();
	}
	
	
    /**
     * Starts MainActivity from any other activity with a plain intent carrying no extras.
     */
    public static void invoke(Activity activity){
    	Intent intent=new Intent(activity, MainActivity.class);
    	activity.startActivity(intent);
    }
	
	/*bind and setclicklistener ********************************************************************/
	/**
	 * activity main gridview
	 */
	private void Bind_SetClickListener_MainGirdView() {
		MainGirdView = (GridView) findViewById(R.id.MainGirdView);

		//Bind_MainGirdViewAdapter
		MainGirdViewMap = new ArrayList<HashMap<String, Object>>();
		// The adapter keeps a reference to MainGirdViewMap, so rows added to that list later
		// appear in the grid.
		MainGirdViewAdapter = new SimpleAdapter(this, MainGirdViewMap,
				R.layout.gird_node, new String[] { "img", "title" },
				new int[] { R.id.img, R.id.title });
		// Rows are added before setAdapter, so the grid is populated when first attached.
		GetData_MainGridView();
		MainGirdView.setAdapter(MainGirdViewAdapter);
		
		//SetClickListener_MainGirdView
		SetClickListener_MainGirdView();

	}

	/**
	 * set onclicklistener in activity main gridview
	 */
	private void SetClickListener_MainGirdView() {
		MainGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted to 1-based case labels, so the first cell (position 0) is
				// case 1. A cell beyond position 6 matches no case and does nothing.
				switch (position+1) {
				
				//星座运势
				case 1:
					Intent intent=new Intent();
					intent.setClass(MainActivity.this, HoroscopeActivity.class);
					intent.putExtra("title", (String)MainGirdViewMap.get(position).get("title"));
					startActivity(intent);
					break;
					
				//星座匹配
				case 2:
					Intent intent1=new Intent();
					intent1.setClass(MainActivity.this, MatchActivity.class);
					intent1.putExtra("title", (String)MainGirdViewMap.get(position).get("title"));
					startActivity(intent1);
					break;
					
				//星座故事
				case 3:
					Intent intent2=new Intent();
					intent2.setClass(MainActivity.this, StoryActivity.class);
					// This is the only target started without a title extra.
					startActivity(intent2);
					break;
					
				//生肖运势
				case 4:
					Intent intent3=new Intent();
					intent3.setClass(MainActivity.this, ChineseHoroscopeActivity.class);
					intent3.putExtra("title", (String)MainGirdViewMap.get(position).get("title"));
					startActivity(intent3);
					break;
					
				//生肖配对
				case 5:
					Intent intent4=new Intent();
					intent4.setClass(MainActivity.this, ChineseMatchActivity.class);
					intent4.putExtra("title", (String)MainGirdViewMap.get(position).get("title"));
					startActivity(intent4);
					break;
				//生肖故事
				case 6:
					Intent intent5=new Intent();
					intent5.setClass(MainActivity.this, ChineseStoryActivity.class);
					intent5.putExtra("title", (String)MainGirdViewMap.get(position).get("title"));
					startActivity(intent5);
					break;
				//推荐商品
				case 7:
					Intent intent6=new Intent();
					intent6.setClass(MainActivity.this, ShopShowActivity.class);
					intent6.putExtra("title", (String)MainGirdViewMap.get(position).get("title"));
					startActivity(intent6);
					break;
				}
			}
		});
	}
	
	private void GetData_MainGridView() {
		CategoryStrArray=getResources().getStringArray(R.array.CategoryString);
		CategoryIconArray=getResources().obtainTypedArray(R.array.CategoryIcon);
		// One row per category name. The icon array is read at the same index, and a missing icon
		// gives resource 0.
		for(int i=0;i<CategoryStrArray.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", CategoryStrArray[i]);
			map.put("img", CategoryIconArray.getResourceId(i, 0));
			MainGirdViewMap.add(map);
			// Each added row triggers notifyDataSetChanged. At this point the adapter is not yet
			// attached, so no grid is redrawn.
			MainGirdViewAdapter.notifyDataSetChanged();
		}
		// The typed array is released once all icon resource ids have been copied into the row
		// maps.
		CategoryIconArray.recycle();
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
