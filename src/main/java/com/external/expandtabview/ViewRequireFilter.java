/*
 * A filter panel that inflates its layout into itself and wires four option checkboxes and two
 * price fields. Checkbox listeners record "1" or "0" in resultMap as the user taps. The OK button
 * then rebuilds every entry, using null for empty prices and unchecked options, and hands the map
 * with the label to the select listener. The clear button empties the price fields and notifies
 * the cancel listener, and both listeners must be set before the buttons are pressed.
 */
package com.external.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyrerex.travel.R;

import java.util.HashMap;

public class ViewRequireFilter extends RelativeLayout implements ViewBaseAction{
	/**
	 * Result handed to OnSelectListener; the same map instance is reused on every OK press.
	 */
	private HashMap<String,String> resultMap = new HashMap<String,String>();
	private Context mContext;
	private EditText et1,et2;
	private Button clearBtn, okBtn;
	private CheckBox cb1,cb2,cb3,cb4;
	private String mDistance;
	/**
	 * Label passed to the select listener; never reassigned here.
	 */
	private String showText="筛选";
	
	ArrayAdapter<String> mAdapter;

	private OnSelectListener mOnSelectListener;
	private OnCancleListener  mOnCancleListener;

	public void setOnSelectListener(OnSelectListener mOnSelectListener) {
		this.mOnSelectListener = mOnSelectListener;
	}
	public void setOnCancleListener(OnCancleListener mOnCancleListener) {
		this.mOnCancleListener = mOnCancleListener;
	}
	
	/**
	 * Resets the price fields only; checkboxes and stored map values stay unchanged.
	 */
	public void resetComp(){
		et1.setText("");
		et2.setText("");
	}
	
	/**
	 * Depends on the layout already being inflated into this view so the ids resolve.
	 */
	public void initCb(){
		et1 = (EditText)findViewById(R.id.editText1);
		et2 = (EditText)findViewById(R.id.editText2);
		clearBtn = (Button) findViewById(R.id.clearBtn);
		okBtn = (Button) findViewById(R.id.okBtn);
		cb1 = (CheckBox)findViewById(R.id.cb01);
		cb2 = (CheckBox)findViewById(R.id.cb02);
		cb3 = (CheckBox)findViewById(R.id.cb03);
		cb4 = (CheckBox)findViewById(R.id.cb04);
		cb1.setOnCheckedChangeListener(cbl1);
		cb2.setOnCheckedChangeListener(cbl2);
		cb3.setOnCheckedChangeListener(cbl3);
		cb4.setOnCheckedChangeListener(cbl4);
	}

	public ViewRequireFilter(Context context) {
		super(context);
		init(context);
	}

	public ViewRequireFilter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewRequireFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public String getShowText() {
		return showText;
	}

	/**
	 * Change listeners store "1" or "0", but an OK press replaces these with "1" or null.
	 */
	CompoundButton.OnCheckedChangeListener cbl1 = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				resultMap.put("cb1", "1");
			}else{
				resultMap.put("cb1", "0");
			}
		}
	};
	CompoundButton.OnCheckedChangeListener cbl2 = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				resultMap.put("cb2", "1");
			}else{
				resultMap.put("cb2", "0");
			}
		}
	};
	CompoundButton.OnCheckedChangeListener cbl3 = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				resultMap.put("cb3", "1");
			}else{
				resultMap.put("cb3", "0");
			}
		}
	};
	CompoundButton.OnCheckedChangeListener cbl4 = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				resultMap.put("cb4", "1");
			}else{
				resultMap.put("cb4", "0");
			}
		}
	};

	/**
	 * Common setup for every constructor; initCb must precede the button wiring because it assigns
	 * okBtn and clearBtn.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_filter_popu_layout, this, true);
		this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.choosearea_bg_right));
		initCb();
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String lowPrice = et1.getText().toString();//最低价格
				String highPrice = et2.getText().toString();//最高价格
				// Maps an empty field to null, so "" from an untouched box becomes a null value in
				// the map.
				lowPrice = "".equals(lowPrice)?null:lowPrice;
				highPrice = "".equals(highPrice)?null:highPrice;
				resultMap.put("lowPrice", lowPrice);
				resultMap.put("highPrice", highPrice);
				// Checked options become "1" and unchecked ones null; for example, only cb3 ticked
				// gives cb1, cb2 and cb4 null and cb3 "1".
				resultMap.put("cb1", cb1.isChecked()?"1":null);
				resultMap.put("cb2", cb2.isChecked()?"1":null);
				resultMap.put("cb3", cb3.isChecked()?"1":null);
				resultMap.put("cb4", cb4.isChecked()?"1":null);
				// Passes the shared map and label to the selection callback.
				mOnSelectListener.getValue(resultMap, showText);
			}
		});
		clearBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resetComp();
				// Only the cancel callback runs on clear; no result map is delivered.
				mOnCancleListener.onCancle();
			}
		});
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void show() {
		
	}
	
	public interface OnSelectListener {
		public void getValue(HashMap<String, String> resultMap, String showText);
	}
	public interface OnCancleListener {
		public void onCancle();
	}
}
