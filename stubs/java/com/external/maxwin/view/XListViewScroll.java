// Stand-in for BeeFramework's XListViewScroll (com.external.maxwin.view): an XListView that shows all
// its rows at full height, for use inside a ScrollView.
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

public class XListViewScroll extends XListView {

	public XListViewScroll(Context context) {
		super(context);
	}

	public XListViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	/**
	 * Hides the "load more" footer for good.
	 */
	public void setNoneFoot() {
		removeFooterView();
	}
}
