/*
 * Shows details from the locally stored contacts for calls whose number the phone's own contacts
 * do not name. onCreate registers a receiver for outgoing calls, which is given this service as
 * its listener, and a call-state listener, and inflates one overlay view that every call reuses.
 * For a ringing or dialled number, a background task looks the number up by its last 11 digits,
 * fills the overlay and adds it to the window. The fields stateFlag, isRing and contact carry the
 * call's progress between callbacks. When the call goes idle, they decide between opening a
 * details activity after a finished call and posting a missed-call notification.
 */
package com.rentedex.mobile.android.model.common.selector.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.chooseperson.MMobileContact;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.selector.activity.TelInterceptActivity;
import com.rentedex.mobile.android.model.common.selector.dao.MMobileContactDao;
import com.rentedex.mobile.android.model.common.selector.dao.MMobileContactDaoImpl;
import com.rentedex.mobile.android.model.common.selector.listener.MyPhoneListener;
import com.rentedex.mobile.android.model.uc.common.DateUtil;
import com.rentedex.mobile.android.model.uc.common.StringUtils;

import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TelInterceptService extends Service implements MyPhoneListener{

	private final static String TAG = TelInterceptService.class.getSimpleName();
	private Context context;

	private MMobileContactDao dao;

	private TelephonyManager telManager;
	
	private WindowManager windowManager;
	
	private MyPhoneStateListener listener;
	
	private NotificationManager nm;
	
	private View view;
	
	/**
	 * Call phase: 1 is idle, 2 is off hook or dialling, and 3 means the phone rang and the lookup
	 * finished without the call being answered.
	 */
	private int stateFlag = 1;
	
	private TextView tv_name;
	
	private TextView tv_number;
	
	private TextView tv_company;
	
	private TextView tv_post;
	
	/**
	 * True while view is attached to the window manager. Checking it keeps the view from being
	 * added twice or removed when not attached.
	 */
	private boolean isRing = false;
	
	private PowerManager.WakeLock mWakeLock;
	
	/**
	 * 当前联系人
	 */
	private MMobileContact contact;
	
	private PhoneStatReceiver receiver;
	
	private IntentFilter  intentFilter;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		dao = new MMobileContactDaoImpl(this);
		telManager = (TelephonyManager)context.getSystemService(Service.TELEPHONY_SERVICE);
		nm = (NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
		
		// The same filter and receiver are unregistered in onDestroy.
		receiver = new PhoneStatReceiver(this);
		intentFilter= new IntentFilter();
		intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		context.registerReceiver(receiver, intentFilter);
		listener = new MyPhoneStateListener();
		telManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		windowManager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
		// This one view is reused for every call; each lookup overwrites its texts and background.
		view = View.inflate(this, R.layout.view_call_in, null);
		tv_name = (TextView)view.findViewById(R.id.tv_contact_callin_name);
		tv_number = (TextView)view.findViewById(R.id.tv_contact_callin_telenumber);
		tv_company = (TextView)view.findViewById(R.id.tv_contact_callin_company_name);
		tv_post = (TextView)view.findViewById(R.id.tv_contact_callin_post_name);
	}
	
	/**获取当前登录的memberId*/
	private Long getMemberId(Context context) {
		// Returns 0 when there is no application, current member or org id; otherwise it returns
		// the absolute value of the org id.
		Long tempId = 0L;
		M1ApplicationContext app = (M1ApplicationContext) context.getApplicationContext();
		if (app != null) {
			MOrgMember orgMember = app.getCurrMember();
			if(orgMember != null){
				Long id = orgMember.getOrgID();
				if(id != null){
					tempId = Math.abs(id);
				}
			}
		}
		return tempId;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the system kills the service, it restarts it and redelivers the intent, so the
		// listeners are registered again in onCreate.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes both registrations from onCreate so no callbacks reach a destroyed service.
		if(receiver != null){
			context.unregisterReceiver(receiver);
		}
		if(listener != null){
			telManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		}
	}

		/**
	 * 根据电话号码取得联系人姓名
	 */
	public String getContactNameByPhoneNumber(Context context, String phoneNum) {
		String name = "";
		Cursor cursor = null;
		Uri uri = Uri
				.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, // 该内容提供者目前已封装好，可检索出姓名
						Uri.encode(phoneNum));
		// A denied contacts permission or a bad resolver state returns "" rather than failing.
		// Callers treat "" as a number the phone does not know.
		try {
		cursor = getContentResolver()
				.query(uri, new String[] { ContactsContract.Data.DISPLAY_NAME },
						null, null, null);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return "";
		}catch (SecurityException e) {
			e.printStackTrace();
			return "";
		}
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			}
			cursor.close();
		}
		CMPLog.i(TAG, "name="+name+",phoneNum="+phoneNum);
		return name;
	}

	
	
	private WindowManager.LayoutParams getMyViewParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay takes neither focus nor touches, so the call screen beneath keeps all input.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		int dx = 0;
		int dy = 0;
		params.x += dx;
		params.y += dy;
		return params;
	}




	private final class MyPhoneStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			// Going idle from phase 2 with the overlay shown means an answered or dialled call has
			// ended. The overlay is removed, and details open only if the phone's contacts still
			// do not name the number.
			case TelephonyManager.CALL_STATE_IDLE:
				// 主动通话/来电接听后挂断
				if (stateFlag == 2 && isRing) {
					//说明是来电接听/去电通话 后挂断
					if(view != null){
						windowManager.removeView(view);
						isRing = false;
					}
					stateFlag = 1;
					CMPLog.i(TAG, "主动接听后挂断？？？");
					if(contact != null){
						String number = contact.getPhoneNumber();
						String name = getContactNameByPhoneNumber(context, number);
						// A name equal to the number also counts as unknown. A copy of the contact
						// is handed on because the field is overwritten by the next lookup.
						if(TextUtils.isEmpty(name) || number.equals(name)){
							 
							MMobileContact temp = copyContact(contact);
							alertWindow(temp);
						}
					}
				} else if(stateFlag == 3){
					// Phase 3 at idle means the call rang and was never answered, so a
					// notification is posted instead of an activity.
					CMPLog.i(TAG, "未接电话或主动挂断？？？");
					//未接电话或主动挂断
					if(view != null){
						if(isRing){
							windowManager.removeView(view);
							isRing = false;
						}
					}
					if(contact != null){
						String number = contact.getPhoneNumber();
						String name = getContactNameByPhoneNumber(context, number);
						CMPLog.e(TAG, "bendi number="+number+",name="+name);
						if(TextUtils.isEmpty(name) || number.equals(name)){
							 
							MMobileContact temp = copyContact(contact);
							alertNotifaction(temp);
						}
					}
				}else{
					//空闲
						CMPLog.i(TAG, "电话闲置？？？");
					// Any other idle transition, such as idle after a call whose lookup found
					// nothing, just resets the phase.
					stateFlag = 1;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// The lookup runs off the main thread. The local store is queried only when the
				// phone's contacts do not know the number. stateFlag becomes 3 when the lookup
				// finishes while the call still rings, whether or not it matched.
				AsyncTask<String, Integer, MMobileContact> task = new AsyncTask<String, Integer, MMobileContact>() {

					@Override
					protected MMobileContact doInBackground(String... params) {
						String phoneNumber = params[0];
						CMPLog.i(TAG, "phoneNumber="+phoneNumber);
						MMobileContact result = null;
						if(!TextUtils.isEmpty(phoneNumber)){
							String name = getContactNameByPhoneNumber(context, phoneNumber);
							if(TextUtils.isEmpty(name) || phoneNumber.equals(name)){
								result = dao.queryContactByPhoneNumber(convertPhoneNumber(phoneNumber));
							}
						}
						return result;
					}

					@Override
					protected void onPostExecute(MMobileContact result) {
						super.onPostExecute(result);
						// Every lookup replaces the current contact, including with null when
						// nothing is found.
						contact = result;
						// The call may have ended while the lookup ran, so the overlay is shown
						// only if a call is still active.
						int callState = telManager.getCallState();
						if(result != null && callState != TelephonyManager.CALL_STATE_IDLE){
							view.setBackgroundResource(R.drawable.bg_call_green);
							tv_name.setText(result.getContactName());
							tv_number.setText(result.getPhoneNumber());
							tv_company.setText(result.getAccountName());
							tv_post.setText(result.getPostName());
							if(!isRing){
								WindowManager.LayoutParams params = getMyViewParams();
								windowManager.addView(view, params);
								isRing = true;
							}
						}
						// If the call was answered before the lookup finished, the phase stays 2
						// as set by the off-hook state.
						if(callState == TelephonyManager.CALL_STATE_RINGING){
							stateFlag = 3;
						}
					}
				};
				task.execute(new String[]{incomingNumber});
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Answering an incoming call or dialling out sets phase 2, which the idle handler
				// reads.
				stateFlag = 2;
				/* 接电话 */
				break;
			}
		}
		
		private void alertWindow(MMobileContact contact){
			startActivity(alertIntent(contact));
		}
		
		private Intent alertIntent(MMobileContact contact) {
			Intent intent = new Intent(context,
					TelInterceptActivity.class);
			intent.putExtra("name", contact.getContactName());
			intent.putExtra("phone", contact.getPhoneNumber());
			intent.putExtra("email", contact.getEmailAddress());
			intent.putExtra("job_title", contact.getPostName());
			intent.putExtra("company", contact.getAccountName());
			// Needed because the activity is started from a service, which has no task of its own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return intent;
		}
		
		private void alertNotifaction(MMobileContact contact){
			int icon = android.R.drawable.sym_action_call;
			String number = contact.getPhoneNumber();
			String name = contact.getContactName();
			String post = contact.getPostName();
			String company = contact.getAccountName();
			long when = System.currentTimeMillis();
			String tickText = getString(R.string.AddressBook_MissCall);
			Notification n = new Notification(icon, tickText, when);
			Intent intent = alertIntent(contact);
			// FLAG_UPDATE_CURRENT would overwrite the extras of a pending intent with the same
			// request code. A random code out of 100000 gives each notification its own details
			// intent in most cases.
			int requestCode = new Random().nextInt(100000);
			PendingIntent pi = PendingIntent.getActivity(context,
					requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.view_call_in_miss);
			
			contentView.setTextViewText(R.id.tv_contact_callin_notification_name,
					name);
			contentView.setTextViewText(
					R.id.tv_contact_callin_notification_number, number);
			contentView.setTextViewText(R.id.tv_contact_callin_notification_post,
					post);
			contentView.setTextViewText(
					R.id.tv_contact_callin_notification_company, company);
			contentView.setImageViewResource(R.id.iv_contact_callin_call,
					android.R.drawable.sym_action_call);
			contentView.setOnClickPendingIntent(R.id.ll_contact_callin_call,
					callIntent(number));
			String showTime = DateUtil.getDateFormat(new Date(), "HH:mm");
			contentView.setTextViewText(R.id.tv_contact_callin_time, showTime);
			n.contentView = contentView;
			n.contentIntent = pi;
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			// The id comes from the number, so a second missed call from the same number replaces
			// the first. success cancels it by the same id when that number is dialled.
			nm.notify(getNotifationCode(number), n);
		}
		
		private int getNotificationIcon() {
			return R.drawable.logo;
		}

		private PendingIntent callIntent(String number) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			// ACTION_CALL dials the number directly from the notification's call button.
			intent.setData(Uri.parse("tel:" + number));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			int requestCode = new Random().nextInt(10000);
			return PendingIntent.getActivity(context,
					requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	/**
	 * Outgoing-call path: it clears any missed-call notification for the dialled number, sets
	 * phase 2 and runs the same lookup as for a ringing call.
	 */
	@Override
	public void success(String result) {
		//开始去电
		nm.cancel(getNotifationCode(result));
		stateFlag = 2;
		AsyncTask<String, Integer, MMobileContact> task = new AsyncTask<String, Integer, MMobileContact>() {

			@Override
			protected MMobileContact doInBackground(String... params) {
				String phoneNumber = params[0];
				CMPLog.i(TAG, "phoneNumber="+phoneNumber);
				MMobileContact result = null;
				if(!TextUtils.isEmpty(phoneNumber)){
					String name = getContactNameByPhoneNumber(context, phoneNumber);
					if(TextUtils.isEmpty(name) || phoneNumber.equals(name)){
						result = dao.queryContactByPhoneNumber(convertPhoneNumber(phoneNumber));
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(MMobileContact result) {
				super.onPostExecute(result);
				contact = result;
				// The overlay is shown only if the phase is still 2 when the lookup finishes.
				if(result != null && stateFlag == 2){
					view.setBackgroundResource(R.drawable.bg_call_green);
					tv_name.setText(result.getContactName());
					tv_number.setText(result.getPhoneNumber());
					tv_company.setText(result.getAccountName());
					tv_post.setText(result.getPostName());
					WindowManager.LayoutParams params = getMyViewParams();
					windowManager.addView(view, params);
					isRing = true;
				}
				stateFlag = 2;
			}
		};
		task.execute(new String[]{result});
	}
	
	/**
	 * 转换电话号码，取后11位以便于查询本地联系人
	 */
	private String convertPhoneNumber(String source){
		// Example: "+8613812345678" becomes "13812345678". Numbers shorter than 11 characters are
		// used unchanged.
		String result = source;
		if(!TextUtils.isEmpty(source) && source.length() >= 11){
			result = StringUtils.right(source, 11);
		}
		
		return result;
	}
	
	/**
	 * 复制联系人
	 */
	private MMobileContact copyContact(MMobileContact source){
		MMobileContact temp = new MMobileContact();
		temp.setContactId(source.getContactId());
		temp.setContactName(source.getContactName());
		temp.setPhoneNumber(source.getPhoneNumber());
		temp.setAccountName(source.getAccountName());
		temp.setAccountShortName(source.getAccountShortName());
		temp.setPostName(source.getPostName());
		temp.setPrivateContact(source.isPrivateContact());
		temp.setUpdateState(source.getUpdateState());
		return temp;
	}
	
	/**
	 * 获取通知栏通知编号，取号码后5位去掉符号后的数字
	 */
	private int getNotifationCode(String phoneNumber){
		
		String code;
		// Uses the last five characters, or the whole number when it has five or fewer. Symbols
		// are then stripped, so "010-8765-4321" gives "-4321" and then 4321. If no digits remain,
		// as with an empty number, the code is 0.
		if(phoneNumber.length() > 5)
			code = phoneNumber.substring(phoneNumber.length() - 5, phoneNumber.length());
		else
			code = phoneNumber; 
		//需要去掉的符号
		String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_ -]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(code);
		// At most five characters remain, so the parsed value stays below 100000 and fits an int.
		code = m.replaceAll("").trim();
		int result = 0;
		if(code.length() > 0)
			result = Integer.parseInt(code);
		return result;
	}
	
	private void acquireWakeLock() {
		// The null check keeps a second lock from being created while one is held.
		// ON_AFTER_RELEASE keeps the screen on a short while after release.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK|
						PowerManager.ON_AFTER_RELEASE
					, TAG);
			if (mWakeLock != null) {
				mWakeLock.acquire();
			}
		}
	}
	private void releaseWakeLock() {
		if (mWakeLock != null) {
			// Clearing the field lets a later acquireWakeLock create a new lock.
			mWakeLock.release();
			mWakeLock = null;
		}
	}

}
