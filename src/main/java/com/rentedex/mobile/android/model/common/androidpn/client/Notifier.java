/*
 * Turns incoming push messages into Android system notifications and keeps the counters and
 * duplicate filter they depend on. disintegrateMessage parses a JSON payload, checks its identifer
 * against the stored server id, and hands the fields to notify. notify only runs when a login
 * result exists. It drops repeated uuids when the login result carries MPMessagePush and mtype is
 * not "1", then counts the message. It then shows a notification opening LoadActivity unless the
 * active flag is set or receiving is switched off. Every field is static, so counters, cached
 * preferences, ringtone and vibrator are shared by all calls.
 */
package com.rentedex.mobile.android.model.common.androidpn.client;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.rentedex.apps.m1.login.vo.MLoginResult;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.baidupush.Utils;
import com.rentedex.mobile.android.model.gesture.App;
import com.rentedex.mobile.android.model.login.LoadActivity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When a broadcast is received, a notification will be used to notify user on the
 * device.
 */
public class Notifier {

	/**
	 * Only incremented here, for each call that reaches the counting step, even when the
	 * notification is then suppressed; it is also passed in the intent and drives the summary
	 * text.
	 */
	public static int messageCount = 0;
	public static int notificationCount = 0; //角标消息数统计
	/**
	 * Shared by every notification whose mtype is not "0" and by defaultNotifier, so each replaces
	 * the previous one and cancelNotifier removes it; mtype "0" notifications use a random id
	 * below 10000 and stack instead.
	 */
	private final static int C_iNotification_ID = 11128;
	private static final int MAX_NUM =50;
	private static final Random random = new Random(System.currentTimeMillis());
	/**
	 * When true, notify still counts messages but returns before building any notification.
	 */
	private static boolean isActive;
	private static Ringtone mRingtone;
	private static Vibrator mVibrator;

	private static SharedPreferences sharedPrefs;

	@SuppressLint("NewApi")
	public static void notify(Context context,String mtype,String entity, String title,String description,String identifer,long uuid) {
		
		// With no login result the whole method does nothing, not even counting.
		MLoginResult loginResult =M1ApplicationContext.getInstance().getLoginResult();
		if(loginResult!=null){
			Object pushobj = loginResult.getExtAttrs().get("MPMessagePush");
			
			if (pushobj != null && !"1".equals(mtype)) {
				
				CMPLog.i("allPush22", "不是uc消息则进入判断");
				// 已通知过的uuid不再重复通知
				if (uuid != 0 && isContent(uuid)) {
					return;
				}
				CMPLog.i("allPush22", "不在数组中，uuid=" + uuid);
				
				/// 没有重复的id，就添加
				notificationIds[index] = uuid;
				index++;
				if(index == MAX_NUM){//数组大小的控制
					index=0;
				}
			}
		messageCount++;
		notificationCount++;
		// Preferences are loaded on the first call that gets this far; until then the is*Enabled
		// helpers return true.
		if(sharedPrefs==null)
			sharedPrefs = context.getSharedPreferences("settingShared", Context.MODE_PRIVATE);
		if (isActive || !isNotificationEnabled()) 
			return;
		Intent intent = new Intent(context, LoadActivity.class);
		intent.putExtra("action","notification");
		intent.putExtra("NOTIFICATION_ID",mtype);
		intent.putExtra("NOTIFICATION_API_KEY",entity);
		intent.putExtra("NOTIFICATION_TITLE",title);
		intent.putExtra("NOTIFICATION_MESSAGE",description);
		intent.putExtra("NOTIFICATION_URI",identifer);
		intent.putExtra("messageCount", messageCount);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		App app = (App)context.getApplicationContext();
		long userID =  app.getUserID();
		// A random request code keeps each PendingIntent distinct so its extras are not merged
		// with an earlier one; FLAG_ONE_SHOT lets it fire once.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, random.nextInt(10000), intent, PendingIntent.FLAG_ONE_SHOT);
		///让发多条其他的通知时，字符串不带数字；
		if(!(messageCount==1)&&"1".equals(mtype))
			description = "你有"+messageCount+"条新消息。";
		// API 11 and below use the legacy Notification fields with setLatestEventInfo.
		if (Build.VERSION.SDK_INT<=11)
		{
			Notification  notification = new Notification();
			notification.icon = getNotificationIcon();
			//处理声音与震动
			notification.defaults|=Notification.DEFAULT_LIGHTS;
			if(isNotificationSoundEnabled(userID))
				notification.defaults|=Notification.DEFAULT_SOUND;
			if(isNotificationVibrateEnabled(userID))
				notification.defaults|=Notification.DEFAULT_VIBRATE;
			else
			{
				// With vibration off, a one-entry pattern is set instead of DEFAULT_VIBRATE.
				long[] vibrate = new long[1];
				vibrate[0]=1;
				notification.vibrate = vibrate;
			}
			notification.flags|=Notification.FLAG_AUTO_CANCEL;
			notification.when = System.currentTimeMillis();
			notification.tickerText = description;
			notification.setLatestEventInfo(context, title, description, pendingIntent);
			if("0".equals(mtype))
				notificationManager.notify(random.nextInt(10000), notification);
			else
				notificationManager.notify(C_iNotification_ID, notification);
		}
		else //支持通知
		{
			Notification.Builder mBuilder = new Notification.Builder(context);
			mBuilder.setContentText(description);
			mBuilder.setContentIntent(pendingIntent);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setOnlyAlertOnce(true);  ////只在case初始显示
			mBuilder.setContentTitle(title);
			CMPLog.i("allPush22",title+"此时传入的uuid=" + uuid);
			mBuilder.setAutoCancel(false);
			mBuilder.setContentText(description);
			mBuilder.setSmallIcon(getNotificationIcon());  ///设置icon图标
			mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);  /////灯光提醒
			/////设置AUTO_CANCEL, 这是针对单个通知的
			mBuilder.setAutoCancel(true);
			Notification notification = null;
			// Builder.build() exists only from API 16, so API 12–15 use getNotification().
			if(Build.VERSION.SDK_INT>11&&Build.VERSION.SDK_INT<16)
				notification = mBuilder.getNotification();
			else
				notification = mBuilder.build();
			if("0".equals(mtype))
				notificationManager.notify(random.nextInt(10000), notification);
			else
				notificationManager.notify(C_iNotification_ID, notification);
			
			// On this branch defaults hold only lights, so sound and vibration are played by hand.
			// An already playing ringtone, or a null one, returns early and skips vibration and
			// the badge update.
			if(isNotificationSoundEnabled(userID))
			{
				if(mRingtone==null){
					Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					mRingtone=RingtoneManager.getRingtone(context, notificationSound);
				}else if(mRingtone.isPlaying())
					return;
				if(mRingtone==null)
					return;
				mRingtone.play();
			}
			if(isNotificationVibrateEnabled(userID))
			{
				if(mVibrator==null)
					mVibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				mVibrator.vibrate(500);
			}
			// The badge is only updated on the builder branch.
			Utils.setBadgeNum(notificationCount); //showBadge
		}
		}
	}

	private static long[] notificationIds = new long[MAX_NUM];	
	static int index = 0;
	/**
	 * 判断uuid有没有在数组中，如果有，则不发通知
	 * @param uuid
	 * @return
	 */
	private static boolean isContent(long uuid){
		// Linear scan over all 50 slots, including ones never written.
		for (int i = 0, length = notificationIds.length; i < length; i++) {
			if (uuid == notificationIds[i]){
				return true;
			}
		}
		return false;
	}
	/**
	 * Posts an ongoing notification under the shared fixed id; tapping it reopens the caller's own
	 * activity class with SINGLE_TOP.
	 */
	private static void defaultNotifier(Context context){
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = getNotificationIcon();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.when = System.currentTimeMillis();
		Intent notificationIntent = new Intent(context, context.getClass());
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, "温馨提示：",
				"M1正运行在后台", contentIntent);
		notificationManager.notify(C_iNotification_ID, notification);
	}
	
	/**
	 * Removes only the fixed-id notification; random-id ones from mtype "0" stay.
	 */
	public static void cancelNotifier(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(C_iNotification_ID);
	}

	private static int getNotificationIcon() {
		return R.drawable.logo;
	}

	/**
	 * Reads the global "isRecive" key, defaulting to true when absent.
	 */
	private static boolean isNotificationEnabled() {
		boolean result= true;
		if(sharedPrefs!=null)
		{
			CMPLog.i("C_sSetting_Shared_IsReceive"+sharedPrefs.getBoolean("isRecive",true));
			result = sharedPrefs.getBoolean("isRecive",true);
		}
		return result;
	}

	/**
	 * The key is per user, e.g. userID 42 reads "isVoice_42"; the same pattern with "isVibration_"
	 * applies below.
	 */
	private static boolean isNotificationSoundEnabled(long userID) {
		boolean isNotificationSoundEnabled = true;
		if (sharedPrefs != null) {
			isNotificationSoundEnabled = sharedPrefs
					.getBoolean("isVoice_"+userID, true);
		}
		return isNotificationSoundEnabled;
	}

	private static boolean isNotificationVibrateEnabled(long userID) {
		boolean isNotificationVibrateEnabled = true;
		if (sharedPrefs != null) {
			isNotificationVibrateEnabled = sharedPrefs.getBoolean(
					"isVibration_"+userID, true);
		}
		return isNotificationVibrateEnabled;
	}

	public static void setIsActive(boolean isActive, Context context) {
		Notifier.isActive = isActive;
	}
	
	/**
	 * Missing keys or a JSON parse failure leave the defaults in place. The message is shown only
	 * when identifer equals the stored server_id. With no stored id, clientid is "" and only
	 * payloads without identifer match. notify then receives an empty identifer.
	 */
	public static void disintegrateMessage(String notificationApiKey, Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("ServerId", Context.MODE_PRIVATE);
		String clientid = preferences.getString("server_id", "");
		String title = "M1移动协同";
		String descriptin = "你有新的协同！";
		String identifer = "";
		String entity = "";
		String mtype = "0";
		long uuid = 0;
		try {
			JSONObject jobject = new JSONObject(notificationApiKey);
			if (jobject.has("title")) {
				title = jobject.getString("title");
			}
			if (jobject.has("description")) {
				descriptin = jobject.getString("description");
			}
			if (jobject.has("identifer")) {
				identifer = jobject.getString("identifer");
			}
			if (jobject.has("mtype")) {
				mtype = jobject.getString("mtype");
			}
			if (jobject.has("messageItem")) {
				entity = jobject.getString("messageItem");
			}
			if(jobject.has("uuid")){
				uuid = jobject.getLong("uuid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CMPLog.i("allPush", "clientid="+clientid+"serverid="+identifer);
		if(clientid.equals(identifer))
		notify(context,mtype,entity,title, descriptin,"",uuid);
	}
}
