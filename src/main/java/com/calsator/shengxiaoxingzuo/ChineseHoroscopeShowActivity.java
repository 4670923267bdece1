/*
 * Shows one Chinese zodiac reading: an icon, a title and a block of text. onCreate inflates the
 * layout, then BindView reads the id and title extras, logs an analytics event and sets the icon.
 * It then hands the id to GetHoroscopeShowData, which loads the asset ChineseHoroscope/t<id> into
 * the scrollable text view. onResume and onPause report the screen session to MobclickAgent.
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

public class ChineseHoroscopeShowActivity extends Activity {
	/*生肖运势显示*/
	private TypedArray ChineseHoroscopeIconArray;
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
		// The id extra is 1-based: it picks the asset file directly and is reduced by one for the
		// icon index. A missing extras bundle would throw here.
		CurrentId=intent.getExtras().getInt("id");
		title=intent.getExtras().getString("title");
		final TextView textView=(TextView)findViewById(R.id.title);
		textView.setText(title);
		MobclickAgent.onEvent(this, "ChineseHoroscope",title);
		
		ShowText=(TextView)findViewById(R.id.Content);
		mScrollView=(ScrollView)findViewById(R.id.scroll);
		ImageView=(ImageView)findViewById(R.id.img);
		ChineseHoroscopeIconArray=getResources().obtainTypedArray(R.array.ChineseHoroscopeIcon);
		// With id 1, this reads the icon at index 0. If that entry has no resource, the fallback 0
		// is used. The array can be recycled right after, because only the resolved resource id is
		// kept.
		ImageView.setImageResource(ChineseHoroscopeIconArray.getResourceId(CurrentId-1, 0));
		ChineseHoroscopeIconArray.recycle();
		GetHoroscopeShowData(CurrentId);
	}
	
	private void GetHoroscopeShowData(final int mNum){
		   
		   try {   
		       InputStream inStream = getAssets().open("ChineseHoroscope/t"+mNum);   
		       BufferedInputStream bis=new BufferedInputStream(inStream);   
		     //得到文件大小
		       int size=bis.available(); 
		       // The buffer is sized from available() and filled by a single read, so the text
		       // shown is whatever that one read returns.
		       byte buffer[]=new byte[size];    	  
		       bis.read(buffer);     
		       bis.close();   
		       // Assets are decoded as GBK. Each CRLF pair then becomes a single \n, and one
		       // newline is added at the end.
		       String TextString = EncodingUtils.getString(buffer, "gbk");
		       TextString=TextString.replaceAll("\r\n", "\n");
		       TextString=TextString+"\n";
		       //textview显示内容
		       ShowText.setText(TextString);
		       //scrollview内容位于顶端
		       mScrollView.scrollTo(0, 0);
		   } catch (Exception e) {
		       // Any failure, such as no asset for this id, is only printed. The text view keeps
		       // whatever the layout gave it.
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
