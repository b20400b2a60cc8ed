package com.solmeno.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmeno.core.Constants;

/**
 * The app's message box. By type (Constants *_TYPE_DIALOG):
 * 0 hint: the message and an OK button;
 * 1 confirm: OK runs the given Runnable, Cancel only closes;
 * 2 alert: title, message and an OK button;
 * 3 call confirmation: asks to call the number given last, and OK calls it.
 */
public class ShowDialog extends Dialog implements View.OnClickListener {
	private final int type;
	private final String title;
	private final String message;
	private Runnable okRunnable;
	private String phone;
	private Button okBtn;

	public ShowDialog(Context context, int theme, int type, String title, String message) {
		super(context, theme);
		this.type = type;
		this.title = title;
		this.message = message;
	}

	public ShowDialog(Context context, int theme, int type, String title, String message, Runnable okRunnable) {
		this(context, theme, type, title, message);
		this.okRunnable = okRunnable;
	}

	public ShowDialog(Context context, int theme, int type, String title, String message, String phone) {
		this(context, theme, type, title, message);
		this.phone = phone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		if (!TextUtils.isEmpty(title)) {
			TextView titleTxt = new TextView(context);
			titleTxt.setText(title);
			titleTxt.setTextSize(18);
			layout.addView(titleTxt);
		}
		TextView messageTxt = new TextView(context);
		messageTxt.setPadding(0, padding / 2, 0, padding / 2);
		messageTxt.setText(type == Constants.ALERT_CALL_TYPE_DIALOG ? "呼叫 " + phone + " ?" : message);
		layout.addView(messageTxt);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		okBtn = new Button(context);
		okBtn.setText(type == Constants.ALERT_CALL_TYPE_DIALOG ? "呼叫" : "确定");
		okBtn.setOnClickListener(this);
		buttons.addView(okBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (type == Constants.CONFIRM_TYPE_DIALOG || type == Constants.ALERT_CALL_TYPE_DIALOG) {
			Button cancelBtn = new Button(context);
			cancelBtn.setText("取消");
			cancelBtn.setOnClickListener(this);
			buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		layout.addView(buttons);
		setContentView(layout);
		setCanceledOnTouchOutside(type == Constants.MSG_TYPE_DIALOG);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v != okBtn) {
			return;
		}
		if (type == Constants.CONFIRM_TYPE_DIALOG && okRunnable != null) {
			okRunnable.run();
		} else if (type == Constants.ALERT_CALL_TYPE_DIALOG) {
			getContext().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
		}
	}
}
