package acom.jqm.project.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyrerex.travel.R;

/**
 * 底部弹出的选择菜单: 两个选项按钮(R.id.btn_take_photo、R.id.btn_pick_photo)和取消按钮(R.id.btn_cancel)。
 * 选项按钮的点击交给调用者的监听器; 取消或点菜单以外的地方关闭窗口。
 * SellerAddGoodsActivity 用它选择计费方式: 第一项"一口价", 第二项"按时计费"。
 */
public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		final LinearLayout popLayout = new LinearLayout(context);
		popLayout.setId(R.id.pop_layout);
		popLayout.setOrientation(LinearLayout.VERTICAL);
		popLayout.setBackgroundColor(Color.WHITE);
		int padding = dp(context, 10);
		popLayout.setPadding(padding, padding, padding, padding);

		Button takePhoto = createButton(context, R.id.btn_take_photo, "一口价");
		Button pickPhoto = createButton(context, R.id.btn_pick_photo, "按时计费");
		Button cancel = createButton(context, R.id.btn_cancel, "取消");
		popLayout.addView(takePhoto);
		popLayout.addView(pickPhoto);
		popLayout.addView(cancel);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.BOTTOM);
		root.addView(popLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mMenuView = root;

		takePhoto.setOnClickListener(itemsOnClick);
		pickPhoto.setOnClickListener(itemsOnClick);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 半透明背景, 使点外面时能收到触摸
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = popLayout.getTop();
				if (event.getAction() == MotionEvent.ACTION_UP
						&& event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
	}

	private static Button createButton(Activity context, int id, String text) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(context, 5);
		button.setLayoutParams(lp);
		return button;
	}

	private static int dp(Activity context, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, context.getResources().getDisplayMetrics());
	}
}
