package com.solmeno.t.msg;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * "Create client" screen. Clients are not available yet (the contacts tab says the same), so it
 * says so and closes.
 */
public class CreateClientT extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "客户功能尚未开放,敬请期待", Toast.LENGTH_SHORT).show();
		finish();
	}
}
