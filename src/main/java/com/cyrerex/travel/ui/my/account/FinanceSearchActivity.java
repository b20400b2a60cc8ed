/*
 * Lets the user pick a start and end date for the record search, then starts the record list with
 * those dates and the record kind. The kind arrives as "reqType" and here only chooses the title.
 * setTime1 and setTime2 each attach a click handler that opens a wheel date picker in a dialog,
 * seeded from the button's current text. On confirm, a date no later than today is stored and
 * shown on the button. onClick1 puts the kind and both dates into an intent for
 * FinanceDealActivity and stretches the end date to the last second of its day.
 */
package com.cyrerex.travel.ui.my.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.R;
import com.cyrerex.travel.util.T;
import com.widget.time.JudgeDate;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FinanceSearchActivity extends BaseActivity {
	/**
	 * Record kind 0 to 4, in the order of the list screen's radio buttons; passed on unchanged as
	 * "type".
	 */
	private int type = 0;
	/**
	 * Stays empty until a date is confirmed; an empty value reaches the list screen as an empty
	 * string.
	 */
	private String time1 = "";
	private String time2 = "";
	Button time1_btn; 
	Button time2_btn;
	/**
	 * Shared by both pickers and replaced on each button click, so a confirm handler reads the
	 * picker created for the dialog opened most recently.
	 */
	WheelMain wheelMain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_search_page);
		PushManager.getInstance().initialize(this.getApplicationContext());
		type = getIntent().getIntExtra("reqType", 0);
		// Kept as the title when type is outside 0 to 4.
		String title = "收支明细搜索";
		switch (type) {
		case 0:
			title = "交易记录搜索";
			break;
		case 1:
			title = "收支明细搜索";
			break;
		case 2:
			title = "充值记录搜索";
			break;
		case 3:
			title = "退款记录搜索";
			break;
		case 4:
			title = "提现记录搜索";
			break;
		}
		super.initNav(this, title, true, false, new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				FinanceSearchActivity.this.finish();
			}

		}, null, 0);
		time1_btn=(Button)findViewById(R.id.time1_btn);
		time2_btn=(Button)findViewById(R.id.time2_btn);
		setTime1(); 
		setTime2();
	} 
	/**
	 * Field initializers run before onCreate, so this exists before any handler uses it; both
	 * pickers format and parse plain "yyyy-MM-dd" dates with it.
	 */
	DateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd");
	public void setTime1(){ 
		Calendar.getInstance();
		time1_btn.setOnClickListener(new View.OnClickListener() { 
			    @Override
				public void onClick(View arg0) {
		        View timepickerview = LayoutInflater.from(FinanceSearchActivity.this)
					.inflate(R.layout.timepicker, null);
		        ScreenInfo screenInfo = new ScreenInfo(FinanceSearchActivity.this);
		      
		        wheelMain = new WheelMain(timepickerview);
		        wheelMain.screenheight = screenInfo.getHeight();
		        // The picker starts at the date shown on the button when that text is a valid
		        // date, otherwise at today, for example while the button still shows its initial
		        // label.
		        String time = time1_btn.getText().toString(); 
		        Calendar calendar = Calendar.getInstance();
		        if(JudgeDate.isDate(time, "yyyy-MM-dd")){
		            try {
		                calendar.setTime(dateFormat.parse(time));
		            } catch (ParseException e) {
		                e.printStackTrace();
		            }
		        }
		        int year = calendar.get(Calendar.YEAR);
		        // Calendar months count from 0, so January is passed as 0.
		        int month = calendar.get(Calendar.MONTH);
		        int day = calendar.get(Calendar.DATE);
		        //时间选择器对话框    
		        wheelMain.initDateTimePicker(year,month,day);  
		        new AlertDialog.Builder(FinanceSearchActivity.this)
		                        .setTitle("选择时间") //设置对话框标题
		                        .setView(timepickerview)   
		                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
		            @Override
		            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
		                // Any exception in this block, such as a picked text that does not parse,
		                // leaves time1 and the button unchanged with no message.
		                try {   
		                	String picked = wheelMain.getTime(); 
		                    // Formatting and then parsing today drops the time of day, so both
		                    // sides of the comparison are midnight: today is accepted, tomorrow is
		                    // rejected.
		                    Date nowTtime=dateFormat.parse(dateFormat.format(new Date()));  
		                    Date CTtime2=dateFormat.parse(picked);  
		                // A later date only shows a tip; the previous choice stays in the field
		                // and on the button.
		                if(CTtime2.getTime()>nowTtime.getTime()){
		        			T.showShort(FinanceSearchActivity.this,"请选择有效时间");
		        		}else{
		        			time1 = picked;
		        			time1_btn.setText(time1);
		        		}
		                } catch (Exception e) {
		                }
		            } 
		        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        }).show(); 
			}
		});
	}
	/**
	 * Follows the same steps as setTime1, but for the end date and its own button.
	 */
	public void setTime2(){ 
		Calendar.getInstance();
		time2_btn.setOnClickListener(new View.OnClickListener() { 
			    @Override
				public void onClick(View arg0) {
		        View timepickerview = LayoutInflater.from(FinanceSearchActivity.this)
					.inflate(R.layout.timepicker, null);
		        ScreenInfo screenInfo = new ScreenInfo(FinanceSearchActivity.this);
		        wheelMain = new WheelMain(timepickerview);
		        wheelMain.screenheight = screenInfo.getHeight();
		        String time = time2_btn.getText().toString();
		        Calendar calendar = Calendar.getInstance();
		        if(JudgeDate.isDate(time, "yyyy-MM-dd")){
		            try {
		                calendar.setTime(dateFormat.parse(time));
		            } catch (ParseException e) {
		                e.printStackTrace();
		            }
		        }
		        int year = calendar.get(Calendar.YEAR);
		        int month = calendar.get(Calendar.MONTH);
		        int day = calendar.get(Calendar.DATE);
		        //时间选择器对话框    
		        wheelMain.initDateTimePicker(year,month,day);  
		        new AlertDialog.Builder(FinanceSearchActivity.this)
		                        .setTitle("选择时间") //设置对话框标题
		                        .setView(timepickerview)   
		                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
		            @Override
		            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
		                try {   
		                	String picked = wheelMain.getTime();
		                	Date nowTtime=dateFormat.parse(dateFormat.format(new Date()));  
		                    Date CTtime2=dateFormat.parse(picked);  
		                	// The end date must also be no later than today.
		                	if(CTtime2.getTime()>nowTtime.getTime()){
		        			T.showShort(FinanceSearchActivity.this,"请选择有效时间");
		        		}else{
		        			time2 = picked;
		        			time2_btn.setText(time2);  
		        		} 
		                } catch (Exception e) {
		                }  
		            }  
		        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        }).show();

			}
		});
	}
	public void onClick1(View v) {
	    Intent it = new Intent(this, FinanceDealActivity.class);
		// The list screen reads "type" as an index into its five radio buttons.
		it.putExtra("type", type);  
		it.putExtra("time1", time1);
		// A non-empty end date gets " 23:59:59" appended, so records from the whole end day fall
		// in range; the start date is sent as a bare date.
		it.putExtra("time2", time2.length() == 0 ? "" : time2+" 23:59:59");  
		startActivity(it); 
	} 
}
