/*
 * Binds a list of Deal items into grid cells, each showing a picture, the coupon price with a ￥
 * prefix, the list price struck through, and a title with its highlight span tags removed.
 * Pictures are looked up in three tiers: a map of soft references, then FileCache, then an
 * asynchronous ImageLoader. The loader's callback scales the picture, saves it to FileCache, and
 * sets it only on the image view in mGridView that still carries that URL as its tag. Tapping a
 * cell logs an analytics event and opens the deal's click URL in WebviewActivity. clearImageCache
 * shuts the loader down and recycles the cached bitmaps.
 */
package com.calsator.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsator.Utils.StringUtil;
import com.calsator.Utils.ToolUtil;
import com.calsator.catche.FileCache;
import com.calsator.catche.ImageLoader;
import com.calsator.models.Deal;
import com.calsator.shengxiaoxingzuo.R;
import com.calsator.shengxiaoxingzuo.WebviewActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealAdapter extends BaseAdapter {

	/**
	 * Held weakly; mesureImage and zoomBitmap cast what it yields to Activity, so the context
	 * passed in must be an Activity.
	 */
	private WeakReference<Context> mContext;
	private List<Deal> mList;
	
	private GridView mGridView;
	private ImageLoader imageLoader;
	/**
	 * Keyed by picture URL; once a soft reference is cleared, lookups fall through to FileCache
	 * and then to the loader.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache;

	public DealAdapter(Context context, List<Deal> list,GridView gridView) {
		super();
		this.mContext = new WeakReference<Context>(context);
		this.mList = list;
		this.mGridView = gridView;
		
		this.imageLoader = new ImageLoader();
		this.imageCache = new HashMap<String, SoftReference<Bitmap>>();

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
			convertView = View.inflate(mContext.get(), R.layout.item_deal, null);
			holder.image = (ImageView) convertView.findViewById(R.id.detail_image);
			holder.curPrice = (TextView) convertView.findViewById(R.id.detail_curprice);
			holder.price = (TextView) convertView.findViewById(R.id.detail_price);
			holder.title = (TextView) convertView.findViewById(R.id.detail_title);
			holder.detail_item_bg = (RelativeLayout)convertView.findViewById(R.id.detail_item_bg);
		} else {
			// The holder was attached by the setTag call at the end of an earlier getView.
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Deal deal = mList.get(position);

		final ImageView imageview = holder.image;

		imageview.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		imageview.getLayoutParams().height = mesureImage();
		// The URL tag is what the loader callback searches for; rebinding a recycled cell to
		// another deal changes the tag, so a late picture for the old deal no longer finds this
		// view.
		imageview.setTag(deal.pic_url);

		holder.curPrice.setText("￥"+deal.coupon_price);
		holder.price.setText(deal.price);
		// The strike-through flag is ORed into the existing paint flags, so binding the same view
		// again leaves them unchanged.
		holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Strips the highlight markup; for example "<span class=H>tea</span> set" becomes "tea
		// set".
		String str = deal.title.replaceAll("<span class=H>", "")
				.replaceAll("<\\/span>", "");

		holder.title.setText(str);
		
		if (!StringUtil.isEmpty(deal.pic_url)) {
			Bitmap mapB = null;
			if(imageCache.containsKey(deal.pic_url)){
				SoftReference<Bitmap> bit = imageCache.get(deal.pic_url);
				mapB = bit.get();
				if (mapB != null) {
					imageview.setImageBitmap(mapB);
					imageCache.put(deal.pic_url, new SoftReference<Bitmap>(mapB));
				}
				else {
					// The soft reference was cleared, so the view is emptied and the check below
					// reloads the picture.
					imageview.setImageBitmap(null);
				}
			}
			// True when the URL was never cached or its bitmap has been reclaimed.
			if(!imageCache.containsKey(deal.pic_url) || mapB == null) {
				final Bitmap map = FileCache.getInstance().getBmp(deal.pic_url);
				if(map != null){
					imageview.setImageBitmap(map);
					imageCache.put(deal.pic_url, new SoftReference<Bitmap>(map));
				}else{
					// Emptied first so a recycled cell does not show the previous deal's picture
					// while this one loads.
					imageview.setImageBitmap(null);
					imageLoader.loaDrawable(deal.pic_url, new ImageLoader.ImageCallBack() {
						@Override
						public void imageLoaded(Drawable paramDrawable) {
							Bitmap bitmap = drawToBmp(paramDrawable);
							// Saved to FileCache even when no cell shows this URL any longer, so a
							// later bind finds it on disk.
							FileCache.getInstance().savaBmpData(deal.pic_url,bitmap);
							ImageView mImageView = (ImageView) mGridView.findViewWithTag(deal.pic_url);
							// A null view means the cell was rebound to another URL; the bitmap
							// then goes only to FileCache, not to the memory map.
							if (mImageView != null && bitmap != null) {
								mImageView.setImageBitmap(bitmap);
								imageCache.put(deal.pic_url, new SoftReference<Bitmap>(bitmap));
							}
						}
					});
				}

			}
		}
		// Set on every bind so the listener captures the deal now at this position; an empty click
		// URL makes a tap do nothing.
		holder.detail_item_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtil.isEmpty(deal.click_url)){
					MobclickAgent.onEvent(mContext.get(), "Deal_name", deal.title);
					WebviewActivity.invoke(mContext.get(), deal.click_url);
				}
				
			}
		});

		convertView.setTag(holder);
		return convertView;
	}

	class ViewHolder {
		private ImageView image;
		private TextView curPrice;
		private TextView price;
		private TextView title;
		private RelativeLayout detail_item_bg;
	}

	public Bitmap drawToBmp(Drawable d) {
		return zoomBitmap(d);
	}
	
	/**
	 * Scales to half the display width minus 10dp, with height in a 185:280 ratio. For example,
	 * with a 1080-pixel display and dip2px returning 30, the width is 510 and the height
	 * 510*185/280 = 336. A null drawable yields null.
	 */
	private Bitmap zoomBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable != null) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			Bitmap oldbmp = bd.getBitmap();
			int width = drawable.getIntrinsicWidth();
			int height =drawable.getIntrinsicHeight();
			Matrix matrix = new Matrix();
			DisplayMetrics dm = new DisplayMetrics();
			Display display = ((Activity)mContext.get()).getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			int mPageWidth = display.getWidth()/2 - ToolUtil.dip2px(mContext.get(), 10);
			int mPageHeight = mPageWidth*185/280;
			float scaleWidth = (float) mPageWidth / width;
			float scaleHeight = (float) mPageHeight / height;
			matrix.postScale(scaleWidth, scaleHeight);
			// The intrinsic size is the region taken from the source bitmap, and the matrix
			// stretches it to the target size.
			bitmap = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix,true);
		}
		return bitmap;
	}

	/**
	 * Cell image height is half of the display width minus 70dp; with a 1080-pixel display and 210
	 * for the 70dp, that gives (1080-210)/2 = 435.
	 */
	private int mesureImage(){
		DisplayMetrics dm = new DisplayMetrics();
		Display display = ((Activity)mContext.get()).getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		int  mPageWidth = display.getWidth();
		int height = (mPageWidth-ToolUtil.dip2px(mContext.get(), 70))/2;
		return height;
	}
	
	
	/**
	 * Ends the picture loader, recycles every bitmap still referenced and empties the cache; views
	 * still showing these bitmaps must not be drawn afterwards.
	 */
	public void clearImageCache() {
		imageLoader.shutdown();
		if (imageCache != null) {
			for (Map.Entry<String, SoftReference<Bitmap>> entry : imageCache
					.entrySet()) {
				Bitmap bitmap = entry.getValue().get();
				if (bitmap != null)
					bitmap.recycle();
			}

			imageCache.clear();
			System.gc();
		}
	}
}
