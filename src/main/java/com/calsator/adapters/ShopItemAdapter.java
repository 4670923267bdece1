/*
 * Adapter for a grid of small categories. Each cell shows a category title, and a tap on that
 * title starts ShopShowActivity with the title as its keyword extra.
 */
package com.calsator.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsator.models.SmallCategory;
import com.calsator.shengxiaoxingzuo.R;
import com.calsator.shengxiaoxingzuo.ShopShowActivity;

import java.util.List;

/**
 * Grid of the small categories of one big category; a tap opens the deals of that category.
 */
public class ShopItemAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null. getCount then reports an empty grid.
	 */
	private List<SmallCategory> mList;

	public ShopItemAdapter(Context context, List<SmallCategory> list) {
		super();
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only for a new cell. A recycled convertView is rebound below, so every
			// piece of cell state must be set on each call.
			convertView = View.inflate(mContext, R.layout.gird_shop_item, null);
		}
		final SmallCategory smallCategory = mList.get(position);
		TextView items = (TextView) convertView.findViewById(R.id.items);
		items.setText(smallCategory.title);
		// The listener is replaced on each bind, so a recycled cell opens the category it now
		// shows, not the one it showed before. It sits on the TextView, not on the grid's item
		// click.
		items.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShopShowActivity.class);
				intent.putExtra("keyword", smallCategory.title);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
