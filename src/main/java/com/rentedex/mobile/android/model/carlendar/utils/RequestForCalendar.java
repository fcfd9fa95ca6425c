/*
 * Static helpers that build calendar requests and turn fetched calendar events into a day-grouped
 * expandable list. Each request method looks up a CalendarBiz method through
 * MultiVersionController, packs the parameters and the activity into a two-slot array, and passes
 * it to ExecuteAsy with a listener. getCalendarPageDataByTime fetches one week range from
 * getDayOfWeek and splits the events into per-day groups. setListView then fills the adapter with
 * one section per day, each backed by a row adapter from getday, and scrolls to the current or
 * next day. sycnCalendar wires a button that reads the last sync time, asks first when on mobile
 * data, runs syncCalendarList and stores the new sync time from the response.
 */
package com.rentedex.mobile.android.model.carlendar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.calendar.vo.MTimeCalEvent;
import com.rentedex.apps.m1.calendar.vo.sync.MCalendarSyncConfig;
import com.rentedex.apps.m1.calendar.vo.sync.MCalendarSyncConfigListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.MAsyncTask;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.calendar.CalendarBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarActivity;
import com.rentedex.mobile.android.model.carlendar.schedulesynchro.ScheduleByIDSynchro;
import com.rentedex.mobile.android.model.carlendar.view.CaLodeListLayout;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.attachment.impl.AttDocUtils;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.edoc.EdocShowActivity;
import com.rentedex.mobile.android.model.edoc.fragment.EdocShowFragment;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowShowFragment;
import com.rentedex.mobile.android.model.task.TaskUtils;
import com.rentedex.mobile.android.model.uc.common.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Has only static members and no instance state, so each call brings its own activity, listener
 * and views.
 */
public class RequestForCalendar {
	

	
	/**
	 * Requests entries changed since sycDate, but only for the event types enabled in the locally
	 * stored sync config. If the stored JSON is missing or fails to parse, result stays null, no
	 * request is sent and listen is never called.
	 */
	public static <T> void syncCalendarList(Activity activity,String sycDate,BizExecuteListener<T> listen){
		SharedPreferences share = activity.getSharedPreferences("calsycn",Context.MODE_PRIVATE);
		MCalendarSyncConfig  result = null;
		try {
			// A parse failure is only printed, which leaves result null.
			result = JSONUtil.parseJSONString(share.getString("calsycndata", ""),MCalendarSyncConfig.class);
		} catch (M1Exception e) {
		e.printStackTrace();
		}
		if(result!=null){
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(CalendarBiz.class,"syncCalendarList",null);	
			//回调接口：加载完数据后更新界面
			Object[] loginParms = new Object[2];
			loginParms[0] =  new HashMap<String, Object>();
			List<String> list = new ArrayList<String>();
			// Only the task item is null-checked; the other five items are dereferenced directly,
			// so the stored config must contain them.
			MCalendarSyncConfigListItem col = result.getCollSyncConfigItem();
			if(col.isSyncFlag()){
				list.add("collaboration");
			}
			MCalendarSyncConfigListItem edoc = result.getDocSyncConfigItem();
			if(edoc.isSyncFlag()){
				list.add("edoc");
			}
			MCalendarSyncConfigListItem plan = result.getPlanSyncConfigItem();
			if(plan.isSyncFlag()){
				list.add("plan");
			}
			MCalendarSyncConfigListItem event = result.getEventSyncConfigItem();
			if(event.isSyncFlag()){
				list.add("event");
			}
			MCalendarSyncConfigListItem task = result.getTaskSyncConfigItem();
			if(task!=null&&task.isSyncFlag()){
				list.add("task");
			}
			MCalendarSyncConfigListItem meet = result.getMeetingSyncCofigItem();
			if(meet.isSyncFlag()){
				list.add("meeting");
			}
			((HashMap<String, Object>)loginParms[0]).put("calEventType", list);
			((HashMap<String, Object>)loginParms[0]).put("preSyncDateTime", sycDate);
			((HashMap<String, Object>)loginParms[0]).put("startIndex",-1);
			((HashMap<String, Object>)loginParms[0]).put("size",-1);
			// Slot 1 holds the activity. Every request here uses this map-then-activity layout
			// except transSaveCalendarSynConfig, which puts the config object in slot 0.
			loginParms[1] = activity;
			ExecuteAsy.execute_asy(methodInfo,loginParms,listen);
		}
	}
	/**
	 * Asks for the count of changed entries since sycDate, always across all six types whatever
	 * the stored config says. sycnCalendar shows the returned MString value in a confirmation
	 * dialog before a sync over mobile data.
	 */
	public static <T> void getSyncCalendarListSize(Activity activity,String sycDate,BizExecuteListener<T> listen){
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(CalendarBiz.class,"getSyncCalendarListSize",null);	
		//回调接口：加载完数据后更新界面
		Object[] loginParms = new Object[2];
		loginParms[0] =  new HashMap<String, Object>();
			List<String> list = new ArrayList<String>();
			list.add("task");
			list.add("event");
			list.add("meeting");
			list.add("edoc");
			list.add("plan");
			list.add("collaboration");
			
		((HashMap<String, Object>)loginParms[0]).put("calEventType", list);
		((HashMap<String, Object>)loginParms[0]).put("preSyncDateTime", sycDate);
		loginParms[1] = activity;
		ExecuteAsy.execute_asy(methodInfo,loginParms,listen);
	}
	/**
	 * Fetches events between begin and end. A from value of 2 narrows the request to the event
	 * type only; any other value asks for all six types. The MAsyncTask from ExecuteAsy is
	 * returned so the caller can hold it.
	 */
	public static <T> MAsyncTask<Void, Integer, T> getCalendarListByViewType(Activity activity,String begin,String end,int from, BizExecuteListener<T>  listen){
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(CalendarBiz.class,"getCalendarListByViewType",null);	
		//回调接口：加载完数据后更新界面
		Object[] loginParms = new Object[2];
		loginParms[0] =  new HashMap<String, Object>();
		List<String> list = new ArrayList<String>();
		if(from == 2){
			list.add("event");
		}else{
		list.add("collaboration");
		list.add("edoc");
		list.add("event");
		list.add("meeting");
		list.add("plan");
		list.add("task");
		}
		((HashMap<String, Object>)loginParms[0]).put("calEventType", list);
		((HashMap<String, Object>)loginParms[0]).put("beginDate", begin);
		((HashMap<String, Object>)loginParms[0]).put("endDate", end);
		loginParms[1] = activity;
		return ExecuteAsy.execute_asy(methodInfo,loginParms,listen);
	}
	/**
	 * Loads the sync config for the current member, read from the application cast to
	 * M1ApplicationContext. Its getOrgID() is sent as the memberID string.
	 */
	public static <T> void getCalendarSynConfig(Activity activity, BizExecuteListener<T>  listen){
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(CalendarBiz.class,"getCalendarSynConfig",null);	
		Object[] loginParms = new Object[2];
		loginParms[0] =  new HashMap<String, Object>();
		MOrgMember me = ((M1ApplicationContext)activity.getApplication()).getCurrMember();
		String memberID = me.getOrgID()+"";
		((HashMap<String, Object>)loginParms[0]).put("memberID", memberID);
		loginParms[1] = activity;
		ExecuteAsy.execute_asy(methodInfo,loginParms,listen);
	}
	/**
	 * Saves a sync config. Unlike the other calls, slot 0 holds the config object itself, not a
	 * parameter map.
	 */
	public static <T> void transSaveCalendarSynConfig(Activity activity,MCalendarSyncConfig config, BizExecuteListener<T>  listen){
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(CalendarBiz.class,"transSaveCalendarSynConfig",null);	
		Object[] loginParms = {config,activity};
		ExecuteAsy.execute_asy(methodInfo,loginParms,listen);
	}
	/**
	 * Loads detail for one event by id, with a fixed size of 20 in the parameter map.
	 */
	public static <T> void getCalEventDetailInfo(Activity activity, long id,BizExecuteListener<T> listen){
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(CalendarBiz.class,"getCalEventDetailInfo",null);	
		Object[] loginParms = new Object[2];
		loginParms[0] =  new HashMap<String, Object>();
		((HashMap<String, Object>)loginParms[0]).put("eventId", id);
		((HashMap<String, Object>)loginParms[0]).put("size", 20);
		loginParms[1] = activity;
		ExecuteAsy.execute_asy(methodInfo,loginParms,listen);
	}
	
	/**
	 * 
	 * @param date
	 * @return 返回时间对应的date所在周一至周日的日期字符串
	 */
	private static Pair<String, String> getDayOfWeek(Date date) {

		 Calendar cal = Calendar.getInstance(); 
		       cal.setTime(date); 
		       // Stepping back one day and then setting MONDAY picks the Monday of the week that
		       // holds the previous day, following Calendar's locale week rules. With Sunday-first
		       // weeks, a Sunday input steps back to Saturday, so the Monday six days earlier is
		       // chosen. A Monday input steps back to Sunday, which starts that same week, so the
		       // Monday itself is kept.
		       cal.add(Calendar.DAY_OF_MONTH, -1);
		       cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); 
		        String weekStart = DateUtil.getDateFormat(cal.getTime(), "yyyy-MM-dd");
		       // Adding seven days reaches the next Monday. Setting SUNDAY within a Sunday-first
		       // week then lands on the day before it, so the range spans seven days.
		       cal.add(Calendar.DAY_OF_MONTH, 7);
		       cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); 
		        String weekEnd = DateUtil.getDateFormat(cal.getTime(), "yyyy-MM-dd");

		    return Pair.create(weekStart, weekEnd);
	 }
	/**
	 * Loads the week around begin and fills the expandable list. isAfter chooses between the
	 * load-more and refresh handling in setListView, and from picks the type list in the same way
	 * as getCalendarListByViewType.
	 */
	public static MAsyncTask  getCalendarPageDataByTime(final Activity activity,
			final boolean isAfter,final Date begin,final CaLodeListLayout listview,final CaBaseExpandableListAdapter adapter,
			final DataShunt<MTimeCalEvent> dataShut,int from){
		CMPLog.i("calen","开始取列表日历"+System.currentTimeMillis());
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(CalendarBiz.class,"getCalendarPageDataByTime",null);	
		//回调接口：加载完数据后更新界面
		Object[] loginParms = new Object[2];
		loginParms[0] =  new HashMap<String, Object>();
		
		 List<String> list = new ArrayList<String>();
			if(from == 2){
				list.add("event");
			}else{
			list.add("collaboration");
			list.add("edoc");
			list.add("event");
			list.add("meeting");
			list.add("plan");
			list.add("task");
			}
			// currDate is begin in yyyy-MM-dd form. It later decides which group is scrolled to
			// and whether the placeholder row is added.
			final String currDate = DateUtil.getDateFormat(begin, "yyyy-MM-dd");
			Pair<String, String> pair = getDayOfWeek(begin);
			final String begin1 = pair.first;
			final String end1 = pair.second;
			CMPLog.i("开始时间："+begin1+"结束时间："+end1);
			((HashMap<String, Object>)loginParms[0]).put("calEventType", list);
			((HashMap<String, Object>)loginParms[0]).put("beginDate", begin1);//开始时间
			((HashMap<String, Object>)loginParms[0]).put("endDate", end1);//结束时间
			((HashMap<String, Object>)loginParms[0]).put("startIndex",-1);//下页的开始角标
			((HashMap<String, Object>)loginParms[0]).put("size",-1);//获取数据的数量
			loginParms[1] = activity;
			// The listener is built here instead of taken from the caller, so every result goes
			// through the per-day split and setListView.
			return ExecuteAsy.execute_asy(methodInfo,loginParms,
					new BizExecuteListener<MPageData<MTimeCalEvent>>(activity){
				@Override	
				public void sucess(MPageData<MTimeCalEvent> result){
					CMPLog.i("calen","结束取列表日历"+System.currentTimeMillis());
					/*
					 * 数据分解成，以天为key，值是该天列表的实体
					 * 
					 */		
					ShuntDataMap<MTimeCalEvent> map =dataShut.getDayMapC(result.getDataList(), new DataShunt.TimeImp<MTimeCalEvent>() {

						// Tells DataShunt which days an event spans: s gets the start day and e
						// gets the end day, both as yyyy-MM-dd. A null item appends nothing.
						@Override
						public void setTime(StringBuffer s, StringBuffer e, MTimeCalEvent t) {
							if(t!=null){//分解 开始和结束 时间，协同和公文以结束时间做分组
								// For collaboration and edoc items, the end date is also written
								// as the start key, so both keys are the end day. All other types
								// start at their begin date.
								if(t.getType().equals("collaboration")||t.getType().equals("edoc")){
									s.append(TransitionDate.DateToStr(t.getEndDate(), "yyyy-MM-dd"));
								}else
								s.append(TransitionDate.DateToStr(t.getBeginDate(), "yyyy-MM-dd"));
								e.append(TransitionDate.DateToStr(t.getEndDate(), "yyyy-MM-dd"));
							}
						}
					});	
					CMPLog.i("calen","分解取列表日历"+System.currentTimeMillis());
					// currDate and the computed week bounds go along with the result, so
					// setListView can filter days and pick a scroll target without recomputing
					// them.
					setListView(activity, currDate, begin1, end1, isAfter, result, map, listview, adapter);
				}
		});
	}
	/**
	 * 设置列表数据  是刚打开的时候 还是下一页加载的时候
	 * @param activity
	 * @param currDate
	 * @param begin
	 * @param end
	 * @param isAfter
	 * @param result
	 * @param map
	 * @param listview
	 * @param adapter
	 */
	private static void setListView(Activity activity,String currDate,String begin,String end,boolean isAfter,
			MPageData<MTimeCalEvent> result,ShuntDataMap<MTimeCalEvent> map,CaLodeListLayout listview,CaBaseExpandableListAdapter adapter){
		adapter.cleanAll();
		String lastKey = "";
		String nextDate = "";
		if(map!=null){
			map.startKey();//遍历之前先初始化  key;
			Calendar nowCalendar=Calendar.getInstance(); 
				while(true){	
					String key =map.nextKey();
					if(key ==null)break;//没有数据了
					// On load-more (isAfter), only days inside begin to end inclusive are added.
					// On refresh, every key in the map is added, even days outside the week.
					if((TransitionDate.StrToDate(begin, "yyyy-MM-dd").getTime()<=TransitionDate.StrToDate(key, "yyyy-MM-dd").getTime()
						&&TransitionDate.StrToDate(end, "yyyy-MM-dd").getTime()>=TransitionDate.StrToDate(key, "yyyy-MM-dd").getTime())||!isAfter){
						List<MTimeCalEvent> li_size = map.getVal(key,"getBeginDate");
						/*
						 *  按照时间的日期分列表
						 */
						setSection(activity, key, li_size, nowCalendar, adapter);
						// Keys are yyyy-MM-dd strings, so string order matches date order.
						// nextDate keeps the first added day after currDate, in iteration order.
						lastKey = key;
						if(currDate.compareTo(key)<0&&nextDate.equals("")){
							nextDate = key;
						}
					}
			}
		}
		// Adds a one-row placeholder group for currDate when no day was added or the last added
		// day comes before currDate. The type -10101 marks that row, and getday's renderer draws
		// it as the no-content view.
		if(lastKey == null||currDate.compareTo(lastKey)>0){
			List<MTimeCalEvent> list = new ArrayList<MTimeCalEvent>();
			MTimeCalEvent event = new MTimeCalEvent();
			event.setType("-10101");
			list.add(event);
			setSection(activity, currDate, list, Calendar.getInstance(), adapter);
		}
		adapter.notifyDataSetChanged();
		listview.ExpAllGrop();
		// The title is built exactly as setSection builds section titles, because getPosition
		// finds a group by that string. Changing one format without the other makes the lookup
		// miss.
		String date = currDate;
		if(TransitionDate.isToday(date,"yyyy-MM-dd")){
			date = activity.getString(R.string.Schedule_Today);
		}else{
		date = TransitionDate.getStDate(date)+"  "+TransitionDate.getWeek( date, "yyyy-MM-dd",activity.getResources());
		}//得到 原始时间  
		// nextDate is turned into the same title form only when a later day was found.
		if(!nextDate.equals("")){
		if(TransitionDate.isToday(nextDate,"yyyy-MM-dd")){
			nextDate = activity.getString(R.string.Schedule_Today);
		}else{
		nextDate = TransitionDate.getStDate(nextDate)+"  "+TransitionDate.getWeek( nextDate, "yyyy-MM-dd",activity.getResources());
		}//得到 原始时间  
		}
		// A negative index means the current day has no group. Selection then moves to the next
		// day's group if there is one.
		int index = adapter.mGroupData.getPosition(date);//得到组在 列表中的 位置		
		
		int nextIndex = adapter.mGroupData.getPosition(nextDate);//下一天  的 groupIndex
		if(index>=0){
			listview.getListView().setGroupSelection(index);
		}else{
			if(!nextDate.equals(""))
			listview.getListView().setGroupSelection(nextIndex);
			else{
				// With neither today's group nor a later day, selection goes to the position equal
				// to the group count, the end of the list.
				listview.getListView().setGroupSelection(adapter.mGroupData.getCount());//直接定位到最后
			}
		 	
		}
		//回调接口：加载完数据后更新界面（带回当前页显示的数据条数和总条数）
		if(isAfter){
			// Both callbacks get the number of items in this result and the server total. isAfter
			// decides whether the load-more or the refresh callback runs.
			listview.onGetMoreViewAfterRequest(result.getDataList().size(), result.getTotal());
		}else{
			listview.onRefreshComplete(result.getDataList().size(), result.getTotal());				
		}	
	}
	/**
	 * Adds one group keyed by a display title: the Schedule_Today string for today, otherwise
	 * getStDate, two spaces, then the weekday. The row adapter gets that same today string or the
	 * weekday as its date, which getStartEndTime checks for the today wording.
	 */
	private static void setSection(Activity activity,String key,List<MTimeCalEvent> li_size,Calendar nowCalendar,CaBaseExpandableListAdapter adapter){
		
		
		boolean this_today = TransitionDate.isToday(key, "yyyy-MM-dd");
		if(this_today){
			adapter.addSection(activity.getString(R.string.Schedule_Today), getday(activity, li_size,
					activity.getString(R.string.Schedule_Today)));
		}else {
			nowCalendar.setTime(TransitionDate.StrToDate(key, "yyyy-MM-dd"));
			adapter.addSection(TransitionDate.getStDate(key)+ "  "+TransitionDate.getWeek( key, "yyyy-MM-dd",activity.getResources()),
					getday(activity, li_size, TransitionDate.getWeek( key, "yyyy-MM-dd",activity.getResources())));
		}
	}
	/**
	 * 得到某一天的 列表日历adapter
	 * @param activity
	 * @param item
	 * @return
	 */
	 private static TArrayListAdapter getday(final Activity activity,List<MTimeCalEvent> item,final String date){
		 TArrayListAdapter schedule_Adapter;
		 // An empty item list yields a null row adapter, which addSection receives as is.
		 if(item.size()==0){
			 schedule_Adapter = null;
		 }else{
		  schedule_Adapter = new TArrayListAdapter<MTimeCalEvent>(activity);
		 schedule_Adapter.clear() 	;//防止重复 
		  schedule_Adapter.addListData(item);
		  
		schedule_Adapter.setLayout(R.layout.view_calendar_listitem);
		
		 // The draw callback runs for each row. Real rows and the placeholder share
		 // view_calendar_listitem, switching between rl_cal_content and tv_cal_nocontent.
		 schedule_Adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MTimeCalEvent>(){

			@Override
			public void OnDrawViewEx(Context aContext,
					final MTimeCalEvent templateItem, ViewGropMap view, int aIndex) {
				TextView t1 = (TextView) view.getView(R.id.tv_calendar_listitem_line1_title);//标题
				ImageView re1 = (ImageView) view.getView(R.id.iv_calendar_listitem_line1_att);//附件
				ImageView re2 = (ImageView) view.getView(R.id.iv_calendar_lev);
				LinearLayout reLayout = (LinearLayout) view.getView(R.id.rl_cal_content);//自带东西
				TextView tvNO = (TextView) view.getView(R.id.tv_cal_nocontent);//自带东西
				
				// Placeholder rows show only the no-content text and hide the detail arrow. No
				// click listener is set for them here.
				if(templateItem.getType().equals("-10101")){
					reLayout.setVisibility(View.GONE);
					tvNO.setVisibility(View.VISIBLE);
					view.getView(R.id.iv_calendar_listitem_detail).setVisibility(View.GONE);
				}else{
					reLayout.setVisibility(View.VISIBLE);
					tvNO.setVisibility(View.GONE);
				t1.setText(templateItem.getSubject());//标题
				TextView cti = (TextView) view.getView(R.id.tv_calendar_listitem_size);
				// date is the group label passed into getday, which getStartEndTime uses to decide
				// on the today wording.
				cti.setText(getStartEndTime(templateItem.getBeginDate(),templateItem.getEndDate(),date));
				
					setViewImagin(templateItem, view);//设置 图片
				
				//判断是否有附件
					if(templateItem.isHasAttachments()){
						re1.setVisibility(View.VISIBLE);
					}else{
						re1.setVisibility(View.GONE);
					}
					//判断重要程度
					setLevImportant(re2, templateItem);
			//判断没有一些项目 点击跳转页面
					if(templateItem.getType().equals("plan")){//能否跳
						view.getView(R.id.iv_calendar_listitem_detail).setVisibility(View.INVISIBLE);
					}else if(templateItem.getType().equals("task")){
						if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0){
							view.getView(R.id.iv_calendar_listitem_detail).setVisibility(View.INVISIBLE);
						}else{
							view.getView(R.id.iv_calendar_listitem_detail).setVisibility(View.VISIBLE);
						}
						
					}else{
						view.getView(R.id.iv_calendar_listitem_detail).setVisibility(View.VISIBLE);
					}
					// Clicks are routed by type; a type not listed below does nothing.
					view.getView(R.id.ll_calendar_listitem).setOnClickListener(new View.OnClickListener() {
						
						/* 
						 *  直接跳转方式进行跳转，跳转不同页面
						 *   
						 */
						@Override
						public void onClick(View v) {
							
							Intent in = new Intent();
							String type = templateItem.getType();
							// Collaboration opens FlowShowActivity with the event ID as the affair
							// ID, summary ID -1 and from value 3, all inside a Bundle under the
							// extra key data.
							if(type.equals("collaboration")){//协同  
								in.setClass(activity, FlowShowActivity.class);
								Bundle bundle = new Bundle();
								bundle.putLong(FlowShowFragment.C_iFlow_AffairID, templateItem.getTimeCalEventID());
								bundle.putLong(FlowShowFragment.C_iFlow_SummaryID, -1);
								bundle.putString(FlowShowFragment.C_iFlow_Title,templateItem.getSubject()); 
								bundle.putInt(FlowShowFragment.C_iFlow_From, 3);
				        		in.putExtra("data", bundle);
				        		
				        		activity.startActivity(in);
								
							}else if(type.equals("edoc")){//公文
								// Edoc uses the event ID as both the affair ID and the edoc ID,
								// with -1 strings for the base object and archive and a from value
								// of 7.
								in.setClass(activity,EdocShowActivity.class);
								Bundle bundle = new Bundle();
								bundle.putLong(EdocShowFragment.C_iEdoc_AffairID,  templateItem.getTimeCalEventID());
								bundle.putLong(EdocShowFragment.C_iEdoc_EdocID, templateItem.getTimeCalEventID());
								bundle.putString(EdocShowFragment.C_iEdoc_BaseObjectID,"-1");
								bundle.putInt (EdocShowFragment.C_iEdoc_From, 7);
								bundle.putString(EdocShowFragment.C_iEdoc_ArchiveID, "-1");
					        	in.putExtra("data", bundle);
					        	activity.startActivity(in);
								
							}
							else if(type.equals("event")){//事件
								// Events open ShowCalendarActivity with plain id and title extras
								// instead of a bundle.
								in.setClass(activity, ShowCalendarActivity.class);
								in.putExtra("id", templateItem.getTimeCalEventID());
								in.putExtra("title", templateItem.getSubject());
								activity.startActivity(in);
							}else if(type.equals("meeting")){//会议
								// Meetings open through AttDocUtils.showConference with the fixed
								// second value 14.
								AttDocUtils.showConference(activity ,templateItem.getTimeCalEventID(),14l);
							}else if(type.equals("task")){//任务
								// On servers below 5.6.0 a task only triggers a notification. This
								// needs the activity to be an ActionBarBaseActivity for the cast,
								// as the plan branch does too.
								if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") < 0){
									((ActionBarBaseActivity)activity).sendNotifacationBroad(activity.getString(R.string.Schedule_Task_Can_Not_Be_Show));
								}else{
									TaskUtils.judgeTaskRight(templateItem.getTimeCalEventID(),activity);
								}
							}else if(type.equals("plan")){//计划，标注不可跳转
								((ActionBarBaseActivity)activity).sendNotifacationBroad(activity.getString(R.string.Schedule_Plan_Can_Not_Be_Show));
							}
						}
					});
					}
			}
			});		  
		 }
		  
		  return schedule_Adapter;
	  }
	 /**
	  * 跟新 紧急程度
	  * @param iv
	  * @param mt
	  */
	 private static void setLevImportant(ImageView iv,MTimeCalEvent mt){
			// Importance shows only for collaboration and edoc. signifyType 1 hides the icon, and
			// 2 and 3 show the two importance drawables. Any other value leaves the view as it
			// was. All other types hide the icon.
			if(mt.getType().equals("collaboration")||mt.getType().equals("edoc")){
			switch (mt.getSignifyType()) {
			case 1:
				iv.setVisibility(View.GONE);
				break;
			case 2:
				iv.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.list_imp);
				break;
			case 3:
				iv.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.list_veryimp);
				break;
			}
		}else{
			iv.setVisibility(View.GONE);
		}
	 }
	 
	 /**
	  * 跟新头部图片
	  * @param mt
	  * @param view
	  */
	 private static void setViewImagin(MTimeCalEvent mt,ViewGropMap view){
		 // Sets the type icon as the background. An unlisted type leaves the previous background
		 // in place.
		 ImageView iv = (ImageView) view.getView(R.id.iv_calendar_listitem_icon);
			if("collaboration".equals(mt.getType())){
				iv.setBackgroundResource(R.drawable.ic_col_48);
			}
			else if("edoc".equals(mt.getType())){
				iv.setBackgroundResource(R.drawable.ic_off_doc_48);
			}
			else if("event".equals(mt.getType())){
				iv.setBackgroundResource(R.drawable.ic_schedule_48);
			}
			else if("meeting".equals(mt.getType())){
				iv.setBackgroundResource(R.drawable.ic_metting_48);
			}
			else if("plan".equals(mt.getType())){
				iv.setBackgroundResource(R.drawable.ic_plan_48);
			}
			else if("task".equals(mt.getType())){
				iv.setBackgroundResource(R.drawable.ic_task_48);
			}
	 }
	 /**
	  * 得到列表内，onecell的时间
	  * @return
	  */
	public static String getStartEndTime(Date startTime,Date endTime,String date){
		String	end = "";
		String sString = TransitionDate.DateToStr(startTime,"yyyy年M月d日 HH:mm");
		String eString = TransitionDate.DateToStr(endTime,"yyyy年M月d日 HH:mm");
		// sYear is the text before 年, and sMouth is the month and day up to and including 日.
		// Comparing sMouth with eMouth therefore treats two days in the same month as different.
		String sYear = sString.substring(0,sString.indexOf("年"));
		String eYear = eString.substring(0,eString.indexOf("年"));
		String sMouth = sString.substring(sString.indexOf("年")+1,sString.indexOf("日")+1);
		String eMouth = eString.substring(eString.indexOf("年")+1,eString.indexOf("日")+1);
		String mouth =sMouth;
	    // This branch runs only when date equals the literal 今天. It replaces the month-day part
	    // with 今天 in the strings, and sets mouth to 今天 when the start is today. sMouth and eMouth
	    // keep their original values for the comparisons below, so a same-day item today reads 今天
	    // 10:00 - 11:30.
	    if("今天".equals(date)){
	    	if(TransitionDate.isToday(startTime, "yyyy-MM-dd", 0)){
	    		sString = sString.substring(0,sString.indexOf("年")+1)+"今天"+sString.substring(sString.indexOf("日"));
				mouth="今天";
				
	    	}
	    	if(TransitionDate.isToday(endTime, "yyyy-MM-dd", 0)){
	    		eString = eString.substring(0,eString.indexOf("年")+1)+"今天"+eString.substring(eString.indexOf("日"));
	    	}
	    }
		if(!sYear.equals(eYear)){//不能忽略  年的部分
			// Both years stay in the output, giving yyyy年M-d HH:mm - yyyy年M-d HH:mm.
			sString = sString.replaceAll("日", "");
			eString = eString.replaceAll("日", "");
			sString = sString.replace("月", "-");
			eString = eString.replace("月", "-");
			end = sString+" - "+eString;
		}else{
		if(!sMouth.equals(eMouth)){//只能显示 月部分
			sString = sString.replaceAll("日", "");
			eString = eString.replaceAll("日", "");
			
			// Cutting everything through 年 gives M-d HH:mm - M-d HH:mm.
			sString = sString.substring(sString.indexOf("年")+1);
			eString = eString.substring(eString.indexOf("年")+1);
			sString = sString.replace("月", "-");
			eString = eString.replace("月", "-");
			end = sString+" - "+eString;
		}else {//只能显示 日部分
			
			mouth = mouth.replaceAll("日", "");
			mouth = mouth.replace("月", "-");
			// sString keeps the space before its time, while eString skips both 日 and the
			// following space. The result is M-d HH:mm - HH:mm.
			sString = sString.substring(sString.indexOf("日")+1);
			eString = eString.substring(eString.indexOf("日")+2);
			end = mouth+sString+" - "+eString;
		}}
		return end;
  }
	 /**
	  * 同步日历。
	  */
	 public static void sycnCalendar(final Activity activity,final View btn,final Handler handler){
		final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate);//载入 旋转动画 
		LinearInterpolator lin = new LinearInterpolator();//将动画效果 和xml动画
		animation.setInterpolator(lin);// 进行 匹配，
		View.OnClickListener listener = new View.OnClickListener() {// 关于提示语的界面设置交互部分

			@Override
			public void onClick(View v) {
				// The last sync time is stored in the Syc preferences under the current member's
				// org ID, so each member keeps a separate sync point.
				final SharedPreferences share = activity.getSharedPreferences("Syc",Context.MODE_PRIVATE);
				MOrgMember me = ((M1ApplicationContext)activity.getApplication()).getCurrMember();	
				final String sycDate = share.getString(me.getOrgID()+"", "");
				/*
				 *3G网络 先获取log条数，提示是否更新  
				 */	
				if(RequestForCalendar.is3GNetwork(activity)){
					
					
				// On a connected mobile network, the count of pending changes is fetched first,
				// and the sync runs only if the user confirms the dialog.
				RequestForCalendar.getSyncCalendarListSize(activity,sycDate, new BizExecuteListener<MString>(activity){
					@Override
					public void sucess(final MString result) {
						// 提示用户 更新条目的数量
						CallBack call = new CallBack() {
							
							@Override
							public void doit() {
								// The config is checked before the button is disabled. Without a
								// stored config, syncCalendarList returns without a request and so
								// without a callback, which would leave the button disabled and
								// spinning.
								if(!hasSyncConfig(activity))return;
								btn.setEnabled(false);
								btn.startAnimation(animation);
								RequestForCalendar.syncCalendarList(activity,sycDate, new BizExecuteListener<MPageData<MTimeCalEvent>>(activity){
									@Override
									public void sucess(MPageData<MTimeCalEvent> result) {
										ScheduleByIDSynchro syn = new ScheduleByIDSynchro();
										// ScheduleByIDSynchro receives the returned items and the
										// caller's handler.
										syn.synchro(activity, result.getDataList(),handler);
										/*
										 * 停止动画。 
										 * 
										 */
										btn.setEnabled(true);
										btn.clearAnimation();
										((ActionBarBaseActivity)activity).sendNotifacationBroad(activity.getString(R.string.Schedule_Sync_Successful));
										MOrgMember me = ((M1ApplicationContext)activity.getApplication()).getCurrMember();
										 SharedPreferences.Editor editor = share.edit();
										// The response's extend value becomes the sycDate for the
										// next sync. The write goes through the share object
										// captured when the button was clicked.
										editor.putString(me.getOrgID()+"", result.getExtend());
										editor.commit();
									}
								});
							}
						};
					createDialogByType(activity, activity.getString(R.string.Schedule_Information),activity.getString(R.string.Schedule_3G_Network_Alert_Begin)+result.getValue()+activity.getString(R.string.Schedule_3G_Network_Alert_End), call);
				}
				});
					
				}else{	
					// The same sync path as the confirmed branch above, run without asking when
					// not on mobile data.
					if(!hasSyncConfig(activity))return;
					btn.setEnabled(false);
					btn.startAnimation(animation);
					RequestForCalendar.syncCalendarList(activity,sycDate, new BizExecuteListener<MPageData<MTimeCalEvent>>(activity){
					@Override
					public void sucess(MPageData<MTimeCalEvent> result) {
						ScheduleByIDSynchro syn = new ScheduleByIDSynchro();
						syn.synchro(activity, result.getDataList(),handler);
						/*
						 * 停止动画。 
						 * 
						 */
						btn.setEnabled(true);
						btn.clearAnimation();
						((ActionBarBaseActivity)activity).sendNotifacationBroad(activity.getString(R.string.Schedule_Sync_Successful));
						MOrgMember me = ((M1ApplicationContext)activity.getApplication()).getCurrMember();
						 SharedPreferences.Editor editor = share.edit();
						editor.putString(me.getOrgID()+"", result.getExtend());
						editor.commit();
					}
					});
				}
				}
			};
	btn.setOnClickListener(listener);
	 }

/**
 * Shows an OK/No dialog. OK dismisses it and then runs call if one is given; No only dismisses.
 * Nothing is built for a null or finishing activity.
 */
private static void createDialogByType(Activity dialogContext,String title,
		String message, final CallBack call) {//调用dialog框
	if(dialogContext ==null||dialogContext.isFinishing())return;
	AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
	builder.setTitle(title);
	builder.setMessage(message);
	builder.setPositiveButton(dialogContext.getResources().getString(R.string.common_ok),new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.cancel();
			if(call!=null)call.doit();
		}
	});
	builder.setNegativeButton(dialogContext.getResources().getString(R.string.common_no), new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.cancel();
		}
	});
	Dialog dialog = builder.create();
	dialog.show();
}

	/**
	 * True when the stored sync config parses to a non-null object, and a parse failure counts as
	 * no config. It reads the same preference file and key as syncCalendarList, so the two agree
	 * on whether a sync request will be sent.
	 */
	private static boolean hasSyncConfig(Activity activity) {
		try {
			return JSONUtil.parseJSONString(activity.getSharedPreferences("calsycn",Context.MODE_PRIVATE)
					.getString("calsycndata", ""),MCalendarSyncConfig.class) != null;
		} catch (M1Exception e) {
			return false;
		}
	}

	/**
	 * Returns true only when network type 0, ConnectivityManager.TYPE_MOBILE, reports CONNECTED. A
	 * null NetworkInfo throws inside the try and is reported as false.
	 */
	private static boolean is3GNetwork(Activity activity) {
		ConnectivityManager connManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = null;
		boolean flag = true;// 判断是否是3G网络
		Integer position = 0;// 网络下标值
		try {
			state = connManager.getNetworkInfo(position).getState();
		} catch (NullPointerException nullP) {
			if (position == 0) {
				flag = false;
				return flag;
			}
		}
		if (NetworkInfo.State.CONNECTED == state) {
			flag = true;
			return flag;
		} else {
			flag = false;
			return flag;
		}

	}

/**
 * A single deferred action that createDialogByType runs when OK is pressed. sycnCalendar uses it
 * to hold the sync until the user confirms.
 */
public static  interface CallBack{
		public void doit();
	}
}
