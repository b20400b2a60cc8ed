/*
 * Shows ReportModel rows in report_item_1 cells: a name, the date formatted by TimeUtil, the
 * reason text and a status label. With status "1" the name shown is the reporter's, masked by
 * formatReporterName. With any other status it is the reported user's name, shown unchanged.
 */
package com.cyrerex.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.R;
import com.cyrerex.travel.model.ReportModel;
import com.cyrerex.travel.util.TimeUtil;

import java.util.ArrayList;

public class ReportAdapter extends CeeBaseAdapter {


    private static final String STATUS_REPORT_ME = "1";


	/**
	 * bindData compares this case-insensitively, and only "1" selects the masked reporter name.
	 */
	private String mStatus = STATUS_REPORT_ME;

	public ReportAdapter(Context c, ArrayList dataList, String status) {
		super(c, dataList);
		mStatus = status;
	}

	@Override
	protected CeeCellHolder createCellHolder(View cellView) {
		CategoryHolder holder = new CategoryHolder();
		holder.rpt_name = (TextView) cellView.findViewById(R.id.rpt_name);
		holder.rpt_date = (TextView) cellView.findViewById(R.id.rpt_date);
		holder.rpt_content = (TextView) cellView.findViewById(R.id.rpt_content);
		holder.rpt_message = (TextView) cellView.findViewById(R.id.rpt_message);
		holder.button1 = (Button) cellView.findViewById(R.id.button1);
		holder.button2 = (Button) cellView.findViewById(R.id.button2);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			CeeCellHolder h) {
		ReportModel model = (ReportModel) dataList.get(position);
		CategoryHolder holder = (CategoryHolder) h;

        String secretName = model.bjb_username;
        if(mStatus.equalsIgnoreCase(STATUS_REPORT_ME)){
        	secretName = formatReporterName(model.jb_username);
        }
        
		holder.rpt_name.setText(secretName);
		holder.rpt_date.setText(TimeUtil.parseTime(model.add_time));
		holder.rpt_content.setText(model.jb_yuanyin);
		
		String message="";
		// Status "0", "1" and "2" each map to a fixed label, and any other value shows an empty
		// label.
		if("0".equals(model.status)){
			message="举报中";
		}else if("1".equals(model.status)){
			message="举报成功";
		}else if("2".equals(model.status)){
			message="举报失败";
		}
		holder.rpt_message.setText(message);

		return cellView;
	}

    /**
     * Masks the reporter's name, replacing its middle characters with asterisks.
     * @param bjb_username
     * @return
     */
    private String formatReporterName(String bjb_username) {

        // A null or empty name returns this empty string.
        String secretName = "";
        if(!TextUtils.isEmpty(bjb_username)){

            StringBuilder sb = new StringBuilder();
            int length = bjb_username.length();
            // Short names are masked by length: 1 becomes "*", "ab" becomes "a*", "abc" becomes
            // "a*c", and "abcd" becomes "a**d".
            if(length == 1){

                secretName = "*";

            }else if(length == 2){

                secretName = sb.append(bjb_username.charAt(0)).append("*").toString();

            }else if(length == 3){

                secretName = sb.append(bjb_username.charAt(0)).append("*").append(bjb_username.charAt(2)).toString();

            }else if(length == 4){

                secretName = sb.append(bjb_username.charAt(0)).append("**").append(bjb_username.charAt(3)).toString();

            // five or more: keep the first two and last two characters
            }else{
                sb.append(bjb_username.charAt(0)).append(bjb_username.charAt(1));
                // Stars fill indices 2 through length-3. For "abcdef" (length 6) that is two
                // stars, giving "ab**ef", and a length of 5 gives one star.
                for (int i=2; i < length-2; i++){
                    sb.append("*");
                }
                secretName = sb.append(bjb_username.charAt(length-2)).append(bjb_username.charAt(length-1)).toString();
            }
        }

        return secretName;
    }

    @Override
	public View createCellView() {
		View cellView = mInflater.inflate(R.layout.report_item_1, null);
		return cellView;
	}

	public class CategoryHolder extends CeeCellHolder {
		TextView rpt_name, rpt_date, rpt_content, rpt_message;
		Button button1, button2;
	}

}
