// Stand-in for ActiveAndroid's Application (com.external.activeandroid): sets the ORM up on start.
package com.external.activeandroid.app;

import com.external.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ActiveAndroid.initialize(this);
	}
}
