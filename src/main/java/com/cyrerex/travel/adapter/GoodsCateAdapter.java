/*
 * Shows a list of category name strings, each with an icon chosen by row position. The constructor
 * flag selects one of two icon sets, and positions 0 to 5 map to six fixed drawables. getView
 * follows the view holder pattern: a newly inflated row stores its looked-up child views in its
 * tag, and a reused row reads them back.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.travel.R;

import java.util.List;

public class GoodsCateAdapter extends ArrayAdapter<String> {
	private int resouceViewId;
    /**
     * Chooses between the plain icon set and the _1 icon set in getView.
     */
    private boolean type = false;
	public GoodsCateAdapter(Context context, int resource, List<String> objects,boolean t) {
		super(context, resource, objects);
        resouceViewId = resource;
        type = t;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		
		// A row is inflated only when there is no view to reuse. Inflating with a null root means
		// the layout's root layout_* attributes get no parent to apply to.
		if (convertView == null) {
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
			convertView = vi.inflate( resouceViewId, null);
			
			view = new ViewHolder();			
			view.category_name = (TextView) convertView.findViewById(R.id.category_name);
            view.cate_img = (ImageView) convertView.findViewById(R.id.cate_img);
			convertView.setTag(view);
		}else{
			view = (ViewHolder) convertView.getTag();
		}
		
		String bean = getItem(position);
		
		view.category_name.setText(bean);

        // Icons depend only on position, not on the text. For position 6 or above no case matches,
        // so a reused row keeps the icon it last showed.
        if (type) {
            switch (position) {
                case 0:
                    view.cate_img.setImageResource(R.drawable.work_index);
                    break;
                case 1:
                    view.cate_img.setImageResource(R.drawable.student_index);
                    break;
                case 2:
                    view.cate_img.setImageResource(R.drawable.life_index);
                    break;
                case 3:
                    view.cate_img.setImageResource(R.drawable.love_index);
                    break;
                case 4:
                    view.cate_img.setImageResource(R.drawable.private_index);
                    break;
                case 5:
                    view.cate_img.setImageResource(R.drawable.other_index);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    view.cate_img.setImageResource(R.drawable.work_index_1);
                    break;
                case 1:
                    view.cate_img.setImageResource(R.drawable.student_index_1);
                    break;
                case 2:
                    view.cate_img.setImageResource(R.drawable.life_index_1);
                    break;
                case 3:
                    view.cate_img.setImageResource(R.drawable.love_index_1);
                    break;
                case 4:
                    view.cate_img.setImageResource(R.drawable.private_index_1);
                    break;
                case 5:
                    view.cate_img.setImageResource(R.drawable.other_index_1);
                    break;
            }
        }
		return convertView;
	}

	class ViewHolder {
		TextView category_name;
        ImageView cate_img;
	}
}
