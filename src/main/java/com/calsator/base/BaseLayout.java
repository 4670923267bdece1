/*
 * Builds a RelativeLayout with three children: a title bar from base_layout pinned to the top, the
 * content view placed below the view with id layerTitleBar, and a status view from load_data_stats
 * centered over both. The public view fields are looked up only after all three children are
 * added. setLoadStats shows or hides the failure panel, and setOnLoadErrorListener wires that
 * panel's two buttons to a listener.
 */
package com.calsator.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsator.shengxiaoxingzuo.R;

public class BaseLayout extends RelativeLayout {

	public static final int LOADED_OK = 0;
	public static final int LOAD_FAILURE = 1;

	private Context mContext;
	public TextView tvInfo;

	public ImageView loadedNoData;
	public RelativeLayout loadFailure;

	/**
	 * When contentView is null, layoutId is inflated instead; with a view given, layoutId is
	 * ignored.
	 */
	public BaseLayout(Context context, int layoutId, View contentView) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The BELOW rule further down needs this layout to contain the layerTitleBar id.
		View view = inflater.inflate(R.layout.base_layout, null);
		params.addRule(ALIGN_PARENT_TOP);
		addView(view, params);

		if (contentView == null) {
			contentView = inflater.inflate(layoutId, null);
		}

		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(BELOW, R.id.layerTitleBar);
		addView(contentView, params);

		View load_layout = inflater.inflate(R.layout.load_data_stats, null);
		LayoutParams baseparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		baseparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added last so it is drawn above the content.
		addView(load_layout, baseparams);

		// findViewById searches every child added above, so these ids may come from any of the
		// three layouts.
		tvInfo = (TextView) findViewById(R.id.titleText);
		loadedNoData = (ImageView) findViewById(R.id.loaded_no_data);
		loadFailure = (RelativeLayout) findViewById(R.id.load_failure);
		
	}

	/**
	 * Only LOAD_FAILURE shows the failure panel; LOADED_OK and every other value hide both views.
	 * This method never makes loadedNoData visible.
	 */
	public void setLoadStats(int loadStats) {
		switch (loadStats) {

		case LOADED_OK:
			loadedNoData.setVisibility(View.GONE);
			loadFailure.setVisibility(View.GONE);
			break;

		case LOAD_FAILURE:
			loadedNoData.setVisibility(View.GONE);
			loadFailure.setVisibility(View.VISIBLE);
			break;
		default:
			loadedNoData.setVisibility(View.GONE);
			loadFailure.setVisibility(View.GONE);
			break;
		}
	}

	public void setButtonTypeAndInfo(String titleInfo) {
		// A null or empty title leaves the title view as it was inflated.
		if (!TextUtils.isEmpty(titleInfo)) {
			setTitle(titleInfo);
		}
	}
	
	public void setTitle(String titleInfo) {
		
		tvInfo.setVisibility(View.VISIBLE);
		tvInfo.setText(titleInfo, TextView.BufferType.SPANNABLE);
	}

	/**
	 * The listener is called directly, so a null listener throws once either button is tapped.
	 */
	public void setOnLoadErrorListener(final OnLoadErrorListener listener) {
		findViewById(R.id.net_settings).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onNetSettigns();
			}
		});
		findViewById(R.id.again_refresh).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onAgainRefresh();
			}
		});
		
	}
	
	public interface OnLoadErrorListener {

		public void onNetSettigns();

		public void onAgainRefresh();
	}
}
