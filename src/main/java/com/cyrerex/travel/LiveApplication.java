/*
 * Acts as the application-wide hub for a travel app with chat and calling. onCreate starts image
 * loading, local databases, a notification sound, a SIP call manager and a network-change
 * receiver. The XMPP connection lives in static fields that login and tryReconnection rebuild.
 * Both register packet listeners that turn incoming chat messages and alert packets into database
 * rows, broadcasts and status-bar notifications. Call-state messages from the call manager reach
 * handleMessage through callHandler and become activity launches, broadcasts and toasts. Static
 * helpers reach the instance through mInstance, so onCreate must have run before getSp, login or
 * any notification path is used.
 */
package com.cyrerex.travel;

import acom.jqm.project.utils.AppLog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.external.activeandroid.ActiveAndroid;
import com.external.activeandroid.app.Application;
import com.igexin.sdk.PushManager;
import com.solmeno.chat.FTM;
import com.solmeno.chat.SendFileRequest;
import com.solmeno.core.ALog;
import com.solmeno.core.ConnectionSupport;
import com.solmeno.core.LogInfo;
import com.solmeno.dao.DBAdapter;
import com.solmeno.dao.NumberDao;
import com.solmeno.local.LocalContact;
import com.solmeno.model.C_Collegaue;
import com.solmeno.model.C_Message;
import com.solmeno.model.C_Public;
import com.solmeno.model.C_Structure;
import com.solmeno.t.TabMessageT;
import com.solmeno.util.AndroidUtil;
import com.solmeno.util.DateUtil;
import com.cyrerex.travel.data.CateCache;
import com.cyrerex.travel.data.CateCacheDao;
import com.cyrerex.travel.data.ChatListDBHelper;
import com.cyrerex.travel.data.ChatListModel;
import com.cyrerex.travel.db.ChatProvider;
import com.cyrerex.travel.model.CateModel;
import com.cyrerex.travel.model.CityModel;
import com.cyrerex.travel.model.GoodsModel;
import com.cyrerex.travel.model.MemberModel;
import com.cyrerex.travel.model.MyAddressModel;
import com.cyrerex.travel.net.UrlProperty;
import com.cyrerex.travel.model.SearchLog;
import com.cyrerex.travel.net.Response;
import com.cyrerex.travel.service.GlobalDialogService;
import com.cyrerex.travel.ui.message.CommunicationActivity;
import com.cyrerex.travel.ui.order.CallAccpetActivity;
import com.cyrerex.travel.util.FileUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.CompanyLogo;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SipAccount;
import org.jivesoftware.smack.Structure;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.jivesoftware.smackx.packet.ElectronalertPacket;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.structure.Colleague;
import org.jivesoftware.smackx.voip.SipAccountItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCoreException;
import org.linphone.mini.LinphoneMiniManager;

/**
 * Handler.Callback receives the messages of both handler and callHandler. As a ConnectionListener
 * only connectionClosed does any work. As a PacketListener it is registered only behind
 * electronAlertpacketFilter, so processPacket sees alert packets only.
 */
public class LiveApplication extends Application implements Handler.Callback,ConnectionListener,PacketListener{
	public static final boolean DEVELOPER_MODE = false;
	public static final boolean DEBUG = true;
	public static String mToken;
	public static String PHPSESSID;
	public static String current_im_user;

	public String call_good_name = "";
	public Handler handler;
	public String order_id="";
	public  String revCallType="";
	public  String call_from="";
	public  String call_to="";
	public  int sendCallType=-1;
	public static final Map<Long, LocalContact> localContacts = new HashMap<Long, LocalContact>();
	private static SoundPool sp;
	private int soundID;
	public static String mUserName;
	public String password_rzq;
	public String pay_password;
	public String ex_invitation_code = "";
	/**
	 * Assigned in onCreate; static methods dereference it and throw NullPointerException if they
	 * run earlier.
	 */
	public static LiveApplication mInstance;
	public static Map<String, Object> args = new HashMap<String, Object>();
	public GoodsModel selectGoodsModel;

	public static C_Public contacts;
	public static C_Structure structure;

	public static LogInfo logInfo = new LogInfo();
	/**
	 * Copied from logInfo.connectFlag after each successful login; logout increments
	 * logInfo.connectFlag but leaves this copy unchanged, so the two differ after a logout.
	 */
	public static int connectFlag = 0;

	public static XMPPConnection xmpp;
	public static boolean connectioned;
	/**
	 * Cache of Chat objects keyed by full JID including resource; logout and tryReconnection empty
	 * it, clearChat removes single entries.
	 */
	private static Map<String,Chat> chats = new HashMap<String,Chat>();
	/**
	 * Admits only ElectronalertPacket instances, which is what lets processPacket cast without a
	 * type check.
	 */
	private static PacketFilter electronAlertpacketFilter = new PacketTypeFilter(ElectronalertPacket.class);
	private static ContentResolver mContentResolver;
	public static boolean isConnted = false;
	public static boolean isInChat = false;
	public static boolean isLoginMenu = true;
	public static boolean hasNewMsg = false;
	public static boolean hasUnreadMail = false;
	public static boolean hasStore = false;
	public static Handler chatHandler;
	public static Handler tabNoticeHandler;
	public static Handler tab0Handler;
	public Handler callHandler;

	public static int callStatus = -1;

	public static SipAccount sipAccount;
	public static String fromUser;
	public static String toUser;
	public static String sipNo;
	public LinphoneMiniManager callManager;
	public static ArrayList<SearchLog> slist = new ArrayList<SearchLog>();
	public static String toJID;

	public static C_Collegaue currentContact = new C_Collegaue();

	public static DBAdapter dbAdapter;
	public static SQLiteDatabase numberDB;
	/**
	 * Unread alert packets bucketed by their creation date formatted with DateUtil.MM_dd;
	 * getUnreadNotice counts across all buckets.
	 */
	public static Map<String,List<ElectronalertPacket>> electronalertPacketGroupByDay = new HashMap<String,List<ElectronalertPacket>>();
	public static Map<String,String> sourceMap = new HashMap<String,String>();
	
	public static FTM ftm = new FTM();

	public static ArrayList<CityModel> pData = new ArrayList<CityModel>();
	public static ArrayList<CityModel> cData = new ArrayList<CityModel>();
	public static ArrayList<CityModel> dData = new ArrayList<CityModel>();

	private CateCacheDao dao;

	private ConnectionReceiver connectionReceiver;
	
	private ArrayList<CateModel> cates = new ArrayList<CateModel>();
	public HashMap<String,String> cateMap = new HashMap<String, String>();
	private ArrayList<MyAddressModel> addressList = new ArrayList<MyAddressModel>();
	public MyAddressModel defaultAddress;
	public String user_cur_money = "";
	public String is_money = "";
		
	public String phone = "";
		
	/**
	 * Returns the live list, so callers that change it must call loadCateMap for cateMap to
	 * reflect the change.
	 */
	public ArrayList<CateModel> getCates() {
		return cates;
	}

	/**
	 * cateMap is only added to, never cleared, so ids from a previously set list stay in the map
	 * after the rebuild.
	 */
	public void setCates(ArrayList<CateModel> cates) {
		this.cates = cates;
		loadCateMap();
	}
	

	public ArrayList<MyAddressModel> getAddressList() {
		return addressList;
	}

	public void setAddressList(ArrayList<MyAddressModel> addressList) {
		this.addressList = addressList;
	}
	
	public void clearAddress(){
		addressList.clear();
	}
	
	/**
	 * Linear scan over all categories. A null category list yields null, while a list with no
	 * matching parent yields an empty list. A model with a null parent_id throws on equals.
	 */
	public ArrayList<CateModel> getCatesByPid(String parent_id){
		ArrayList<CateModel> cate_childs = new ArrayList<CateModel>();
		if(cates != null){
			for(CateModel model:cates){
				if(model.parent_id.equals(parent_id)){
					cate_childs.add(model);
				}
			}
		}else{
			return null;
		}
		
		return cate_childs;
	}
	
	/**
	 * Flattens exactly three levels, starting at parent id "0". For example, root 1, child 5 with
	 * parent 1 and grandchild 9 with parent 5 all map id to name. A fourth level, or a category
	 * not reachable from "0", is left out. With a null category list getCatesByPid returns null
	 * and the size() call throws.
	 */
	public void loadCateMap(){
		ArrayList<CateModel> cates_level1 = getCatesByPid("0");
		for(int i=0;i<cates_level1.size();i++){
			String id = cates_level1.get(i).id;
			String val = cates_level1.get(i).name;
			cateMap.put(id, val);
			
			ArrayList<CateModel> cates_level_2 = getCatesByPid(id);
			for(int j=0;j<cates_level_2.size();j++){
				String id1 = cates_level_2.get(j).id;
				cateMap.put(id1, cates_level_2.get(j).name);
				
				ArrayList<CateModel> cates_level_3 = getCatesByPid(id1);
				for(int k=0;k<cates_level_3.size();k++){
					cateMap.put(cates_level_3.get(k).id, cates_level_3.get(k).name);
				}
			}
		}
	}

	public void onCreate() {
		// The push SDK is initialised with the application context before anything else runs.
		super.onCreate();
		PushManager.getInstance().initialize(this.getApplicationContext());
		ALog.e("================ application start ====================");
		// Published before any helper below might reach the static state through mInstance.
		mInstance = this;
		initImageLoader(getApplicationContext());
		ActiveAndroid.initialize(this);
		this.dao = new CateCacheDao(this);
		DBAdapter.setup(this);
		NumberDao.setup(this);

		// One simultaneous stream on the music channel. SoundPool.load is asynchronous, so a
		// playSound issued before loading finishes can be silent.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundID = sp.load(this, R.raw.im_msg_sound, 1);
		// handler and callHandler both dispatch to this object's handleMessage, which tells the
		// two kinds of message apart by msg.obj type and bundle keys.
		handler = new Handler(this);

		callHandler = new Handler(this);
		// The call manager is given callHandler so its call and registration state changes come
		// back as messages carrying statusStr and statusID.
		callManager = new LinphoneMiniManager(this);
		callManager.setHandler(this, callHandler);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.setPriority(1000);
		// Registered for the application's lifetime and unregistered in onTerminate.
		connectionReceiver = new ConnectionReceiver();
		registerReceiver(connectionReceiver, filter);
	}

	/**
	 * Reacts to connectivity changes by driving the XMPP connection. When the network is down it
	 * disconnects. When the network is back and a connection object exists but is not connected,
	 * it reconnects. If xmpp was never created, for instance before the first login, nothing
	 * happens in either case.
	 */
	public class ConnectionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			ALog.i("ConnectionReceiver receive action " + action);
			// The literal string is the value of ConnectivityManager.CONNECTIVITY_ACTION, which is
			// the action registered in onCreate.
			if (TextUtils.equals(action, "android.net.conn.CONNECTIVITY_CHANGE")) {
				ALog.i("网络变化了");
				if (!AndroidUtil.netOk(mInstance)) {
					if (xmpp != null) {
						xmpp.disconnect();
					}
					connectioned = false;
				} else {
					if (xmpp != null && !xmpp.isConnected()) {
						// tryReconnection resets this flag to false at its start and sets it again
						// only after connect() succeeds.
						connectioned = true;
						// Reconnection runs on its own thread because connect and login block on
						// network I/O and onReceive runs on the main thread.
						new Thread() {
							public void run() {
								tryReconnection();
							}
						}.start();
					}
				}
			}
		}
	}

	/**
	 * Configures the process-wide ImageLoader singleton. It runs below-normal thread priority,
	 * keeps one cached size per URI in memory, and names disk files by MD5. Queue order is LIFO,
	 * so the most recently requested image loads first.
	 */
	public static void initImageLoader(Context context) {

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.enableLogging().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Shared display options: disk caching on and full ARGB_8888 bitmaps.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).build();

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Loads asynchronously; animateFirstListener fades the image in only the first time a given
	 * URI is shown.
	 */
	public void asyncLoadImage(String imageUrl, ImageView imageView) {
		imageLoader.displayImage(imageUrl, imageView, options, animateFirstListener);
	}

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Fades an image in on its first successful load only. displayedImages is static and
	 * synchronized, so it is shared by every load in the process and grows by one entry per
	 * distinct URI.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 0);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Playback volume is the music stream's current volume divided by its maximum, e.g. 5 of 15
	 * gives 0.33 for both channels. The sound plays at priority 1, with no loop, at normal rate.
	 */
	public void playSound() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float volumnCurrent = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volnum = audioMaxVolumn / volumnCurrent;
		sp.play(soundID, volnum, volnum, 1, 0, 1f);
	}


	/**
	 * Private preferences file "SHARE_PREFER", used here for login details, company details and
	 * cared-for colleague ids.
	 */
	public static SharedPreferences getSp() {
		return mInstance.getSharedPreferences("SHARE_PREFER", Context.MODE_PRIVATE);
	}

	/**
	 * Sends the message to the open chat screen as what=1 carrying the C_Message when chatHandler
	 * is set. Otherwise it only pokes tab0Handler with an empty what=1. When neither handler is
	 * set, nothing is notified.
	 */
	public static void notifyNewMsg(final C_Message newMsg) {
		System.out.println(" notify-----");

		if (chatHandler != null) {
			System.out.println("--- chat Handler ok--");
			android.os.Message osMsg = new android.os.Message();
			osMsg.what = 1;
			osMsg.obj = newMsg;
			chatHandler.sendMessage(osMsg);
		} else if (tab0Handler != null) {
			System.out.println("--- chat Handler null ");
			tab0Handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Addresses the connected user's own JID. The map entry is written only when the first
	 * createChat call returns null. xmpp must be non-null.
	 */
	public static Chat getChat() {
		String key = xmpp.getUser();
		Chat exist = xmpp.getChatManager().createChat(key, null);
		if (exist == null) {
			exist = xmpp.getChatManager().createChat(key, null);
			ALog.i("===== create chat [" + key + "]" + exist);
			chats.put(key, exist);
		}
		return exist;
	}
	
	/**
	 * Appends the "/Smack" resource before lookup, so "alice@host" becomes "alice@host/Smack",
	 * which is also the key stored in chats.
	 */
	public static Chat getChat(String key) {
		key += "/Smack";
		Chat exist = xmpp.getChatManager().createChat(key, null);
		if (exist == null) {
			exist = xmpp.getChatManager().createChat(key, null);
			ALog.i("===== create chat [" + key + "]" + exist);
			chats.put(key, exist);
		}
		return exist;
	}
	
	/**
	 * The key must match the stored key exactly, including any "/Smack" suffix. Listeners are
	 * removed so the dropped Chat stops delivering messages.
	 */
	public static void clearChat(String key) {
		Chat exist = chats.get(key);
		if (exist != null) {
			chats.remove(key);
			Collection<MessageListener> ls = exist.getListeners();
			for(MessageListener each : ls) {
				exist.removeMessageListener(each);
			}
		}
	}

	/**
	 * Clears stored credentials and bumps connectFlag so that any code holding the previous value
	 * can tell the session changed. The listener removals run before the null check on xmpp. If
	 * xmpp is null they throw, the catch swallows it, and the remaining steps are skipped.
	 */
	public static void logout() {
		try {
			logInfo.ip = null;
			logInfo.username = null;
			logInfo.password = null;
			logInfo.connectFlag++;
			xmpp.removePacketListener(mInstance);
			xmpp.removeConnectionListener(mInstance);
			if(chats != null) {
				chats.clear();
			}
			structure = null;
			chatHandler = null;

			if (xmpp != null) {
				xmpp.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires structure to be loaded because the receiver id comes from structure.user. It
	 * persists the message, updates the UI, posts a status-bar notification and broadcasts the
	 * insert action, in that order.
	 */
	public static void handleNewReceive(String content, Colleague c, int type) {
		C_Message newMsg = new C_Message(content, c.getId(), structure.user.getId(), System.currentTimeMillis(), type, c.getJid());
		System.out.println("---- handleNewReceive --执行了--->" + content);
		dbAdapter.insertMsg(newMsg);
		notifyNewMsg(newMsg);
		notifyRecieveNewMsg(content, c);
		Intent intent = new Intent("com.solmeno.msg_receive_insert");
		mInstance.sendBroadcast(intent);
	}

	/**
	 * Linear search; throws NullPointerException when structure has not been loaded.
	 */
	public static Colleague getColleagueById(long id) {
		for (Colleague c : structure.getAllChildrenCollegaues()) {
			if (c.getId() == id) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Exact, case-insensitive match against the extension, SIP extension, mobile and telephone, in
	 * that order; the first colleague matching any of them wins. A null number throws.
	 */
	public static Colleague getColleagueByTelNumber(String number) {
		if (structure != null) {
			for (Colleague c : structure.getAllChildrenCollegaues()) {
				if (number.equalsIgnoreCase(c.getTelephoneExt()) || number.equalsIgnoreCase(c.getSipExt()) || number.equalsIgnoreCase(c.getMobile()) || number.equalsIgnoreCase(c.getTelephone())) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Substring match, so "801" finds a colleague with extension "8012". Because && binds tighter
	 * than ||, each blank check guards only its own contains call, and blank fields are skipped.
	 */
	public static Colleague searchColleagueByTelNumber(String number) {
		if (structure != null) {
			for (Colleague c : structure.getAllChildrenCollegaues()) {
				if (StringUtils.isNotBlank(c.getTelephoneExt()) && c.getTelephoneExt().contains(number) || StringUtils.isNotBlank(c.getSipExt()) && c.getSipExt().contains(number)
						|| StringUtils.isNotBlank(c.getMobile()) && c.getMobile().contains(number) || StringUtils.isNotBlank(c.getTelephone()) && c.getTelephone().contains(number)) {
					return c;
				}
			}
		}
		return null;
	}

	@Override
	public void connectionClosed() {
		connectioned = false;
	}

	/**
	 * Returns null on success, or a user-facing error text when connecting or logging in fails.
	 * Any previous connection is dropped first. The host can be overridden by the "xmpp.host"
	 * system property, and the port comes from UrlProperty.IM_PORT. Automatic presence is off;
	 * getOfflineMsg sends it after offline messages have been read.
	 */
	public static String login(String ip, String username, String password) {
		if (xmpp != null) {
			try {
				xmpp.disconnect();
			}catch(Exception ex){
				ALog.e(ex);
			}
		}
		ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("xmpp.host", ip), UrlProperty.IM_PORT, ip);
		config.setSASLAuthenticationEnabled(false);
		config.setSendPresence(false);

		ProviderManager pm = ProviderManager.getInstance();
		// Providers are registered before the connection is created so that incoming packets can
		// be parsed from the first read.
		ConnectionSupport.configure(pm);
		xmpp = new XMPPConnection(config);
		try {
			xmpp.connect();
			connectioned = true;
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.v("-----------IM服务器连接异常----------------" );
			return "登陆失败,链接服务器错误";
		}
		
		xmpp.addConnectionListener(mInstance);
		ConnectionSupport.initFeatures(xmpp);

		logInfo.ip = ip;
		try {
			// Every '@' is removed for the login call, e.g. "a@b" becomes "ab", while logInfo
			// keeps the original name.
			String formatedUserName = username.replace("@", "");
			xmpp.login(formatedUserName, password, "android");
			logInfo.username = username;
			logInfo.password = password;
			logInfo.connectFlag++;
			connectFlag = logInfo.connectFlag;
		} catch (Exception e) {
			e.printStackTrace();
			return "用户名和密码出错";
		}
		sipAccount = org.jivesoftware.smack.Managers.getSipAccount(xmpp);

		ftm.setup(xmpp);
		Structure rawStructure = org.jivesoftware.smack.Managers.getStructure(xmpp);
		structure = C_Structure.create(rawStructure);
		// Last-login name, company short name and base64 company logo are cached only when the
		// structure has a user. A failed logo fetch stores an empty string instead.
		if (structure.user != null) {
			getSp().edit().putString("C_S_LAST_LOGIN_USERNAME", structure.user.getName()).commit();
			String companyShortName = StringUtils.defaultIfEmpty(org.jivesoftware.smack.Managers.getServerArgs(xmpp).GetServerArgsEntrys().GetCompanyShortName(),"");
			getSp().edit().putString("C_S_LAST_LOGIN_COMPANYNAME",companyShortName).commit();
			CompanyLogo logo = org.jivesoftware.smack.Managers.getCompanyLogo(xmpp, logInfo.getCompanyId());
			try {
				String photoBase64 = logo.getLogo().getPhoto();
				getSp().edit().putString("C_S_LAST_LOGIN_COMPANYIMAGE", photoBase64).commit();
			} catch (Exception e) {
				getSp().edit().putString("C_S_LAST_LOGIN_COMPANYIMAGE", "").commit();
			}
		}
		// myListener receives every packet because packetFilter accepts all of them, whereas this
		// instance receives only alert packets.
		xmpp.addPacketListener(myListener, packetFilter);
		xmpp.addPacketListener(mInstance, electronAlertpacketFilter);
		ConnectionSupport.addSubscriptionListener();
		// A failure while reading offline messages is logged and does not turn a completed login
		// into a failure.
		try {
			getOfflineMsg();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Rebuilds the connection from the credentials saved in logInfo, falling back to the
	 * "C_S_HOST" preference when no host is held. It returns true only when connect and login
	 * succeed and a structure is returned. The old connection object is dropped without calling
	 * disconnect. Unlike login, it does not refresh sipAccount or the cached login preferences.
	 */
	public static boolean tryReconnection() {
		boolean success = false;
		connectioned = false;
		if (xmpp != null) {
			xmpp.removeConnectionListener(mInstance);
			xmpp = null;
		}
		chats.clear();
		if (StringUtils.isBlank(logInfo.ip)) {
			logInfo.ip = getSp().getString("C_S_HOST", null);
		}
		if (StringUtils.isBlank(logInfo.ip)) {
			return success;
		}
		ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("xmpp.host", logInfo.ip), UrlProperty.IM_PORT, logInfo.ip);
		config.setSASLAuthenticationEnabled(false);
		config.setSendPresence(false);
		ProviderManager pm = ProviderManager.getInstance();
		ConnectionSupport.configure(pm);
		xmpp = new XMPPConnection(config);
		try {
			xmpp.connect();
			connectioned = true;
		} catch (Exception e) {
			e.printStackTrace();
			connectioned = false;
			return success;
		}
		try {
			xmpp.addConnectionListener(mInstance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ConnectionSupport.initFeatures(xmpp);
		try {
			// getNoAtName supplies the name in the form login sent, after '@' removal.
			xmpp.login(logInfo.getNoAtName(), logInfo.password, "android");
		} catch (Exception e) {
			e.printStackTrace();
			return success;
		}
		ftm.setup(xmpp);
		Structure rawStructure = org.jivesoftware.smack.Managers.getStructure(xmpp);

		if (rawStructure != null) {
			structure = C_Structure.create(rawStructure);
			ALog.i("login name:" + xmpp.getUser());
			ConnectionSupport.addSubscriptionListener();
			xmpp.addPacketListener(mInstance, electronAlertpacketFilter);
			xmpp.addPacketListener(myListener, packetFilter);
			try {
				
				getOfflineMsg();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return success;
	}

	/**
	 * Accepts every packet; myListener does its own check for Message instances.
	 */
	private static PacketFilter packetFilter = new PacketFilter() {
		@Override
		public boolean accept(Packet packet) {
			return true;
		}
	};

	@Override
	public void onTerminate() {
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(connectionReceiver);
		super.onTerminate();
	}

	/**
	 * These reconnection callbacks do nothing; reconnection is driven by ConnectionReceiver
	 * instead.
	 */
	@Override
	public void connectionClosedOnError(Exception arg0) {

	}

	@Override
	public void reconnectingIn(int arg0) {

	}

	@Override
	public void reconnectionFailed(Exception arg0) {

	}

	@Override
	public void reconnectionSuccessful() {

	}

	/**
	 * Acknowledges each alert to its sender with an IQ RESULT that reuses the original packet ID.
	 * Alerts already marked read stop at the acknowledgement. Unread ones are added to the day
	 * bucket for their creation date, then the notice tab gets what=3, the notice broadcast goes
	 * out and a notification is posted.
	 */
	@Override
	public void processPacket(Packet packet) {
		ElectronalertPacket electronalert = (ElectronalertPacket) packet;
		ALog.i("title:" + electronalert.getTitle() + " content:" + electronalert.getChildElementXML());
		electronalert.setReceived(true);
		String to = electronalert.getFrom();
		ElectronalertPacket returnpacket = new ElectronalertPacket(electronalert.getId(), null, null, null, null, null);
		returnpacket.setTo(to);
		returnpacket.setType(IQ.Type.RESULT);
		returnpacket.setPacketID(electronalert.getPacketID());
		returnpacket.setReceived(true);
		xmpp.sendPacket(returnpacket);
		if (!electronalert.isRead()) {
			boolean isExistedDay = false;
			// Keys are unique, so this scan finds at most one bucket for the alert's day. When
			// none matches, a new single-element list is created for it.
			for (Entry<String, List<ElectronalertPacket>> entry : electronalertPacketGroupByDay.entrySet()) {
				if (StringUtils.equals(entry.getKey(), DateUtil.MM_dd.format(electronalert.getCreatedate()))) {
					entry.getValue().add(electronalert);
					isExistedDay = true;
					break;
				}
			}
			if (!isExistedDay) {
				List<ElectronalertPacket> electronalertPacketToday = new ArrayList<ElectronalertPacket>();
				electronalertPacketToday.add(electronalert);
				electronalertPacketGroupByDay.put(DateUtil.MM_dd.format(electronalert.getCreatedate()), electronalertPacketToday);
			}
			if (tabNoticeHandler != null) {
				tabNoticeHandler.sendEmptyMessage(3);
			}
			Intent intent = new Intent("com.solmeno.notice_receive_insert");
			mInstance.sendBroadcast(intent);
			notifyNewNotice(electronalert);
		}
	}

	/**
	 * Sums unread alerts over all day buckets, e.g. buckets holding 2 and 1 unread give 3.
	 */
	public static int getUnreadNotice() {
		int unReadNoticeCount = 0;
		Iterator<Entry<String, List<ElectronalertPacket>>> it = electronalertPacketGroupByDay.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, List<ElectronalertPacket>> entry = it.next();
			for (ElectronalertPacket each : entry.getValue()) {
				if (!each.isRead()) {
					unReadNoticeCount++;
				}
			}
		}
		return unReadNoticeCount;
	}

	/**
	 * Uses R.string.app_name both as the notification id and as the PendingIntent request code, so
	 * each new notification replaces the previous one and FLAG_UPDATE_CURRENT refreshes the
	 * intent.
	 */
	private static void notifyRecieveNewMsg(String content, Colleague c) {
		NotificationManager nm = (NotificationManager) mInstance.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.ic_launcher, c.getName() + ":" + content, System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;

		Intent i = new Intent(mInstance, TabMessageT.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(mInstance, R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(mInstance, mInstance.getString(R.string.notify_new_message), c.getName() + ":" + content, contentIntent);
		nm.notify(R.string.app_name, n);
	}

	private void notifyNewNotice(ElectronalertPacket electronalert) {
		NotificationManager nm = (NotificationManager) mInstance.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.ic_launcher, electronalert.getCreated() + ":" + electronalert.getTitle(), System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;

		Intent i = new Intent(mInstance, TabMessageT.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(mInstance, R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// The title is prefixed with the current unread-notice count.
		n.setLatestEventInfo(mInstance, getUnreadNotice() + mInstance.getString(R.string.notify_new_message),
				electronalert.getCreated() + ":" + electronalert.getTitle(), contentIntent);
		nm.notify(R.string.app_name, n);
	}

	/**
	 * Handles every incoming chat-type Message. It strips the "/Smack" resource from the recipient
	 * and "/android" from the sender, e.g. "bob@host/android" becomes "bob@host". When no chat
	 * screen is open, the body is not marked offline and it carries no "pushMessage", it stores
	 * the message and updates the chat list. It then posts a notification for the message.
	 */
	private static PacketListener myListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			if (packet instanceof Message) {
				Message revMsg = (Message) packet;
				AppLog.v("消息监听----------" + revMsg.toXML());
				
				// body, addresses and type are taken from the parsed message
				String bodys = revMsg.getBody();
				String tos = StringUtils.substringBefore(StringUtils.defaultString(revMsg.getTo()), "/Smack");
				String froms = StringUtils.substringBefore(StringUtils.defaultString(revMsg.getFrom()), "/android");
				String types = revMsg.getType() != null ? revMsg.getType().toString() : "";
				
				AppLog.v("消息监听-----消息内容-----" + bodys + "------来自--------"+froms + "-----发给-----" + tos + "-----类型-----" + types);
				
				mInstance.call_from = froms;
				// toUser ends up holding only the recipient's local part, because it is
				// overwritten three lines below.
				LiveApplication.toUser = tos;
				LiveApplication.toJID = froms;
				LiveApplication.fromUser = froms;
				LiveApplication.toUser = tos.split("@")[0];
				
				if ("chat".equals(types)) {
					// Messages arriving while a chat screen is open are left to that screen, and
					// bodies containing "offline" or "pushMessage" are not stored here.
					if(!isInChat && !revMsg.toXML().contains("offline") && bodys != null && bodys.indexOf("pushMessage") < 0){
						AppLog.v("消息监听-----走了吗---2--");
						ChatListDBHelper chatListHelper = new ChatListDBHelper(mInstance);
						
						String chatContext = bodys;
						String to = tos;
						String from = froms;
						
						// ifHasSameData returns -1 when there is no row for this sender and
						// recipient; otherwise the returned row id has its time refreshed.
						int id = chatListHelper.ifHasSameData(from, from, to);
						if (id != -1) {
							chatListHelper.updateChatTime(String.valueOf(id), String.valueOf(System.currentTimeMillis()));
						} else {
							ChatListModel model = new ChatListModel(from,from, to,String.valueOf(System.currentTimeMillis()));
							chatListHelper.insert(model);
						}
						
						// This Message is built only to obtain a fresh packet ID for the stored
						// row.
						Message newMessage = new Message(from, Message.Type.chat);
						newMessage.setBody(chatContext);
						String newChatText = chatContext;
						// A JSON body contributes its "content" field (optString gives "" when the
						// field is absent); a non-JSON body is stored as it stands.
						try {
							JSONObject obj = new JSONObject(chatContext);
							newChatText = obj.optString("content");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						AppLog.e("消息体"+newChatText );
						// Stored with direction 0 and delivery status 2, which addChatMessageToDB
						// writes to the from_me and read columns.
						addChatMessageToDB(0, from, newChatText, 2, System.currentTimeMillis(),newMessage.getPacketID());
						chatListHelper.closeDB();
						hasNewMsg = true;
					}
					
					// indexOf > 0 requires the token somewhere after the first character, so a
					// body that starts with "droppingMessage" does not start the dialog service.
					if(bodys != null && bodys.indexOf("droppingMessage")>0){
						
						Intent ri = new Intent(mInstance,GlobalDialogService.class);
						mInstance.startService(ri);
						
					}
					
					String created = null;
					try {
						// The label is the sender's local part, or a fixed name once the body
						// parses as JSON. A non-JSON body throws JSONException, which is
						// swallowed, so no notification is posted for it.
						created = StringUtils.substringBefore(froms, "@");
						if(bodys != null){
							JSONObject jo = new JSONObject(bodys);
							String pushMessage = jo.optString("content");
							bodys = pushMessage;
							created="云中岛";
						}
						
						NotificationManager nm = (NotificationManager) mInstance.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification n = new Notification(R.drawable.ic_launcher, created + ":" + bodys, System.currentTimeMillis());
						n.defaults |= Notification.DEFAULT_VIBRATE;
						n.defaults |= Notification.DEFAULT_SOUND;
						n.flags = Notification.FLAG_AUTO_CANCEL;
						
						Intent i = new Intent(mInstance, CommunicationActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("isQuit", "n");
						
						PendingIntent contentIntent = PendingIntent.getActivity(mInstance, R.string.app_name, i,PendingIntent.FLAG_UPDATE_CURRENT);
						n.setLatestEventInfo(mInstance, "来了1"+ mInstance.getString(R.string.notify_new_message), created + ":" + bodys, contentIntent);
						nm.notify(R.string.app_name, n);
						
					} catch (JSONException e) {
					}
					
				}
			}

		}

	};
		
	/**
	 * Reads the semicolon-separated preference "colleagueCareIds", e.g. "3;7;" gives ["3","7"]; a
	 * blank value gives an empty list.
	 */
	public static List<String> getCareColleaguageIds() {
		List<String> careIds = new ArrayList<String>();
		String careColleagueIds = getSp().getString("colleagueCareIds", "");
		if (!StringUtils.isBlank(careColleagueIds)) {
			careIds.addAll(Arrays.asList(StringUtils.removeEnd(careColleagueIds, ";").split(";")));
		}
		return careIds;
	}

	/**
	 * Inverse of getCareColleaguageIds: ["3","7"] is saved as "3;7", and an empty list saves "".
	 */
	public static void initCareColleaguageIds(List<String> careIds) {
		StringBuilder careIdStr = new StringBuilder();
		Iterator<String> it = careIds.iterator();
		while (it.hasNext()) {
			String s = it.next();
			careIdStr.append(s).append(";");
		}
		String saveCareStr = StringUtils.removeEnd(careIdStr.toString(), ";");
		getSp().edit().putString("colleagueCareIds", saveCareStr).commit();
	}

	/**
	 * Registers the vCard provider on each call, loads the vCard for the given JID over the
	 * current connection, and returns its avatar bytes. It returns null when there is no avatar or
	 * when any step throws.
	 */
	public static byte[] getUserImage(String jid) {
		byte[] avatar = null;
		try {
			VCard vcard = new VCard();
			ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp", new VCardProvider());
			vcard.load(xmpp, jid);

			if (vcard == null || vcard.getAvatar() == null) {
				avatar = null;
			} else {
				avatar = vcard.getAvatar();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return avatar;
	}

	
	private MemberModel userModel;
	private String userCookie;
	
	
	public MemberModel getUserModel() {
		return userModel;
	}

	public void setUserModel(MemberModel userModel) {
		this.userModel = userModel;
	}

	
	public String getUserCookie() {
		return userCookie;
	}

	/**
	 * Also mirrors the cookie into the static current_im_user.
	 */
	public void setUserCookie(String userCookie) {
		this.userCookie = userCookie;
		current_im_user = userCookie;
	}

	/**
	 * Uses the last "goods" cache entry, parses its "data" array into CateModels and appends them
	 * to cates, then rebuilds cateMap. cates is not cleared first, so a second call adds the
	 * entries again. An empty array skips the map rebuild.
	 */
	public void loadLocalFormDB() {
		System.out.println("------- load data from local ------->");
		List<CateCache> goodsCCs = this.dao.getLog("goods");
		if (goodsCCs != null && goodsCCs.size() >= 1) {
			CateCache goodsCC = goodsCCs.get(goodsCCs.size() - 1);
			try {
				JSONArray simpleGoodsJsonArray = new JSONObject(goodsCC.getContent()).getJSONArray("data");
				if (simpleGoodsJsonArray != null && simpleGoodsJsonArray.length() > 0) {
					for (int i = 0; i < simpleGoodsJsonArray.length(); i++) {
						JSONObject simpleGoodsJsonObject = simpleGoodsJsonArray.getJSONObject(i);
						CateModel subModel = Response.parseCateModel(simpleGoodsJsonObject);
						this.cates.add(subModel);
					}
					loadCateMap();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes an [auth_info_0] section to basePath/.linphonerc, with username and password both
	 * taken from the SIP account's getExt() and a fixed domain literal. Returns false when no SIP
	 * account or account item is present.
	 */
	public static boolean updateSipAuth(String basePath) {
		boolean success = false;
		if (sipAccount != null) {
			String mLinphoneConfigFile = basePath + "/.linphonerc";
			SipAccountItem sai = sipAccount.getSipAccount();
			if (sipAccount.getSipAccount() != null) {
				String username = sai.getExt();
				String password = sai.getExt();
				String domain = "203.0.113.17";
				String content = "[auth_info_0]\r\nusername=" + username + "\r\npassword=" + password + "\r\ndomain=" + domain;
				saveFile(mLinphoneConfigFile, content);
				success = true;
			}
		}
		return success;
	}
	
	/**
	 * When the file holds "[auth_info_0]" after position 0, everything from that marker on is
	 * replaced by content, e.g. "[proxy]...[auth_info_0]old" becomes "[proxy]..." followed by the
	 * new section. Otherwise, including a missing file or a marker at position 0, content is
	 * written with the append flag set.
	 */
	public static void saveFile(String urlSavePath1 , String content) {
		StringBuilder srcAuth = FileUtils.readFile(urlSavePath1);
		StringBuilder sb = new StringBuilder();
		if (srcAuth != null && srcAuth.indexOf("[auth_info_0]") > 0) {
			String s1 = srcAuth.substring(0,srcAuth.indexOf("[auth_info_0]"));
			sb.append(s1);
			sb.append(content);
			FileUtils.writeFile(urlSavePath1, sb.toString(), false);
		} else {
			FileUtils.writeFile(urlSavePath1, content, true);
		}
		System.out.println("数据已保存到文件：" + urlSavePath1);
	}
		
	public void destroyCallManager() {
		callManager.destroy();
	}
	

	/**
	 * Returns true unless reRegisters throws LinphoneCoreException; any other exception propagates
	 * to the caller.
	 */
	public boolean regSipUser(String username, String password) {
		boolean success = false;
		try {
			String domain = "203.0.113.17";
			String text = "";
			callManager.reRegisters(username, password, domain);
			text = "注册[" + username + "]系统写入成功";
			System.out.println(text);
			success = true;
		} catch (LinphoneCoreException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Plain end event without extras; case 13 of handleMessage sends the same action with
	 * isCallEnd and callType.
	 */
	private void sendCallEndBroadcast() {
		Intent intent = new Intent("CALL_END_EVENT");
		sendBroadcast(intent);
	}
	
	/**
	 * Handles two kinds of message. A SendFileRequest in msg.obj is forwarded to ftm. A bundle
	 * carrying statusStr and statusID describes call or registration state. The method returns
	 * true when either kind is handled, except for an incoming call with no logged-in user.
	 */
	@Override
	public boolean handleMessage(android.os.Message msg) {
		boolean handled = false;
		Bundle data = msg.getData();
		if (msg.obj instanceof SendFileRequest) {
			SendFileRequest request = (SendFileRequest) msg.obj;
			ftm.send(request.userId, request.file, request.description);
			return true;
		}
		
		if (data.getString("statusStr") != null) {
			String text = data.getString("statusStr") + ":";
			Log.e("debug", "statusID=" + data.getInt("statusID"));
			// statusID -1 goes to the registration branch, which only compares statusStr with
			// "RegistrationOk" and takes no action.
			if (data.getInt("statusID") != -1) {
				LinphoneCall call;
				switch (data.getInt("statusID")) {
				// An incoming call opens the call screen only when a user model is set; otherwise
				// it returns false. sipno is the part of the remote address string before the
				// first '@'.
				case 1:
					Log.e("debug", "IncomingReceived");
					LiveApplication.callStatus = 1;
					call = callManager.getCurCall();
					if (mInstance.getUserModel() != null) {
						System.out.println("-sip->" + text );
						Intent incomingIntent = new Intent(this, CallAccpetActivity.class);
						incomingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						incomingIntent.putExtra("sipno", call.getRemoteAddress().asString().split("@")[0]);
						startActivity(incomingIntent);
					} else {
						return handled;
					}
					break;
				// An outgoing call opens the same screen, with isCall "1" marking the direction.
				case 3:
					Log.e("debug", "outgoing");
					LiveApplication.callStatus = 3;
					call = callManager.getCurCall();
					Intent outgoingIntent = new Intent(this, CallAccpetActivity.class);
					outgoingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					outgoingIntent.putExtra("isCall", "1");
					outgoingIntent.putExtra("sipno", call.getRemoteAddress().asString().split("@")[0]);
					startActivity(outgoingIntent);
					break;
				case 6:
					Log.e("debug", "Connected");
					LiveApplication.isConnted = true;

					callStatus = 6;
					sendBroadcast(new Intent("CALL_CONNECTED_EVENT"));
					call = callManager.getCurCall();
					text += call.getRemoteAddress().asString();
					System.out.println("-sip->" + text );
					break;
				// The toast is chosen by substrings of the reason text, e.g. a reason containing
				// "Busy" shows the busy message and "Service Unavailable" shows the server
				// message. Any other reason is shown as it stands.
				case 12:
					sendCallEndBroadcast();
					LiveApplication.this.order_id = "";
					call = callManager.getCurCall();
					text += data.getString("msg");
					
					if (text.contains("Forbidden") || text.contains("Busy")) {
						Toast.makeText(this, "对方正忙", Toast.LENGTH_LONG).show();
					} else if (text.contains("Service Unavailable")) {
						Toast.makeText(this, "暂连不上服务器，请稍后再拨", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(this, text, Toast.LENGTH_LONG).show();
					}
					break;
				// The pending call type is broadcast before being reset to -1, so receivers see
				// the value set for this call.
				case 13:
					Intent ceIntent = new Intent("CALL_END_EVENT");
					ceIntent.putExtra("isCallEnd", "1");
					ceIntent.putExtra("callType", LiveApplication.this.sendCallType);
					sendBroadcast(ceIntent);
					LiveApplication.this.sendCallType = -1;
					LiveApplication.this.order_id = "";
					break;
				}
			} else {
				if(data.getString("statusStr").equalsIgnoreCase("RegistrationOk")){
					
				}
			}
			handled = true;
		}
		return handled;
	}
	
	/**
	 * Reads the server's offline store. Each message with a body lacking "pushMessage" is stored,
	 * and every distinct sender|recipient pair gets one chat-list upsert with resources stripped.
	 * The store is then deleted and available presence is sent. Presence comes only after reading
	 * and deleting, since login disabled automatic presence. The database helper is closed in
	 * finally on every path.
	 */
	public static void getOfflineMsg() {
		ChatListDBHelper chatListHelper = new ChatListDBHelper(mInstance);
		OfflineMessageManager offlineManager = new OfflineMessageManager(xmpp);
		try {
			AppLog.d("离线消息数量----------------" + offlineManager.getMessageCount());
			if(offlineManager.getMessageCount() != 0){
				hasNewMsg = true;
			}
			Iterator<Message> it = offlineManager.getMessages();
			Map<String, List<Message>> offlineMsgs = new HashMap<String, List<Message>>();
			Set<String> offlineChatUsers = new HashSet<String>();
			while (it.hasNext()) {
				Message message = it.next();
				AppLog.d("离线消息体-------55555555555--------->" + message.toXML());
				String to = message.getTo();
				String from = message.getFrom();
				// Pairs keep their resources here, e.g. "bob@host/android|me@host", and are split
				// back on "|" in the loop below.
				offlineChatUsers.add(from + "|" + to);
				String chatContext = message.getBody();
				String newChatText = chatContext;
				try {
					JSONObject obj = new JSONObject(chatContext);
					newChatText = obj.optString("content");
					String newChatText_TEXT = obj.optString("text");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Only the bare JID is stored, e.g. "bob@host/android" becomes "bob@host".
				Message newMessage = new Message(from.split("/")[0], Message.Type.chat);
				newMessage.setBody(chatContext);
				Log.e("debug", "offline-addtodb.");
				if(chatContext != null && chatContext.indexOf("pushMessage")<0){
					addChatMessageToDB(0, from.split("/")[0], newChatText, 2, System.currentTimeMillis(),newMessage.getPacketID());
				}
			}
			if (!offlineChatUsers.isEmpty()) {
				Iterator<String> users = offlineChatUsers.iterator();
				while (users.hasNext()) {
					String user = users.next();
					String fuser = user.split("\\|")[0];
					String tuser = user.split("\\|")[1];
					int id = chatListHelper.ifHasSameData(fuser.split("/")[0], fuser.split("/")[0], tuser.split("/")[0]);
					AppLog.d("离线消息ID--------------------" + id);
					if (id != -1) {
						chatListHelper.updateChatTime(String.valueOf(id), String.valueOf(System.currentTimeMillis()));
					} else {
						ChatListModel model = new ChatListModel(fuser.split("/")[0],fuser.split("/")[0], tuser.split("/")[0], String.valueOf(System.currentTimeMillis()));
						chatListHelper.insert(model);
						AppLog.d("离线消息-添加ChatList成功.");
					}
				}
			}
			offlineManager.deleteMessages();
			Presence presence = new Presence(Presence.Type.available);
			xmpp.sendPacket(presence);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			chatListHelper.closeDB();
		}
	}

	/**
	 * Inserts one row through ChatProvider; message_type is always "text", and the caller's
	 * direction and status go to the from_me and read columns.
	 */
	private static void addChatMessageToDB(int direction, String JID,
			String message, int delivery_status, long ts, String packetID) {
		mContentResolver = mInstance.getContentResolver();
		ContentValues values = new ContentValues();

		AppLog.v("消息-------------" + message);
		
		values.put("from_me", direction);
		values.put("jid", JID);
		values.put("message", message);
		values.put("message_type", "text");
		values.put("read", delivery_status);
		values.put("date", ts);
		values.put("pid", packetID);

		mContentResolver.insert(ChatProvider.CONTENT_URI, values);

	}
}
