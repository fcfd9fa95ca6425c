/*
 * Shows a month calendar grid above an expandable list of events for the selected day. Four paths
 * change the day: tapping a grid date, picking a date after tapping the month/year bar, pressing
 * the today button, or resuming. Each path calls moveToDate, keeping the result in task1, and
 * calls testListview, which stores the date, clears the shunt and starts the list request in task.
 * The fragment also holds the shared adapter. The list request is filtered by the `from` argument.
 * sycnCalendar sets the action bar title, starts a sync and shows an add button when the server
 * version and privilege checks pass.
 */
package com.rentedex.mobile.android.model.carlendar.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.rentedex.apps.m1.calendar.vo.MTimeCalEvent;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.handler.MAsyncTask;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.carlendar.ShowCalendarNewActivity;
import com.rentedex.mobile.android.model.carlendar.utils.CaBaseExpandableListAdapter;
import com.rentedex.mobile.android.model.carlendar.utils.DataShunt;
import com.rentedex.mobile.android.model.carlendar.utils.RequestForCalendar;
import com.rentedex.mobile.android.model.carlendar.view.CaLoadListView;
import com.rentedex.mobile.android.model.carlendar.view.CaLodeListLayout;
import com.rentedex.mobile.android.model.carlendar.view.CaldroidFragment;
import com.rentedex.mobile.android.model.carlendar.view.CaldroidListener;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.DateAndTimePicker;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.PrivilegeUtile;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ShowCarlendarFragment extends CaldroidFragment implements CaLoadListView.OnRefreshListener{

	/**
	 * This is the key for the fragment arguments and is read once in onCreate. A missing bundle or
	 * missing key keeps the default, C_iShowCarlendarFragment_From_All.
	 */
	public static final String C_sShowCarlendarFragment_From="from";
	/**来自所有日程**/
	public static final int C_iShowCarlendarFragment_From_All=1;
	/**来自协同日程**/
	public static final int C_iShowCarlendarFragment_From_Schedule=2;
	/**
	 * Holds the last day loaded. onResume reloads it, and the picker opens on it.
	 */
	private Date date;
	private int from=C_iShowCarlendarFragment_From_All;
	private Button btnToday;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle bundle=getArguments();
		if(bundle==null||!bundle.containsKey(C_sShowCarlendarFragment_From)){
			
		}else{
			from=bundle.getInt(C_sShowCarlendarFragment_From, C_iShowCarlendarFragment_From_All);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		CMPLog.i("onCreateView");

		btnToday=(Button) view.findViewById(R.id.btn_calendar_today);
		
		// The inherited selectedDate is converted to a Date in the default time zone; when it is
		// absent, the current time is used.
		if (selectedDate != null)
			date = new Date(selectedDate.getMilliseconds(TimeZone.getDefault()));
		else
			date = new Date();

		
		elListview= (CaLodeListLayout) view.findViewById(R.id.listview_calendar);
		// Pull-to-refresh and load-more are both switched off, so onRefresh and onGetMore below
		// are empty.
		elListview.setIsHasGetMore(false);
		elListview.setIsHasRefresh(false);
		calListView = elListview.getListView();
		calListView.scrollBy(0, -2);
		calListView.setIsToday(true);
		elAdapter = new CaBaseExpandableListAdapter(getActivity());
		// The adapter is emptied before it is attached to the list layout.
		elAdapter.cleanAll();
		elListview.setAdapter(elAdapter);

		
		setCalendarListener();

		// This must run after date is set above, because initTimeDialog reads date and may
		// overwrite it.
		initTimeDialog();
		
		// This call assigns btn, which onResume and onPause then use; onPause dereferences btn
		// without a null check.
		sycnCalendar();

		initBtnToday();
		
		return this.view;
	}
	
	
	public void onResume()
	{
		super.onResume();
		if(btn!=null){
			btn.setBackgroundResource(R.drawable.ic_calendar_sync);
		}
		
		// Each resume reloads both the grid and the list for the stored date.
		task1=moveToDate(date, false);
		testListview(date);
	}

	/**
	 * The list request started by testListview; task1 holds the grid request from moveToDate.
	 */
	private MAsyncTask task;
	/*
	 * 设置calendar监听
	 * 
	 */
	private void setCalendarListener()
	{
		setCaldroidListener(new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				
				if(calClickIsToday(date))
					calListView.setIsToday(true);
				else
					calListView.setIsToday(false);
				
				calListView.setMSelection(0);
				calListView.scrollBy(0, -2);


				// Both tasks are cancelled only when both exist, while the today button cancels
				// each one independently.
				if(task1 != null && task != null){
					task1.cancel(true);
					task.cancel(true);
				}
				
				task1=moveToDate(date, true);
				testListview(date);
				
				
			}
		});
	}
	/**
	 * Cleared in testListview before every list request.
	 */
	DataShunt<MTimeCalEvent> shunt=new DataShunt<MTimeCalEvent>();
	CaLodeListLayout elListview;
	CaBaseExpandableListAdapter elAdapter;
	private CaLoadListView calListView;
	/**
	 * A Date is formatted as yyyy-MM-dd and compared with today. A String must already be exactly
	 * in that form to match, and any other type gives false.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean calClickIsToday(Object obj){


		
		boolean isToday = false;
		
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr =fmt.format(new Date());
		
		if(obj instanceof Date){
			Date d = (Date)obj;
			String date= fmt.format(d);
			if(dateStr.equals(date)){
				isToday = true;
			}
		}else if (obj instanceof String){
			
			String date = (String)obj;
			
			if(dateStr.equals(date)){
				isToday = true;
			}
		}else{
			
		}
		
		return isToday;
	}


	private void testListview(Date date)
	{
		// The date is stored here, so a later onResume reloads this same day.
		this.date=date;
		
		elListview.setOnRefreshListener(this);

		shunt.clear();	//清空数据
		task=RequestForCalendar.getCalendarPageDataByTime(getActivity(), true, date, elListview, elAdapter, shunt,from);
	}

	private MAsyncTask task1;
	private void initTimeDialog(){
		View v  =view.findViewById(R.id.calendar_month_year_textview);

		// If the stored date falls outside the month of getCurrentTime, it is replaced by that
		// time's day. date4j's "YYYY-MM-DD" output parses with the "yyyy-MM-dd" pattern.
		DateTime t = new DateTime(TransitionDate.DateToStr(date, "yyyy-MM-dd"));

		if(!(getCurrentTime().getStartOfMonth().equals(t.getStartOfMonth()))){
			date = TransitionDate.StrToDate(getCurrentTime().format("YYYY-MM-DD"), "yyyy-MM-dd");
		}
		setDateBarEvent(v);

	}

	
	/*
	 * 
	 * 添加titleBar 底部点击监听事件
	 * 
	 */
	private int mDownX,mDownY;
	private void setDateBarEvent(View view){
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:	
					mDownX=(int)event.getX();
					mDownY=(int)event.getY();
					break;
				case MotionEvent.ACTION_UP:
					CMPLog.i("DIC="+(mDownY-(int)event.getY()));
					// A release counts as a tap only when both axes moved under 10 pixels. For
					// example, a press at (100,50) and a release at (105,58) opens the picker, but
					// a release at (112,50) does not. The outer ±20 test never rejects anything
					// the inner test accepts.
					if(mDownY-(int)event.getY()<=20&&mDownY-(int)event.getY()>=-20){
						if(Math.abs(mDownX-(int)event.getX())<10&&Math.abs(mDownY-(int)event.getY())<10){
							DateAndTimePicker picker=new DateAndTimePicker();
							// The picker runs in mode 2 and opens on the stored date.
							picker.invokePickerDialog(getActivity(), 2, TransitionDate.DateToStr(date, "yyyy-MM-dd"),false, new DateAndTimePicker.IReturnDate() {

								@Override
								public void selectDate(String date)
								{
									// A null result means nothing is reloaded.
									if(date!=null){

										calListView.setMSelection(0);
										calListView.scrollBy(0, -2);
										if(task1 != null && task != null){
											task1.cancel(true);
											task.cancel(true);
										}	
										task1=moveToDate(TransitionDate.StrToDate(date, "yyyy-MM-dd"), false);
										testListview(TransitionDate.StrToDate(date, "yyyy-MM-dd"));
										// The picker's string goes straight into calClickIsToday,
										// so it matches only in yyyy-MM-dd form.
										if(calClickIsToday(date))
											calListView.setIsToday(true);
										else
											calListView.setIsToday(false);
									}
								}
							});
						}
					}			       	
					break;
				default:
					break;
				}

				// Returning true consumes every touch event on the month/year bar.
				return true;
			}
		});
	}

	
	@Override
	public void onRefresh() {}

	@Override
	public void onGetMore(){}

	
	/*
	 * 同步处理
	 */
	private View btn;
	private Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg){
			
			if(msg.what==1010){
			}
		}
	};
	private void sycnCalendar()
	{

		ActionBarBaseActivity.M1ActionBar bar=((ActionBarBaseActivity)getActivity()).getM1Bar();
		
		
		 btn =bar.getRightBarButton();
		 // The sync button shows its pressed drawable while syncing, and onResume sets it back to
		 // the normal sync drawable.
		 btn.setBackgroundResource(R.drawable.ic_calendar_sync_press);
		
		
		RequestForCalendar.sycnCalendar(getActivity(), btn, handler);
		
		// Any other value of from leaves the header text unchanged.
		if(from==C_iShowCarlendarFragment_From_All){
			bar.setHeadTextViewContent(getString(R.string.Schedule));
		}else if(from==C_iShowCarlendarFragment_From_Schedule){
			bar.setHeadTextViewContent(getString(R.string.Schedule_Event_Portal));
		}
		
		// The add button is gated on operation id 18.
		int[] operIds = {18};
		MPrivilegeResource privile = PrivilegeUtile.checkHasOper(baseActivity, operIds);
		
		// The server version is compared numerically, component by component. The add button
		// appears only when that check passes and permission 18 is granted.
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion,
				"5.6.0") >= 0 && privile != null &&
				privile.isHasPermissions()){
					
					ImageView ivNew=(ImageView) view.findViewById(R.id.iv_calendar_new);
					ivNew.setVisibility(View.VISIBLE);
					
					ivNew.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent intent = new Intent();
							// Opens the new-event screen from the base activity.
							intent.setClass(baseActivity, ShowCalendarNewActivity.class);
							baseActivity.startActivity(intent);
						}
					});
		}
	}
	
	private void initBtnToday() {
		
		// This local variable shadows the field set in onCreateView, though both come from the
		// same view id.
		Button btnToday  = (Button)view.findViewById(R.id.btn_calendar_today);
		
		
		// The list view is given the button, presumably so it can control it from within the list.
		calListView.setBtnButton(btnToday);
		
		btnToday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				
				calListView.setMSelection(0);
				calListView.scrollBy(0, -2);
				
				calListView.setIsToday(true);
			
	
				Date today = new Date();
				
				// Each task is cancelled on its own, and then both the grid and the list jump to
				// the current date.
				if(task1 != null)
					task1.cancel(true);
				if(task != null)
					task.cancel(true);
				task1=moveToDate(today, true);
				
				testListview(today);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// This replaces the sync drawable while paused. onResume restores it, but only if btn is
		// non-null.
		btn.setBackgroundResource(R.drawable.btn_search_selector);
	}
}
