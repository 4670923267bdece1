/*
 * Binds BigCategory rows into a list, each row showing a title, a background picture loaded from
 * the app's assets by path, and a nested GridView of SmallCategory entries. The entries are parsed
 * from the JSON string in SmalllTitle, and each bind builds a new ShopItemAdapter for them. The
 * nested grid's height is set explicitly from the entry count, counting three entries to a grid
 * row.
 */
package com.calsator.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsator.Utils.StringUtil;
import com.calsator.Utils.ToolUtil;
import com.calsator.models.BigCategory;
import com.calsator.models.SmallCategory;
import com.calsator.shengxiaoxingzuo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShopAdapter extends BaseAdapter {

	private Context mContext;
	private List<BigCategory> mList;

	public ShopAdapter(Context context, List<BigCategory> list) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.list_shop_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.gridview =  (GridView)convertView.findViewById(R.id.item_girdview);
			holder.image = (ImageView) convertView.findViewById(R.id.item_img);
			// The holder is attached only when the view is created; recycled views already carry
			// it.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BigCategory bigCategory = mList.get(position);

		holder.title.setText(bigCategory.BigTitle);
		
		String jsonString = bigCategory.SmalllTitle;
		
		if(!StringUtil.isEmpty(jsonString)){
			// The result is cast unchecked to a list of SmallCategory.
			List<SmallCategory> itemdata = (List)ToolUtil.parseAsJSONArray(jsonString, ToolUtil.SMALL_CATEGORIES);
			ShopItemAdapter itemAdapter = new ShopItemAdapter(mContext,itemdata);
			// Height follows the number of parsed entries, so the grid grows with the category's
			// size.
			holder.gridview.getLayoutParams().height = mesureGridView(itemdata.size());
			holder.gridview.setAdapter(itemAdapter);
		} else {
			// A recycled row shows none of the small categories of the row it last held.
			holder.gridview.getLayoutParams().height = mesureGridView(0);
			holder.gridview.setAdapter(null);
		}
		if(!StringUtil.isEmpty(bigCategory.BigPicUrl)) {
			// The path names a file inside the app's assets, not a network URL.
			holder.image.setBackgroundDrawable(getDrawable(bigCategory.BigPicUrl));
		}

		return convertView;
	}
	
	/**
	 * Loads an asset by path; if opening fails, the stream is null and the result depends on
	 * Drawable.createFromStream. The stream is closed once it is read.
	 */
	private Drawable getDrawable(String picPath) {
		InputStream is = null;
		try {
			is = mContext.getAssets().open(picPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Drawable drawable = Drawable.createFromStream(is, null);
		try {
			if (is != null) is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * Takes the number of three-entry rows, rounded up, plus one extra, each 35dp tall. For
	 * example, 4 entries give (6/3)+1 = 3 rows, and 0 entries give (2/3)+1 = 1 row.
	 */
	private int mesureGridView(int num){
		int height = ToolUtil.dip2px(mContext, 35)*(((num+2)/3) +1);
		return height;
		
	}
	
	class ViewHolder {
		private TextView title;
		private GridView gridview;
		private ImageView image;
	}

}
