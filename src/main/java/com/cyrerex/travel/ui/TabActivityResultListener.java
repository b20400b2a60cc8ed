package com.cyrerex.travel.ui;

import android.content.Intent;

/**
 * For activities shown inside the tab host: a result of startActivityForResult started through
 * getParent() is delivered to the host, which passes it on to the current tab through this method.
 */
public interface TabActivityResultListener {

	void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
