/*
 * Shows a list of category name strings, one per row, in the layout resource passed by the caller,
 * which must contain a category_name text view. getView inflates a row only when no recycled view
 * is given, caches its text view in a ViewHolder stored as the view tag, and then sets the item
 * text.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyrerex.travel.R;

import java.util.List;

/**
 * 求购界面商品分类 子分类2
 */
public class DemandClassesAdapter2 extends ArrayAdapter<String> {
    // 自定义的资源id
    private int resouceViewId;

    public DemandClassesAdapter2(final Context context, final int resource,
                                 final List<String> objects) {
        super(context, resource, objects);
        resouceViewId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder view;
        // A recycled row already carries its ViewHolder tag, so only new rows pay for inflation
        // and lookup.
        if (convertView == null) {
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            final LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
            convertView = vi.inflate(resouceViewId, null);
            view = new ViewHolder();
            view.tvNum = (TextView) convertView.findViewById(R.id.category_name);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        final String bean = getItem(position);
        view.tvNum.setText(bean);
        return convertView;
    }

    class ViewHolder {
        TextView tvNum;
    }

}
