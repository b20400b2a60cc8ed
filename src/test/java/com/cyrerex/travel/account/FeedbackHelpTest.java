package com.cyrerex.travel.account;

import static com.cyrerex.travel.account.Views.click;
import static com.cyrerex.travel.account.Views.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.travel.R;
import com.cyrerex.travel.TestServers;
import com.cyrerex.travel.ui.general.CommentInfoActivity;
import com.cyrerex.travel.ui.my.MoreActivity;
import com.cyrerex.travel.ui.my.MorePageActivity;
import com.cyrerex.travel.ui.my.MyFeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHelpTest {

	@Before
	public void setUp() throws Exception {
		TestServers.start();
	}

	@Test
	public void feedbackIsStored() throws Exception {
		TestServers.signIn("feedback" + System.nanoTime() % 100000);
		final MyFeedbackActivity a = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
		click(a, "提交反馈");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		type(a, "请输入您的意见或建议", "希望增加更多语种");
		click(a, "提交反馈");
		TestServers.waitFor(() -> a.isFinishing());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpArticlesOpenFromMore() {
		MorePageActivity more = Robolectric.buildActivity(MorePageActivity.class).setup().get();
		ListView rows = (ListView) more.findViewById(R.id.more_list);
		rows.performItemClick(null, 2, 2);
		final MoreActivity list = Robolectric.buildActivity(MoreActivity.class, shadowOf(more).getNextStartedActivity())
				.setup().get();
		final ListView titles = (ListView) list.findViewById(R.id.more_list);
		TestServers.waitFor(() -> titles.getAdapter() != null);
		assertEquals("新手指南", titles.getAdapter().getItem(1));
		titles.performItemClick(null, 1, 1);
		Intent open = shadowOf(list).getNextStartedActivity();
		CommentInfoActivity page = Robolectric.buildActivity(CommentInfoActivity.class, open).setup().get();
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("下单"));
		assertEquals("新手指南", ((TextView) page.findViewById(R.id.navigationbar_title)).getText().toString());
	}
}
