// Stand-in for android-wheel's ArrayWheelAdapter (kankan.wheel.widget.adapters): the items a
// WheelView shows, as their toString() text, and the text size.
package kankan.wheel.widget.adapters;

import android.content.Context;

import java.util.List;

public class ArrayWheelAdapter<T> {

	private List<T> items;
	private int textSize = 18;

	public ArrayWheelAdapter(Context context, List<T> items) {
		this.items = items;
	}

	/**
	 * Size in sp.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getItemsCount() {
		return items.size();
	}

	public CharSequence getItemText(int index) {
		return String.valueOf(items.get(index));
	}
}
