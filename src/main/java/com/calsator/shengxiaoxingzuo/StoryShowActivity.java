/*
 * Displays one story text from the app's assets. onCreate reads an id and title from the intent
 * extras and logs the title as a "Story" analytics event. It then loads asset Story/Text/t(id+1):
 * ids count from 0 while asset names start at t1.
 */
package com.calsator.shengxiaoxingzuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class StoryShowActivity extends Activity {
	private TextView text;
	private int CurrentId;
	private ScrollView mScrollView;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_show);
		
		Intent intent = this.getIntent();
		CurrentId = intent.getExtras().getInt("id");
		title = intent.getExtras().getString("title");
		MobclickAgent.onEvent(this,"Story",title);
		text = (TextView) findViewById(R.id.Content);
		mScrollView = (ScrollView) findViewById(R.id.scroll);
		// Example: id 0 opens Story/Text/t1, id 4 opens t5.
		GetStoryShowData(CurrentId + 1);

	}

	private void GetStoryShowData(int mNum) {
		try {
			InputStream is = getAssets().open("Story/Text/t" + mNum);
			BufferedInputStream b = new BufferedInputStream(is);
			byte[] buffer = new byte[b.available()];
			b.read(buffer);
			// Bytes are decoded as GBK, not UTF-8. Windows line breaks become \n and one newline
			// is added at the end.
			String TextString = EncodingUtils.getString(buffer, "gbk");
			TextString=TextString.replaceAll("\r\n", "\n");
			TextString = TextString + "\n";
			b.close();
			text.setText(TextString);
			// Scrolls back to the top so the text is shown from its start.
			mScrollView.scrollTo(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
