package acom.jqm.project.utils;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class Tools {

	/**
	 * null、"" 或 "null" 视为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || "null".equals(str);
	}

	/**
	 * SD 卡是否可用
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 把 GridView 的高度设为显示全部行所需的高度
	 */
	public static void setGridViewHeight(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int columns = Math.max(1, gridView.getNumColumns());
		int rows = (adapter.getCount() + columns - 1) / columns;
		setGridViewRowsHeight(gridView, rows);
	}

	/**
	 * 把 GridView 的高度设为只显示第一行
	 */
	public static void setGridViewSingleHeight(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		setGridViewRowsHeight(gridView, Math.min(1, adapter.getCount()));
	}

	private static void setGridViewRowsHeight(GridView gridView, int rows) {
		ListAdapter adapter = gridView.getAdapter();
		int columns = Math.max(1, gridView.getNumColumns());
		int total = 0;
		for (int row = 0; row < rows; row++) {
			int rowHeight = 0;
			for (int col = 0; col < columns; col++) {
				int index = row * columns + col;
				if (index >= adapter.getCount()) {
					break;
				}
				View item = adapter.getView(index, null, gridView);
				item.measure(0, 0);
				rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
			}
			total += rowHeight;
		}
		if (rows > 1) {
			total += gridView.getVerticalSpacing() * (rows - 1);
		}
		total += gridView.getPaddingTop() + gridView.getPaddingBottom();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, total);
		} else {
			params.height = total;
		}
		gridView.setLayoutParams(params);
	}
}
