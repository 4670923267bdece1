/*
 * Wraps each activity's content in a BaseLayout that adds a title bar and a load-status overlay.
 * setTitleBar has an effect only after one of the setView methods has built baseLayout.
 */
package com.calsator.base;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {

	protected BaseLayout baseLayout;

	protected void setView(int layoutId) {
		baseLayout = new BaseLayout(this, layoutId, null);
		setContentView(baseLayout);
	}

	protected void setView(View v) {
		baseLayout = new BaseLayout(this, 0, v);
		setContentView(baseLayout);
	}

	protected void setTitleBar(String titleInfo) {
		if (baseLayout != null) {
			baseLayout.setButtonTypeAndInfo(titleInfo);
		}
	}

}
