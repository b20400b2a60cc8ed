package com.cyrerex.travel.account;

import static com.cyrerex.travel.account.Views.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.Gallery;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.my.MorePageActivity;
import com.cyrerex.travel.ui.my.MyCenterActivity;
import com.cyrerex.travel.ui.my.account.AccountSecurityActivity;
import com.cyrerex.travel.ui.my.deal.MyDealCommentActivity;
import com.cyrerex.travel.ui.start.TabIndexActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	private static TabIndexActivity mine() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TabIndexActivity.class).putExtra("isFromCharge", "0");
		return Robolectric.buildActivity(TabIndexActivity.class, in).setup().get();
	}

	private static Intent rowOpens(Activity a, int list, int row) {
		ListView lv = (ListView) a.findViewById(list);
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void centreShowsMemberRowsShortcutsAndLogsOut() throws Exception {
		String name = "centre" + System.nanoTime() % 100000;
		TestServers.signIn(name);
		TabIndexActivity tabs = mine();
		final MyCenterActivity c = (MyCenterActivity) tabs.getLocalActivityManager().getCurrentActivity();
		TestServers.waitFor(() -> name.equals(((TextView) c.findViewById(R.id.user_name)).getText().toString())
				&& c.findViewById(R.id.open_layout).getVisibility() == View.VISIBLE);
		assertEquals("0.00元 ", ((TextView) c.findViewById(R.id.user_money)).getText().toString());

		Intent comments = rowOpens(c, R.id.ListView01, 1);
		assertEquals(MyDealCommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("b", comments.getStringExtra("identity"));
		assertEquals(AccountSecurityActivity.class.getName(),
				rowOpens(c, R.id.ListView02, 1).getComponent().getClassName());
		((com.cyrerex.travel.ui.my.MyViewPager) c.findViewById(R.id.pager)).setCurrentItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("s", rowOpens(c, R.id.ListView04, 4).getStringExtra("identity"));

		click(c, "更多");
		assertEquals(MorePageActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

		click(c, "退出登录");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertNull(LiveApplication.mInstance.getUserModel());
	}

	@Test
	public void changeAvatarUploadsThePickedImage() throws Exception {
		TestServers.signIn("avatar" + System.nanoTime() % 100000);
		File img = File.createTempFile("face", ".JPG"); // a camera's upper-case name
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new FileOutputStream(img));
		long picked = img.length();
		Gallery.path = img.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		TabIndexActivity tabs = mine();
		MyCenterActivity c = (MyCenterActivity) tabs.getLocalActivityManager().getCurrentActivity();
		shadowOf(c).setParent(tabs); // Robolectric's LocalActivityManager leaves it unset
		c.findViewById(R.id.user_img).performClick();
		Intent pick = shadowOf(tabs).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		TestServers.waitFor(() -> "更换头像成功".equals(ShadowToast.getTextOfLatestToast()));
		String avatar = TestServers.post("get_member_info", "user=" + LiveApplication.mInstance.getUserCookie())
				.getJSONObject("data").getString("avatar");
		assertTrue(avatar.startsWith("attms/upload/web/"));
		assertEquals(picked, img.length()); // the thumbnail is not written over the user's photo
	}
}
