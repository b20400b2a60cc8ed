package com.cyrerex.travel.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 常用对话框
 */
public class DialogUtil {

	/**
	 * 加载中对话框(不显示, 由调用者 show/dismiss), 返回键可取消, 点外面不消失
	 */
	public static Dialog getLoginDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 底部弹出的菜单对话框, 内容为 view, 宽度占满屏幕, 点外面消失(不显示, 由调用者 show)
	 */
	public static Dialog getMenuDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		return dialog;
	}

	/**
	 * 提示框: 标题(为空时不显示) + 内容 + "确定"
	 */
	public static void showTipDialog(Context context, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!StringUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 提示框: "提示" + 内容 + "确定", listener 为 null 时点确定只关闭
	 */
	public static void showDialog(Context context, String msg,
			DialogInterface.OnClickListener listener) {
		showTheDialog(context, "提示", msg, "确定", null, listener, null);
	}

	/**
	 * 确认框: "确定"/"取消"; listener 为 null 的按钮点后只关闭
	 */
	public static void showConfirmDialog(Context context, String title,
			String msg, boolean cancelable,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!StringUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setCancelable(cancelable);
		builder.setPositiveButton("确定", okListener != null ? okListener
				: DISMISS);
		builder.setNegativeButton("取消", cancelListener != null ? cancelListener
				: DISMISS);
		builder.show();
	}

	/**
	 * 通用对话框: 标题、确定按钮文字为 null 时不显示对应部分; 取消按钮文字为 null 时不显示取消按钮
	 */
	public static void showTheDialog(Context context, String title,
			String msg, String okText, String cancelText,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!StringUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		if (okText != null) {
			builder.setPositiveButton(okText, okListener != null ? okListener
					: DISMISS);
		}
		if (cancelText != null) {
			builder.setNegativeButton(cancelText,
					cancelListener != null ? cancelListener : DISMISS);
		}
		builder.show();
	}

	private static final DialogInterface.OnClickListener DISMISS = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
}
