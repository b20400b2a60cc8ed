package com.cyrerex.travel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog without title or frame that shows the caller's view, built through Builder. Back
 * closes it.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public static class Builder {

		private Context context;
		private View contentView;
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setView(View view) {
			this.contentView = view;
			return this;
		}

		/**
		 * Builds the dialog with the view set by setView, filling the window, and shows it.
		 */
		public CustomDialog show() {
			dialog = new CustomDialog(context);
			dialog.setContentView(contentView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.show();
			return dialog;
		}

		/** Closes the dialog opened by show(); nothing happens before show(). */
		public void dismiss() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
