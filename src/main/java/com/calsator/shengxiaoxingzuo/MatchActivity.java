/*
 * Two spinners share one adapter over the NameArrayId names, and the button sends both selected
 * positions to ShowActivity. Subclasses change only the name array and the target screen in their
 * constructors, before onCreate reads them.
 */
package com.calsator.shengxiaoxingzuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.calsator.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Picks his sign (first spinner) and hers (second); the button opens their match with both
 * 0-based choices.
 */
public class MatchActivity extends BaseActivity {
	protected int NameArrayId = R.array.HoroscopeString;
	protected Class<?> ShowActivity = MatchShowActivity.class;
	private Spinner mHeSpinner;
	private Spinner mSheSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.match);
		setTitleBar(getIntent().getStringExtra("title"));

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, NameArrayId,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mHeSpinner = (Spinner) findViewById(R.id.Spinner01);
		mSheSpinner = (Spinner) findViewById(R.id.Spinner02);
		mHeSpinner.setAdapter(adapter);
		// Both spinners read the same list, so a given position means the same name in either.
		mSheSpinner.setAdapter(adapter);

		findViewById(R.id.peidui).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MatchActivity.this, ShowActivity);
				// Positions are 0-based: picking the third name sends 2.
				intent.putExtra("he", mHeSpinner.getSelectedItemPosition());
				intent.putExtra("she", mSheSpinner.getSelectedItemPosition());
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
