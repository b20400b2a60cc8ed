package com.cyrerex.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import acom.jqm.project.activity.ServeListDetailsActivity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.data.VoiceChatRecordModel;
import com.cyrerex.travel.data.VoiceRecordsDBHelper;
import com.cyrerex.travel.im.IMLoginActivity;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.MyBuyGoodsModel;
import com.cyrerex.travel.model.PayParamModel;
import com.cyrerex.travel.service.RecorderService;
import com.cyrerex.travel.sip.CallOutActivity;
import com.cyrerex.travel.ui.CallViewActivity;
import com.cyrerex.travel.ui.message.CommunicationActivity;
import com.cyrerex.travel.ui.my.account.RecordDetailActivity;
import com.cyrerex.travel.ui.my.account.VoiceChatRecordsActivity;
import com.cyrerex.travel.ui.my.deal.DealGoodsDetailsActivity;
import com.cyrerex.travel.ui.order.CallAccpetActivity;
import com.cyrerex.travel.ui.order.CallChargeActivity;
import com.cyrerex.travel.ui.order.CallChargePreActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.mini.LinphoneMiniManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Voice calls: placing, receiving, history, video and registration, the call screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

	private Application app;
	private LinphoneMiniManager sip;

	@Before
	public void setUp() throws Exception {
		TestServers.start();
		app = RuntimeEnvironment.getApplication();
		sip = LiveApplication.mInstance.callManager;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The call screen LiveApplication opened for the latest call state. */
	private ActivityController<CallAccpetActivity> callScreen() {
		TestServers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(CallAccpetActivity.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(CallAccpetActivity.class, it).setup();
	}

	private MyBuyGoodsModel order(MemberModel seller, String status, String transactions) {
		MyBuyGoodsModel m = new MyBuyGoodsModel();
		m.order_id = "9001";
		m.order_sn = "SEED9001";
		m.seller_id = seller.user_id;
		m.seller_name = seller.username;
		m.seller_im_online = "1";
		m.goods_name = "曼谷语音导游";
		m.order_status = status;
		m.transactions = transactions;
		m.price = "6.00";
		m.amount = "6.00";
		m.quantity = "1";
		return m;
	}

	private DealGoodsDetailsActivity orderDetail(MyBuyGoodsModel m) {
		Intent it = new Intent(app, DealGoodsDetailsActivity.class).putExtra("goods", m).putExtra("identity", "b");
		DealGoodsDetailsActivity d = Robolectric.buildActivity(DealGoodsDetailsActivity.class, it).setup().get();
		d.onClickConnTa(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_btn).performClick();
		return d;
	}

	@Test
	public void callFromOrderDetailShowsGoodsRecordsAndEndsInHistory() throws Exception {
		MemberModel seller = TestServers.signIn("callseller1");
		TestServers.signIn("callbuyer1");
		orderDetail(order(seller, "2", "1"));

		ActivityController<CallAccpetActivity> c = callScreen();
		CallAccpetActivity call = c.get();
		assertEquals("1", call.getIntent().getStringExtra("isCall"));
		assertEquals("sip:" + seller.telephoneExt, call.getIntent().getStringExtra("sipno"));
		TestServers.waitFor(() -> text(call, R.id.goods_price).length() > 0);
		assertEquals("一口价", text(call, R.id.call_type_tv));
		assertEquals("曼谷语音导游", text(call, R.id.goods_name));
		assertEquals("6.0元", text(call, R.id.goods_price));
		assertEquals("seed_seller", text(call, R.id.incoming_caller_name));

		sip.peerAnswers();
		idle(2000);
		assertEquals(RecorderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("00:00:02", text(call, R.id.call_time_tv));
		assertEquals("通话中...", text(call, R.id.incoming_caller_number));

		sip.peerHangsUp();
		idle(100);
		assertEquals(RecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(call.isFinishing());
		c.pause().stop().destroy();
		List<VoiceChatRecordModel> rows = new VoiceRecordsDBHelper(app).query("callbuyer1");
		assertEquals(1, rows.size());
		assertEquals("callseller1", rows.get(0).getCallTo());
		assertEquals(1, rows.get(0).getCallStatus());

		// then a service's contact menu -> 语音拨号 to another seller: a free call, without the order
		ServeListDetailsActivity svc = Robolectric.buildActivity(ServeListDetailsActivity.class,
				new Intent().putExtra("key", "3001")).setup().get();
		TestServers.waitFor(() -> "一口价".equals(text(svc, R.id.detailItem6)));
		svc.findViewById(R.id.lxBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.contact_ta_btn).performClick();
		CallAccpetActivity free = callScreen().get();
		TestServers.waitFor(() -> "xiaoli".equals(text(free, R.id.incoming_caller_name)));
		free.findViewById(R.id.hungup_over_btn).performClick();
		idle(100);

		orderDetail(order(seller, "2", "1"));
		CallAccpetActivity busy = callScreen().get();
		sip.peerFails("Busy Here");
		idle(100);
		assertEquals("对方正忙", ShadowToast.getTextOfLatestToast());
		assertTrue(busy.isFinishing());
	}

	@Test
	public void perMinuteCallNeedsPayPasswordAndHangsUpWhenBalanceRunsOut() throws Exception {
		MemberModel seller = TestServers.signIn("callseller2");
		TestServers.signIn("callbuyer2");
		orderDetail(order(seller, "2", "2"));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) confirm.findViewById(R.id.pwd_input)).setText("123456");
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServers.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		// after a passed testPass the screen calls with type 2 (per minute) and the order
		LiveApplication.toJID = "callseller2@203.0.113.17";
		LiveApplication.mInstance.order_id = "9001";
		sip.newOutgoingCall(seller.telephoneExt + "@203.0.113.17", seller.telephoneExt, 2, "9001");
		CallAccpetActivity call = callScreen().get();
		TestServers.waitFor(() -> text(call, R.id.goods_price).length() > 0);
		assertEquals("每分钟6.0元", text(call, R.id.goods_price));
		sip.peerAnswers();
		idle(1100);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != confirm);
		assertEquals("余额不足，请充值后再操作。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(sip.getCurCall());
	}

	@Test
	public void incomingCallAcceptSpeakerThenAMissedCall() throws Exception {
		MemberModel me = TestServers.signIn("callee3");
		LiveApplication.mInstance.regSipUser(me.telephoneExt, me.telephoneExt);
		sip.peerCalls("sip:8999@203.0.113.17", "caller3", 1, "", false);
		ActivityController<CallAccpetActivity> c = callScreen();
		CallAccpetActivity call = c.get();
		assertEquals(View.VISIBLE, call.findViewById(R.id.before_layout).getVisibility());
		TestServers.waitFor(() -> "caller3".equals(text(call, R.id.incoming_caller_name)));

		call.findViewById(R.id.accept_btn).performClick();
		idle(1100);
		assertEquals(View.VISIBLE, call.findViewById(R.id.after_layout).getVisibility());
		assertEquals("通话中...", text(call, R.id.incoming_caller_number));
		call.findViewById(R.id.open_sound_btn).performClick();
		assertEquals("关闭免提", text(call, R.id.tv_sound_btn));
		assertTrue(((AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		call.findViewById(R.id.hungup_over_btn).performClick();
		idle(100);
		c.pause().stop().destroy();

		sip.peerCalls("sip:8999@203.0.113.17", "caller3", 1, "", false);
		ActivityController<CallAccpetActivity> c2 = callScreen();
		sip.peerHangsUp();
		idle(100);
		assertTrue(c2.get().isFinishing());
		c2.pause().stop().destroy();

		List<VoiceChatRecordModel> rows = new VoiceRecordsDBHelper(app).query("callee3");
		assertEquals(2, rows.size());
		assertEquals("caller3", rows.get(0).getCallTo());
		assertEquals(2, rows.get(0).getCallStatus() + rows.get(1).getCallStatus()); // 0 answered, 2 missed
		assertTrue(rows.get(0).getCallStatus() == 2 || rows.get(1).getCallStatus() == 2);
	}

	@Test
	public void historyFromMessagesTabDetailCallBackAndDelete() throws Exception {
		TestServers.peer("histpeer4", "203.0.113.10"); // histpeer4's app is logged in
		MemberModel peer = TestServers.signIn("histpeer4");
		TestServers.signIn("histme4");
		VoiceRecordsDBHelper db = new VoiceRecordsDBHelper(app);
		db.insert(new VoiceChatRecordModel("histme4", "histpeer4", "sip:" + peer.telephoneExt, "1400000000000", 2));
		db.insert(new VoiceChatRecordModel("histme4", "histpeer4", "sip:" + peer.telephoneExt, "1400000100000", 1));

		CommunicationActivity tab = Robolectric.buildActivity(CommunicationActivity.class).setup().get();
		LiveApplication.mInstance.setUserModel(null); // signed out: no records
		assertEquals(View.VISIBLE, Robolectric.buildActivity(VoiceChatRecordsActivity.class).setup().get().findViewById(R.id.no_data).getVisibility());
		TestServers.signIn("histme4");
		tab.findViewById(R.id.voice_records_btn).performClick();
		Intent it = shadowOf(tab).getNextStartedActivity();
		assertEquals(VoiceChatRecordsActivity.class.getName(), it.getComponent().getClassName());
		VoiceChatRecordsActivity list = Robolectric.buildActivity(VoiceChatRecordsActivity.class, it).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.message_listview);
		ListAdapter a = lv.getAdapter();
		assertEquals(2, a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		View row = a.getView(2, null, lv);
		assertEquals("histpeer4", ((TextView) row.findViewById(R.id.chat_user)).getText().toString());
		assertEquals("未接来电", ((TextView) row.findViewById(R.id.chat_type)).getText().toString());

		// one record -> its detail -> call back
		lv.performItemClick(row, 2, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("未接来电", detail.getStringExtra("status"));
		RecordDetailActivity rd = Robolectric.buildActivity(RecordDetailActivity.class, detail).setup().get();
		rd.findViewById(R.id.call_btn).performClick();
		CallAccpetActivity call = callScreen().get();
		assertEquals("sip:" + peer.telephoneExt, call.getIntent().getStringExtra("sipno"));
		call.findViewById(R.id.hungup_over_btn).performClick();
		idle(100);

		// the row's menu: online state from the server, voice call back
		row.findViewById(R.id.right_btn).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		TestServers.waitFor(() -> "语音回拨".equals(((TextView) menu.findViewById(R.id.call_btn)).getText().toString())
				&& menu.findViewById(R.id.call_btn).hasOnClickListeners());
		menu.findViewById(R.id.call_btn).performClick();
		callScreen();
		assertEquals("histpeer4", LiveApplication.mInstance.call_to);
		sip.terminateCall();
		idle(100);

		// edit: pick one row, delete it
		list.findViewById(R.id.edit_btn).performClick();
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_cb).performClick();
		list.findViewById(R.id.del_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals(3, db.query("histme4").size()); // 2 + the 2 calls back - 1
		assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
	}

	@Test
	public void sipRegistrationAtLoginAndVideoCallScreen() throws Exception {
		MemberModel me = TestServers.signIn("video5");
		sip.peerCalls("sip:8998@203.0.113.17", "caller5", 1, "", true);
		idle(100);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(LiveApplication.mInstance.regSipUser(me.telephoneExt, me.telephoneExt));

		sip.peerCalls("sip:8998@203.0.113.17", "caller5", 1, "", true);
		CallAccpetActivity call = callScreen().get();
		call.findViewById(R.id.accept_btn).performClick();
		idle(100);
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(CallViewActivity.class.getName(), video.getComponent().getClassName());
		CallViewActivity view = Robolectric.buildActivity(CallViewActivity.class, video).setup().get();
		sip.peerHangsUp();
		idle(100);
		assertTrue(view.isFinishing());
		assertFalse(call.isFinishing());
		idle(2000);
		assertTrue(call.isFinishing());
	}

	@Test
	public void screensNothingOpensWorkWithTheirExtras() throws Exception {
		TestServers.signIn("dead6");
		PayParamModel pm = new PayParamModel();
		pm.good_name = "曼谷语音导游";
		pm.a_price = "2";
		pm.price = "6.00";
		CallChargeActivity charge = Robolectric.buildActivity(CallChargeActivity.class,
				new Intent(app, CallChargeActivity.class).putExtra("payModel", pm)).setup().get();
		assertEquals("按时计费", text(charge, R.id.goods_order_type));
		charge.OnClick2(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());

		LiveApplication.mInstance.order_id = "9001";
		CallChargePreActivity pre = Robolectric.buildActivity(CallChargePreActivity.class).setup().get();
		pre.onClickacceptCurCall(null);
		TestServers.waitFor(() -> text(pre, R.id.goods_price).length() > 0);
		assertEquals("每分钟6.0元", text(pre, R.id.goods_price));
		assertEquals("seed_seller", text(pre, R.id.call_name_txt));
		idle(60000); // a minute at 6 元 per minute
		assertEquals("6.0", text(pre, R.id.balance_tv));

		IMLoginActivity im = Robolectric.buildActivity(IMLoginActivity.class).setup().get();
		((EditText) im.findViewById(R.id.account_input)).setText("");
		im.onLoginClick(null);
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		im.onRegisterClick(null);
		Intent out = shadowOf(im).getNextStartedActivity();
		assertEquals(CallOutActivity.class.getName(), out.getComponent().getClassName());
		CallOutActivity dial = Robolectric.buildActivity(CallOutActivity.class, out).setup().get();
		((EditText) dial.findViewById(R.id.sip_no_et)).setText("8123");
		dial.findViewById(R.id.call_out_btn).performClick();
		assertEquals("sip:8123", callScreen().get().getIntent().getStringExtra("sipno"));
	}
}
