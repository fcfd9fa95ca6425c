/*
 * Runs a background loop that, while the logged-in user's sync way is "1" and the sync flag is not
 * "0", sends message 2 to the shared handler and then sleeps half an hour. One instance holds the
 * activity, the handler and the schedule service. ThreadStart launches the loop and close ends it.
 * HandlerScheduleSynchro fetches schedule items and hands them to ScheduleByIDSynchro. The worker
 * reads the user from the local user table by the name kept in the "SCHEDULE" preferences and the
 * activity's server mark.
 */
package com.rentedex.mobile.android.schedule.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.RentedexMainActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.user.entity.UserEntity;
import com.rentedex.mobile.android.common.user.util.UserDatabaseHelpere;
import com.rentedex.mobile.android.schedule.schedulesynchro.ScheduleByIDSynchro;
import com.rentedex.mobile.android.service.SAScheduleService;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexCalendarListItem;

import java.util.List;

/**
 * 
 * 定时任务线程类 分配日程同步 定时任务
 * 
 */
public class SchedulThread {

	private static SchedulThread sched = null;

	private SAScheduleService scheduleService;

	private SABaseActivity active;

	private UserDatabaseHelpere userDb = null;

	private Handler handler;

	private boolean changer = true;

	private UserEntity user;

	private SchedulThread(SABaseActivity active, Handler handler) {
		this.active = active;
		this.handler = handler;
		scheduleService = SAScheduleService.getInstance();
	}

	/**
	 * Arguments only count on the first call; later calls return the existing instance with its
	 * original activity and handler.
	 */
	public static SchedulThread getInstance(SABaseActivity active,
			Handler handler) {
		if (sched == null) {
			sched = new SchedulThread(active, handler);
		}
		return sched;
	}

	public static SchedulThread getInstance() {
		if (sched != null) {
			return sched;
		} else {
			return null;
		}
	}

	/**
	 * 初始化方法
	 */
	private void init(UserEntity user) {

		// 是否已经同步过日程
		if (user != null && user.getIsScheduleSynchro() == null) {

			// Runs only for a user whose sync flag was never set: the flag becomes "1", a missing
			// sync way becomes "0", and the row is written back. With way "0" the loop in run
			// stops on its first pass.
			userDb = new UserDatabaseHelpere(active);

			user.setIsScheduleSynchro("1");
			// 如果没有同步，默认将同步方式 改为手动
			if (user.getSynchroWay() == null) {
				user.setSynchroWay("0");// 0 手动
			}
			// 读 登陆信息表
			SharedPreferences prefs = active.getSharedPreferences("SCHEDULE",
					Context.MODE_PRIVATE);

			String name = prefs.getString(RentedexMainActivity.K_username,
					String.class.getName());

			String serviceMark = active.getServerMarck();

			userDb.updateSchedule(new String[] { name, serviceMark }, user);
			userDb.close();

		}

	}

	/**
	 * 访问本地数据库 获得登陆的用户
	 */
	private UserEntity getUserEntity() {

		UserEntity user = null;

		String serviceMark = active.getServerMarck();

		userDb = new UserDatabaseHelpere(active);

		// 读 登陆信息表
		SharedPreferences prefs = active.getSharedPreferences("SCHEDULE",
				Context.MODE_PRIVATE);

		// Writes the shared username field; the default is the class name string, not null, so the
		// lookup below runs even when no name was saved.
		username = prefs.getString(RentedexMainActivity.K_username,
				String.class.getName());

		if (username != null) {
			user = userDb.selectPersonByName(serviceMark, username);
		}
		userDb.close();
		return user;

	}

	public void ThreadStart() {
		changer = true;
		// A thread dropped by close may still be asleep; since close nulls the field, a new thread
		// starts here and the old one leaves at its next check because it is no longer
		// task_schedule_thread.
		if (task_schedule_thread == null
				|| !task_schedule_thread.isAlive()) {
			task_schedule_thread = new Thread(task_schedule);
			task_schedule_thread.start();
		}
	}

	/**
	 * 手机日程表同步定时处理
	 */
	private Runnable task_schedule = new Runnable() {

		@Override
		public void run() {
			user = getUserEntity();
			init(user);
			while (changer && Thread.currentThread() == task_schedule_thread) {

				if (user != null&& user.getSynchroWay() != null
						&& user.getSynchroWay().equalsIgnoreCase("1")) {
					// Reloading here picks up sync way or flag changes made in the local table
					// since the last pass; the check below decides on those fresh values.
					user = getUserEntity();
				
					if (user != null && user.getIsScheduleSynchro() != null
							&& user.getSynchroWay() != null
							&& !(user.getSynchroWay().equals("0"))
							&& !(user.getIsScheduleSynchro().equals("0"))
							) {
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
						try {
							// 1800000 ms is 30 minutes; an interrupt only prints the trace and the
							// loop goes on.
							Thread.sleep(1800000);// 半小时同步一次
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}
	};

	private String username = null;

	private long[] idList;// 取得所有日程ID的数组

	private Thread task_schedule_thread = null;

	/**
	 * 日程同步方法
	 */
	public void HandlerScheduleSynchro() {
		// 取得所有手机日程
		idList = new long[0];

		// Sends an empty ID array with the activity's token and company ID; on success the
		// returned items go with the activity to ScheduleByIDSynchro.
		scheduleService.getScheduleByID(active.getToken(), idList,
				active.getCompanyID(),
				new AbsSADataProccessHandler<Void, Void, List<RentedexCalendarListItem>>(
						active, active.getBizURL(), active.getSessionHandler()) {

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onSuccess(List<RentedexCalendarListItem> data) {
						ScheduleByIDSynchro syn = new ScheduleByIDSynchro();
						syn.synchro(active, data);
					}

				});
	}

	public void close() {
		// Only clears the flag and field; a thread asleep at that moment finishes its interval
		// before it leaves the loop.
		if (sched != null) {
			if (task_schedule_thread != null) {
				changer = false;
				task_schedule_thread = null;
			}
		}
	}

}
