/*
 * Shows the result of pairing two star signs. BindView reads the 0-based she and he indices, logs
 * them, and finds the views. ShowMatchResult sets both icons, then orders the pair to look up its
 * number in MatchArray's upper triangle. GetData uses that number to fetch the stored text and
 * build a "name vs name" heading from HoroscopeStrArray. ShowMatchResult loads that array first,
 * because GetData reads it. onResume and onPause report the session to MobclickAgent.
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

//匹配结果界面
public class MatchShowActivity extends Activity {
	/*星座配对结果显示部分*/
	
	//匹配编号
	private int nShe;
	/**
	 * nShe and nHe index the 12-entry name and icon arrays and MatchArray's rows and columns
	 * directly, so each must be 0 to 11.
	 */
	private int nHe;
	//匹配结果
	private String mMatchResult;
	//显示匹配
	private String mSheVsHe;
	//星座名称数组
	private String[] HoroscopeStrArray;
	//匹配结果数组
	private String[] MatchStrArray;
	//匹配编号数组
	public final Integer[][]MatchArray={
		{1,2,3,4,5,6,7,8,9,10,11,12},
		{0,13,14,15,16,17,18,19,20,21,22,23},
		{0,0,24,25,26,27,28,29,30,31,32,33},
		{0,0,0,34,35,36,37,38,39,40,41,42},
		{0,0,0,0,43,44,45,46,47,48,49,50},
		{0,0,0,0,0,51,52,53,54,55,56,57}, 
		{0,0,0,0,0,0,58,59,60,61,62,63},
		{0,0,0,0,0,0,0,64,65,66,67,68},
		{0,0,0,0,0,0,0,0,69,70,71,72},
		{0,0,0,0,0,0,0,0,0,73,74,75},
		{0,0,0,0,0,0,0,0,0,0,76,77},
		{0,0,0,0,0,0,0,0,0,0,0,78}};
	//星座图片
	private TypedArray HoroscopeIconArray;
	private TextView textContent;
	private ScrollView mScrollView;
	private ImageView mSheImageView;
	private ImageView mHeImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_show);
		BindView();
	}
	
	private void BindView(){
		final Intent intent=getIntent();
		nShe=intent.getExtras().getInt("she");
		nHe=intent.getExtras().getInt("he");
		// Logged as the raw index pair, e.g. "0vs11".
		MobclickAgent.onEvent(this, "Match",nShe+"vs"+nHe);
		textContent=(TextView)findViewById(R.id.Content);
		mScrollView=(ScrollView)findViewById(R.id.scroll);
		mSheImageView=(ImageView)findViewById(R.id.imgShe);
		mHeImageView=(ImageView)findViewById(R.id.imgHe);
		ShowMatchResult();
	}
	
	//显示匹配内容
	private void ShowMatchResult(){
		HoroscopeStrArray=getResources().getStringArray(R.array.HoroscopeString);//星座名称
		HoroscopeIconArray=getResources().obtainTypedArray(R.array.HoroscopeIcon);//星座图片
		// The icons use the 0-based indices as they are, with no shift.
		mSheImageView.setImageResource(HoroscopeIconArray.getResourceId(nShe, 0));
		mHeImageView.setImageResource(HoroscopeIconArray.getResourceId(nHe, 0));
		HoroscopeIconArray.recycle();
		int nTemp;
		// Looking up with the smaller index first keeps the read in the numbered upper triangle.
		// For example, she=5 and he=2 reads MatchArray[2][5]=27, and GetData(26) fetches entry 26
		// of MatchString. Equal indices take the diagonal, e.g. [0][0]=1.
		if(nShe<=nHe){
			nTemp=MatchArray[nShe][nHe];
		}else{
			nTemp=MatchArray[nHe][nShe];
		}
		GetData(nTemp-1);
		//将其中的换行符替换掉，换成回车
		mMatchResult=mMatchResult.replace("\\n", "\n");
		// The heading line comes first, with no leading blank line.
		mMatchResult=mSheVsHe+"\n"+mMatchResult+"\n";
		textContent.setText(mMatchResult);
		//scrollview内容位于顶端
		mScrollView.scrollTo(0, 0);
	}
	
	private void GetData(int _id){
		MatchStrArray=getResources().getStringArray(R.array.MatchString);
		mMatchResult=MatchStrArray[_id];
		// The heading puts the "he" sign's name first, then the vs string, then the "she" sign's
		// name.
		mSheVsHe=HoroscopeStrArray[nHe]+getString(R.string.vs)+HoroscopeStrArray[nShe];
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
