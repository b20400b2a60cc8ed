/*
 * Drives the tab strip above a service list: each of four checkbox tabs (area, category, sort
 * order, filter) opens a dropdown popup when checked and closes it when unchecked. A choice made
 * in a popup is written into the shared ServeListFilterInfo, which then sends a request through
 * the shared Handler, and the tab is unchecked afterwards. Unchecking runs the listener's else
 * branch, which restores the tab's white text and normal background and dismisses the current
 * popup. All four tabs share one mPopupWindow field, and each opening replaces it.
 */
package acom.jqm.project.control;

import acom.jqm.project.adapter.FindTranslationGridViewAdapter;
import acom.jqm.project.adapter.ServePxAdapter;
import acom.jqm.project.model.AreaInfo;
import acom.jqm.project.model.LanguageInfo;
import acom.jqm.project.model.ServeListFilterInfo;
import acom.jqm.project.utils.SharedKeyManager;
import acom.jqm.project.utils.SharedPreferencesHelper;
import acom.jqm.project.utils.Tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.travel.R;

import java.util.ArrayList;
import java.util.List;

public class ServeListTabControl {
	
	/**
	 * Passed to each httpRequest call, so the results of a filter change come back through it.
	 */
	private Handler  mHandler;	
	
	/**
	 * Holds the most recently opened popup of any tab; dismissPopwindow acts only on this one.
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * Shared by all tabs, so a request carries every area or category, order, price and filter
	 * setting made so far. Fl_1 and Fl_2 both write cate_id, so the later of the two wins.
	 */
	private ServeListFilterInfo mFilterInfo;
	
	/**
	 * Backdrop shown while a popup is open and hidden by each dismiss listener.
	 */
	private ImageView mShowPopBg;	
	
	public static final String COUNTRY_CODE="249";
	
	/**
	 * The popup given here is kept only until a tab opens its own popup.
	 */
	public ServeListTabControl(Handler handler,PopupWindow popupWindow, ImageView showPopBg,ServeListFilterInfo filterInfo){
		this.mHandler=handler;
		this.mPopupWindow=popupWindow;
		this.mShowPopBg=showPopBg;
		this.mFilterInfo=filterInfo;
	}
	
	
	
	 //区域筛选
	 public class Fl_2  implements CheckBox.OnCheckedChangeListener{
		 private ArrayList<AreaInfo> initChild = new ArrayList<AreaInfo>();
		 private ArrayList<AreaInfo> initGroup = new ArrayList<AreaInfo>();	
		  List<AreaInfo> areaListInfo;
		  List<AreaInfo>  newAreaListInfo;
		 Context mContext; 
		 TextView checkBtnText2;
		 FrameLayout checkBtnBg2;
		 CheckBox checkBtn2;
		/**
		 * Listener for the area tab. areaListInfo is shown in the popup through MiddleFilterView,
		 * and it is also searched by name to turn the picked text back into an id.
		 */
		public Fl_2(Context context,TextView tetxView,FrameLayout frameLayout ,CheckBox checkBox,List<AreaInfo> areaList){
			this.mContext=context;
			this.checkBtnText2=tetxView;
			this.checkBtnBg2=frameLayout;
			this.checkBtn2=checkBox;
			this.areaListInfo=areaList;
		 }
		/**
		 * When checked: grey text, the pressed background, the backdrop and a dropdown under the
		 * checkbox. When unchecked: the reverse, closing whatever popup is current.
		 */
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			if(isChecked){
				checkBtnText2.setTextColor(Color.GRAY);					
				checkBtnBg2.setBackgroundResource(R.drawable.tab_select_bg_pre);					
				final MiddleFilterView viewMiddle=new MiddleFilterView(mContext,areaListInfo);
				mShowPopBg.setVisibility(View.VISIBLE);					
				// Built here rather than through initPopWindow. Dismissing this popup hides the
				// backdrop and unchecks the area tab.
				mPopupWindow = new PopupWindow(viewMiddle,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, true);
				mPopupWindow.setAnimationStyle(R.style.PopupAnimation);				
				ColorDrawable dw = new ColorDrawable(Color.WHITE);
				mPopupWindow.setBackgroundDrawable(dw);
				mPopupWindow.setClippingEnabled(true);
				mPopupWindow.showAsDropDown(checkBtn2,0,0);	
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {				
					@Override
					public void onDismiss() {
						mShowPopBg.setVisibility(View.GONE);	
						checkBtn2.setChecked(false);
					}
				});
				viewMiddle.setOnSelectListener(new MiddleFilterView.OnItemSelectListener() {
					
					@Override
					public void getValue(String showText) {
						//区域
						for(int i=0;i<areaListInfo.size();i++){
							if(showText.equals(areaListInfo.get(i).getName())){
								String id=areaListInfo.get(i).getId();
								mFilterInfo.setCate_id(id);
								}
						}
						checkBtnText2.setText(showText);								
						//开始筛选	
						mFilterInfo.httpRequest(mHandler,mFilterInfo);								
						// Unchecking re-enters onCheckedChanged with false, which restores the
						// tab's look and dismisses the popup.
						checkBtn2.setChecked(false);
					}
				});
			}else{
				checkBtnText2.setTextColor(Color.WHITE);					
				checkBtnBg2.setBackgroundResource(R.drawable.tab_select_bg);
				dismissPopwindow();		
			}								
		}		   
	}
	
	
	 //分类筛选
	 public class Fl_1  implements CheckBox.OnCheckedChangeListener{
		 Context mContext; 
		 TextView checkBtnText2;
		 FrameLayout checkBtnBg2;
		 CheckBox checkBtn2;
		  List<LanguageInfo> mLanguageInfoList;
		/**
		 * Category tab: shows mLanguageInfoList in a grid and writes the tapped item's id into the
		 * same cate_id field that the area tab uses.
		 */
		public Fl_1(Context context,TextView tetxView,FrameLayout frameLayout ,CheckBox checkBox,List<LanguageInfo> languageInfoList){
			this.mContext=context;
			this.checkBtnText2=tetxView;
			this.checkBtnBg2=frameLayout;
			this.checkBtn2=checkBox;
			this.mLanguageInfoList=languageInfoList;
		 }
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			if(isChecked){
				checkBtnText2.setTextColor(Color.GRAY);					
				checkBtnBg2.setBackgroundResource(R.drawable.tab_select_bg_pre);					
				LayoutInflater inflater2=(LayoutInflater)(mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE));
				final View flView=inflater2.inflate(R.layout.serve_list_pop_fenlei_view, null);
				GridView sGridView=(GridView) flView.findViewById(R.id.mGridView);
			// With no list, no popup opens and only the toast appears; the tab stays checked in
			// its grey state.
			if(mLanguageInfoList==null){
				Toast.makeText(mContext, "请退出重新进入！", 1).show();
			}else{
				sGridView.setAdapter(new FindTranslationGridViewAdapter(mContext, mLanguageInfoList));			    
				initPopWindow(flView,checkBtn2);
			
				sGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {					
						//类别
						mFilterInfo.setCate_id(mLanguageInfoList.get(arg2).getId());
						checkBtnText2.setText(mLanguageInfoList.get(arg2).getName());
					    //开始筛选
						mFilterInfo.httpRequest(mHandler,mFilterInfo);
						checkBtn2.setChecked(false);
					}
				});
			  }
			}else{
				checkBtnText2.setTextColor(Color.WHITE);					
				checkBtnBg2.setBackgroundResource(R.drawable.tab_select_bg);
				dismissPopwindow();		
			}								
		}		   
	}
	 
		//综合排序
	  public class Px  implements CheckBox.OnCheckedChangeListener{
		 Context mContext; 
		 TextView checkBtnText1;
		 FrameLayout checkBtnBg1;
		 CheckBox checkBtn1;
		/**
		 * Sort tab: lists the choices from ServePxAdapter and stores the chosen one in shared
		 * preferences as well as in the filter.
		 */
		public Px(Context context,TextView tetxView,FrameLayout frameLayout ,CheckBox checkBox){
			this.mContext=context;
			this.checkBtnText1=tetxView;
			this.checkBtnBg1=frameLayout;
			this.checkBtn1=checkBox;
		 }
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			if(isChecked){
				// Declared final so the item-click listener below can still use it after this
				// method returns.
				final SharedPreferencesHelper preferencesHelper=SharedPreferencesHelper.getInstance(mContext);
				final  ServePxAdapter  servePxAdapter=new ServePxAdapter(mContext,preferencesHelper);
				checkBtnBg1.setBackgroundResource(R.drawable.tab_select_bg_pre);
				checkBtnText1.setTextColor(Color.GRAY);
				LayoutInflater inflater1=(LayoutInflater)(mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE));
				final View pxView=inflater1.inflate(R.layout.serve_list_pop_paixv_view, null);
				ListView sListView=(ListView) pxView.findViewById(R.id.popList);					
				sListView.setAdapter(servePxAdapter);					
				initPopWindow(pxView,checkBtn1);					
				sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {	
						//排序
						String pxStr=servePxAdapter.mPxUpArray[arg2][0];
						preferencesHelper.putSharedDatas(SharedKeyManager.SERVICE_LIST_ORDER, pxStr);	
						preferencesHelper.putSharedDatas(SharedKeyManager.SERVICE_LIST_ORDER_HISTORY, arg2);
						// The order sent is read back from preferences rather than taken from
						// pxStr directly, so the request uses exactly what was stored.
						pxStr=preferencesHelper.getStringSharedDatas(SharedKeyManager.SERVICE_LIST_ORDER, "");
						checkBtnText1.setText(servePxAdapter.mPxUpArray[arg2][1]);
						mFilterInfo.setOrder(pxStr);					
						mFilterInfo.httpRequest(mHandler,mFilterInfo);
						checkBtn1.setChecked(false);
					}
				});
			}else{
				checkBtnText1.setTextColor(Color.WHITE);
				checkBtnBg1.setBackgroundResource(R.drawable.tab_select_bg);
				dismissPopwindow();				
			}
		}		   
	}
	  
	  
	  //筛选
	  public class Sx  implements CheckBox.OnCheckedChangeListener{
		 Context mContext; 
		 TextView checkBtnText3;
		 FrameLayout checkBtnBg3;
		 CheckBox checkBtn3;
		/**
		 * Filter tab: an online switch, two payment-mode switches and a price range. Only the
		 * confirm button sends a request.
		 */
		public Sx(Context context,TextView tetxView,FrameLayout frameLayout ,CheckBox checkBox){
			this.mContext=context;
			this.checkBtnText3=tetxView;
			this.checkBtnBg3=frameLayout;
			this.checkBtn3=checkBox;
		 }
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			if(isChecked){
				checkBtnText3.setTextColor(Color.GRAY);					
				checkBtnBg3.setBackgroundResource(R.drawable.tab_select_bg_pre);	
				LayoutInflater inflater3=(LayoutInflater)(mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE));
				final View sxView=inflater3.inflate(R.layout.serve_list_pop_shanxuan_view, null);	
				// The view is inflated afresh each time the tab opens, so the switches start from
				// the layout's defaults rather than from choices already held in mFilterInfo. The
				// isChecked checks below match the icons to those defaults.
				EditText sxEdit1=(EditText) sxView.findViewById(R.id.sxEdit1);
				EditText sxEdit2=(EditText) sxView.findViewById(R.id.sxEdit2);
				ImageView sxImg1=(ImageView) sxView.findViewById(R.id.sxImg1);
				ImageView sxImg2=(ImageView) sxView.findViewById(R.id.sxImg2);
				ImageView sxImg3=(ImageView) sxView.findViewById(R.id.sxImg3);
				Button configBtn=(Button) sxView.findViewById(R.id.configBtn);
				CheckBox sxCheck1=(CheckBox) sxView.findViewById(R.id.sxCheck1);
				CheckBox sxCheck2=(CheckBox) sxView.findViewById(R.id.sxCheck2);
				final CheckBox sxCheck3=(CheckBox) sxView.findViewById(R.id.sxCheck3);
				if(sxCheck1.isChecked()){
					 sxImg1.setImageResource(R.drawable.on_icon);
				}
				if(sxCheck2.isChecked()){
					 sxImg2.setImageResource(R.drawable.on_icon);
				}
				if(sxCheck3.isChecked()){
					 sxImg3.setImageResource(R.drawable.on_icon);
				}
				
				// The online switch updates im_online at once ("1" on, "0" off) but sends nothing
				// until confirm.
				sxCheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton v, boolean b) {
			                 if(b){
			                	 mFilterInfo.setIm_online("1");
			                	 sxImg1.setImageResource(R.drawable.on_icon);
			                 }else{
			                	 mFilterInfo.setIm_online("0");
			                	 sxImg1.setImageResource(R.drawable.off_icon);
			                 }						
					  }					
				});						
				
				// Payment switches 2 and 3 cannot both be off. With both on, charging_mode is "".
				// Turning 2 off while 3 is on gives "1", and turning 3 off while 2 is on gives
				// "2".
				sxCheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
						@Override
						public void onCheckedChanged(CompoundButton v, boolean b) {
			                 if(b){
			                	 sxImg2.setImageResource(R.drawable.on_icon);
			                	 mFilterInfo.setCharging_mode("");
			                 }else{
			                	 if(sxCheck3.isChecked()){
			                		 mFilterInfo.setCharging_mode("1");
				                	 sxImg2.setImageResource(R.drawable.off_icon);
			                	 }else{
			                		 // Re-checking re-enters this listener with b true, which sets
			                		 // charging_mode back to "" and shows the on icon.
			                		 sxCheck2.setChecked(true);
			                		 Toast.makeText(mContext,"请至少选择一种付费方式", 1).show();	
			                	 }			                	
			                 }					
						  }					
					});					
				
				sxCheck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
						@Override
						public void onCheckedChanged(CompoundButton v, boolean b) {
			                 if(b){
			                	 sxImg3.setImageResource(R.drawable.on_icon);
			                	 mFilterInfo.setCharging_mode("");
			                 }else{
			                	 // Same rule as above, for switch 3.
			                	 if(sxCheck2.isChecked()){
			                		 mFilterInfo.setCharging_mode("2");
				                	 sxImg3.setImageResource(R.drawable.off_icon);
			                	 }else{
			                		 sxCheck3.setChecked(true);
			                		 Toast.makeText(mContext,"请至少选择一种付费方式", 1).show(); 
			                	 }			                	
			                 }					
						  }					
					});	
				
				configBtn.setOnClickListener(new View.OnClickListener(){					
					@Override
					public void onClick(View v) {
						// Both prices are passed on as the typed strings, without parsing.
						String priceLow=sxEdit1.getText().toString();
						String priceHigh=sxEdit2.getText().toString();
					    // An empty field clears the bound set on an earlier apply.
					    if(!Tools.isEmpty(priceLow)){					    	
					    	mFilterInfo.setLowpriece(priceLow);
					    }else{
					    	mFilterInfo.setLowpriece("");
					    }
					    if(!Tools.isEmpty(priceHigh)){
					    	mFilterInfo.setHighprice(priceHigh);
					    }else{
					    	mFilterInfo.setHighprice("");
					    }
					    mFilterInfo.httpRequest(mHandler,mFilterInfo);
					    checkBtn3.setChecked(false);						
					}					
				});	
				
				// The popup opens only after all listeners on its view are attached.
				initPopWindow(sxView,checkBtn3);	
			}else{
				checkBtnText3.setTextColor(Color.WHITE);					
				checkBtnBg3.setBackgroundResource(R.drawable.tab_select_bg);
				dismissPopwindow();				
			}
		}		   
	}
	  //弹出框
		public void initPopWindow(View pxView,CheckBox checkBtn) {
			// Shared builder for the category, sort and filter tabs: a focusable, full-width,
			// content-high popup with a white background, anchored under the tab's checkbox. Its
			// dismiss listener hides the backdrop and unchecks the given tab.
			mShowPopBg.setVisibility(View.VISIBLE);				
			mPopupWindow = new PopupWindow(pxView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);				
			ColorDrawable dw = new ColorDrawable(Color.WHITE);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setClippingEnabled(true);
			mPopupWindow.showAsDropDown(checkBtn,0,0);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {				
				@Override
				public void onDismiss() {
					mShowPopBg.setVisibility(View.GONE);	
					// Unchecking here goes through the tab's listener, so text colour and
					// background return to normal however the popup was closed.
					checkBtn.setChecked(false);
				}
			});	
		}
		
		
		/**
		 * The isShowing check lets the unchecked branch call this even when the popup has already
		 * been dismissed, without dismissing it twice.
		 */
		public void dismissPopwindow() { 		         
	        if (mPopupWindow.isShowing()) { 
	        	   mPopupWindow.dismiss();
	        } 
	    } 
		
}
