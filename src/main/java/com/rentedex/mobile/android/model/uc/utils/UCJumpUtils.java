package com.rentedex.mobile.android.model.uc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseMember;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.uc.vo.MUcLoginInfo;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.ChoosePersonBiz;
import com.rentedex.mobile.android.biz.uc.UcBiz;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever;
import com.rentedex.mobile.android.model.notification.broad.NotifacationBroadReciever;
import com.rentedex.mobile.android.model.base.service.RemindService;
import com.rentedex.mobile.android.model.common.menu.view.Entity;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.common.selector.Entity.MListNode;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.contact.ShowContactActivity;
import com.rentedex.mobile.android.model.uc.AppContext;
import com.rentedex.mobile.android.model.uc.bean.ChatMessage;
import com.rentedex.mobile.android.model.uc.connection.UCConstants;
import com.rentedex.mobile.android.model.uc.connection.UCServiceManager;
import com.rentedex.mobile.android.model.uc.connection.UCXmppManager;
import com.rentedex.mobile.android.model.uc.group.ui.UCAddGroupFragment;
import com.rentedex.mobile.android.provider.uc.MUcManager;
import com.rentedex.mobile.android.provider.uc.impl.MUcManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * UC（致信）的公共操作：登录信息初始化与连接的开关、未读数、聊天权限、页面跳转、提示信息等
 */
public class UCJumpUtils {

	private static final String TAG = "ucJumpUtils";
	/** 未读数保存的文件，键为会话（对方或群的JID），值为未读条数 */
	private static final String SP_UNREAD = "uc_unread";
	/** UC各类地址的记录文件名 */
	private static final String UC_URL_FILE = "uc_url.txt";
	/** 聊天模块的模块类型 */
	private static final int C_iUCModuleType = 5;
	/** 选人界面中 UC 单选（转发）的类型 */
	private static final int C_iSelectorType_UCChat = 7;
	/** 选人界面中 UC 创建讨论组的类型 */
	private static final int C_iSelectorType_UCGroup = 8;
	/** 转发后打开聊天窗口的请求码 */
	private static final int C_iRequestCode_Forward = 33;
	private static final int C_iTimeOut = 15 * 1000;

	private static UCJumpUtils instance;

	private long lastClickTime;

	/**
	 * 聊天权限的回调
	 */
	public interface MyChatAuthorityListener {
		public void success(boolean hasAuthority);
	}

	private UCJumpUtils() {
	}

	public static synchronized UCJumpUtils getInstance() {
		if (instance == null) {
			instance = new UCJumpUtils();
		}
		return instance;
	}

	/**
	 * 距上次点击不足800毫秒返回true
	 */
	public synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long span = time - lastClickTime;
		if (span >= 0 && span < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	// ---------------- 登录与连接 ----------------

	/**
	 * 获取UC登录信息，保存后启动UC服务连接聊天服务器
	 */
	public void initUcLoginInfo(final long memberId, final AppContext app, final Activity activity) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(UcBiz.class, "getUCLoginInfo", null);
		Object[] params = new Object[] { memberId, app };
		ExecuteAsy.execute_asy(methodInfo, params, new BizExecuteListener<MUcLoginInfo>(activity) {

			@Override
			public void sucess(MUcLoginInfo info) {
				if (info == null || TextUtils.isEmpty(info.getIp()) || TextUtils.isEmpty(info.getJid())) {
					sendCommonMessage(activity, activity.getString(R.string.uc_error_get_login_info));
					return;
				}
				String jid = info.getJid();
				int at = jid.indexOf("@");
				String userName = at < 0 ? jid : jid.substring(0, at);
				String serviceName = at < 0 ? AppContext.serviceName : jid.substring(at + 1);
				int slash = serviceName.indexOf("/");
				if (slash >= 0) {
					serviceName = serviceName.substring(0, slash);
				}
				app.setMemCache("ip", info.getIp());
				app.setMemCache("jid", userName + "@" + serviceName);
				String session = app.getHttpSessionHandler() == null ? null : app.getHttpSessionHandler()
						.getSessionID();
				CMPLog.i(TAG, "UC登录信息 ip=" + info.getIp() + ",port=" + info.getPort() + ",jid=" + jid);
				UCServiceManager manager = new UCServiceManager(app, info.getIp(), String.valueOf(info.getPort()),
						serviceName, userName, info.getPassword(), String.valueOf(memberId), jid, session, null);
				SharedPreferences.Editor editor = app.getSharedPreferences("mobile", Context.MODE_PRIVATE).edit();
				editor.putBoolean(UCConstants.UC_IsLoginOut, false);
				editor.commit();
				manager.startService();
			}
		});
	}

	/**
	 * 断开聊天服务器并停止UC服务
	 */
	public void closeUCConnection(Context context, AppContext app) {
		UCXmppManager manager = app.getUcXmppManager();
		if (manager != null) {
			manager.disconnect();
			app.setUcXmppManager(null);
		}
		UCServiceManager.stopService(context);
		AppContext.JID = "";
	}

	/**
	 * 清除保存的UC登录信息、缓存和未读数（注销时）
	 */
	public void clearInitUCLoginInfo(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("mobile", Context.MODE_PRIVATE).edit();
		editor.remove(UCConstants.UC_HOST);
		editor.remove(UCConstants.UC_PORT);
		editor.remove(UCConstants.UC_SERVICENAME);
		editor.remove(UCConstants.UC_USERNAME);
		editor.remove(UCConstants.UC_PASSWORD);
		editor.remove(UCConstants.UC_MEMBERID);
		editor.remove(UCConstants.UC_JID);
		editor.remove(UCConstants.UC_JSESSIONVALUE);
		editor.remove(UCConstants.UC_SECRTVALUE);
		editor.commit();
		context.getSharedPreferences(SP_UNREAD, Context.MODE_PRIVATE).edit().clear().commit();
		AppContext.memCacheRegion.remove("jid");
		AppContext.memCacheRegion.remove("ip");
		M1ApplicationContext app = M1ApplicationContext.getInstance();
		if (app instanceof AppContext) {
			((AppContext) app).lastMessageMap.clear();
			((AppContext) app).clearUCImageCache();
		}
	}

	/**
	 * 关闭UC离线消息推送：通知服务器本设备不再接收离线消息
	 */
	public void SettingStopReceiveUCOffLineMessage(final AppContext app, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					MUcManager manager = new MUcManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
					String versionName = "";
					try {
						versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					String userId = app.getMemCache("jid");
					// isInternal 为0表示不再接收离线消息
					manager.updateUserToken(userId, versionName, "android", 0, Locale.getDefault().toString());
				} catch (M1Exception e) {
					CMPLog.e(TAG, "关闭离线消息失败：" + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * 账号在别处登录，聊天连接被替换：提示后关闭UC连接
	 */
	public void popupLeaveDialog(Context context, String message) {
		sendCommonMessage(context, message);
		M1ApplicationContext app = M1ApplicationContext.getInstance();
		if (app instanceof AppContext) {
			SharedPreferences.Editor editor = context.getSharedPreferences("mobile", Context.MODE_PRIVATE).edit();
			editor.putBoolean(UCConstants.UC_IsLoginOut, true);
			editor.commit();
			closeUCConnection(context, (AppContext) app);
		}
	}

	// ---------------- 提示 ----------------

	/**
	 * 显示提示信息（可在任意线程调用）
	 */
	public void sendCommonMessage(Context context, String content) {
		Intent intent = new Intent();
		intent.setAction("com.rentedex.mobile.notifacation");
		intent.putExtra(NotifacationBroadReciever.C_sNotifacationBroad_Content, content);
		context.sendBroadcast(intent);
	}

	// ---------------- 未读数 ----------------

	/**
	 * 收到一条不在当前聊天窗口的消息：该会话的未读数加一
	 */
	public void calcUnReadMessageCount(ChatMessage message, AppContext app, Context context, boolean isOffline) {
		String key;
		try {
			key = app.getMessageKey(message);
		} catch (IllegalArgumentException e) {
			CMPLog.e(TAG, e.getMessage());
			return;
		}
		synchronized (this) {
			SharedPreferences sp = context.getSharedPreferences(SP_UNREAD, Context.MODE_PRIVATE);
			sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
		}
		if (isOffline) {
			app.lastMessageMap.put(key, message);
		}
	}

	/**
	 * 所有会话的未读数之和
	 */
	public int getUnreadCountFromSP(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_UNREAD, Context.MODE_PRIVATE);
		int count = 0;
		for (Object value : sp.getAll().values()) {
			if (value instanceof Integer) {
				count += (Integer) value;
			}
		}
		return count;
	}

	/**
	 * 某会话的未读数
	 */
	public int getUnreadCountFromSP(Context context, String key) {
		return context.getSharedPreferences(SP_UNREAD, Context.MODE_PRIVATE).getInt(key, 0);
	}

	/**
	 * 会话已读：未读数清零，并更新模块上的数目
	 */
	public void clearZeroUnReadCountFromSP(Context context, String key) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		synchronized (this) {
			context.getSharedPreferences(SP_UNREAD, Context.MODE_PRIVATE).edit().remove(key).commit();
		}
		updateUCUnReadMessageCount(context, String.valueOf(getUnreadCountFromSP(context)));
	}

	/**
	 * 更新应用列表中聊天模块上的未读数
	 */
	public void updateUCUnReadMessageCount(Context context, String count) {
		Entity entity = new Entity();
		entity.setType(C_iUCModuleType);
		try {
			entity.setCount(Integer.parseInt(count));
		} catch (NumberFormatException e) {
			entity.setCount(0);
		}
		entity.setNews(false);
		try {
			Intent intent = new Intent();
			intent.setAction("com.rentedex.mobile.android.model.base.broad.ModleCountBroadReciever");
			intent.putExtra(ModleCountBroadReciever.C_sModleCountBroad_Content, JSONUtil.writeEntityToJSONString(entity));
			intent.putExtra(ModleCountBroadReciever.C_sModleCountBroad_Type,
					ModleCountBroadReciever.C_iModleCountBroad_Type_Entity);
			context.sendBroadcast(intent);
		} catch (M1Exception e) {
			CMPLog.e(TAG, e.getDetails());
		}
	}

	/**
	 * 收到别的会话的新消息：计入未读、更新数目、记为该会话的最新消息并提醒
	 */
	public void sendUnReadMessageCountAndNewMessage(ChatMessage message, AppContext app, Context context) {
		calcUnReadMessageCount(message, app, context, false);
		updateUCUnReadMessageCount(context, String.valueOf(getUnreadCountFromSP(context)));
		try {
			app.lastMessageMap.put(app.getMessageKey(message), message);
		} catch (IllegalArgumentException e) {
			CMPLog.e(TAG, e.getMessage());
		}
		RemindService remindService = (RemindService) app.getM1Service("remind");
		if (remindService != null) {
			remindService.remind(1000);
		}
	}

	// ---------------- 权限与人员 ----------------

	/**
	 * 查询当前人员能否与对方聊天
	 */
	public void isChatAuthority(long currentMemberId, long accessMemberId, BaseActivity activity,
			final MyChatAuthorityListener listener) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(UcBiz.class, "getChatAuthority", null);
		Object[] params = new Object[] { currentMemberId, accessMemberId, activity };
		ExecuteAsy.execute_asy(methodInfo, params, new BizExecuteListener<MBoolean>(activity) {
			@Override
			public void sucess(MBoolean result) {
				if (listener != null) {
					listener.success(result != null && result.isValue());
				}
			}
		});
	}

	/**
	 * 按人员ID取人员信息后打开人员名片
	 */
	public void getMemberInfo(long memberId, final String jid, final Context context, final String chatType) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(ChoosePersonBiz.class,
				"getMembersById", null);
		Object[] params = new Object[] { memberId, Long.valueOf(-1), context };
		ExecuteAsy.execute_asy(methodInfo, params, new BizExecuteListener<MChooseOrg>(context) {
			@Override
			public void sucess(MChooseOrg result) {
				MChooseMember member = result.getPersonInfo();
				Intent intent = createContactIntent(member, jid, context, chatType);
				if (intent != null) {
					intent.putExtra("accountName", result.getAccountShortName());
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 打开人员名片；没有人员信息（如已离职）时只显示JID
	 */
	public void showContactDetailInfo(MChooseMember member, String jid, Context context, String chatType) {
		if (member == null) {
			member = new MChooseMember();
			String name = jid == null ? "" : (jid.indexOf("@") > 0 ? jid.substring(0, jid.indexOf("@")) : jid);
			member.setName(name);
		}
		Intent intent = createContactIntent(member, jid, context, chatType);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	private Intent createContactIntent(MChooseMember member, String jid, Context context, String chatType) {
		Intent intent = new Intent(context, ShowContactActivity.class);
		try {
			intent.putExtra("member", JSONUtil.writeEntityToJSONString(member));
		} catch (M1Exception e) {
			e.printStackTrace();
			return null;
		}
		intent.putExtra("isFromContact", false);
		intent.putExtra("chatTo", jid);
		intent.putExtra("isShowMood", true);
		// 自己的名片和群聊中打开的名片不显示发起聊天
		String myJid = AppContext.JID;
		intent.putExtra("flag", "groupchat".equals(chatType)
				|| (jid != null && !TextUtils.isEmpty(myJid) && myJid.startsWith(jid)));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	// ---------------- 转发与讨论组 ----------------

	/**
	 * 转发名片：选人后在与所选人员的聊天中发送
	 */
	public void jumpToSendCardMessage(Context context, String cardInfo, String myJid) {
		jumpToForward(context, cardInfo, myJid, 1);
	}

	/**
	 * 转发文字：选人后在与所选人员的聊天中发送
	 */
	public void jumpToSendText(Context context, String text, String myJid) {
		jumpToForward(context, text, myJid, 2);
	}

	private void jumpToForward(Context context, String content, String myJid, int cardOrText) {
		Intent intent = new Intent(context, SelectorActivity.class);
		intent.putExtra(SelectorActivity.C_sSelectorType_KEY, C_iSelectorType_UCChat);
		intent.putExtra(SelectorActivity.C_sSelectLimit_KEY, 1);
		intent.putExtra("UC_JID", myJid);
		intent.putExtra("cardInfo", content);
		intent.putExtra("Card_Or_Text", cardOrText);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, C_iRequestCode_Forward);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 创建讨论组：打开选人界面，已选人员为 nodes
	 */
	public void jumpToCreateGroup(Fragment fragment, String myJid, MListNode nodes) {
		Intent intent = new Intent(fragment.getActivity(), SelectorActivity.class);
		intent.putExtra(SelectorActivity.C_sSelectorType_KEY, C_iSelectorType_UCGroup);
		intent.putExtra("UC_JID", myJid);
		try {
			intent.putExtra(SelectorActivity.C_sSelectNodes_KEY, JSONUtil.writeEntityToJSONString(nodes));
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		fragment.startActivityForResult(intent, UCAddGroupFragment.ADD_GROUP_INFO_RESULT_CODE);
	}

	// ---------------- 文件服务器地址 ----------------

	/**
	 * 把地址中的主机换成UC服务器地址（服务器返回的地址可能是内网地址）
	 */
	public String replaceIPAddress(String url) {
		M1ApplicationContext app = M1ApplicationContext.getInstance();
		if (url == null || !(app instanceof AppContext)) {
			return url;
		}
		String ip = ((AppContext) app).getMemCache("ip");
		if (TextUtils.isEmpty(ip)) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		if (schemeEnd < 0) {
			return url;
		}
		int hostStart = schemeEnd + 3;
		int hostEnd = hostStart;
		while (hostEnd < url.length() && url.charAt(hostEnd) != ':' && url.charAt(hostEnd) != '/') {
			hostEnd++;
		}
		return url.substring(0, hostStart) + ip + url.substring(hostEnd);
	}

	/**
	 * 下载图片（头像等），失败时为null
	 */
	public Bitmap getDownloadImage(String imageUrl, Context context) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(replaceIPAddress(imageUrl)).openConnection();
			connection.setConnectTimeout(C_iTimeOut);
			connection.setReadTimeout(C_iTimeOut);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			CMPLog.e(TAG, "getDownloadImage " + imageUrl + ":" + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 把UC使用的文件服务地址记到应用目录下的 uc_url.txt，便于排查上传下载问题
	 */
	public void saveUC2File(Map<String, String> map) {
		M1ApplicationContext app = M1ApplicationContext.getInstance();
		if (app == null || map == null) {
			return;
		}
		File file = new File(app.getFilesDir(), UC_URL_FILE);
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
			for (Map.Entry<String, String> entry : map.entrySet()) {
				writer.write(time + " " + entry.getKey() + "=" + entry.getValue() + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
