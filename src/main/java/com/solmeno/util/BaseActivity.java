package com.solmeno.util;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

/**
 * Base of the IM screens (AppT, ImageShowT): gives each screen its own avatar loader.
 */
public class BaseActivity extends FragmentActivity {
	public ImageManager imageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageManager = new ImageManager(this);
	}
}
