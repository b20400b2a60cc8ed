/*
 * Shows a paged list of goods fetched from a remote API and narrowed by one shared FILTER object
 * that holds category, keyword, sort order, price range and flag options. onCreate fills the
 * filter with defaults, takes an optional category from the intent, builds the list and the
 * three-tab filter bar, then applies any keyword and sends the first request. Requests go through
 * the LoginModel, whose answers arrive in OnMessageResponse; it parses goods into the shared data
 * list, records the page in pageModel and rebinds the adapter. Changing a tab, the keyword or the
 * category resets to page 1 with an emptied list before reloading, while load-more asks for the
 * next unseen page and appends.
 */
package com.cyrerex.travel.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.expandtabview.ExpandTabView;
import com.external.expandtabview.ViewLeft;
import com.external.expandtabview.ViewMiddle;
import com.external.expandtabview.ViewMyFilter;
import com.external.maxwin.view.XListView;
import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.Buyer2Adapter;
import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.FILTER;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.PageModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.ui.general.SearchActivity;
import com.cyrerex.travel.ui.my.seller.GoodsCateActivity;
import com.cyrerex.travel.ui.order.BuyActivity;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.mini.LinphoneMiniManager;

public class GoodsListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener,
                                                               BusinessResponse {
    private static final String TAG = ">>>>>GoodsListActivity<<<<<";

    private XListView goodlistView;
    /**
     * Second-level categories under the chosen parent, with a placeholder at index 0; an index
     * here equals the group position reported by the category tab.
     */
    ArrayList<CateModel> cates_level_2; 
    /**
     * Single query state read by every loadData call, so the sort, category and filter listeners
     * and the paging callbacks all change this one object.
     */
    private FILTER fr=new FILTER();
    /**
     * List shared with each adapter instance: responses append to it and resets clear it, so a
     * row's data index maps straight into it.
     */
    ArrayList data = new ArrayList<>();
    private String keyword;
    private TextView keywordResult;
    private ImageView deleteKeywordIv;
    private LinearLayout searchLayout;
       @Override
       public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.home_page);
             PushManager.getInstance().initialize(this.getApplicationContext());
        mManager = LiveApplication.mInstance.callManager;
        
             dataModel = new LoginModel(this);
             dataModel.addResponseListener(this);
             pageModel=new PageModel();
             // The set of received page numbers starts empty so the paging checks in onRefresh and
             // onLoadMore do not treat any page as already loaded.
             pageModel.hasPages.clear();
             // Every filter field is given an empty string so each one holds a value before the
             // first request is built; paging starts at page 1 with five items per page.
             fr.cate_id="";
             fr.is_company="";
             fr.lowpriece="";
             fr.highprice="";
             fr.kword="";
             fr.is_fap="";
             fr.is_v="";
             fr.order="";
             fr.page="1";
             fr.page_size="5";
             fr.isClear=true;
             Bundle bundle=getIntent().getExtras();
             if(bundle!=null){
                     // When a "cate" extra is present the list is limited to that category;
                     // initMenuData reads the same extra to build the category tab.
                     CateModel cateModel=(CateModel) bundle.get("cate");
                     if(cateModel!=null){
                         
                          fr.cate_id=cateModel.id;
                     }
             }
             goodlistView = (XListView) findViewById(R.id.goods_listview);
             goodlistView.setPullLoadEnable(true);

             // The id 1 is handed back to onRefresh and onLoadMore, which do not use it.
             goodlistView.setXListViewListener(this,1);
             goodlistView.setOnItemClickListener(this);
             listAdapter = new Buyer2Adapter(this, data, dataModel,mManager);
             goodlistView.setAdapter(listAdapter);
             // Footer state 0 until data arrives; the response handler switches it to 1.
             goodlistView.setFooterState(0);

            // This order matters: doSearch uses searchLayout and keywordResult, which
            // initSearchComp looks up, and the filter listeners need the views expendTab builds.
            expendTab();
            initSearchComp();
            doSearch();
            
       }
       
       /**
        * A "keyword" extra shows the keyword bar and copies the word into the filter; with or
        * without one, the first page is requested.
        */
       public void doSearch(){
        this.keyword = this.getIntent().getStringExtra("keyword");
        if (this.keyword != null) {
               searchLayout.setVisibility(View.VISIBLE);
               keywordResult.setText(keyword);
               fr.kword=keyword;
               
        }
        loadData(fr);
       }
       
       private void initSearchComp(){
           searchLayout = (LinearLayout) this.findViewById(R.id.filter_ly);
        keywordResult = (TextView) this.findViewById(R.id.keyword_f);
        deleteKeywordIv = (ImageView) this.findViewById(R.id.k_delete);
        // The keyword bar stays hidden until a keyword or category is chosen.
        searchLayout.setVisibility(View.GONE);
        deleteKeywordIv.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                      // Clearing the keyword drops it from the filter and restarts at page 1 with
                      // an empty list; any category in cate_id is kept.
                      keyword = null;
                      fr.kword="";
                      searchLayout.setVisibility(View.GONE);
                      fr.page = "1";
                      data.clear();
                      loadData(fr);
               }
        });
       }
    public void loadData(FILTER fr) {
    	String url = "http://203.0.113.17/index.php?flow=api&ac=get_goods_list";
    	Map<String, String> params = Request.getGoodsList(fr);
    	// The reply is delivered to OnMessageResponse because this activity registered as the
    	// model's listener in onCreate.
    	dataModel.doLoginAction( url, params);
    }
    
    public void onClickCate(View view){
        Intent it = new Intent(this, GoodsCateActivity.class);
        // The category picker and the search screen share this request code, so onActivityResult
        // handles both.
        startActivityForResult(it, GET_CATE_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
           if (data == null || "".equals(data)) {
                  return;
           }
           if (requestCode == GET_CATE_CODE) {
               // A "goods" CateModel means a category was picked: its name is shown and its id
               // becomes cate_id, leaving kword as it was; otherwise the "keyword" extra becomes
               // the search word.
               CateModel cate = (CateModel) data.getSerializableExtra("goods");
               keyword = cate != null ? cate.name : data.getStringExtra("keyword");
               searchLayout.setVisibility(View.VISIBLE);
               keywordResult.setText(keyword);
               
               if (cate != null) fr.cate_id = cate.id; else fr.kword = keyword;
               fr.page = "1";
               this.data.clear();
               loadData(fr);
               
               
           }
           super.onActivityResult(requestCode, resultCode, data);
    }
    public void onClickSearch(View v){
    	Intent it = new Intent(this, SearchActivity.class);
        it.putExtra("stype", "0");
        startActivityForResult(it, GET_CATE_CODE);
    }
    private void forward(Class<?> cls) {
        Intent it = new Intent(this, cls);
        startActivity(it);
    }
    public static final int GET_CATE_CODE = 0;
    private LoginModel dataModel;
    private PageModel pageModel;
    
    private LinphoneMiniManager mManager;
    private Buyer2Adapter listAdapter;
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    	// XListView's first row is its header, so tapped position 1 maps to data index 0.
    	position =position -1;
    	System.out.println("  pos --> " + position );
           Intent it = new Intent(this, GoodsInfoActivity.class);
           GoodsModel goods = (GoodsModel) data.get(position);
           Bundle b = new Bundle();
           b.putSerializable("goods",goods);
           it.putExtras(b);
           startActivity(it);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    	// A result of 0 means success; any other value only shows the server's message.
    	STATUS sta = STATUS.fromJson(jo);
    	Log.e("debug","url="+url);
    	Log.e("debug","jo="+jo);
    	if (sta.result == 0) {
    		// The same listener also receives answers for favourite and buy requests, so those
    		// URLs are checked before the response is treated as a goods page.
    		if (url.equals("http://203.0.113.17/index.php?flow=api&ac=add_mark")) {
    			T.showShort(GoodsListActivity.this, "收藏成功");
    		}else{
    			if(url.equals("http://203.0.113.17/index.php?flow=api&ac=buy")){
    				T.showShort(GoodsListActivity.this, "生成订单成功");
    				System.out.println("--->"+jo.toString());
    		        // The order id is kept on the application object, and BuyActivity receives the
    		        // goods stored earlier in LiveApplication.selectGoodsModel.
    		        String order_id = jo.getJSONObject("data").optString("order_id");
    		        getLApp().order_id = order_id ;
    	           	 Intent it = new Intent(this, BuyActivity.class);
    	           	 Bundle b = new Bundle();
    	           	 b.putSerializable("goods", LiveApplication.mInstance.selectGoodsModel);
    	           	 it.putExtras(b);
    	           	 startActivity(it);
    	           	 return;
    			}
        		int backDataSize = 0;
    			JSONObject dList = jo.getJSONObject("data");
    			JSONArray simpleGoodsJsonArray = dList.getJSONArray("list");
				JSONObject pageJo = dList.getJSONObject("page_info");
				// The page number from page_info is added to hasPages, which the paging callbacks
				// check so the same page is not requested twice.
				pageModel = PageModel.parseModel(pageJo);
				pageModel.hasPages.add(pageModel.page);
				if(simpleGoodsJsonArray != null){
					if(simpleGoodsJsonArray.length() > 0 ){
						System.out.println("--------- is Clear --> " + fr.isClear);
						backDataSize = simpleGoodsJsonArray.length();
						for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
							JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
							GoodsModel simplegoods = Response.parseGoodsModel(simpleGoodsJsonObject);
							
							Log.i(TAG, "good_name: " + simplegoods.good_name);
							// Goods are appended whatever fr.isClear says; the reset paths empty
							// data before sending their request.
							data.add(simplegoods);
						}
					}
					listAdapter.notifyDataSetInvalidated();
					listAdapter.notifyDataSetChanged();
					// After each response a new adapter is bound to the same data list.
					listAdapter = new Buyer2Adapter(this, data, dataModel,mManager);
			        goodlistView.setAdapter(listAdapter);
					// Worked example: after two pages of five, data.size() is 10, so the selection
					// is 10 - 4 = 6; with the header row counted that is data index 5, the first
					// item of the new page.
					goodlistView.setSelection(data.size()-(Integer.valueOf(fr.page_size)-1));  
	        		goodlistView.setFooterState(1);
	        		// A short but non-empty page, such as 3 of 5, means no more pages and removes
	        		// the footer; an empty page leaves it.
	        		if (backDataSize < Integer.parseInt(fr.page_size) && backDataSize > 0) {
	        			goodlistView.removeFooterView();
					}
				}
    		}
    	}else{
    		T.showShort(GoodsListActivity.this, sta.message);
    	}
    }
    public void onClkFinish(View view){
    	finish();
    }

    @Override
    public void onRefresh(int id) {
           goodlistView.setRefreshTime();
           // Pull-to-refresh reloads from page 1 only when a later page is shown and the page
           // before it is not in hasPages; for example page 3 with 2 unrecorded clears the list
           // and asks for page 1, otherwise only the refresh time changes.
           if (pageModel!=null&&pageModel.page > 1 && !pageModel.hasPages.contains(pageModel.page-1)) {
                  data.clear();
                  fr.page = 1 + "";
                  loadData(fr);
           }

    }
    @Override
    public void onLoadMore(int id) {
           int current_page = Integer.parseInt(fr.page);
           // Requests the page after pageModel.page when total_page exceeds the page in fr and
           // that page is unrecorded; with total 4 and page 2 it asks for page 3.
           if (pageModel!=null&&pageModel.total_page > current_page && !pageModel.hasPages.contains(pageModel.page+1)) {
        	   fr.isClear=false;
                  fr.page = pageModel.page+1 + "";
                  loadData(fr);
           }
    }

 // 以下是filter
    private ExpandTabView expandTabView;
    private ViewLeft viewLeft;
    private ViewMiddle viewMiddle;
    private ViewMyFilter viewMyFilter;

    // 临时数组
    private ArrayList<View> mViewArray = new ArrayList<View>();
    private ArrayList<String> groups = new ArrayList<String>();// 组元素数据列表
    private ArrayList<String> lefts=new ArrayList<String>();
    private ArrayList<String> rights=new ArrayList<String>();
    // 子元素数据列表
    private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
    /**
     * initView builds the data and views, initVaule registers them with the tab bar, and
     * initListener wires their selections, so the calls must keep this order.
     */
    private void expendTab(){
        initView();
        initVaule();
        initListener();
    }
    /**
     * 组装分类menu数据
     *
     */
    private void initMenuData(){
        // Without a "cate" extra the first top-level category (parent id "0") becomes the parent
        // of the category tab.
        CateModel key = (CateModel)getIntent().getSerializableExtra("cate");
        if(key==null){
        	String level = "0";
        	ArrayList<CateModel> cates_level1 = getLApp().getCatesByPid(level);
        	key = cates_level1.get(0);
        }
        cates_level_2=getLApp().getCatesByPid(key.id);


        CateModel object=new CateModel();
        object.name="分类";
        object.id="-1";
        // The placeholder at index 0 shifts real categories to positions 1 and up; choosing it
        // with child 0 sets cate_id to "-1".
        cates_level_2.add(0,object);
        int gsize=cates_level_2.size();
        for(int a=0;a<gsize;a++){
               CateModel rcModel=cates_level_2.get(a);
               groups.add(rcModel.name);
               
               LinkedList<String> tItem = new LinkedList<String>();
               ArrayList<CateModel> cates_level_3=getLApp().getCatesByPid(rcModel.id);
               int csize=cates_level_3.size();
               for(int j=0;j<csize;j++){
            	   // Each group's child list starts with an "all" entry, so child position 0 means
            	   // the whole second-level category and position n means third-level index n-1; a
            	   // group with no third level gets one entry.
            	   if(j==0){
            		   tItem.add("全部");
            	   }
                      CateModel rcModel1=cates_level_3.get(j);
                      tItem.add(rcModel1.name);
               }
               if(csize==0){
            	   tItem.add("全部服务");
               }
               children.put(a, tItem);
        }
    }

    private void initLRData(){
           // These labels must match the strings tested in the sort listener, which maps each to
           // an order clause.
           lefts.add("默认");
           lefts.add("销量升序");
           lefts.add("销量降序");
           lefts.add("人气升序");
           lefts.add("人气降序");
           lefts.add("最新升序");
           lefts.add("最新降序");
           lefts.add("价格升序");
           lefts.add("价格降序");
    }
    private void initView() {
        //组装分类数据
        initMenuData();
        initLRData();
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        viewLeft = new ViewLeft(this,lefts,lefts);
        viewMiddle = new ViewMiddle(this, groups, children);
        viewMyFilter = new ViewMyFilter(this);
    }

    private void initVaule() {
    	mViewArray.add(viewLeft);
    	mViewArray.add(viewMiddle);
    	mViewArray.add(viewMyFilter);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("排序");
        mTextArray.add("分类");
        mTextArray.add("筛选");
        // Tab titles are sort, category and filter; a tab's index equals its view's position in
        // mViewArray, which getPositon relies on.
        expandTabView.setValue(mTextArray, mViewArray);

        expandTabView.setTitle(viewLeft.getShowText(), 0);
        expandTabView.setTitle(viewMiddle.getShowText(), 1);
        expandTabView.setTitle(viewMyFilter.getShowText(), 2);
    }

    private void initListener() {
           viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
                  @Override
                  public void getValue(String distance, String showText) {
                	  
                        // Each label maps to a field plus asc or desc; an unmatched label keeps
                        // the previous order.
                        if(showText.equals("默认")){
                               fr.order="";
                        }else if(showText.equals("销量升序")){
                               fr.order="selled asc";
                        }else if(showText.equals("销量降序")){
                               fr.order="selled desc";
                        }else if(showText.equals("人气升序")){
                               fr.order="popu asc";
                        }else if(showText.equals("人气降序")){
                               fr.order="popu desc";
                        }else if(showText.equals("最新升序")){
                               fr.order="add_time asc";
                        }else if(showText.equals("最新降序")){
                               fr.order="add_time desc";
                        }else if(showText.equals("价格升序")){
                               fr.order="price asc";
                        }else if(showText.equals("价格降序")){
                               fr.order="price desc";
                        }
                        onRefresh(viewLeft, showText);
                  }
           });

           viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

                  @Override
                  public void getValue(int gPos,int cPos, String showText) {
                			  CateModel level_2=cates_level_2.get(gPos);
	                		  // Child 0 selects the second-level category; otherwise its
	                		  // third-level list is fetched again and index cPos-1 is used, and an
	                		  // out-of-range index leaves cate_id unchanged.
	                		  if(cPos==0){
	                			  fr.cate_id=level_2.id;
	                		  }else{
	                			  int i=cPos-1;
	                			  ArrayList<CateModel> level_3=getLApp().getCatesByPid(level_2.id);
	                			  if(level_3.size()>i){
	                				  
	                				  fr.cate_id=level_3.get(i).id;
	                			  }
	                		  }
                		 
                      onRefresh(viewMiddle, showText);
                  }

           });
           viewMyFilter.setOnSelectListener(new ViewMyFilter.OnSelectListener() {
                  @Override
                  public void getValue(HashMap<String, String> distance,String showText) {
                	  // A non-empty map copies each key into the filter, and a key not in the map
                	  // sets its field to null; an empty map keeps the previous values and only
                	  // reloads.
                	  if(!distance.isEmpty()){
                		  String lowPrice = distance.get("lowPrice");
                		  String highPrice = distance.get("highPrice");
                		  String cb1 = distance.get("cb1");
                		  String cb2 = distance.get("cb2");
                		  String cb3 = distance.get("cb3");
                		  String cb4 = distance.get("cb4");
                    	  String pay_type = distance.get("spr");
	                		fr.lowpriece = lowPrice;
	                		fr.highprice = highPrice;
	                		fr.is_fap = cb1;
	                		fr.im_online  = cb2;
	                		fr.is_company =cb3;
	                		fr.is_v = cb4;
	                		fr.charging_mode = pay_type ;
	                		for(Map.Entry<String, String> ets : distance.entrySet()){
	                               System.out.println("key["+ets.getKey()+"] = "+ets.getValue());
	                        }
	                		if(data !=null){data.clear();}
                		  onRefresh(viewMyFilter, showText);
                	  }else{
                		  Log.i(TAG, "istance is Empty!");
                		  onRefresh(viewMyFilter, showText);
                	  }
                	  
                  }
           });
           viewMyFilter.setOnCancleListener(new ViewMyFilter.OnCancleListener() {
                  @Override
                  public void onCancle() {
                        expandTabView.onPressBack();
                  }
           });

    }

    /**
     * Closes the open panel, updates the title of that view's tab if it changed, then resets to
     * page 1 with an emptied list and a new adapter before requesting.
     */
    private void onRefresh(View view, String showText) {
           expandTabView.onPressBack();
           int position = getPositon(view);
           if (position >= 0&& !expandTabView.getTitle(position).equals(showText)) {
                  expandTabView.setTitle(showText, position);
           }
           data.clear();
           fr.page = "1";
           listAdapter = new Buyer2Adapter(this, data, dataModel,mManager);
           goodlistView.setAdapter(listAdapter);
           loadData(fr);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tab panel and finishes only when onPressBack returns false.
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    /**
     * Matches by identity and returns -1 for a view not in the tab bar, which onRefresh then
     * skips.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

	@Override
	public LiveApplication getLApp() {
		return (LiveApplication)super.getApplication();
	}
	
    

}
