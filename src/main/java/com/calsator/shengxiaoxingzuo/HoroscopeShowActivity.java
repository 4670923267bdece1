/*
 * Shows one star-sign reading: icon, title and text. BindView reads the 1-based id and the title
 * from the intent, logs the title, and sets the icon from index id-1. GetHoroscopeShowData then
 * loads the asset Horoscope/t<id>, decodes it as GBK and scrolls to the top. It uses the same
 * layout and read steps as the Chinese zodiac reading screen. onResume and onPause report the
 * session to MobclickAgent.
 */
package com.calsator.shengxiaoxingzuo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class HoroscopeShowActivity extends Activity {
	/*星座运势显示*/
	private TypedArray HoroscopeIconArray;
	private int CurrentId;
	private String title;
	private TextView ShowText;
	private ScrollView mScrollView;
	private ImageView ImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horoscope_show);
		BindView();
	}
	
	private void BindView(){
		final Intent intent=getIntent();
		CurrentId=intent.getExtras().getInt("id");
		title=intent.getExtras().getString("title");
		final TextView textView=(TextView)findViewById(R.id.title);
		textView.setText(title);
		MobclickAgent.onEvent(this, "Horoscope",title);
		
		ShowText=(TextView)findViewById(R.id.Content);
		mScrollView=(ScrollView)findViewById(R.id.scroll);
		ImageView=(ImageView)findViewById(R.id.img);
		HoroscopeIconArray=getResources().obtainTypedArray(R.array.HoroscopeIcon);
		// With id 1, this reads index 0 of HoroscopeIcon, and 0 is the fallback if there is no
		// resource. Recycling right after is fine because only the resource id is kept.
		ImageView.setImageResource(HoroscopeIconArray.getResourceId(CurrentId-1, 0));
		HoroscopeIconArray.recycle();
		GetHoroscopeShowData(CurrentId);
	}
	//显示星座运势内容
	private void GetHoroscopeShowData(final int mNum){
		   
		   try {   
		       InputStream inStream = getAssets().open("Horoscope/t"+mNum);   
		       BufferedInputStream bis=new BufferedInputStream(inStream);   
		     //得到文件大小
		       int size=bis.available(); 
		       // The buffer size comes from available() and is filled by one read. The text is
		       // whatever that read returns.
		       byte buffer[]=new byte[size];    	  
		       bis.read(buffer);     
		       bis.close();   
		       // Decoding uses GBK. Each CRLF pair then becomes \n, and one newline is added at
		       // the end.
		       String TextString = EncodingUtils.getString(buffer, "gbk");
		       TextString=TextString.replaceAll("\r\n", "\n");
		       TextString=TextString+"\n";
		       //textview显示内容
		       ShowText.setText(TextString);
		       //scrollview内容位于顶端
		       mScrollView.scrollTo(0, 0);
		   } catch (Exception e) {
		       // Failures such as a missing asset are only printed. The screen keeps the layout's
		       // text.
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
