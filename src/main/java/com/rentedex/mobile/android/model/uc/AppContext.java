/*
 * Acts as the application object that holds process-wide instant-messaging state. Static maps link
 * message IDs to progress bars, thumbnails, file IDs, member IDs, file names and pending upload
 * tasks. The add*Task methods look up a task by key and run it on the cached thread pool created
 * in onCreate. connection checks the network, then the XMPP manager, then the connection state,
 * then authentication. It returns the connection or null, and can show a message explaining the
 * failure. getMessageKey uses deleteUCSuffix to reduce a message's addresses to the key of its
 * conversation.
 */
package com.rentedex.mobile.android.model.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.uc.bean.ChatMessage;
import com.rentedex.mobile.android.model.uc.common.StringUtils;
import com.rentedex.mobile.android.model.uc.connection.UCXmppManager;
import com.rentedex.mobile.android.model.uc.task.FileUploadTask;
import com.rentedex.mobile.android.model.uc.task.ImageUploadTask;
import com.rentedex.mobile.android.model.uc.task.VideoUploadTask;
import com.rentedex.mobile.android.model.uc.ui.MyPacketListener;
import com.rentedex.mobile.android.model.uc.utils.UCJumpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.XMPPConnection;

public class AppContext extends M1ApplicationContext {
	public static final String RESOURCE_NAME = "mobile";
	 public final static String serviceName = "localhost";
			 public final static String BASE_PREFIXE = "basePrefix";
	public static final String DEAFUALT_URL = "/apps_res/v3xmain/images/personal/pic.gif";
	public MyPacketListener packetListener;
	private LruCache<String, Bitmap> ucImageCache;
	 /**
	  * A shared string cache. getMemCache reads it and returns "" for a missing key; getMessageKey
	  * reads the "jid" entry from it.
	  */
	 public static final Hashtable<String, String> memCacheRegion = new Hashtable<String, String>();
	/**
	 * A synchronized map over a LinkedHashMap, so entries keep their insertion order and single
	 * calls are thread-safe.
	 */
	public Map<String, ChatMessage> lastMessageMap = Collections.synchronizedMap(new LinkedHashMap<String, ChatMessage>());
	private String nowChatTo;


	/**
	 * Assigned in onCreate, so the add*Task methods need onCreate to have run first.
	 */
	public static ExecutorService executorService;
	private XMPPConnection connection;

	public static String TOTAL_CONTACTS_NUMBER = "0";
	public static int TOTAL_CHAT_NUMBER = 0;
	public static String FILE_OVERTIME = "801";//文件已过期
	public static String FILE_NOTFOUND = "404";//文件不存在
	public static String CHAT_ACTION = "";
	public static String CHAT_ACTION_VOICE = "";
	public static String JID = "";
	public static HashMap<String, ProgressBar> imageProgress = new HashMap<String, ProgressBar>();// 大图片进度条
	public static HashMap<String, ChatMessage> chatMessageMap = new HashMap<String, ChatMessage>();// 进度条跟messagePacket关联
	public static HashMap<String, ImageView> imageThumb = new HashMap<String, ImageView>();// 缩略图
	public static HashMap<String, String> fileidMap = new HashMap<String, String>();//<msgid, fileid>
	public static HashMap<String, String> memberidMap = new HashMap<String, String>();//<msgid, memberid>
	public static HashMap<String, String> fileNameMap = new HashMap<String, String>();//<msgid, fileName>
	public static boolean IS_CHAT = false;//是否正在聊天
	public static int VOICE_WHERE = 0;//语音播放时左边或者右边
	public static ImageView VOICE_IMAGE = null;
	/**
	 * Each add*Task method reads its task from the matching map. The task must be stored under the
	 * key first, because a missing key gives null, and ExecutorService.execute throws
	 * NullPointerException for a null task.
	 */
	public static HashMap<String, FileUploadTask> fileUploadMap = new HashMap<String, FileUploadTask>();
	public static List<String> contextFileUploadArray = new ArrayList<String>();
	public static HashMap<String, VideoUploadTask> videoUploadMap = new HashMap<String, VideoUploadTask>();
	public static List<String> contextVideoUploadArray = new ArrayList<String>();
	public static HashMap<String, ImageUploadTask> imageUploadMap = new HashMap<String, ImageUploadTask>();
	public static List<String> contextImageUploadArray = new ArrayList<String>();
	private UCXmppManager ucXmppManager;
	private String moduleUITag;
	@Override
	public void onCreate() {
		super.onCreate();
		// A cached pool starts a new thread whenever no idle one is free, so uploads run at the
		// same time rather than in a queue.
		executorService = Executors.newCachedThreadPool();
		ucImageCache = getMyLruCache();
		CMPLog.i("im", "~~~~AppContext onCreate");
	}
	

	public synchronized String getModuleUITag() {
		return moduleUITag;
	}

	public synchronized void setModuleUITag(String moduleUITag) {
		this.moduleUITag = moduleUITag;
	}


	public String getNowChatTo() {
		return nowChatTo;
	}


	public void setNowChatTo(String nowChatTo) {
		this.nowChatTo = nowChatTo;
	}


	/**
	 * Sizes the cache at one eighth of the maximum heap, in bytes, because sizeOf returns each
	 * bitmap's byte count (row bytes × height). For example, a 256 MB heap gives a 32 MB cache,
	 * and a 100×100 ARGB_8888 bitmap counts as 400 × 100 = 40,000 bytes.
	 */
	private LruCache<String, Bitmap> getMyLruCache(){
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 8;
		return new LruCache<String, Bitmap>(cacheSize) {
    		@Override
        	protected int sizeOf(String key, Bitmap bitmap) {
    			return bitmap.getRowBytes() * bitmap.getHeight();
    		}
    	};
	}
	/**
	 * Builds the cache again if it is still null, for example when this is called before onCreate.
	 */
	public LruCache<String, Bitmap> getUCImageCache(){
		if(ucImageCache == null){
			ucImageCache = getMyLruCache();
			}
		return ucImageCache;
	}
	
	/**
	 * Empties the cache but keeps the same cache object, so later getUCImageCache calls reuse it.
	 */
	public void clearUCImageCache(){
		if(ucImageCache != null){
			ucImageCache.evictAll();
			}
	}

	public static void addFileTask(String string) {
		FileUploadTask fileUploadTask = fileUploadMap.get(string);
		executorService.execute(fileUploadTask);
	}

	public static void addVideoTask(String string) {
		VideoUploadTask videoUploadTask = videoUploadMap.get(string);
		executorService.execute(videoUploadTask);
	}

	public static void addImageTask(String string) {
		ImageUploadTask imageUploadTask = imageUploadMap.get(string);
		executorService.execute(imageUploadTask);
	}


	/**
	 * Same as connection(true), which shows a message on failure.
	 */
	public XMPPConnection connection () {
		return connection(true);
	}
	/**
	 * Returns null on any failure. A dropped network shows the network message. A missing manager
	 * or connection, or a connection that is not connected, shows the connect-failure message. A
	 * connection that is not authenticated shows the login-failure message. Each message is shown
	 * only when isShowTip is true. On success, packetListener is refreshed from the manager.
	 */
	public XMPPConnection connection (boolean isShowTip) {
		Context context = this.getApplicationContext();
		XMPPConnection conTem = null;
		if(isNetworkConnected()) {			
			UCXmppManager	ucXmppManager = getUcXmppManager();
			if(ucXmppManager != null && ucXmppManager.getConnection() != null) {
					if(ucXmppManager.isConnected()) {
						if(ucXmppManager.isAuthenticated()) {
							conTem = ucXmppManager.getConnection();
								packetListener = getUcXmppManager().getNotificationPacketListener();
							}
						else {
							if(isShowTip) {
								UCJumpUtils.getInstance().sendCommonMessage(context,getString(R.string.uc_error_login_fail));
							}
						}
						
					}else {
						if(isShowTip) {
							UCJumpUtils.getInstance().sendCommonMessage(context,getString(R.string.uc_error_connect_fail));
						}
					}
			}else {
				if(isShowTip) {
					UCJumpUtils.getInstance().sendCommonMessage(context,getString(R.string.uc_error_connect_fail));
				}
			}
		}else {
			if(isShowTip) {
				UCJumpUtils.getInstance().sendCommonMessage(context,getString(R.string.uc_error_network_interrupt));
			}
		}
		return conTem;
	}


	public UCXmppManager getUcXmppManager() {
		return ucXmppManager;
	}


	public void setUcXmppManager(UCXmppManager ucXmppManager) {
		this.ucXmppManager = ucXmppManager;
	}

	/**
	 * Also returns true while the network is still connecting, not only once it is connected.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    return ni != null && ni.isConnectedOrConnecting();
	}
	

	/**
	 * True when the device's API level is at least versionCode. For example, API 21 with
	 * versionCode 19 returns true.
	 */
	public static boolean isMethodsCompat(int versionCode) {
		int currentVersion = Build.VERSION.SDK_INT;
		return currentVersion >= versionCode;
	}

	public  void setMemCache(String key, String value) {
		  memCacheRegion.put(key, value);
	}
	
  	public  String getMemCache(String key) {
		    return		memCacheRegion.get(key) == null ? "":memCacheRegion.get(key);
	 }

	 /**
	  * Returns false when the manager or its connection is null. Unlike connection(), it checks no
	  * network and shows no message.
	  */
	 public boolean isLogin(){	 
		 // Checks the connection held by ucXmppManager.
		 UCXmppManager manager = getUcXmppManager();
		 XMPPConnection con = manager != null ? manager.getConnection() : null;
		 return  con!=null&&con.isConnected()&&con.isAuthenticated();
	 }

	 public String getMessageKey(ChatMessage message) {
		StringBuilder messageKey = new StringBuilder();
		String jid = getMemCache("jid");
		if (StringUtils.isEmpty(jid)) {
			jid = JID;
		}
		String currentJid = deleteUCSuffix(jid);
		String from = deleteUCSuffix(message.getFrom());
		String to = deleteUCSuffix(message.getTo());
		if (from.contains("@group")) {
			messageKey.append(from);
		} else if (to.contains("@group")) {
			messageKey.append(to);
		} else {
			if (currentJid.equals(from) && !currentJid.equals(to)) {
				messageKey.append(to);
			} else if (currentJid.equals(to) && !currentJid.equals(from)) {
				messageKey.append(from);
			} else {
				// Reached when from and to both equal the current JID, or when neither does.
				throw new IllegalArgumentException("jid=" + currentJid + ",message.from=" + message.getFrom()	+ ",message.to=" + message.getTo());
			}
		}
		  CMPLog.i("im","messageKey----jid=" + jid + ",message.from=" + message.getFrom()	+ ",message.to=" + message.getTo());
		return messageKey.toString();

		}
	 /**
	  * For example, "b@host/mobile" becomes "b@host". "x/y@host" is returned whole because its "/"
	  * comes before the "@". A source that StringUtils.isEmpty reports as empty gives "".
	  */
	 public String deleteUCSuffix(String source) {
			if(StringUtils.isEmpty(source)){
				return "";
			}
			StringBuilder result=new StringBuilder();
			// strip the resource part after the last "/" when it follows the "@"
			if(source.contains("/") && source.lastIndexOf("/")> source.lastIndexOf("@")){
				result.append(source.substring(0, source.lastIndexOf("/")));
			}else{
				result.append(source);
			}
			return result.toString();
		}
	 

}
