/*
 * Shows the result of pairing two Chinese zodiac signs: both icons, a "name vs name" line and a
 * stored text. BindView reads the she and he extras as 0-based indices and logs them.
 * ShowMatchResult then sets the icons and turns the unordered pair into a slot in MatchArray.
 * GetData uses that slot to fetch the text and build the heading. ShowMatchResult must load the
 * name array before GetData runs, because GetData reads it.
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
public class ChineseMatchShowActivity extends Activity {
	/*生肖配对结果显示部分*/
	
	//匹配编号
	private int nShe;
	/**
	 * nShe and nHe index straight into the 12-entry name and icon arrays and into MatchArray's
	 * rows and columns, so both must be 0 to 11.
	 */
	private int nHe;
	//匹配结果
	private String mMatchResult;
	//显示匹配
	private String mSheVsHe;
	//生肖名称数组
	private String[] ChineseHoroscopeStrArray;
	//匹配结果数组
	private String[] ChineseMatchStrArray;
	//匹配编号数组
	public final Integer[][]MatchArray={
		{1,2,3,4,5,6,7,8,9,10,11,12},{0,13,14,15,16,17,18,19,20,21,22,23},{0,0,24,25,26,27,28,29,30,31,32,33},
		{0,0,0,34,35,36,37,38,39,40,41,42},{0,0,0,0,43,44,45,46,47,48,49,50},{0,0,0,0,0,51,52,53,54,55,56,57}, 
		{0,0,0,0,0,0,58,59,60,61,62,63},{0,0,0,0,0,0,0,64,65,66,67,68},{0,0,0,0,0,0,0,0,69,70,71,72},
		{0,0,0,0,0,0,0,0,0,73,74,75},{0,0,0,0,0,0,0,0,0,0,76,77},{0,0,0,0,0,0,0,0,0,0,0,78}};
	//生肖图片
	private TypedArray ChineseHoroscopeIconArray;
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
		// The event label is the raw index pair, e.g. "3vs1".
		MobclickAgent.onEvent(this, "ChineseMatch",nShe+"vs"+nHe);
		textContent=(TextView)findViewById(R.id.Content);
		mScrollView=(ScrollView)findViewById(R.id.scroll);
		mSheImageView=(ImageView)findViewById(R.id.imgShe);
		mHeImageView=(ImageView)findViewById(R.id.imgHe);
		ShowMatchResult();
	}
	
	//显示匹配内容
	private void ShowMatchResult(){
		ChineseHoroscopeStrArray=getResources().getStringArray(R.array.ChineseHoroscopeString);//生肖名称
		ChineseHoroscopeIconArray=getResources().obtainTypedArray(R.array.ChineseHoroscopeIcon);//生肖图片
		// Icons are indexed with the 0-based pair directly, unlike the 1-based id used on the
		// horoscope screen.
		mSheImageView.setImageResource(ChineseHoroscopeIconArray.getResourceId(nShe, 0));
		mHeImageView.setImageResource(ChineseHoroscopeIconArray.getResourceId(nHe, 0));
		ChineseHoroscopeIconArray.recycle();
		int nTemp;
		// MatchArray numbers each unordered pair once, in its upper triangle: 1 to 78 for the
		// 12·13/2 pairs. Putting the smaller index first means the zeros below the diagonal are
		// never read. For example, she=3 and he=1 gives MatchArray[1][3]=15, so GetData(14) reads
		// entry 14 of the match strings.
		if(nShe<=nHe){
			nTemp=MatchArray[nShe][nHe];
		}else{
			nTemp=MatchArray[nHe][nShe];
		}
		GetData(nTemp-1);
		//将其中的换行符替换掉，换成回车
		mMatchResult=mMatchResult.replace("\\n", "\n");
		// Unlike the star-sign match screen, the text starts with an extra blank line before the
		// heading.
		mMatchResult="\n"+mSheVsHe+"\n"+mMatchResult+"\n";
		textContent.setText(mMatchResult);
		//scrollview内容位于顶端
		mScrollView.scrollTo(0, 0);
	}
	
	private void GetData(int _id){
		ChineseMatchStrArray=getResources().getStringArray(R.array.ChineseMatchString);
		mMatchResult=ChineseMatchStrArray[_id];
		// The heading puts the "he" name first, then the vs string, then the "she" name.
		mSheVsHe=ChineseHoroscopeStrArray[nHe]+getString(R.string.vs)+ChineseHoroscopeStrArray[nShe];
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
