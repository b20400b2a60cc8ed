/*
 * Binds the bids on one demand to list rows, showing each bid's price, date, store, reason, item
 * image, store logo, credit icon and an adopted badge. Unless the marker string equals
 * "xuqiushichang", each row gets an adopt button (only while the demand's order status is "0") and
 * a contact button. The adopt button opens the payment screen. The contact button opens a bottom
 * menu whose view is inflated once in createCellView from the host detail activity, chosen by
 * type. initContactMenu rewires that shared menu for the tapped row before showContactBtnMenu
 * shows the dialog, which is created on first use and then reused.
 */
package com.cyrerex.travel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.cache.ImageLoader;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.AuctionModel;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.RequireModel;
import com.cyrerex.travel.net.Request;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.goods.shop.ShopCenterActivity;
import com.cyrerex.travel.ui.require.DemandDetailActivity1;
import com.cyrerex.travel.ui.require.DemandDetailActivity3;
import com.cyrerex.travel.ui.require.DemandPayActivity;
import com.cyrerex.travel.util.BitmapUtil;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.PraisImageUrl;
import com.cyrerex.travel.util.T;
import com.cyrerex.travel.view.CustomDialog;
import com.cyrerex.travel.view.ViewArea;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.XMPPConnection;

public class DemandAdapter1 extends CeeBaseAdapter {

    /**
     * Per-adapter image loader, created in both constructors and used for bid images and store
     * logos.
     */
    private ImageLoader imageLoader; // 文件本地缓存类
    /**
     * Row mode marker: when it equals "xuqiushichang", bindData hides the adopt and contact
     * buttons and sets no contact listener.
     */
    private String xuqiushichang = "";
    private Context context; // 上下文

    /**
     * Demand whose bids are listed; bindData reads order_status and goods_id from it, and the
     * store-logo listener in createCellHolder reads the seller store fields.
     */
    private RequireModel requireModel;
    private LoginModel dataModel;
    /**
     * Built on the first showContactBtnMenu call and reused by later rows, so every row shares one
     * dialog.
     */
    private Dialog mContactMenuDialog;
    /**
     * Single menu view shared by all rows; initContactMenu replaces its button labels and
     * listeners for whichever row was tapped.
     */
    private View mMenuView;
    /**
     * Call button text size (in pixels) and colors, saved before any row changes them, so online
     * rows can restore what the offline branch shrinks and greys.
     */
    private float mCallBtnTextSize;
    private ColorStateList mCallBtnTextColors;
    private String uid; // 用户ID
    private String rid; // 需求ID
    private String aid;
    /**
     * 3 selects DemandDetailActivity3 as the host for the casts in createCellView and
     * showContactBtnMenu; every other value selects DemandDetailActivity1.
     */
    private int type;

    /**
     * The buyer id comes from the demand's buyer_id and is sent as user_id when a bid is adopted.
     */
    public DemandAdapter1(Context c, ArrayList dataList,
                          LoginModel dataModel, RequireModel requireModel, String xuqiushichang, int type) {
        super(c, dataList);
        context = c;
        this.requireModel = requireModel;
        this.dataModel = dataModel;
        imageLoader = new ImageLoader(c);
        this.xuqiushichang = xuqiushichang;
        this.type=type;
        this.uid = requireModel.buyer_id;
    }

    /**
     * Sets only uid and rid, leaving requireModel and dataModel null and type at 0, so the host
     * cast resolves to DemandDetailActivity1.
     */
    public DemandAdapter1(Context c, ArrayList dataList, String uid, String rid) {
        super(c, dataList);
        context = c;
        this.uid = uid;
        this.rid = rid;
        imageLoader = new ImageLoader(c);
    }

    @Override
    protected CeeCellHolder createCellHolder(View cellView) {
        CategoryHolder holder = new CategoryHolder();
        holder.auc_price = (TextView) cellView.findViewById(R.id.auc_price);
        holder.auc_date = (TextView) cellView.findViewById(R.id.auc_date);
        holder.shop_name = (TextView) cellView.findViewById(R.id.shop_name);
        holder.auc_reason = (TextView) cellView.findViewById(R.id.auc_reason);
        holder.auc_img = (ImageView) cellView.findViewById(R.id.auc_img);
        holder.shop_img = (ImageView) cellView.findViewById(R.id.shop_img);
        holder.shop_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                GoodsModel goodsModel = new GoodsModel();
                goodsModel.store_id = requireModel.seller_store_id;
                goodsModel.store_name = requireModel.seller_store_name;
                Intent it = new Intent(context, ShopCenterActivity.class);
                it.putExtra("goods", goodsModel);
                context.startActivity(it);
            }
        });
        holder.checkBtn = (Button) cellView.findViewById(R.id.check_btn);
        // 联系卖家按钮
        holder.contactBtn = (Button) cellView.findViewById(R.id.contactBtn);

        //投标人信用等级
        holder.credibility = (ImageView) cellView.findViewById(R.id.credibility);
        //是否中标
        holder.isAdopt = (ImageView) cellView.findViewById(R.id.isAdopt);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent,
                            CeeCellHolder h) {
        // Each list entry must be an AuctionModel; any other type fails this cast.
        AuctionModel model = (AuctionModel) dataList.get(position);
        CategoryHolder holder = (CategoryHolder) h;
        holder.auc_price.setSelected(true);
        holder.auc_price.setText(model.price);
        holder.auc_date.setText(model.add_time);
        holder.shop_name.setText(model.store_name);
        holder.auc_reason.setText(model.reason);
        final String auc_price = model.price;
        final String au_id = model.id;

        // The credit-level icon is chosen by the helper from the bidder's rating.
        PraisImageUrl.setPraisimage(holder.credibility,model.prais_rate,true);

        // A relative image name gets the upload/web base. A name that already contains
        // "attms/upload" carries its own path, so only the server root is prepended. For example,
        // "a.jpg" becomes root + "attms/upload/web/a.jpg", and "attms/upload/x/a.jpg" becomes root
        // + "attms/upload/x/a.jpg". A blank name keeps the full base and leaves the default_good
        // placeholder to the loader.
        String urlpath = "http://203.0.113.17/attms/upload/web/";
        if (StringUtils.isNotBlank(model.image)) {
            if (model.image.indexOf("attms/upload") >= 0) {
                urlpath = "http://203.0.113.17/";
            }
        }
        String goods_img_url = urlpath + model.image;
        imageLoader.DisplayImage(goods_img_url,
                holder.auc_img,
                R.drawable.default_good);
        // Makes the item image a square one fifth of the screen width; a 1080 px wide display
        // gives 216 × 216.
        WindowManager wm = (WindowManager) cellView.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int W = wm.getDefaultDisplay().getWidth();
        //设置商品图片宽高
        holder.auc_img.getLayoutParams().height = W / 5;
        holder.auc_img.getLayoutParams().width = W / 5;

        //设置店铺头像
        String store_logo_path = "http://203.0.113.17/attms/upload/web/";
        if (StringUtils.isNotBlank(model.store_logo)) {

            if (model.store_logo.indexOf("attms/upload") >= 0) {
                store_logo_path = "http://203.0.113.17/";
            }
        }
        String store_logo_url = store_logo_path + model.store_logo;
        imageLoader.DisplayImage(store_logo_url,
                holder.shop_img,
                R.drawable.default_store45);
        //是否中标
        if("2".equals(model.au_s)){
            holder.isAdopt.setBackgroundResource(R.drawable.adopt);
        } else {
            holder.isAdopt.setBackgroundResource(0);
        }

        // Hidden first, so a recycled row does not keep an adopt button shown for another row.
        holder.checkBtn.setVisibility(View.GONE);
        if ("xuqiushichang".equals(xuqiushichang)) {
            //不显示购买按钮和 联系卖家按钮
            holder.checkBtn.setVisibility(View.GONE);
            holder.contactBtn.setVisibility(View.GONE);
        } else {
            //订单状态为0时显示采纳按钮
            if (requireModel.order_status.equals("0")) {
                holder.checkBtn.setVisibility(View.VISIBLE);
                holder.checkBtn.setText("采纳");
                holder.checkBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the buyer id, this bid's id, the demand's goods_id as
                        // requirement_id, the bid price and type "1". These values are captured
                        // per row, so each button keeps its own bid.
                        Intent it = new Intent(mContext, DemandPayActivity.class);
                        it.putExtra("user_id", uid);
                        it.putExtra("auction", au_id);
                        it.putExtra("requirement_id", requireModel.goods_id);
                        it.putExtra("auc_price", auc_price);
                        it.putExtra("type", "1");
                        mContext.startActivity(it);
                    }
                });
            }
            // 联系卖家按钮
            final int pos = position;
            holder.contactBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    initContactMenu(pos);
                    showContactBtnMenu();
                }
            });
        }

        // Store id and name are copied into finals so each row's logo opens that bid's own store.
        final String store_id = model.store_id;
        final String store_name = model.store_name;
        OnClickListener shopListener = new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                GoodsModel goodsModel = new GoodsModel();
                goodsModel.store_id = store_id;
                goodsModel.store_name = store_name;
                Intent it = new Intent(context, ShopCenterActivity.class);
                it.putExtra("goods", goodsModel);
                context.startActivity(it);
            }
        };
        holder.shop_img.setOnClickListener(shopListener);

        // 点击商品图片查看大图
        final ImageView imgView = holder.auc_img;
        holder.auc_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable shown at tap time is used, so a tap before loading finishes
                // enlarges the placeholder. An empty image view opens nothing.
                Drawable drawable = imgView.getDrawable();
                if (drawable != null) {
                    Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
                    showImg(bitmap);
                }
            }
        });
        return cellView;
    }

    /**
     * 在对话框中显示图片
     */
    private void showImg(Bitmap res) {

        // Inflates progress_dialog, places a ViewArea holding the bitmap into the container with
        // match_parent size centred, shows the dialog, and lets the close icon dismiss it.
        final CustomDialog.Builder b = new CustomDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        ImageView closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        LinearLayout ll_viewArea = (LinearLayout) view.findViewById(R.id.ll_viewArea);

        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(-1, -1);
        parm.gravity = Gravity.CENTER;
        ViewArea viewArea = new ViewArea(context, res);

        ll_viewArea.addView(viewArea, parm);
        b.setView(view);
        b.show();

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
            }
        });
    }

    /**
     * Holds the view lookups for one row so bindData avoids repeated findViewById calls.
     */
    public class CategoryHolder extends CeeCellHolder {
        TextView auc_price;
        TextView auc_date;
        TextView shop_name;
        TextView auc_reason;
        ImageView auc_img;
        ImageView shop_img;
        Button checkBtn;
        Button contactBtn;

        ImageView credibility;
        ImageView isAdopt;
    }

    /**
     * Returns the application's static instance, used here for the logged-in user model and its
     * cookie.
     */
    public  LiveApplication getLApp() {
        return LiveApplication.mInstance;

    }
    
    @Override
    public View createCellView() {
        // 联系菜单只创建一次，保证对话框显示的视图与设置监听的视图相同
        if (mMenuView == null) {
            if (type == 3) {
                mMenuView = ((DemandDetailActivity3) context).getLayoutInflater().inflate(R.layout.right_btn_menu_layout, null);
            } else {
                mMenuView = ((DemandDetailActivity1) context).getLayoutInflater().inflate(R.layout.right_btn_menu_layout, null);
            }
            Button defaultCallBtn = (Button) mMenuView.findViewById(R.id.share_btn);
            mCallBtnTextSize = defaultCallBtn.getTextSize();
            mCallBtnTextColors = defaultCallBtn.getTextColors();
        }
        View cellView = null;
        cellView = mInflater.inflate(R.layout.demand_item_1, null);

        return cellView;
    }

    /**
     * Relies on mMenuView already existing, which holds once createCellView has run for the first
     * row. The dialog is built against the same host activity type as the menu.
     */
    private void showContactBtnMenu() {
        if (mContactMenuDialog == null) {
            if (type == 3) {
                mContactMenuDialog = DialogUtil.getMenuDialog((DemandDetailActivity3) context, mMenuView);
            } else {
                mContactMenuDialog = DialogUtil.getMenuDialog((DemandDetailActivity1) context, mMenuView);
            }
        }
        mContactMenuDialog.show();

    }

    private void initContactMenu(int pos) {
        // Runs on every contact tap and overwrites the listeners and labels of the shared menu
        // buttons with this row's bidder.
        final AuctionModel model = (AuctionModel) dataList.get(pos);

        Button msgBtn = (Button) mMenuView.findViewById(R.id.report_btn);
        msgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu is dismissed before any navigation, so it does not remain over the next
                // screen.
                if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
                    mContactMenuDialog.dismiss();
                }

                // With no logged-in user, the login screen opens instead of chat.
                if (getLApp().getUserModel() == null) {
                    Intent it = new Intent(context, LoginActivity.class);
                    context.startActivity(it);
                } else {
                    // Compares the bidder's username with the current user's and refuses a
                    // self-chat with a toast.
                    if (model.username.equals(getLApp().getUserModel().username)) {
                        T.showShort(context, "不能跟自己聊天");
                        return;
                    } else {
                        Intent it = new Intent(context, ChatActivity.class);
                        // The chat JID is the bidder's username at the chat server host, and the
                        // same value is passed as the avatar key.
                        String jid = model.username + "@" + "203.0.113.17";
                        it.putExtra("jid", jid);
                        it.putExtra("avatar", jid);
                        XMPPConnection connection = LiveApplication.xmpp;
                        String myAvatar = "";
                        if (connection != null) {
                            // getUser returns the full JID with its resource. Splitting on "/"
                            // keeps the bare JID, so "user@server/res" becomes "user@server". Chat
                            // starts only when an XMPP connection exists; otherwise a toast asks
                            // the user to log in again.
                            myAvatar = connection.getUser().split("/")[0];
                            it.putExtra("myAvatar", myAvatar);
                            context.startActivity(it);
                        } else {
                            T.showShort(context, "咨询服务用户验证失败，请重新登录");
                        }
                    }
                }
            }
        });
        Button cancelBtn = (Button) mMenuView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
                    mContactMenuDialog.dismiss();
                }
            }
        });
        Button callBtn = (Button) mMenuView.findViewById(R.id.share_btn);
        // The bidder counts as online when im_online is non-null, is not the text "null", and
        // parses to at least 1; for example " 2 " is online and "0" is offline. Non-numeric text
        // makes parseInt throw.
        if (model.im_online != null && !"null".equals(model.im_online) &&
                Integer.parseInt(model.im_online.trim()) >= 1) {
            msgBtn.setText("文字聊天");
            callBtn.setText("咨询卖家");
            // COMPLEX_UNIT_PX matches the pixel value from getTextSize, undoing the 13 sp size and
            // grey color a previous offline row put on this shared button.
            callBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCallBtnTextSize);
            callBtn.setTextColor(mCallBtnTextColors);
            callBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
                        mContactMenuDialog.dismiss();
                    }
                    if (getLApp().getUserModel() == null) {
                        Intent it = new Intent(context, LoginActivity.class);
                        context.startActivity(it);
                    } else {
                        if (model.username.equals(getLApp().getUserModel().username)) {
                            T.showShort(context, "不能跟自己聊天");
                            return;
                        } else {
                            // Adds the bidder's id and username and the current user's cookie to
                            // the helper's base parameters. It stores the bidder's JID in the
                            // application static toJID, then has the login model send the SIP
                            // lookup request.
                            Map<String, String> params = Request.getGoodCate();
                            params.put("user_id", model.user_id);
                            params.put("username", model.username);
                            params.put("user", getLApp().getUserCookie());

                            LiveApplication.toJID = model.username + "@" + "203.0.113.17";
                            String url = "http://203.0.113.17/index.php?flow=api&ac=getSipForUserIdAndName";
                            dataModel.doLoginAction(url, params);
                        }
                    }
                }
            });
        } else {
            // For an offline bidder, the call button becomes a disabled-looking note with no
            // listener, and the message button is relabelled for leaving a message.
            callBtn.setText("卖家不在线，您可以给TA留言");
            callBtn.setOnClickListener(null);
            callBtn.setTextSize(13);
            callBtn.setTextColor(context.getResources().getColor(R.color.lightGrey));
            msgBtn.setText("给TA留言");
        }
    }
}
