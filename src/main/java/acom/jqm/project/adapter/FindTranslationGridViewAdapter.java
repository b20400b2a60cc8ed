package acom.jqm.project.adapter;

import acom.jqm.project.model.LanguageInfo;

import android.content.Context;

import com.cyrerex.travel.R;

import java.util.List;

/**
 * Grid of the translation languages, one name per cell. Taps are handled by the grid owner.
 */
public class FindTranslationGridViewAdapter extends FindGuideGridViewAdapter {

	public FindTranslationGridViewAdapter(Context context, List<LanguageInfo> mList) {
		super(context, mList, R.layout.find_translation_gridview_item_view);
	}
}
