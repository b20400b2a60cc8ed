/*
 * A filter panel that inflates its layout into itself and wires four option checkboxes, two sort
 * checkboxes and two price fields. Checkbox listeners update resultMap and the isPrice/isTime
 * flags as the user taps. The OK button then rewrites every entry from the current widget state,
 * derives a sort code and passes the map with the label text to the select listener. The clear
 * button empties the price fields and notifies the cancel listener. Both listeners must be set
 * before the buttons are pressed, because the handlers call them without a null check.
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

public class ViewMyFilter extends RelativeLayout implements ViewBaseAction{
	/**
	 * Key/value result handed to OnSelectListener; the same instance is passed on every OK press,
	 * so a listener that keeps it sees later changes.
	 */
	private HashMap<String,String> resultMap = new HashMap<String,String>();
	private Context mContext;
	private EditText et1,et2;
	private Button clearBtn, okBtn;
	private CheckBox cb1,cb2,cb3,cb4,cb_price,cb_time;
	private String mDistance;
	/**
	 * Set only by the cb_price and cb_time listeners; together they decide the "spr" sort code on
	 * OK.
	 */
	private boolean isPrice,isTime;
	/**
	 * Label text passed along with the result; nothing in this class reassigns it.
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
	 * Clears only the two price fields; checkbox states and resultMap entries are left as they
	 * are.
	 */
	public void resetComp(){
		et1.setText("");
		et2.setText("");
	}
	
	/**
	 * Must run after the layout is inflated, since findViewById searches the children added by
	 * inflate.
	 */
	public void initCb(){
		et1 = (EditText) findViewById(R.id.editText1);
		et2 = (EditText) findViewById(R.id.editText2);
		clearBtn = (Button) findViewById(R.id.clearBtn);
		okBtn = (Button) findViewById(R.id.okBtn);
		cb1 = (CheckBox)findViewById(R.id.cb01);
		cb2 = (CheckBox)findViewById(R.id.cb02);
		cb3 = (CheckBox)findViewById(R.id.cb03);
		cb4 = (CheckBox)findViewById(R.id.cb04);
		cb_price = (CheckBox)findViewById(R.id.cb_price);
		cb_time = (CheckBox)findViewById(R.id.cb_time);
		cb1.setOnCheckedChangeListener(cbl1);
		cb2.setOnCheckedChangeListener(cbl2);
		cb3.setOnCheckedChangeListener(cbl3);
		cb4.setOnCheckedChangeListener(cbl4);
		cb_price.setOnCheckedChangeListener(cbl5);
		cb_time.setOnCheckedChangeListener(cbl6);
	}

	public ViewMyFilter(Context context) {
		super(context);
		init(context);
	}

	public ViewMyFilter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewMyFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public String getShowText() {
		return showText;
	}

	/**
	 * Writes "1" or "0" as the box changes, though the OK handler overwrites the entry with "1" or
	 * "" anyway.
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
	/**
	 * Unlike the other option boxes, unchecking stores a null value under "cb2" rather than "0".
	 */
	CompoundButton.OnCheckedChangeListener cbl2 = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				resultMap.put("cb2", "1");
			}else{
				resultMap.put("cb2", null);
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
	 * Only flips isPrice; the map entry for sorting is built from it on OK.
	 */
	CompoundButton.OnCheckedChangeListener cbl5 = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				isPrice = true;
			}else{
				isPrice = false;
			}
		}
	};
	CompoundButton.OnCheckedChangeListener cbl6 = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				isTime = true;
			}else{
				isTime = false;
			}
		}
	};

	/**
	 * Shared by all three constructors: inflate, set the background, look up the widgets, then
	 * attach the button handlers, which need okBtn and clearBtn found first.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_filter, this, true);
		this.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.choosearea_bg_right));
		initCb();
		okBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String lowPrice = et1.getText().toString();//最低价格
				String highPrice = et2.getText().toString();//最高价格
				// Price text is stored as typed, so an empty field yields an empty string.
				resultMap.put("lowPrice", lowPrice);
				resultMap.put("highPrice", highPrice);
				// Rebuilds each option from the live checkbox state, so entries written earlier by
				// the change listeners do not survive an OK press.
				resultMap.put("cb1", cb1.isChecked()?"1":"");
				resultMap.put("cb2", cb2.isChecked()?"1":null);
				resultMap.put("cb3", cb3.isChecked()?"1":"");
				resultMap.put("cb4", cb4.isChecked()?"1":"");
				// Exactly one sort box picks a code: price only gives "1", time only gives "2",
				// and both or neither give "".
				if(isPrice && isTime || !isPrice && !isTime){//都选或都不选
					resultMap.put("spr", "");
				}else{
					if(isPrice){//选择价格
						resultMap.put("spr", "1");
					}else if(isTime){//选择活动时间
						resultMap.put("spr", "2");
					}
				}
				// Delivers the shared map and label to the selection callback.
				mOnSelectListener.getValue(resultMap, showText);
			}
		});
		clearBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				resetComp();
				// Clearing notifies only the cancel callback; OnSelectListener is not called.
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
