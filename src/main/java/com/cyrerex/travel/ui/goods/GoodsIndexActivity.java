/*
 * Entry screen that lists top-level service categories from the application's cache and has
 * buttons to publish a question or search. loadData3 fills cates_level1 and the parallel name list
 * itemss, which the adapter then displays. A tapped row's position is used as an index into
 * cates_level1 to pass that CateModel to GoodsListActivity. onKeyDown chooses what Back does from
 * isFromIndex and the "key_1" extra: finish, ask for a second press, or clear the login state and
 * end the process.
 */
package com.cyrerex.travel.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.cyrerex.travel.BaseActivity;
import com.cyrerex.travel.ConstantsClazz;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.GoodsCateAdapter;
import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.general.SearchActivity;
import com.cyrerex.travel.ui.require.DemandPublishActivity;
import com.cyrerex.travel.util.NetUtil;
import com.cyrerex.travel.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类入口，选择服务分类后跳入到下一级
 * 
 */
public class GoodsIndexActivity extends BaseActivity {

    private TextView cate_tv;

    private TextView desc_tv;

    private GoodsCateAdapter cateAdapter;
    private ListView cate_list;
    private Button publish_btn;

    private Button searchLayout;
    private TextView navi_bar;

    /**
     * Set only when the "isFromIndex" extra equals "y". When it is true, Back is left to
     * BaseActivity.
     */
    private boolean isFromIndex = false;
    /**
     * Holds category names in the same order as cates_level1, so list row i shows
     * cates_level1.get(i).name.
     */
    private List<String> itemss = new ArrayList<String>();

    ArrayList<CateModel> cates_level1 = new ArrayList<CateModel>();
    /**
     * Time of the last "press again" prompt. Starting at 0 makes the first Back press always show
     * the prompt.
     */
    private long exitTime = 0;

    /**
     * Read from the "key_1" extra, defaulting to 0. The value 1 makes Back just finish this
     * screen.
     */
    private int mFromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_cate_list);
        mFromType = getIntent().getIntExtra("key_1", 0);
        PushManager.getInstance().initialize(getApplicationContext());

        navi_bar = (TextView) findViewById(R.id.navigationbar_title);
        navi_bar.setText("找翻译");
        
        searchLayout = (Button) findViewById(R.id.search_layout);
        searchLayout.setText("搜索符合你要求的卖家服务");
        searchLayout.setBackgroundResource(R.drawable.search_back);
        
        desc_tv = (TextView) findViewById(R.id.desc_tv);
        desc_tv.setText("你可以发布你的问题，等待能解答此问题的卖家们来联系你。或者在下面的卖家服务列表中搜索符合你要求的卖家直接咨询。");
        
        publish_btn = (Button) findViewById(R.id.publish_btn);
        publish_btn.setText("发布我要咨询的问题");
        
        cate_tv = (TextView) findViewById(R.id.cate_tv);
        cate_tv.setText("服务分类");
        
        // Must run before the adapter is built below, because the adapter is constructed over
        // itemss.
        loadData3();
        cate_list = (ListView) findViewById(R.id.cate_list);

        cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing when NetUtil reports no connection.
                if (NetUtil.isConnnected(GoodsIndexActivity.this)) {
                    Intent it2 = new Intent(GoodsIndexActivity.this,
                            GoodsListActivity.class);
                  
                    // 将拿到的数据 放在该活动中,然后可以自己取
                    it2.putExtra("cate", cates_level1.get(position));

                    startActivity(it2);

                }

            }
        });

        cateAdapter = new GoodsCateAdapter(this,R.layout.demand_classes_item1,itemss,true);
        cate_list.setAdapter(cateAdapter);
        
        String fromIndex = getIntent().getStringExtra("isFromIndex");
        if (fromIndex != null && "y".equals(fromIndex)) {
            isFromIndex = true;
        }

    }

    private void loadData3() {
    	// "0" is passed as the parent id. If the cache returns null, categories are reloaded from
    	// the local database once and queried again.
    	String level = "0";
		cates_level1 = getLApp().getCatesByPid(level);
        if (cates_level1 == null) {
            getLApp().loadLocalFormDB();
            cates_level1 = getLApp().getCatesByPid(level);
        }
        for (CateModel model : cates_level1) {
            itemss.add(model.name);
        }
		
	}

	@Override
	protected void onStart() {
        super.onStart();
    }

    // ------------------- 自定义逻辑区 start ----------------

    /**
     * 未登录时先去登录，否则进入发布问题页面
     */
    public void onClickAdd(View v) {

        // A null cookie means no one is logged in, so LoginActivity starts for a result with
        // request code 110.
        if (getLApp().getUserCookie() == null) {
            Intent it = new Intent(this, LoginActivity.class);
            startActivityForResult(it, 110);
        } else {
            Intent it = new Intent(this, DemandPublishActivity.class);
            startActivity(it);
        }

    }

    public void onClickSearch(View v) {

        Intent it = new Intent(this, SearchActivity.class);
        it.putExtra("isIndex", true);
        startActivity(it);

    }

    // ------------------- 自定义逻辑区 end ------------------

    /* 获取LiveApp实例 */
    @Override
    public LiveApplication getLApp() {

        return (LiveApplication) super.getApplication();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Defaults to true, so a Back press handled here is consumed.
        boolean tag = true;

        // Only a Back key-down on a screen not opened from the index is handled here. Every other
        // key event goes to super.
        if ( !isFromIndex && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (mFromType == 1) {
                finish();
            } else {
                // Example: exitTime is 0 and Back is pressed at 10000 ms, so the gap is over 2000,
                // the toast shows and exitTime becomes 10000. A second press at 11500 ms gives a
                // gap of 1500, so the app exits.
                if ((System.currentTimeMillis() - exitTime) > 2000) {

                    T.showShort(this, "再按一次退出程序");
                    exitTime = System.currentTimeMillis();

                } else {

                    // 设置检查更新值为true
                    ConstantsClazz.isCheckUpdate = true;
                    LiveApplication.mInstance.setUserCookie(null);
                    LiveApplication.mInstance.setUserModel(null);
                    // commit writes synchronously, so the cleared password, host and FIRST_LOGIN
                    // flag are stored before System.exit ends the process.
                    LiveApplication.getSp().edit().putString("C_S_PASSWORD", "")
                            .putString("C_S_HOST", "203.0.113.17")
                            // -------- 第一次登录标示 FIRST_LOGIN
                            .putString("FIRST_LOGIN", "ok")
                            .commit();
                    System.exit(0);

                }
            }

        } else {

            tag = super.onKeyDown(keyCode, event);

        }

        return tag;

    }

}
