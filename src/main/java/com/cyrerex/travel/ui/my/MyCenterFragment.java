/*
 * Builds the personal center screen as one of two menus chosen by the pos argument: a buyer layout
 * with three lists (deals, account, collections) or a seller layout with one list. Each list takes
 * its labels from a string array through MoreAdapter and gets an FwdListener tagged with that
 * list's number. A tap looks up the activity class at the same index in the matching class array
 * and starts it, adding extras for some rows. onCreate reads the arguments that newInstance
 * stores, so instances are meant to come from newInstance.
 */
package com.cyrerex.travel.ui.my;

import acom.jqm.project.activity.PublishServiceActivity;
import acom.jqm.project.utils.AppLog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.external.cee.view.MyListView1;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.adapter.MoreAdapter;
import com.cyrerex.travel.ui.my.account.AccountSecurityActivity;
import com.cyrerex.travel.ui.my.account.ChatHistoryActivity;
import com.cyrerex.travel.ui.my.account.FinanceCenterActivity;
import com.cyrerex.travel.ui.my.account.ModifyUserActivity;
import com.cyrerex.travel.ui.my.account.ReportActivity;
import com.cyrerex.travel.ui.my.collect.CollectActivity;
import com.cyrerex.travel.ui.my.deal.DealGoodsActivity;
import com.cyrerex.travel.ui.my.deal.DemandMyDealActivity;
import com.cyrerex.travel.ui.my.deal.MyDealCommentActivity;
import com.cyrerex.travel.ui.my.seller.OrderGoodsActivity;
import com.cyrerex.travel.ui.my.seller.SellerAddGoodsActivity;
import com.cyrerex.travel.ui.my.seller.SellerShopActivity;
import com.cyrerex.travel.util.DialogUtil;

public class MyCenterFragment extends Fragment {

    private View layout = null;
    private String storeId;

    /**
     * Stores both values as fragment arguments, so onCreate reads them again even when the system
     * recreates the fragment; pos 0 selects the buyer menu and any other value selects the seller
     * menu.
     */
    public static MyCenterFragment newInstance(int pos, String store_id) {
        MyCenterFragment mcf = new MyCenterFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putString("store_id", store_id);
        mcf.setArguments(args);
        return mcf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets arguments, so a fragment built with the plain constructor would
        // fail here on null.
        Bundle args = getArguments();
        pos = args.getInt("pos");
        storeId = args.getString("store_id");
        AppLog.d("----------------------" + storeId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Example: newInstance(0, id) shows buyer_center_layout with three lists, while
        // newInstance(1, id) shows seller_center_layout with only ListView04.
        if (pos == 0) {
            layout = inflater.inflate(R.layout.buyer_center_layout, null);
            initBuyerComp();
        } else {
            layout = inflater.inflate(R.layout.seller_center_layout, null);
            initSellerComp();
        }

        return layout;
    }

    /**
     * The number given to each FwdListener picks its branch in onItemClick, so it must stay paired
     * with its list: 1 for deals, 2 for accounts, 3 for collections.
     */
    private void initBuyerComp() {
        dealLv = (MyListView1) layout.findViewById(R.id.ListView01);
        dealLv.setAdapter(new MoreAdapter(getActivity(), deals));
        dealLv.setOnItemClickListener(new FwdListener(1));

        accountLv = (MyListView1) layout.findViewById(R.id.ListView02);
        accountLv.setAdapter(new MoreAdapter(getActivity(), accounts));
        accountLv.setOnItemClickListener(new FwdListener(2));

        collectLv = (MyListView1) layout.findViewById(R.id.ListView03);
        collectLv.setAdapter(new MoreAdapter(getActivity(), collects));
        collectLv.setOnItemClickListener(new FwdListener(3));
    }

    private void initSellerComp() {
        sellerLv = (MyListView1) layout.findViewById(R.id.ListView04);
        sellerLv.setAdapter(new MoreAdapter(getActivity(), sellers));
        sellerLv.setOnItemClickListener(new FwdListener(4));
    }

    /**
     * The row position indexes both the label array shown by the adapter and the class array for
     * the same list. The two arrays must therefore keep the same length and order, or a tapped row
     * opens the wrong screen or throws ArrayIndexOutOfBoundsException.
     */
    class FwdListener implements AdapterView.OnItemClickListener {

        int type = 0;

        public FwdListener(int itype) {
            type = itype;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (type) {
                case 1:
                    // Row 1 opens MyDealCommentActivity with identity "b". Seller row 4 opens the
                    // same activity with "s", so this extra is what tells the two entries apart.
                    if (position == 1) {
                        Intent intent = new Intent(getActivity(), dealCls[position]);
                        intent.putExtra("identity", "b");
                        startActivity(intent);
                    } else {
                        Class dealClass = dealCls[position];
                        forward(dealClass);
                    }
                    break;
                case 2:
                    Class accountClass = accountCls[position];
                    forward(accountClass);
                    break;
                case 3:
                    Class collectClass = collectCls[position];
                    Intent collectIntent = new Intent(getActivity(), collectClass);
                    // Both collection rows open CollectActivity, and the row position (0 for
                    // services, 1 for shops) is passed as collectType.
                    collectIntent.putExtra("collectType", position);
                    startActivity(collectIntent);
                    break;
                case 4:
                    // Rows 0 and 3 both receive the store id from the arguments under "key", with
                    // showStore set to "0".
                    if (position == 0 || position == 3) {
                        Intent intent = new Intent(getActivity(), sellerCls[position]);
                        intent.putExtra("showStore", "0");
                        intent.putExtra("key", storeId);
                        startActivity(intent);
                    } else if (position == 4) {
                        Intent intent = new Intent(getActivity(), sellerCls[position]);
                        intent.putExtra("identity", "s");
                        startActivity(intent);
                    } else if (position == 6) {
                        DialogUtil.showTipDialog(getActivity(), null,
                                "您的邀请码为:" + LiveApplication.mInstance.ex_invitation_code);
                    } else {
                        Class sellerClass = sellerCls[position];
                        forward(sellerClass);
                    }
                    break;
            }
        }

    }

    void forward(Class fwdClass) {
        Intent intent = new Intent(getActivity(), fwdClass);
        startActivity(intent);
    }

    private int pos;
    private MyListView1 dealLv;
    private MyListView1 accountLv;
    private MyListView1 collectLv;
    private MyListView1 sellerLv;

    /**
     * Each label's index matches the same index in the class array for that list below.
     */
    private String[] deals = {"已买到的服务", "评价管理", "我的需求交易"};
    private String[] accounts = {"我的聊天记录", "账户安全", "基本资料", "资金管理", "举报管理"};
    private String[] collects = {"服务收藏", "店铺收藏"};
    private String[] sellers = {"我的店铺", "发布服务", "已卖出的服务", "已发布的服务", "评价管理"
    };

    private Class[] dealCls = {
            DealGoodsActivity.class,
            MyDealCommentActivity.class,
            DemandMyDealActivity.class};
    private Class[] accountCls = {
            ChatHistoryActivity.class,
            AccountSecurityActivity.class,
            ModifyUserActivity.class,
            FinanceCenterActivity.class,
            ReportActivity.class};
    private Class[] collectCls = {
            CollectActivity.class,
            CollectActivity.class};
    private Class[] sellerCls = {
            SellerShopActivity.class,
            SellerAddGoodsActivity.class,
            OrderGoodsActivity.class,
            PublishServiceActivity.class,
            MyDealCommentActivity.class
    };
}
