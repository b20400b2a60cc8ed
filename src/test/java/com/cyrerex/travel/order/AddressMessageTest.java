package com.cyrerex.travel.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.model.MyAddressModel;
import com.cyrerex.travel.ui.message.MessageActivity;
import com.cyrerex.travel.ui.message.MessageAddActivity;
import com.cyrerex.travel.ui.message.MessageDetailActivity;
import com.cyrerex.travel.ui.my.account.MyAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Stand;

@RunWith(RobolectricTestRunner.class)
public class AddressMessageTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	/** Add an address in the dialog (a field left empty is refused), then choose it for an order. */
	@Test
	public void addAndChooseAnAddress() throws Exception {
		TestServers.signIn("i5traveller");
		final MyAddressActivity book = Robolectric.buildActivity(MyAddressActivity.class,
				new Intent().putExtra("select", true)).setup().get();
		book.onClickAdd(null);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.name_input)).setText("李四");
		((EditText) d.findViewById(R.id.address_input)).setText("曼谷素坤逸路12号");
		d.findViewById(R.id.register).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.phone_input)).setText("13900001111");
		d.findViewById(R.id.register).performClick();
		final ListView list = (ListView) book.findViewById(R.id.cate_list);
		TestServers.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李四", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
		row.findViewById(R.id.select_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
		MyAddressModel chosen = (MyAddressModel) shadowOf(book).getResultIntent().getSerializableExtra("address");
		assertEquals("曼谷素坤逸路12号", chosen.address);
	}

	/** A site message is listed unread, read (marked at the server), answered and deleted. */
	@Test
	public void readAnswerAndDeleteASiteMessage() throws Exception {
		TestServers.signIn("i5writer");
		String writer = LiveApplication.mInstance.getUserCookie();
		TestServers.signIn("i5reader");
		TestServers.post("send_message", "recept_username=i5reader&content=明天几点集合？&user=" + writer);

		final MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) inbox.findViewById(R.id.message_list);
		TestServers.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.is_read).getVisibility());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(inbox).getNextStartedActivity();
		String id = ((com.cyrerex.travel.model.MessageModel) open.getBundleExtra("message").get("msg1")).id;
		TestServers.waitFor(() -> "1".equals(Stand.row("messages", id).get("message_status")));

		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
		assertEquals("i5writer", ((TextView) detail.findViewById(R.id.msg_send_user)).getText().toString());
		detail.onClickReply(null);
		Intent reply = shadowOf(detail).getNextStartedActivity();
		MessageAddActivity add = Robolectric.buildActivity(MessageAddActivity.class, reply).setup().get();
		add.onClick1(null);
		assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.content_et)).setText("早上八点酒店大堂");
		add.onClick1(null);
		TestServers.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

		final MessageDetailActivity again = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
		again.onClickDelete(null);
		// the row changes at the stand-in before its answer reaches the screen
		TestServers.waitFor(() -> "1".equals(Stand.row("messages", id).get("isdel")) && again.isFinishing());
	}
}
