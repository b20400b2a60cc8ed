package com.cyrerex.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Description text that shows at most MAX_LINES lines while collapsed. When the text is longer,
 * a "展开" (expand) link below it shows the whole text and then reads "收起" (collapse).
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_LINES = 3;

	private TextView descView;
	private TextView opView;
	private boolean collapsed = true;

	public CollapsibleTextView(Context context) {
		super(context);
		init(context);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		descView = new TextView(context);
		addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		opView = new TextView(context);
		opView.setGravity(Gravity.RIGHT);
		opView.setVisibility(View.GONE);
		opView.setOnClickListener(this);
		addView(opView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Sets the text collapsed. Whether the expand link is needed is known once the text has been
	 * laid out.
	 */
	public void setDesc(CharSequence desc, TextView.BufferType bufferType) {
		descView.setText(desc, bufferType);
		descView.setMaxLines(Integer.MAX_VALUE);
		collapsed = true;
		opView.setVisibility(View.GONE);
		descView.post(new Runnable() {
			@Override
			public void run() {
				if (descView.getLineCount() > MAX_LINES) {
					descView.setMaxLines(MAX_LINES);
					opView.setText("展开");
					opView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		descView.setMaxLines(collapsed ? MAX_LINES : Integer.MAX_VALUE);
		opView.setText(collapsed ? "展开" : "收起");
	}
}
