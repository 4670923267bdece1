/*
 * Shows a grid of deals fetched page by page from a remote search API. onCreate takes the sort
 * order and credit filter from app settings, and the keyword and category from the intent; an
 * empty keyword falls back to a string resource. It then loads page 1. Each initData starts a
 * worker thread that builds the URL from the current* fields, downloads and unwraps the JSON, and
 * posts NOTIFY_DATA or NET_ERROR to mHandler, which updates the grid on the UI thread. Dragging
 * far enough on the grid raises currentIndex and loads the next page, appended after the earlier
 * ones.
 */
package com.calsator.shengxiaoxingzuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calsator.MyApplication.MyApplication;
import com.calsator.Utils.DialogUtil;
import com.calsator.Utils.NetworkUtils;
import com.calsator.Utils.StringUtil;
import com.calsator.Utils.TaobaoUtils;
import com.calsator.Utils.ToolUtil;
import com.calsator.adapters.DealAdapter;
import com.calsator.base.BaseActivity;
import com.calsator.base.BaseLayout;
import com.calsator.models.Deal;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopShowActivity extends BaseActivity {
	/**
	 * Message codes for mHandler: NOTIFY_DATA carries the parsed List<Deal> in obj, NET_ERROR
	 * carries nothing.
	 */
	private final int NOTIFY_DATA = 1;
	private final int NET_ERROR = 2;
	/**
	 * Starts at 1 and only the touch handler raises it; a retry after an error calls initData
	 * without changing it, so it asks for the same page again.
	 */
	private int currentIndex;//当前页
	private String currentKeyword;//搜索搜索关键词
	private String currentCid;//当前分类ID
	private String currentSort;//当前排序
	private String currentStartCredit;//信用等级过滤
	private List<Deal> mList;
	private GridView mGridView;
	private DealAdapter mDealAdapter;
	private ProgressBar mProgressBar;
	private Handler mHandler;
	public LinearLayout newsButtonPro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setView(R.layout.dis_deal);
		findview();
		
		//初始化页数
		currentIndex = 1;
		//获取设置的排序方式
		currentSort = MyApplication.getSortUtil().GetSort();
		currentStartCredit = MyApplication.getSortUtil().GetStartCredit();
		
		//获取传入的参数
		Intent intent = this.getIntent();
		currentKeyword = intent.getStringExtra("keyword");//搜索关键词
		currentCid = intent.getStringExtra("cid");//当前的分类ID
		//默认换成"年货"
		if (StringUtil.isEmpty(currentKeyword)) {
			currentKeyword =getString(R.string.nianhuo);
		}
		//设定顶部标题
		setTitleBar(getString(R.string.ShopShowActivity_tittle));
		
		mList = new ArrayList<Deal>();
		mDealAdapter = new DealAdapter(this, mList, mGridView);
		mGridView.setAdapter(mDealAdapter);
		mProgressBar.setVisibility(View.VISIBLE);
		onTouchGridView();//滑动Gridview
		
		// Created before initData runs, because the worker thread posts to mHandler when it
		// finishes.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case NOTIFY_DATA:
					// Appends rather than replaces, so each page lands after the ones already
					// shown.
					mList.addAll((List<Deal>) msg.obj);// 添加数据到list
					mProgressBar.setVisibility(View.INVISIBLE);
					newsButtonPro.setVisibility(View.INVISIBLE);
					mDealAdapter.notifyDataSetChanged();
					break;
				case NET_ERROR:
					mProgressBar.setVisibility(View.INVISIBLE);
					newsButtonPro.setVisibility(View.INVISIBLE);
					// Brings up the error view; the retry listener below sets it back to LOADED_OK.
					baseLayout.setLoadStats(BaseLayout.LOAD_FAILURE);
					DialogUtil.showToast(ShopShowActivity.this, R.string.label_net_error);// 提示用户网络出现错误
					break;
				default:
					break;

				}
			}

		};
		// 加载出错时界面的
		onLoadError();
		initData();// 初始化数据
		
		

	}
	
	// 绑定相关的UI
	private void findview() {
		mProgressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
		mGridView = (GridView) findViewById(R.id.gv_gridview);
		newsButtonPro = (LinearLayout) findViewById(R.id.newsButtonPro);
		newsButtonPro.setVisibility(View.INVISIBLE);
	}
	//加载错误时的UI
		private void onLoadError() {
			baseLayout.setOnLoadErrorListener(new BaseLayout.OnLoadErrorListener() {

				@Override
				public void onAgainRefresh() {
					//重新加载数据
					baseLayout.setLoadStats(BaseLayout.LOADED_OK);
					mProgressBar.setVisibility(View.VISIBLE);
					initData();
				}

				@Override
				public void onNetSettigns() {
					//调用设置API
					NetworkUtils.setNetWork(ShopShowActivity.this);
				}
			});

		}
		/** 
		 * 滑动GridView时加载下一页
		 */
		private void onTouchGridView() {
			mGridView.setOnTouchListener(new View.OnTouchListener() {
				
				// Kept in the listener across events; ACTION_DOWN resets it for each new gesture.
				float start = 0;
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						
						start = event.getY();//记录开始的Y坐标
						
						break;
					
					case MotionEvent.ACTION_MOVE:
						//移动的距离
						float lenght = event.getY() - start;
						//如果按下的位置到抬起的位置之间的位置减去开始的位置
						if (lenght>mesureHeight()) {
						
							currentIndex=currentIndex+1;//页数递增1页
							start = event.getY();// the next page needs a drag as long again
							// currentIndex still grows on each long drag, but once it reaches 100
							// no further request is started.
							if (currentIndex<100) {
								initData();
							}
							
						}

						break;

					default:
						break;
					}
					// Returning false leaves the event unconsumed, so the GridView still scrolls
					// normally.
					return false;
				}
			});
		}
		//获得屏幕高度，控制滑动的灵敏度
		private int mesureHeight() {
			//返回屏幕高度 * 灵敏比例
			//设置手指划过的敏感度(划过屏幕的多高才翻页)
			int sensitivity = 2;
			
			DisplayMetrics dm = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			int mPageHeight = display.getHeight();
			// Integer arithmetic on the display height: 800 * 2 / 10 = 160 px, one fifth of the
			// screen per page.
			int h = (mPageHeight * sensitivity) / 10;
			return  h;
		}

	// 初始化数据
	private void initData() {
		
		// Shown while a page loads; both handler branches hide it again.
		newsButtonPro.setVisibility(View.VISIBLE);
		// Fetches on a worker thread and hands the result back to the UI through mHandler, which
		// appends it to mList on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				Boolean isNetWork = NetworkUtils
						.isConnected(ShopShowActivity.this);
				if (isNetWork) {
					// The current* fields are read when the thread runs, so a page started by the
					// touch handler uses the already incremented currentIndex. Spaces in the built
					// URL are then replaced with %20.
					String url = TaobaoUtils.taobaokeItemsGetURL(
							ShopShowActivity.this.currentKeyword, currentIndex,
							currentCid, currentSort,currentStartCredit).replaceAll(" ", "%20");// 通过TAPI生成http
					
					String data = NetworkUtils
									.getData(url);
					// Only a null download, or no connection, becomes NET_ERROR. A JSON error
					// still sends NOTIFY_DATA, with whatever the parser returns for null data.
					if (data != null) {
						try {
							// Walks down taobaoke_items_coupon_get_response, taobaoke_items,
							// taobaoke_item to reach the item array. If a key is missing, there
							// are no items.
							data = new JSONObject(data).getString("taobaoke_items_coupon_get_response");
							data = new JSONObject(data).getString("taobaoke_items");
							data = new JSONObject(data).getString("taobaoke_item");
						} catch (JSONException e) {
							e.printStackTrace();
							data = null;
						}

						List<Deal> temp = (List) ToolUtil
								.parseAsJSONArray(data,ToolUtil.DEALS);

						msg.obj = temp;
						msg.what = NOTIFY_DATA;

					} else {
						msg.what = NET_ERROR;
					}
				} else {
					msg.what = NET_ERROR;
				}
				// Sent from the worker thread; mHandler was created in onCreate on the UI thread,
				// so handleMessage runs there and may touch views.
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	@Override
	protected void onDestroy() {
		// 清除图片缓存
		mDealAdapter.clearImageCache();
		mList.clear();
		mGridView.destroyDrawingCache();
		super.onDestroy();
		
		this.finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
