/*
 * Binds voice call records to list rows and runs the per-row contact menu. Each row shows the
 * other party, a coloured call-status label and a call time, plus a checkbox that appears only in
 * edit mode. Tapping a row's right button does three things in order: it asks the server whether
 * that party is online through LoginModel, inflates a fresh detail menu, and shows it in a dialog.
 * The server reply reaches OnMessageResponse, which restyles the menu's buttons and, when the
 * party is online, wires voice and video callback buttons that place a SIP call. The menu buttons
 * and the callName/callSip fields are shared between initContactMenu and OnMessageResponse, so a
 * reply always acts on the most recently built menu.
 */
package com.cyrerex.travel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.cee.BusinessResponse;
import com.external.cee.CeeBaseAdapter;
import com.cyrerex.travel.LiveApplication;
import com.cyrerex.travel.R;
import com.cyrerex.travel.data.VoiceChatRecordModel;
import com.cyrerex.travel.im.ChatActivity;
import com.cyrerex.travel.model.LoginModel;
import com.cyrerex.travel.model.STATUS;
import com.cyrerex.travel.ui.general.LoginActivity;
import com.cyrerex.travel.ui.my.account.VoiceChatRecordsActivity;
import com.cyrerex.travel.util.DialogUtil;
import com.cyrerex.travel.util.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so the LoginModel created in the constructor can hand its network
 * replies back to this adapter.
 */
public class VoiceChatRecordsAdapter extends CeeBaseAdapter implements BusinessResponse {

    /**
     * Registered with this adapter as its listener, so every reply to doLoginAction arrives in
     * OnMessageResponse.
     */
    private LoginModel dataModel;
    private Context context;
    /**
     * df1 gives the hour and minute for calls made today, df2 gives the short date for older calls
     * and is also used to compare days, and df3 gives the full timestamp shown in the detail menu.
     */
    private SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat df2 = new SimpleDateFormat("yy-MM-dd");
    private SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Captured once when the adapter is built; bindData compares each call's day against this
     * instant, not against the time of binding.
     */
    private Date today = new Date(System.currentTimeMillis());
    /**
     * Row positions whose checkbox is ticked, kept so the tick can be restored when a recycled row
     * view is bound to a position again.
     */
    private ArrayList<Integer> choosedItems = new ArrayList<Integer>();
    /**
     * Record ids of ticked rows; static and public, so it is shared by every adapter instance and
     * readable from other classes.
     */
    public static ArrayList<Integer> ids = new ArrayList<Integer>();


    public VoiceChatRecordsAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
        context = c;
        dataModel = new LoginModel(c);
        dataModel.addResponseListener(this);
    }

    /**
     * Looks up the row's views once per inflated row, so bindData can set them without searching
     * the view tree again.
     */
    @Override
    protected CeeCellHolder createCellHolder(View cellView) {
        VoiceChatRecordsAdapter.CategoryHolder holder = new VoiceChatRecordsAdapter.CategoryHolder();
        holder.chatUser = (TextView) cellView.findViewById(R.id.chat_user);
        holder.chatStatus = (ImageView) cellView.findViewById(R.id.chat_status);
        holder.chatTime = (TextView) cellView.findViewById(R.id.chat_time);
        holder.chat_type = (TextView) cellView.findViewById(R.id.chat_type);
        holder.rightBtn = (ImageView) cellView.findViewById(R.id.right_btn);
        holder.cb = (CheckBox) cellView.findViewById(R.id.item_cb);
        return holder;
    }

    /**
     * @see com.external.cee.CeeBaseAdapter#bindData(int,
     *      android.view.View, android.view.ViewGroup,
     *      com.external.cee.CeeBaseAdapter.CeeCellHolder)
     */
    @Override
    protected View bindData(final int position, View cellView, ViewGroup parent, CeeCellHolder h) {
        VoiceChatRecordModel voiceRecord = (VoiceChatRecordModel) this.dataList.get(position);
        VoiceChatRecordsAdapter.CategoryHolder holder = (VoiceChatRecordsAdapter.CategoryHolder) h;
        final int cid = voiceRecord.getId();
        String name = "";
        // The row names whoever is not the logged-in user: if the user placed the call, the callee
        // is shown; otherwise the caller is shown.
        if (LiveApplication.mInstance.getUserModel().username.equals(voiceRecord.getCallFrom())) {
            holder.chatUser.setText(voiceRecord.getCallTo());
            name = voiceRecord.getCallTo();
        } else {

            holder.chatUser.setText(voiceRecord.getCallFrom());
            name = voiceRecord.getCallFrom();
        }
        // A status other than 0, 1 or 2 keeps this label, and the switch sets no colour or icon
        // for it.
        String cs = "Unknown";
        switch (voiceRecord.getCallStatus()) {
            case 0: // 呼入
                cs = "呼入";
                holder.chatUser.setTextColor(Color.BLACK);
                holder.chatTime.setTextColor(Color.GRAY);
                holder.chat_type.setTextColor(Color.BLACK);
                holder.chatStatus.setBackgroundResource(R.drawable.call_in);
                break;
            case 1: // 呼出
                cs = "呼出";
                holder.chatUser.setTextColor(Color.BLACK);
                holder.chatTime.setTextColor(Color.GRAY);
                holder.chat_type.setTextColor(Color.BLACK);
                holder.chatStatus.setBackgroundResource(R.drawable.call_out);
                break;
            case 2: // 未接电话
                cs = "未接来电";
                holder.chatUser.setTextColor(Color.RED);
                holder.chatTime.setTextColor(Color.RED);
                holder.chat_type.setTextColor(Color.RED);
                holder.chatStatus.setBackgroundResource(R.drawable.call_miss);
                break;
        }
        // The call time is stored as epoch milliseconds in a string; a non-numeric value throws
        // NumberFormatException here. SimpleDateFormat.format accepts the Long as a Number of
        // milliseconds.
        final long callTime = Long.parseLong(voiceRecord.getCallTime());
        holder.chat_type.setText(cs);
        // Days are compared as formatted yy-MM-dd strings: a call earlier today shows only its
        // hour and minute, such as 09:15, while a call from any other day shows its short date.
        if (df2.format(today).equals(df2.format(callTime))) {
            holder.chatTime.setText(df1.format(callTime));
        } else {
            holder.chatTime.setText(df2.format(callTime));
        }
        // Copied into final locals so the click listeners below can capture them.
        final String time = df3.format(callTime);
        final String s1 = cs;
        final String sipno = voiceRecord.getCallSipNo();

        // 判断编辑删除显示控制框是否显示
        if (VoiceChatRecordsActivity.isShow == 1) {
            holder.cb.setVisibility(View.VISIBLE);
        } else {
            holder.cb.setVisibility(View.GONE);
        }

        // setChecked does not fire the OnClickListener, so restoring the tick here leaves ids and
        // choosedItems unchanged.
        if (choosedItems.contains(position)) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }

        final int pos = position;
        // onClick runs after the checkbox has toggled, so isChecked reports the new state: a tick
        // adds this record's id and this row's position, and an untick removes both.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ids != null) {
                    if (((CheckBox) v).isChecked()) {
                        ids.add(cid);
                        choosedItems.add(pos);
                    } else {
                        if (ids.contains(cid)) {
                            // Integer.valueOf selects remove(Object) instead of remove(int index).
                            // For example, with ids holding [7, 3] and cid 3, remove(3) would
                            // treat 3 as an index, which is out of range.
                            ids.remove(Integer.valueOf(cid));
                        }

                        if (choosedItems.contains(pos)) {
                            choosedItems.remove(Integer.valueOf(pos));
                        }

                    }

                }
            }
        });
        final String s = name;
        // The status request is sent before the menu is inflated, and its reply restyles the
        // buttons that initContactMenu stores in fields.
        holder.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImStatus(s);
                initContactMenu(s, s1, time, sipno);
                showContactBtnMenu();
            }

        });
        return cellView;
    }

    /**
     * Sends the chosen user's name and the current user's cookie. OnMessageResponse matches the
     * reply by this exact URL string, so the two strings must stay identical.
     */
    private void getImStatus(String name) {
        // 获取IM用户状态
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", name);
        params.put("user", LiveApplication.mInstance.getUserCookie());
        String url = "http://203.0.113.17/index.php?flow=api&ac=getUserImOnline";
        dataModel.doLoginAction(url, params);
    }

    @Override
    public View createCellView() {
        View cellView = mInflater
                .inflate(R.layout.voice_chat_record_list_item, null);
        return cellView;
    }

    /**
     * A dialog is built around mMenuView only when none exists. Every dismiss path in the menu,
     * and the cancel listener, set the field back to null so the next tap builds a dialog around
     * the newly inflated menu.
     */
    private void showContactBtnMenu() {
        if (mContactMenuDialog == null) {
            mContactMenuDialog = DialogUtil.getMenuDialog(
                    (VoiceChatRecordsActivity) context, mMenuView);
        }
        mContactMenuDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                mContactMenuDialog = null;
            }
        });
        mContactMenuDialog.show();
    }

    private Dialog mContactMenuDialog;
    private View mMenuView;
    private Button callBtn = null;
    private Button msgBtn;
    /**
     * Kept in fields because the call buttons' listeners are attached later, in OnMessageResponse,
     * and read the name and SIP number from here.
     */
    private String callName = "";
    private String callSip = "";
    private Button vedioBtn;

    /**
     * Inflates a new detail view on every call and fills in the name, status label and full time.
     * The message and close buttons are wired here; the call buttons are wired only after the
     * online check returns.
     */
    private void initContactMenu(final String name, String cs, String time, final String sipno) {

        mMenuView = mInflater.inflate(R.layout.call_detail, null);
        callBtn = (Button) mMenuView.findViewById(R.id.call_btn);
        msgBtn = (Button) mMenuView.findViewById(R.id.msg_btn);
        vedioBtn = (Button) mMenuView.findViewById(R.id.vedio_btn);
        this.callName = name;
        this.callSip = sipno;

        TextView nameTv = (TextView) mMenuView.findViewById(R.id.call_name);
        TextView statusTv = (TextView) mMenuView.findViewById(R.id.call_status);
        TextView timeTv = (TextView) mMenuView.findViewById(R.id.call_time);
        ImageView status_img = (ImageView) mMenuView.findViewById(R.id.status_img);
        nameTv.setText(name);
        statusTv.setText(cs);
        timeTv.setText(time);
        statusTv.setTextColor(Color.GRAY);
        // Chooses the icon by comparing the label text, so these strings must match the labels set
        // in bindData's switch.
        if ("呼入".equals(cs)) {
            status_img.setBackgroundResource(R.drawable.call_in);
        } else if ("呼出".equals(cs)) {
            status_img.setBackgroundResource(R.drawable.call_out);
        } else if ("未接来电".equals(cs)) {
            statusTv.setTextColor(Color.RED);
            status_img.setBackgroundResource(R.drawable.call_miss);
        }
        // The message button works whether or not the other party is online. Its chat target is
        // the party's name joined with the server host.
        msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击留言
                if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
                    mContactMenuDialog.dismiss();
                    mContactMenuDialog = null;
                }
                // With no logged-in user, the user is sent to the login screen instead.
                if (LiveApplication.mInstance.getUserModel() == null) {
                    Intent it = new Intent(context, LoginActivity.class);
                    context.startActivity(it);
                } else {
                    if (name.equals(LiveApplication.mInstance.getUserModel().username)) {
                        Toast.makeText(context, "不能和自己通话！", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent it = new Intent(context, ChatActivity.class);
                        String jid = name + "@" + "203.0.113.17";
                        it.putExtra("jid", jid);
                        it.putExtra("avatar", jid);
                        if (LiveApplication.xmpp != null) {
                            // The part before "/" is the user's own bare address. For example,
                            // "bob@host/res" becomes "bob@host". The chat is opened only when an
                            // XMPP connection exists.
                            String myAvatar = LiveApplication.xmpp.getUser().split("/")[0];
                            it.putExtra("myAvatar", myAvatar);
                            context.startActivity(it);
                        } else {
                            T.showShort(context, "咨询服务用户验证失败，请重新登录");
                        }
                    }
                }
            }
        });

        // The close button only dismisses the dialog and clears the field so a later tap builds a
        // new one.
        Button close_btn = (Button) mMenuView.findViewById(R.id.cancel_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
                    mContactMenuDialog.dismiss();
                    mContactMenuDialog = null;
                }
            }
        });
    }

    /**
     * A result of 0 for the online-status URL leads to a numeric check of data. A non-zero result
     * gets the offline styling. A result of 0 for any other URL changes nothing.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        STATUS sta = STATUS.fromJson(jo);
        if (sta.result == 0) {
            if ("http://203.0.113.17/index.php?flow=api&ac=getUserImOnline".equals(url)) {
                // data is parsed as an integer, and any value above zero counts as online; a
                // non-numeric value throws NumberFormatException.
                if (Integer.parseInt(sta.data) > 0) {
                    // 在线
                    callBtn.setText("语音回拨");
                    callBtn.setTextSize(18);
                    callBtn.setTextColor(Color.RED);
                    vedioBtn.setText("视频回拨");
                    vedioBtn.setTextSize(18);
                    vedioBtn.setTextColor(Color.RED);
                    msgBtn.setText("文字聊天");
                    // Call handlers are attached only on the online path; on the offline path the
                    // freshly inflated call and video buttons get no handler from this code.
                    callBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击IP电话
                            if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
                                mContactMenuDialog.dismiss();
                                mContactMenuDialog = null;
                            }
                            if (LiveApplication.mInstance.getUserModel() == null) {
                                Intent it = new Intent(context, LoginActivity.class);
                                context.startActivity(it);
                            } else {
                                if (callName.equals(LiveApplication.mInstance.getUserModel().username)) {
                                    Toast.makeText(context, "不能和自己通话！", Toast.LENGTH_SHORT).show();
                                } else {
                                    String sip = callSip;
                                    // Sets the application-wide target address and the caller and
                                    // callee names before the call is placed.
                                    LiveApplication.toJID = callName + "@" + "203.0.113.17";

                                    LiveApplication.mInstance.call_from = LiveApplication.mInstance.getUserModel().username;
                                    LiveApplication.mInstance.call_to = callName;
                                    // Strips a "sip:" scheme before adding the host. For example,
                                    // "sip:1001" becomes "1001", which becomes "1001@" plus the
                                    // host.
                                    if (sip != null && sip.contains("sip:")) {
                                        sip = sip.split(":")[1];
                                    }
                                    sip = sip + "@" + "203.0.113.17";
                                    // Passes both the host-qualified number and the raw stored
                                    // callSip to the call manager.
                                    LiveApplication.mInstance.callManager.newOutgoingCall(sip, callSip, 1, "");
                                }
                            }
                        }
                    });
                    vedioBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 点击视频回拨
                            if (mContactMenuDialog != null && mContactMenuDialog.isShowing()) {
                                mContactMenuDialog.dismiss();
                                mContactMenuDialog = null;
                            }
                            if (LiveApplication.mInstance.getUserModel() == null) {
                                Intent it = new Intent(context, LoginActivity.class);
                                context.startActivity(it);
                            } else {
                                if (callName.equals(LiveApplication.mInstance.getUserModel().username)) {
                                    Toast.makeText(context, "不能和自己通话！", Toast.LENGTH_SHORT).show();
                                } else {
                                    String sip = callSip;
                                    LiveApplication.toJID = callName + "@" + "203.0.113.17";

                                    LiveApplication.mInstance.call_from = LiveApplication.mInstance.getUserModel().username;
                                    LiveApplication.mInstance.call_to = callName;
                                    if (sip != null && sip.contains("sip:")) {
                                        sip = sip.split(":")[1];
                                    }

                                    sip = sip + "@" + "203.0.113.17";
                                    // Identical to the voice handler except for the trailing true
                                    // argument passed to newOutgoingCall.
                                    LiveApplication.mInstance.callManager.newOutgoingCall(sip, callSip, 1, "", true);
                                }
                            }
                        }
                    });


                } else {
                    //离线
                    callBtn.setText("对方暂不在线，您可以给TA留言");
                    callBtn.setTextSize(13);
                    callBtn.setTextColor(context.getResources().getColor(R.color.lightGrey));
                    vedioBtn.setText("对方暂不在线，您可以给TA留言");
                    vedioBtn.setTextSize(13);
                    vedioBtn.setTextColor(context.getResources().getColor(R.color.lightGrey));
                    msgBtn.setText("文字留言");
                }
            }
        } else {
            //离线
            callBtn.setText("对方暂不在线，您可以给TA留言");
            callBtn.setTextSize(13);
            callBtn.setTextColor(context.getResources().getColor(R.color.lightGrey));
            vedioBtn.setText("对方暂不在线，您可以给TA留言");
            vedioBtn.setTextSize(13);
            vedioBtn.setTextColor(context.getResources().getColor(R.color.lightGrey));
            msgBtn.setText("文字留言");
        }


    }

    /**
     * Holds the row views found in createCellHolder, so bindData can set them directly.
     */
    public class CategoryHolder extends CeeBaseAdapter.CeeCellHolder {
        ImageView chatStatus;
        TextView chatUser;
        TextView chatTime;
        TextView chat_type;
        ImageView rightBtn;
        CheckBox cb;
    }


}
