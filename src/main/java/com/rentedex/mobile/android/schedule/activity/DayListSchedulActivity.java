/*
 * Shows the user's schedule as a paged, expandable list with one section per day, starting from
 * the "yyyy-MM-dd" date passed in the intent. onCreate wires the buttons and, when a date is
 * given, calls page. page fetches a total count and then hands control to UpdentPage, after which
 * Paging calls getData for upward or downward pages. Each result is grouped by day and rebuilt
 * into sections by setListView. The fields date, flag, isToday, map and look_li are shared across
 * these asynchronous callbacks, so the first build behaves differently from later ones. Tapping an
 * item stores the flattened item list and a position in ScheduleSession before opening the detail
 * screen, and finish clears that session.
 */
package com.rentedex.mobile.android.schedule.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.RentedexMainActivity;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.user.entity.UserEntity;
import com.rentedex.mobile.android.common.user.util.UserDatabaseHelpere;
import com.rentedex.mobile.android.common.view.fastscroll.FastScrollListView;
import com.rentedex.mobile.android.common.view.listviewAdapter.TArrayListAdapter;
import com.rentedex.mobile.android.common.view.listviewAdapter.ViewGropMap;
import com.rentedex.mobile.android.common.view.pag.PageInterface;
import com.rentedex.mobile.android.common.view.pag.Paging;
import com.rentedex.mobile.android.conference.utils.ConferenceUtils;
import com.rentedex.mobile.android.conference.utils.UpPageScrollor;
import com.rentedex.mobile.android.schedule.schedulesynchro.ScheduleByIDSynchro;
import com.rentedex.mobile.android.schedule.session.ScheduleSession;
import com.rentedex.mobile.android.schedule.util.DataShunt;
import com.rentedex.mobile.android.schedule.util.ShuntDataMap;
import com.rentedex.mobile.android.schedule.util.TransitionDate;
import com.rentedex.mobile.android.service.SAScheduleService;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.schedule.entity.IseeyonScheduleConstant;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexCalendarListItem;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayListSchedulActivity extends SABaseActivity implements View.OnClickListener {
	/** 传递给查看日程界面的日程列表 */
	public static String LookSchedulList = "LookSchedulList";
	/** 查看日程界面需要标识具体的日程信息位置 */
	public static String LookSchedulListItem = "LookSchedulListItem";
	public static String K_SCHEDULE_LIST = "SCHEDULE_LIST";
	
	/**
	 * Intent action used to open the schedule detail screen for a tapped item.
	 */
	private String C_sForward_LookSchedulActivity = "com.rentedex.mobile.android.schedul.LookSchedulActivity.RunACTION";
	/**
	 * Intent action that relaunches this screen; the today button uses it to reopen the list at
	 * today's date.
	 */
	private String activity = "com.rentedex.mobile.android.schedul.DayListSchedulActivity.RunACTION";
	private SABaseActivity co = this;
	/**
	 * Start date from the intent. setListView resets it to "" after the first build, so later
	 * rebuilds keep every day, including earlier days brought in by upward paging.
	 */
	private String date = "";
	private Paging pag;
	private ProgressDialog dialog = null;
	/**
	 * Today's date in the same pattern as date, computed once when the activity is created. page
	 * compares it with plain string equality, and the today button passes it as the date extra.
	 */
	private String todayString = TransitionDate.DateToStr(new Date(), "yyyy-MM-dd");
	private SaBaseExpandableListAdapter elAdapter = null;
	private FastScrollListView elListview = null;
	/**
	 * False until the adapter is attached by the first setListView. While it is false, getData
	 * skips the handler's own pre-execute step and setListView may set the list's first-time
	 * label.
	 */
	private boolean flag;
	/**
	 * True when the requested date is not today's date, as set in page.
	 */
	private boolean isToday;
	private Button today;
	private UpPageScrollor upPageScrollor = new UpPageScrollor();
	/**
	 * Key of the first section before a rebuild, used to restore the scroll position after an
	 * upward page.
	 */
	private String firstKey;
	// 数据分割
	private DataShunt<RentedexScheduleListItem> shunt;
	/**
	 * Every shown item in the order its section was added. The detail screen receives this list
	 * through ScheduleSession, and click positions index into it.
	 */
	private List<RentedexScheduleListItem> look_li = new ArrayList<RentedexScheduleListItem>();
	/**
	 * Day-keyed grouping of the latest result from getDataListMap; setListView rebuilds all
	 * sections from it.
	 */
	private ShuntDataMap<RentedexScheduleListItem> map = null;
	private long[] idList;
	private SAScheduleService scheduleService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.schedule_day_list_activity);
		View back = findViewById(R.id.btn_flowsend_back);
		back.setOnClickListener(this);
		View back1 = findViewById(R.id.ll_template_more);
		back1.setOnClickListener(this);
		View synchronous = findViewById(R.id.btn_flowsend_send);
		synchronous.setOnClickListener(this);
		// The sync button is shown only when isSynchro allows it; onActivityResult repeats this
		// check.
		if (isSynchro()) {
			synchronous.setVisibility(View.VISIBLE);
		} else {
			synchronous.setVisibility(View.GONE);
		}

		Intent intent = getIntent();
		date = intent.getStringExtra("date");
		if (elListview == null) {
			elListview = (FastScrollListView) findViewById(R.id.ConferenceListView1);
		}

		if (elAdapter == null) {
			elAdapter = new SaBaseExpandableListAdapter(this);
		}

		if (shunt == null) {
			shunt = new DataShunt<RentedexScheduleListItem>();
		}

		today = (Button) findViewById(R.id.button);

		// The today button is handed to the list view.
		elListview.setToday(today);
		if (date != null) {
			// The date is re-formatted through TransitionDate with the same pattern before it is
			// compared with todayString and the section keys; without a date nothing is loaded.
			date = TransitionDate.StrToStr(date, "yyyy-MM-dd", "yyyy-MM-dd");
			// 2 is a downward request, so the first load runs from this date forward.
			page(2, date);
		}
	}

	/**
	 * Decides whether the sync button is visible, using the stored user record found by the server
	 * mark and the name saved in the "SCHEDULE" preferences. It returns true only when the
	 * record's schedule-sync flag is "1" and its sync way is null, "0" or "1". A missing record, a
	 * missing flag or any other sync way gives false.
	 */
	private boolean isSynchro() {
		SharedPreferences sp = getSharedPreferences("SCHEDULE", Context.MODE_PRIVATE);
		String name = sp.getString(RentedexMainActivity.K_username, String.class.getName());
		String serviceMark = getServerMarck();
		UserEntity user_entity = null;
		UserDatabaseHelpere userdb = new UserDatabaseHelpere(co);
		if (name != null) {
			user_entity = userdb.selectPersonByName(serviceMark, name);
		}
		userdb.close();
		// The inner condition repeats the outer one and adds a clause, so whenever the outer test
		// holds the inner one holds too and the method returns false. For example, a record with
		// flag "0" returns false whatever its sync way.
		if (user_entity == null || user_entity.getIsScheduleSynchro() == null
				|| !user_entity.getIsScheduleSynchro().equals("1")) {
			if (user_entity == null || user_entity.getIsScheduleSynchro() == null
					|| !user_entity.getIsScheduleSynchro().equals("1") || user_entity.getSynchroWay() != null) {
				return false;
			}
		}
		// Reached only with flag "1": a sync way of null, "0" or "1" gives true, and any other
		// value, such as "2", gives false.
		if (user_entity.getSynchroWay() == null
				|| (user_entity.getSynchroWay().equals("0") || user_entity.getSynchroWay().equals("1"))) {
			return true;
		}
		return false;
	}

	/**
	 * Starts loading for a date: it sets isToday and the today button, asks the service for the
	 * total, and on success passes request and time to UpdentPage. request is 1 for an upward load
	 * and 2 for a downward one.
	 */
	private void page(final int request, final String time) {
		// The Paging object is created once and kept, so later calls reuse its page state.
		if (pag == null) {
			pag = new Paging();
		}
		// When the shown date is not today, the today button reopens this screen with todayString
		// and finishes this one; on today's date it gets no listener here.
		if (!time.equals(todayString)) {
			isToday = true;
			today.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(activity);
					in.putExtra("date", todayString);
					startActivity(in);
					finish();
				}
			});
		} else {
			isToday = false;
		}
		scheduleService = SAScheduleService.getInstance();
		scheduleService.getScheduleTotalByType(getToken(), -1, getCompanyID(),
				new AbsSADataProccessHandler<Void, Void, Integer>(ctx, getBizURL(), getSessionHandler()) {
					@Override
					public void onPreExecute() {
						// The dialog is kept in a field so the list request's release can cancel
						// it after the first page arrives.
						DayListSchedulActivity.this.dialog = DayListSchedulActivity.this.getProgressDialog();
						DayListSchedulActivity.this.dialog.show();
					}

					private boolean succeeded;

					@Override
					public void onSuccess(Integer result) {
						succeeded = true;
						// The total sets Paging's page count before Paging is bound to the list.
						pag.setAllpage(result);
						UpdentPage(request, time);
					}

					@Override
					public void release() {
						// Without a list request to follow, the dialog opened above is cancelled here.
						if (!succeeded && DayListSchedulActivity.this.dialog != null
								&& DayListSchedulActivity.this.dialog.isShowing()) {
							DayListSchedulActivity.this.dialog.cancel();
						}
						super.release();
					}
				});
	}

	/**
	 * 初始化上下拉
	 * 
	 * @param request
	 */
	private void UpdentPage(final int request, final String time) {
	    // Binds Paging to the list: an upward page calls getData with 1 and a downward page with
	    // 2, both for the same time, with the start index and span chosen by Paging. It then
	    // starts the first load in the requested direction; any other request value binds without
	    // loading.
	    if(elListview==null){
	         elListview = (FastScrollListView) findViewById(R.id.ConferenceListView1);
	    }
		pag.setView(this, elListview, new PageInterface() {

			@Override
			public void UpdentUpPage(Paging pag, int upStart, int span) {
				getData(1, time, upStart, span);
			}

			@Override
			public void UpdentDownPage(Paging pag, int downStart, int span) {
				getData(2, time, downStart, span);
			}
		});
		switch (request) {
		case 1:
			pag.upLoad();
			break;
		case 2:
			pag.downLoad();
			break;
		}
	}

	/**
	 * 创建并添加列表区段
	 * 
	 * @param type
	 *            上/下状态
	 */
	private void setListView(int type) {
		// Rebuilds every section from map. The first visible key is recorded before the adapter is
		// cleared, so an upward page can scroll back to it. Sections are numbered by i in the
		// order they are added, and look_li is refilled in the same order so click positions
		// match.
		if (elListview == null) {
			elListview = (FastScrollListView) findViewById(R.id.ConferenceListView1);
		}
		if (elAdapter == null) {
			elAdapter = new SaBaseExpandableListAdapter(this);
		}
		firstKey = upPageScrollor.getFirstKey(elAdapter);
		elAdapter.cleanAll();
		boolean getFirstMap = true;
		Calendar nowCalendar;
		if (map != null) {
			map.startKey();
			nowCalendar = Calendar.getInstance();
			int i = 0;
			// look_li is cleared and refilled on each rebuild so it mirrors the sections now
			// shown.
			look_li.clear();
			while (true) {
				String key = map.nextKey();
				if (key == null) {
					break;
				}
				List<RentedexScheduleListItem> li_size = map.getVal(key, "getStartTime");
				// Only on the first build for today's date: the list's first-time label comes from
				// the first key on or after date.
				if (!isToday && !flag) {
					if (getFirstMap
							&& TransitionDate.StrToDate(date, "yyyy-MM-dd").getTime() <= TransitionDate.StrToDate(
									key, "yyyy-MM-dd").getTime()) {
						elListview.setfirstTimeString(getStairTimeString(key));
						getFirstMap = false;
					}
				}

				// On the first build, a key earlier than date is skipped and a key equal to or
				// later than date gets a section.
				if (date != null && !date.equals("")
						&& TransitionDate.StrToDate(date, "yyyy-MM-dd").getTime() <= TransitionDate.StrToDate(key, "yyyy-MM-dd").getTime()) {
					setSection(key, li_size, nowCalendar, i);
					look_li.addAll(li_size);
					i++;
				} else if (date.equals("")) {
					setSection(key, li_size, nowCalendar, i);
					look_li.addAll(li_size);
					i++;
				}
			}
		}
		// Clearing date makes later rebuilds, such as after an upward page that brings earlier
		// days, include all keys.
		date = "";
		// The adapter is set on the list only once; later builds just notify it.
		if (!flag) {
			elListview.setAdapter(elAdapter);
			flag = true;
		}
		elAdapter.notifyDataSetChanged();
		// All groups are expanded again after each rebuild.
		elListview.ExpAllGrop();
		// Type 1 is an upward page, which adds sections above the current ones; scrolling back to
		// firstKey keeps the user's place.
		if (type == 1) {
			upPageScrollor.scrollListViewForUpPage(firstKey, elListview, elAdapter);
		}
	}

	/**
	 * Label for the list's first time. The today, tomorrow, after-tomorrow and isVorgestern cases
	 * get fixed strings; any other key gets the key, R.string.zhou and its weekday.
	 */
	private String getStairTimeString(String con) {
		String time;
		if (TransitionDate.isToday(con, "yyyy-MM-dd")) {
			time = this.getResources().getString(R.string.jin_tian);
		} else if (TransitionDate.isTomorrow(con, "yyyy-MM-dd")) {
			time = this.getResources().getString(R.string.ming_tian);
		} else if (TransitionDate.isAfterTomorrow(con, "yyyy-MM-dd")) {
			time = this.getResources().getString(R.string.hou_tian);
		} else if (TransitionDate.isVorgestern(con, "yyyy-MM-dd")) {
			time = this.getResources().getString(R.string.zuo_tian);
		} else {
			time = con + this.getResources().getString(R.string.zhou) + TransitionDate.getWeek(con, "yyyy-MM-dd");
		}
		return time;
	}

	/**
	 * 设置区块
	 * 
	 * @param key
	 * @param li_size
	 * @param nowCalendar
	 * @param po
	 */
	private void setSection(String key, List<RentedexScheduleListItem> li_size, Calendar nowCalendar, int po) {
		// Adds one section for key, titled with fixed strings for today, tomorrow and the day
		// after, otherwise with the formatted date, R.string.zhou and the weekday. po is the
		// section index that getday needs for click positions. For other days, the child adapter
		// gets only the weekday as its date label.
		boolean this_today = TransitionDate.isToday(key, "yyyy-MM-dd");
		boolean this_tomorrow = TransitionDate.isTomorrow(key, "yyyy-MM-dd");
		boolean this_afterTomorrow = TransitionDate.isAfterTomorrow(key, "yyyy-MM-dd");

		if (this_today) {
			elAdapter.addSection(getResources().getString(R.string.jin_tian),
					getday(li_size, getResources().getString(R.string.jin_tian), po));
		} else if (this_tomorrow) {
			elAdapter.addSection(getResources().getString(R.string.ming_tian),
					getday(li_size, getResources().getString(R.string.ming_tian), po));
		} else if (this_afterTomorrow) {
			elAdapter.addSection(getResources().getString(R.string.hou_tian),
					getday(li_size, getResources().getString(R.string.hou_tian), po));
		} else {
			nowCalendar.setTime(TransitionDate.StrToDate(key, "yyyy-MM-dd"));
			elAdapter.addSection(TransitionDate.getStDate(key) + getResources().getString(R.string.zhou)
					+ TransitionDate.getWeek(key, "yyyy-MM-dd"), getday(li_size,
					TransitionDate.getWeek(key, "yyyy-MM-dd"), po));
		}
	}

	/**
	 * 获取数据并 且根据规定的时间轴 分类
	 * 
	 * @param requestType
	 * @param time
	 */
	private void getData(final int requestType, final String time, final int startIndex, final int rowCount) {
		// Shows the spinner in the header for an upward request or in the footer for a downward
		// one. It then requests a page of items in that direction from time, beginning at
		// startIndex with rowCount rows.
		if (requestType == 1) {
			View up_v = pag.getUpView();
			up_v.findViewById(R.id.tv_more).setVisibility(View.GONE);
			up_v.findViewById(R.id.pb_more_wait).setVisibility(View.VISIBLE);
		} else if (requestType == 2) {
			View down_v = pag.getDownView();
			down_v.findViewById(R.id.tv_more).setVisibility(View.GONE);
			down_v.findViewById(R.id.pb_more_wait).setVisibility(View.VISIBLE);
		}

		scheduleService = SAScheduleService.getInstance();
		String token = getToken();
		scheduleService
				.getScheduleList(
						token,
						1,
						requestType,
						time,
						getCompanyID(),
						startIndex,
						rowCount,
						new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexScheduleListItem>>(ctx,
								getBizURL(), getSessionHandler()) {

							@Override
							public void onPreExecute() {
								// Before the first build the dialog opened by page covers the
								// load, so the handler's own pre-execute step runs only once flag
								// is true.
								if (DayListSchedulActivity.this.flag) {
									super.onPreExecute();
								}
							}

							@Override
							public void onSuccess(RentedexPageObject<RentedexScheduleListItem> result) {
								LinearLayout li = (LinearLayout) findViewById(R.id.ll_hint);
								RelativeLayout re = (RelativeLayout) findViewById(R.id.ll_nocontent_hint);
								// A null result shows both no-content hints, sets the downward
								// page counts to zero, and rebuilds from the previous map.
								if (result == null) {
									li.setVisibility(View.VISIBLE);
									re.setVisibility(View.VISIBLE);
									pag.setDownAllpage(0, 0);
									setListView(2);
								} else {
									li.setVisibility(View.GONE);
									re.setVisibility(View.GONE);
									// Items are grouped by day and today's key is added when
									// needed. The total and page size then update the counts for
									// the requested direction before the sections are rebuilt.
									map = getDataListMap(result.getList());

									shunt.addTaday(map);
									addTaday(map);

									switch (requestType) {
									case 1:
										pag.setUpAllpage(result.getTotal(), result.getList().size());
										setListView(1);
										break;
									case 2:
										pag.setDownAllpage(result.getTotal(), result.getList().size());
										setListView(2);
										break;
									}

								}
								// For either result, the header or footer spinner is swapped back
								// to its text.
								if (requestType == 1) {
									View up_v = pag.getUpView();
									View text = up_v.findViewById(R.id.tv_more);
									text.setVisibility(View.VISIBLE);
									View progressBar = up_v.findViewById(R.id.pb_more_wait);
									progressBar.setVisibility(View.GONE);
								} else if (requestType == 2) {
									View down_v = pag.getDownView();
									View text = down_v.findViewById(R.id.tv_more);
									text.setVisibility(View.VISIBLE);
									View progressBar = down_v.findViewById(R.id.pb_more_wait);
									progressBar.setVisibility(View.GONE);
								}
							}

							@Override
							public void release() {
								// Cancels the dialog opened in page once a list request ends,
								// whatever its outcome.
								if (DayListSchedulActivity.this.dialog != null
										&& DayListSchedulActivity.this.dialog.isShowing()) {
									DayListSchedulActivity.this.dialog.cancel();
								}
								super.release();
							}

						});
	}

	/**
	 * 添加当天日期
	 */
	private void addTaday(ShuntDataMap<RentedexScheduleListItem> map) {
		// Adds an empty entry for today only when today has no items and is the requested date, so
		// the first screen still shows a today section. The time fields are cleared before
		// formatting, and only the date part reaches the key.
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
		nowCalendar.set(Calendar.MINUTE, 0);
		nowCalendar.set(Calendar.SECOND, 0);
		nowCalendar.set(Calendar.MILLISECOND, 0);
		String key = TransitionDate.DateToStr(nowCalendar.getTime(), "yyyy-MM-dd");
		if (!map.containsKey(key)) {
			if (key.equalsIgnoreCase(date)) {
				map.add(key, null);
			}
		}
	}

	/**
	 * Groups items into a day-keyed map with the shared DataShunt; the TimeImp callback supplies
	 * each item's start and end time as text.
	 */
	private ShuntDataMap<RentedexScheduleListItem> getDataListMap(List<RentedexScheduleListItem> data) {
		if (shunt == null) {
			shunt = new DataShunt<RentedexScheduleListItem>();
		}
		return shunt.getDayMap(data, new DataShunt.TimeImp<RentedexScheduleListItem>() {// 实现ListMap的接口TimeImp

					@Override
					public void setTime(StringBuffer starttime, StringBuffer endtime, RentedexScheduleListItem t) {
						starttime.append(t.getStartTime());
						endtime.append(t.getEndTime());
					}

				});
	}

	/**
	 * Flattens every day's items of map into one new list in key order; a null map gives an empty
	 * list.
	 */
	private List<RentedexScheduleListItem> getMapList(ShuntDataMap<RentedexScheduleListItem> map) {
		List<RentedexScheduleListItem> li_item = new ArrayList<RentedexScheduleListItem>();
		if (map != null) {
			map.startKey();
			while (true) {
				String map_list = map.nextKey();
				if (map_list == null) {
					break;
				}
				li_item.addAll(map.getVal(map_list, "getStartTime"));
			}
		}
		return li_item;
	}

	/**
	 * 日程信息ListAdapter
	 * 
	 * @param item
	 */
	private TArrayListAdapter getday(final List<RentedexScheduleListItem> item, final String date, final int groupIndex) {
		// An empty day gets a null child adapter. Otherwise an adapter is built over the day's
		// items, with date passed as the label to the time formatter and groupIndex fixing each
		// item's position in look_li.
		if (item.size() == 0) {
			return null;
		} else {
			TArrayListAdapter<RentedexScheduleListItem> schedule_Adapter = new TArrayListAdapter<RentedexScheduleListItem>(this);
			schedule_Adapter.clear();
			schedule_Adapter.addListData(item);
			schedule_Adapter.setLayout(R.layout.schedule_day_list_item);
			schedule_Adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<RentedexScheduleListItem>() {

				@Override
				public void OnDrawViewEx(Context aContext, final RentedexScheduleListItem templateItem,
						ViewGropMap view, final int aIndex) {

					LinearLayout li = (LinearLayout) view.getView(R.id.linearLayout_id);
					li.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The flat position is the child counts of all earlier groups plus
							// aIndex + 1, with one subtracted when stored. For example, with
							// groups of 3 and 2 items, tapping the first item of group 1 gives 3 +
							// 1 = 4 and stores 3, which is that day's first item in look_li.
							int index = 0;
							for (int i = 0; i < groupIndex; i++) {
								index += elAdapter.getChildrenCount(i);
							}
							index += (aIndex + 1);// 包括头部节点
							// The list and position go through ScheduleSession rather than the
							// intent; only the item id is an extra.
							ScheduleSession.put(LookSchedulList, look_li);
							ScheduleSession.put(LookSchedulListItem, index - 1);
							Intent in = new Intent(C_sForward_LookSchedulActivity, null);
							in.putExtra("id", templateItem.getId());
							startActivity(in);
						}
					});
					TextView titleText = (TextView) view.getView(R.id.title_textView);
					titleText.setText(templateItem.getTitle());
					// State 4 draws the title in R.color.subheading, and any other state draws it
					// in black.
					if (templateItem.getState() == 4) {
						titleText.setTextColor(
								DayListSchedulActivity.this.getResources().getColor(R.color.subheading));
					} else {
						titleText.setTextColor(DayListSchedulActivity.this.getResources().getColor(R.color.black));
					}
					// The displayed time range comes from ConferenceUtils, using the start, the
					// end and this section's date label.
					String hous = ConferenceUtils.getStartEndTime(templateItem.getStartTime(),
							templateItem.getEndTime(), date);

					((TextView) view.getView(R.id.time_textView)).setText(hous);

					((TextView) view.getView(R.id.entrust_arrange_textView)).setText(BackSource(templateItem));
					ImageView iAtt = (ImageView) view.getView(R.id.att_imageview);
					if (templateItem.isHasAttachments()) {
						iAtt.setVisibility(View.VISIBLE);
					} else {
						iAtt.setVisibility(View.GONE);
					}
				}

			});

			return schedule_Adapter;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10028 is also the code this screen sets when it closes. On it, the sync button's
		// listener is renewed and its visibility is recomputed from the stored user record.
		if (resultCode == 10028) {
			Button bu = (Button) findViewById(R.id.btn_flowsend_send);
			bu.setOnClickListener(this);
			if (isSynchro()) {
				bu.setVisibility(View.VISIBLE);
			} else {
				bu.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Source label: flow, conference and type 14 give "". Plan, document, bulletin, discussion,
	 * survey and self-arranged give fixed strings. Entrusted, director-arranged and any unlisted
	 * type defer to ArrangerAndPrincipal.
	 */
	private String BackSource(RentedexScheduleListItem templateItem) {
		String typestr = "";
		switch (templateItem.getSourceType()) {
		case IseeyonScheduleConstant.C_iScheduleSourceType_Flow:
			typestr = "";
			break;
		case IseeyonScheduleConstant.C_iScheduleSourceType_Plan:
			typestr = getResources().getString(R.string.ji_hua);
			break;
		case IseeyonScheduleConstant.C_iScheduleSourceType_Document:
			typestr = getResources().getString(R.string.gong_wen);
			break;
		case IseeyonScheduleConstant.C_iScheduleSourceType_Bulletin: {
			typestr = getResources().getString(R.string.gong_gao);
			break;
		}
		case IseeyonScheduleConstant.C_iScheduleSourceType_Discussion: {
			typestr = getResources().getString(R.string.tao_lun);
			break;
		}
		case IseeyonScheduleConstant.C_iScheduleSourceType_Survey: {
			typestr = getResources().getString(R.string.diao_cha);
			break;
		}
		case IseeyonScheduleConstant.C_iScheduleSourceType_ArrangeBySelf:
			typestr = getResources().getString(R.string.zi_wo_an_pai);
			break;
		case IseeyonScheduleConstant.C_iScheduleSourceType_EntrustByOther:
			typestr = ArrangerAndPrincipal(templateItem.getScheduleType(), templateItem.getArranger(),
					templateItem.getPrincipal());
			break;
		case IseeyonScheduleConstant.C_iScheduleSourceType_ArrangeByDirector:
			typestr = ArrangerAndPrincipal(templateItem.getScheduleType(), templateItem.getArranger(),
					templateItem.getPrincipal());
			break;
		case IseeyonScheduleConstant.C_iScheduleSourceType_Conference:
			typestr = "";
			break;
		case 14:
			typestr = "";
			break;
		default:
			typestr = ArrangerAndPrincipal(templateItem.getScheduleType(), templateItem.getArranger(),
					templateItem.getPrincipal());
			break;
		}
		return typestr;
	}

	/**
	 * Builds the label from scheduleType 1 to 5; any other type gives "". Types 2 and 4 append the
	 * first principal's name, plus R.string.deng when there are several. Types 3 and 5 prefix the
	 * only arranger, with 3 using the company-aware name from CommonMethodActivity. With no
	 * matching person, only the base string remains.
	 */
	private String ArrangerAndPrincipal(int scheduleType, List<RentedexPerson> arranger, List<RentedexPerson> principal) {
		String text = "";
		switch (scheduleType) {
		case 1:
			text = getResources().getString(R.string.zi_wo_an_pai);
			break;
		case 2:
			text = getResources().getString(R.string.an_pai);
			if (principal != null && principal.size() == 1) {
				text += principal.get(0).getName();
			} else if (principal != null && principal.size() > 1) {
				text += principal.get(0).getName() + getResources().getString(R.string.deng);
			}
			break;
		case 3:
			text = getResources().getString(R.string.an_pai);
			if (arranger != null && arranger.size() == 1) {
				text = CommonMethodActivity.getCompanyNameForDifferent(co, arranger.get(0)) + text;
			}
			break;
		case 4:
			text = getResources().getString(R.string.wei_tuo);
			if (principal != null && principal.size() == 1) {
				text += principal.get(0).getName();
			} else if (principal != null && principal.size() > 1) {
				text += principal.get(0).getName() + getResources().getString(R.string.deng);
			}
			break;
		case 5:
			text = getResources().getString(R.string.wei_tuo);
			if (arranger != null && arranger.size() == 1) {
				text = arranger.get(0).getName() + text;
			}
			break;
		}
		return text;
	}

	/**
	 * 监听按钮
	 */
	@Override
	public void onClick(View v) {
		// Back and ll_template_more both return 10028 and close the screen; the send button starts
		// the calendar sync.
		switch (v.getId()) {
		case R.id.btn_flowsend_back:
			YuLiButton();
			break;
		case R.id.btn_flowsend_send:
			SynchroButton();
			break;
		case R.id.ll_template_more:
			setResult(10028);
			finish();
			break;
		}
	}

	/**
	 * 同步日程到手机日历
	 */
	private void SynchroButton() {
		// Downloads schedules for an empty id array and writes them to the phone calendar through
		// ScheduleByIDSynchro, keeping the button disabled while the request runs.
		final Button btn = (Button) findViewById(R.id.btn_flowsend_send);
		btn.setEnabled(false);
		btn.setText("同步中...");
		idList = new long[0];
		scheduleService = SAScheduleService.getInstance();
		scheduleService.getScheduleByID(getToken(), idList, getCompanyID(),
				new AbsSADataProccessHandler<Void, Void, List<RentedexCalendarListItem>>(ctx, getBizURL(),
						getSessionHandler()) {

					@Override
					public void onSuccess(List<RentedexCalendarListItem> calendarList) {
						ScheduleByIDSynchro syn = new ScheduleByIDSynchro();
						syn.synchro(co, calendarList);
						// The button is re-enabled and relabelled after the items have been
						// written by ScheduleByIDSynchro, and again in release for any outcome.
						btn.setEnabled(true);
						btn.setText("同步到本地");
					}

					@Override
					public void release() {
						btn.setEnabled(true);
						btn.setText("同步到本地");
						super.release();
					}

					// Left empty so the base handler's pre-execute step is not run; the disabled
					// button is the only sign of progress.
					@Override
					public void onPreExecute() {
					}
				});
	}

	/**
	 * 上一步按钮
	 */
	private void YuLiButton() {
		// Uses the same result code as the other exits, so the caller's onActivityResult sees
		// 10028.
		setResult(10028);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The result is set before finishing, and super.onBackPressed runs after finish.
		setResult(10028);
		finish();
		super.onBackPressed();
	}
	@Override
	public void finish() {
		// Clears ScheduleSession, including the list and position stored for the detail screen,
		// whenever this screen closes.
		ScheduleSession.clear();
		super.finish();
	}
}
