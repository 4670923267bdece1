/*
 * Shows one zodiac story as scrolling text. SetData reads the id and title extras, logs the title
 * as an analytics event, and passes id+1 to GetStoryShowData. GetStoryShowData loads
 * ChineseStory/Text/t<n>, decodes it as GBK and scrolls to the top. onResume and onPause report
 * the session to MobclickAgent.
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

public class ChineseStoryShowActivity extends Activity {
	private int CurrentId;
	private String title;
	private ScrollView mScrollView;
	private TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化显示主界面
		setContentView(R.layout.story_show);
		//将故事内容显示在TextView中
		SetData();

	}
	
	private void SetData(){
		final Intent intent=getIntent();
		
		CurrentId=intent.getExtras().getInt("id");
		title=intent.getExtras().getString("title");
		MobclickAgent.onEvent(this, "ChineseStory",title);
		text=(TextView)findViewById(R.id.Content);
		mScrollView=(ScrollView)findViewById(R.id.scroll);
		// The id extra is 0-based while the asset files start at t1, so id 0 opens t1.
		GetStoryShowData(CurrentId+1);
	}
	
	private void GetStoryShowData(final int mNum){
		   /*将所有的内容显示到textview中
		   */
		   try {
		       //读入TXT文件   
		       InputStream inStream = getAssets().open("ChineseStory/Text/t"+mNum);   
		       BufferedInputStream bis=new BufferedInputStream(inStream);   
		     //得到文件大小
		       int size=bis.available(); 
		       // The buffer is sized from available() and filled by one read call. The text shown
		       // is exactly what that read returns.
		       byte buffer[]=new byte[size];    	  
		       bis.read(buffer);     
		       bis.close();   
		       // The text is decoded as GBK, CRLF pairs become \n, and one trailing newline is
		       // added.
		       String TextString = EncodingUtils.getString(buffer, "gbk");
		       TextString=TextString.replaceAll("\r\n", "\n");
		       TextString=TextString+"\n";
		       //textview显示内容
		       text.setText(TextString);
		       //scrollview内容位于顶端
		       mScrollView.scrollTo(0, 0);
		   } catch (Exception e) {
		       // Any failure, such as no asset for the computed number, is only printed. The text
		       // view is left as the layout set it.
		       e.printStackTrace();   
		   }   
		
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
