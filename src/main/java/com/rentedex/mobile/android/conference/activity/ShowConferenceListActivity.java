/*
 * Shows the user's conferences as an expandable list grouped by day, starting from today. init
 * requests the first page from today onward, setInitData groups the items by day and fills the
 * shared adapter sab with one section per day, and getSummery then fetches per-type totals to work
 * out how many earlier conferences remain for upward paging. Two pagers share sab: page loads
 * later pages and fastPage loads earlier ones, and each load replaces the list contents rather
 * than appending. The type field holds the filter chosen from the menu, and changing it restarts
 * the whole sequence through init. A first-run hint sequence is tracked per user in a local
 * database.
 */
package com.rentedex.mobile.android.conference.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.pager.FastScrollPage;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.view.fastscroll.FastScrollListView;
import com.rentedex.mobile.android.common.view.fastscroll.OnHintPopListener;
import com.rentedex.mobile.android.common.view.listviewAdapter.TArrayListAdapter;
import com.rentedex.mobile.android.common.view.listviewAdapter.ViewGropMap;
import com.rentedex.mobile.android.conference.db.ConDataBaseAdapter;
import com.rentedex.mobile.android.conference.utils.ConferenceUtils;
import com.rentedex.mobile.android.conference.utils.ShowPopWindow;
import com.rentedex.mobile.android.conference.utils.UpPageScrollor;
import com.rentedex.mobile.android.conference.view.PointZ;
import com.rentedex.mobile.android.conference.view.PopRoundView;
import com.rentedex.mobile.android.schedule.util.DataShunt;
import com.rentedex.mobile.android.schedule.util.ShuntDataMap;
import com.rentedex.mobile.android.schedule.util.TransitionDate;
import com.rentedex.mobile.android.service.SAConferenceService;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexSummary;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceListItem;

import java.util.Date;
import java.util.List;

/**
 * 显示会议列表
 */
public class ShowConferenceListActivity extends SABaseActivity {

	// 常量
	public static final String action = "com.rentedex.mobile.android.conference.ShowConferenceListActivity.RunACTION";
	/**
	 * Request code used when opening a conference's details. onActivityResult checks the result
	 * code, not the request code, against this value to decide whether to reload.
	 */
	public static int C_iConferenceReplay = 10028;// 会议回复

	private TextView tvTitle;
	private FastScrollListView conferenceListView;
	private SaBaseExpandableListAdapter sab;
	private SAConferenceService service;
	private Page page;
	/**
	 * -1 means all conferences, and the menu can set 1, 2 or 3. The value is sent with every list
	 * request and is matched as text against the summary pair names.
	 */
	private int type;// 会议的类型
	/**
	 * Page size used for both paging directions. setBeforePage also uses it to shift the start
	 * index.
	 */
	private int pageCount;// 每次获取的数量
	/**
	 * Set once in onCreate. It is the startTime of every list request and the key of the today
	 * section in addAdapterSection.
	 */
	private String date;// 当前日期
	private int total;// 总共的数目
	private FastScrollPage fastPage;
	private UpPageScrollor upPageScrollor = new UpPageScrollor();// 上滑分页的对象
	private ProgressDialog dialog = null;
	/**
	 * Stays false until the first summary succeeds. After that, setInitData expands all groups
	 * right away on each reload.
	 */
	private boolean flag;
	private boolean firstComeIn = true;// 第一次进入此界面
	private int beforeIndexStart = 0;// 上分页当前页开始的index
	private int afterIndexStart = 0;// 下分页当前页开始的index
	private String firstKey;// 上分页时候获得的firsrKey
	/**
	 * Set to true by init and back to false at the end of setInitData. While it is true,
	 * addAdapterSection skips days before today and sets the fast-scroll label.
	 */
	private boolean todayFlag = true;// 判断是否第一次进入这个界面
	ConDataBaseAdapter db;
	// 对会议LIST进行分组
	DataShunt<RentedexConferenceListItem> shunt;

	/** 加载会议提示 */
	private Handler handle = new Handler() {
		// Runs on the thread that created the activity, so checkPrompt, which opens popups and
		// touches views, runs on the UI thread.
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				checkPrompt();
				break;
			}
		};
	};

	/**
	 * Started on a background thread, it waits 100 ms and then posts message 1. An interruption is
	 * only printed, and the message is still sent.
	 */
	private Runnable promptTask = new Runnable() {
		public void run() {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message mes = new Message();
			mes.what = 1;
			handle.sendMessage(mes);
		}
	};

	/**
	 * Lets the long-press hint open at most once per activity instance, however often the listener
	 * fires.
	 */
	private boolean isPopFlag = true;// 谨为了弹出长按悬停提示用

	/**
	 * Day-grouped items of the most recently loaded page. It is replaced on every load.
	 */
	private ShuntDataMap<RentedexConferenceListItem> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_listview_activity);

		ShowPopWindow pop = new ShowPopWindow(this);
		// 获取管理员权限
		SharedPreferences mPrefuserinfo = getSharedPreferences("M1",
				Activity.MODE_PRIVATE);
		// Boolean.valueOf on a string is true only for "true", ignoring case. A missing preference
		// therefore gives false.
		boolean right = Boolean.valueOf(mPrefuserinfo.getString("manageRight",
				"false"));
		pop.setPoponclickEvent(right);

		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());

		tvTitle = (TextView) findViewById(R.id.tv_conference_bar);
		service = SAConferenceService.getInstance();
		conferenceListView = (FastScrollListView) findViewById(R.id.fl_conference);
		Button today = (Button) findViewById(R.id.btn_today);
		// The list view receives the button so getSummery can hide it later through
		// setTodayVisible.
		conferenceListView.setToday(today);
		sab = new SaBaseExpandableListAdapter(ShowConferenceListActivity.this);
		page = new Page(this, R.id.fl_conference);
		fastPage = new FastScrollPage(this, R.id.fl_conference);

		// Starts with -1, the same value the "全部会议" menu entry sets.
		type = -1;
		pageCount = getPreferceService().getRowCountOfPage(4000);

		// 获取当前的日期
		date = TransitionDate.DateToStr(new Date(), "yyyy-MM-dd");

		Log.i("tag", "date=" + date);

		init();
	}

	/** 初始化方法，进入界面时调用 */
	private void init() {
		// Cleared so an anchor from an earlier upward page does not carry into a fresh load.
		firstKey = "";
		this.todayFlag = true;
		// Direction 2 with start 0 requests the first page of conferences from today onward.
		service.getConferenceList(
				this.getToken(),// token
				this.getCompanyID(),
				this.type,// type
				2,// direction
				date,// startTime
				0, // start
				pageCount, // pageSize
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexConferenceListItem>>(
						this.ctx, getBizURL(), getSessionHandler()) {

					/**
					 * 加载前显示对话框
					 */
					@Override
					public void onPreExecute() {
						// 加载时没有悬停按钮
						conferenceListView.setHeadViewVisible(false);
						// Kept in a field because the dialog stays open across both requests. It
						// is only cancelled in getSummery's release.
						dialog = getProgressDialog();
						dialog.show();
					}

					@Override
					public void onSuccess(
							RentedexPageObject<RentedexConferenceListItem> data) {
						// Clears the adapter first, because init also serves filter changes and
						// the reload after the detail screen.
						sab.cleanAll();
						sab.NotifyDataChange();
						setInitData(data);
					}
				});
	}

	/**
	 * total counts only the conferences from today onward. The lower pager is configured with it
	 * before any sections are built. Groups are expanded here only on reloads; on the first load
	 * getSummery sets the adapter and expands them.
	 */
	private void setInitData(RentedexPageObject<RentedexConferenceListItem> data) {
		total = data.getTotal();

		if (map != null){
			map.clear();
		}
		setPage(total);
		if (total != 0) {
			findViewById(R.id.ll_hint).setVisibility(View.GONE);
			map = getConferenceItemMap(data.getList());
			addAdapterSection(map);
		} else {
			// 当前没有会议，显示“暂无会议”，隐藏滑动条。
			conferenceListView.setfirstTimeString("");// 隐藏滑动条
			((TextView) findViewById(R.id.tv_nocontent_hint))
					.setText("暂无会议");
			// When there are no items the hint is shown and the fast-scroll time label is cleared,
			// so the list shows "暂无会议" only.
			findViewById(R.id.ll_hint).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_nocontent_hint).setVisibility(View.VISIBLE);
		}
		// 展开ListView
		if (flag) {
			conferenceListView.ExpAllGrop();
		}
		// Cleared after the sections are built, so later paging keeps days before today.
		this.todayFlag = false;
		getSummery(total);// 获取会议的数目
	}

	/**
	 * 获取会议的数目
	 * 
	 * @param total
	 *            当前获得的总数
	 */
	private void getSummery(final int total) {
		// Reads per-type counts and sets the upper pager to the number of conferences before
		// today. It then attaches the adapter and expands the groups.
		service.getConferenceSummary(
				this.getToken(),
				this.getCompanyID(),
				new AbsSADataProccessHandler<Void, Void, RentedexSummary>(
						this.ctx, getBizURL(), getSessionHandler()) {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onSuccess(RentedexSummary data) {
						int tot = 0;
						for (RentedexNameValuePair pair : data.getSummaries()) {
							// Compares the numeric type as text, so type -1 matches a pair named
							// "-1". If several pairs match, the last one wins, and a non-numeric
							// value makes Integer.valueOf throw.
							if ((type + "").equals(pair.getName())) {
								tot = Integer.valueOf(pair.getValue());
							}
						}

						if (tot == 0) {
							conferenceListView.setTodayVisible(false);// 隐藏悬停按钮
						}
						// 设置上分页
						int t = tot - total;
						Log.i("tag", "t=" + t + "total" + total);
						setBeforePage(t);
						// The adapter is attached only here, after both requests, which is why
						// setInitData skips the expansion on the first load.
						conferenceListView.setAdapter(sab);
						flag = true;
						conferenceListView.ExpAllGrop();
					}

					@Override
					public void release() {
						// firstComeIn starts the hint check only once per activity instance. The
						// progress dialog opened in init is closed here.
						if (firstComeIn) {
							new Thread(promptTask).start();
							firstComeIn = false;
						}
						// 关闭进度条
						if (dialog != null) {
							if (dialog.isShowing()) {
								dialog.cancel();
							}
						}
					}
				});
	}

	/** 获取下一页的内容 */
	private void getConferenceAfterPageList() {
		Log.i("tag", "afterIndexStart=" + afterIndexStart
				+ getPreferceService().getRowCountOfPage(4000));
		service.getConferenceList(
				this.getToken(),// token
				this.getCompanyID(),
				this.type,// type=
				2,// direction
				this.date,// startTime
				afterIndexStart, // start
				pageCount, // pageSize
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexConferenceListItem>>(
						this.ctx, getBizURL(), getSessionHandler()) {

					@Override
					public void onSuccess(
							RentedexPageObject<RentedexConferenceListItem> data) {
						setAfterPageList(data);
					}
				});
	}

	/** 设置下一页的内容 */
	private void setAfterPageList(
			RentedexPageObject<RentedexConferenceListItem> data) {
		// Closes the wait indicator before the total check, so it also closes when the page comes
		// back empty.
		page.closeWaitPress();

		if (data.getTotal() != 0) {
			// The list holds one page at a time, so the previous contents are dropped before the
			// new page is added.
			sab.cleanAll();
			map = getConferenceItemMap(data.getList());
			addAdapterSection(map);
			sab.notifyDataSetChanged();
			// 展开ListView
			conferenceListView.ExpAllGrop();
		}
	}

	/** 获取上一页内容 */
	private void getConferenceBeforePageList() {
		Log.i("tag", "beforeIndexStart=" + beforeIndexStart + "pageCount="
				+ pageCount + "date=" + date);
		service.getConferenceList(
				this.getToken(),// token
				this.getCompanyID(),
				this.type,// type
				1,// direction：1获取此时间之前的会议
				this.date,// startTime
				beforeIndexStart, // 开始的下标
				pageCount, // pageSize
				new AbsSADataProccessHandler<Void, Void, RentedexPageObject<RentedexConferenceListItem>>(
						this.ctx, getBizURL(), getSessionHandler()) {

					@Override
					public void onSuccess(
							RentedexPageObject<RentedexConferenceListItem> data) {
						setBeforePageList(data);
					}
				});
	}

	/** 设置上一页的内容 */
	private void setBeforePageList(
			RentedexPageObject<RentedexConferenceListItem> data) {
		// Closes the wait indicator first, so it also closes on an empty result.
		fastPage.closeWaitPress();
		if (data.getTotal() != 0) {
			// 上分页的时候ScrollTo显示到滑动时候最后一条所在组对应的第一条
			firstKey = upPageScrollor.getFirstKey(sab);
			sab.cleanAll();
			map = getConferenceItemMap(data.getList());
			addAdapterSection(map);
			sab.notifyDataSetChanged();
			// 展开ListView
			conferenceListView.ExpAllGrop();
			upPageScrollor.scrollListViewForUpPage(firstKey, conferenceListView,
					sab);
		}
	}

	/**
	 * 设置下分页
	 * 
	 * @param total
	 *            总数
	 */
	private void setPage(int total) {
		// Lower pager. openPage stores the start index for getConferenceAfterPageList and then
		// fetches.
		page.setPageAttribute_List(total, pageCount,
				new Page.IOpenPage() {
					@Override
					// 获取下分页的新数据
					public void openPage(int startIndex, int pageIndex) {
						afterIndexStart = startIndex;
						getConferenceAfterPageList();
					}
				});
	}

	/**
	 * 设置上分页
	 * 
	 * @param total
	 *            总数
	 */
	private void setBeforePage(int total) {
		fastPage.setPageAttribute_List(total, pageCount,
				new FastScrollPage.IFOpenPage() {
					@Override
					// 获取上分页的新数据
					public void openPage(int startIndex, int pageIndex) {
						// 上分页传入的值为pageCount
						beforeIndexStart = startIndex
								- ShowConferenceListActivity.this.pageCount;

						// 获取上分页的数据之前先将暂无会议隐去
						findViewById(R.id.ll_hint).setVisibility(View.GONE);
						getConferenceBeforePageList();
					}
				});
	}

	/** 拼装一级ListView */
	private void setListItemLayout(
			TArrayListAdapter<RentedexConferenceListItem> confAdapter,
			final String stairTime) {
		// Binds one day's label to that day's adapter, so every row in the section gets the same
		// stairTime.
		confAdapter
				.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<RentedexConferenceListItem>() {
					@Override
					public void OnDrawViewEx(Context aContext,
							RentedexConferenceListItem templateItem,
							ViewGropMap view, int aIndex) {
						setDrawView(aContext, templateItem, view, aIndex,
								stairTime);
					}
				});
	}

	private void setDrawView(Context aContext,
			final RentedexConferenceListItem templateItem, ViewGropMap view,
			int aIndex, String stairTime) {

		// Fills one conference row: sponsor name, title, time range relative to the day label,
		// attachment icon, text style and click target.
		RelativeLayout rl = (RelativeLayout) view
				.getView(R.id.rl_conference_item);
		TextView name = (TextView) view.getView(R.id.tv_name);
		TextView title = (TextView) view.getView(R.id.common_title);
		TextView time = (TextView) view.getView(R.id.common_crteat_time);
		ImageView att = (ImageView) (view.getView(R.id.att_imageview));

		name.setText(CommonMethodActivity.getCompanyNameForDifferent(this,
				templateItem.getSponsor()));
		title.setText(ConferenceUtils.getTitleForDifferentCompany(
				templateItem.getTitle(), this.getCompanyID(),
				templateItem.getBelongCompany()));
		time.setText(ConferenceUtils.getStartEndTime(
				templateItem.getStartTime(), templateItem.getEndTime(),
				stairTime));

		// INVISIBLE rather than GONE keeps the row layout the same whether or not the item has
		// attachments.
		if (templateItem.isHasAttachments()) {
			att.setVisibility(View.VISIBLE);
		} else {
			att.setVisibility(View.INVISIBLE);
		}

		// 根据回执态度，设置不同的颜色
		if (templateItem.getReceiptAttitude() == 1) {
			// 设置为灰色
			title.setTextColor(getResources().getColor(R.color.subheading));
			time.setTextColor(getResources().getColor(R.color.subheading));
			title.getPaint().setFakeBoldText(false);
			time.getPaint().setFakeBoldText(false);
		} else if (templateItem.getReceiptAttitude() == 4
				|| templateItem.getReceiptAttitude() == 3) {
			title.setTextColor(getResources().getColor(R.color.black));
			time.setTextColor(getResources().getColor(R.color.black));
			title.getPaint().setFakeBoldText(true);
			time.getPaint().setFakeBoldText(true);
		} else {
			title.setTextColor(getResources().getColor(R.color.black));
			time.setTextColor(getResources().getColor(R.color.black));
			title.getPaint().setFakeBoldText(false);
			time.getPaint().setFakeBoldText(false);
		}

		// Sets the click listener each time the row is drawn, so it always refers to the item
		// drawn last.
		sendToConferenceActivity(rl, templateItem, stairTime);
	}

	private void sendToConferenceActivity(RelativeLayout rl,
			final RentedexConferenceListItem templateItem, final String stairTime) {
		// 点击后打开会议详情
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the details screen through an implicit action and passes the current
				// filter as typeList along with the item's fields.
				Intent intent = new Intent(
						"com.rentedex.mobile.android.conference.ShowConferenceActivity.RunACTION");
				intent.putExtra("stairTime", stairTime);
				intent.putExtra("typeList", type);
				intent.putExtra("title",
						ConferenceUtils.getTitleForDifferentCompany(
								templateItem.getTitle(), getCompanyID(),
								templateItem.getSponsor()
										.getBelongCompany()));
				intent.putExtra("conferenceID", templateItem.getId());
				intent.putExtra("assigneeId", templateItem.getAssigneeId());
				intent.putExtra("name",
						CommonMethodActivity.getCompanyNameForDifferent(
								ShowConferenceListActivity.this, templateItem.getSponsor()));
				intent.putExtra("creatTime", templateItem.getCreateTime());
				intent.putExtra("isAtt", templateItem.isHasAttachments());
				intent.putExtra("state", templateItem.getState());
				// The details screen must finish with C_iConferenceReplay as its result code to
				// make this list reload.
				startActivityForResult(intent, C_iConferenceReplay);
			}
		});
	}

	private ShuntDataMap<RentedexConferenceListItem> getConferenceItemMap(
			List<RentedexConferenceListItem> data) {
		// Created once and reused. getDayMap groups the items by day using the start and end times
		// that the callback appends to the buffers.
		if (shunt == null) {
			shunt = new DataShunt<RentedexConferenceListItem>();
		}
		ShuntDataMap<RentedexConferenceListItem> map = shunt.getDayMap(data,
				new DataShunt.TimeImp<RentedexConferenceListItem>() {
					@Override
					public void setTime(StringBuffer starttime,
							StringBuffer endtime, RentedexConferenceListItem t) {

						starttime.append(t.getStartTime());
						endtime.append(t.getEndTime());

					}
				});
		return map;
	}

	// 将按日期分组的会议添加到sectionAdapter中的TArrayListAdapter数组中。
	private void addAdapterSection(ShuntDataMap<RentedexConferenceListItem> map) {
		// Adds today's key even with no conferences, so a today header is always present.
		if (!map.containsKey(date)) {
			map.add(date, null);
		}
		boolean flag = true;
		boolean getFirstMap = true;
		map.startKey();
		while (flag) {
			String con = map.nextKey();
			if (con != null) {
				// 上分页到之前某一个月的时候就不需要获取从今天开始的会议了
				if (todayFlag && getFirstMap) {
					// Both dates are parsed as yyyy-MM-dd, so the comparison works at day
					// granularity.
					if (TransitionDate.StrToDate(date, "yyyy-MM-dd").getTime() <= TransitionDate
							.StrToDate(con, "yyyy-MM-dd").getTime()) {
						// 设置左侧滑动条指示时间
						conferenceListView
								.setfirstTimeString(getStairTimeString(con));
						getFirstMap = false;
					}
				}
				// During the initial load, days before today are skipped. Upward pages run with
				// todayFlag false and keep them.
				if (todayFlag
						&& TransitionDate.StrToDate(date, "yyyy-MM-dd")
								.getTime() > TransitionDate.StrToDate(con,
								"yyyy-MM-dd").getTime()) {
					continue;
				} else {
					TArrayListAdapter<RentedexConferenceListItem> t = new TArrayListAdapter<RentedexConferenceListItem>(
							this);
					t.setLayout(R.layout.conference_list_item);
					// 第一行显示的时间
					final String time = getStairTimeString(con);
					setListItemLayout(t, time);
					List<RentedexConferenceListItem> list = map.getVal(con,
							"getStartTime");
					t.addListData(map.getVal(con, "getStartTime"));

					// An empty list for a day adds a header with no rows.
					if (list != null && list.size() == 0) {
						sab.addSection(time, null);
					} else {
						sab.addSection(time, t);
					}
				}
			} else {
				flag = false;
			}
		}
	}

	// 获取一级listView显示的时间
	private String getStairTimeString(String con) {
		// Returns "今天", "明天", "后天" or "昨天" when the matching TransitionDate check passes.
		// Otherwise it returns getStDate's text followed by " 周" and getWeek's result.
		String time = "";
		if (TransitionDate.isToday(con, "yyyy-MM-dd")) {
			time = "今天";
		} else if (TransitionDate.isTomorrow(con, "yyyy-MM-dd")) {
			time = "明天";
		} else if (TransitionDate.isAfterTomorrow(con, "yyyy-MM-dd")) {
			time = "后天";
		} else if (TransitionDate.isVorgestern(con, "yyyy-MM-dd")) {
			time = "昨天";
		} else {
			time = TransitionDate.getStDate(con) + " 周"
					+ TransitionDate.getWeek(con, "yyyy-MM-dd");
		}
		return time;

	}

	/**
	 * Each menu entry sets type and the title text, then reloads through init. ll_back closes the
	 * screen.
	 */
	@Override
	public void defaultViewOnClickEvent(int id, View v,
			View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_all:
			type = -1;
			tvTitle.setText("全部会议");
			init();
			break;
		case R.id.tv_wait:
			type = 2;
			tvTitle.setText("待定会议");
			init();
			break;
		case R.id.tv_join:
			type = 1;
			tvTitle.setText("参加会议");
			init();
			break;
		case R.id.tv_check:
			type = 3;
			tvTitle.setText("领导察阅");
			init();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the details screen returns C_iConferenceReplay as its result code.
		if (resultCode == C_iConferenceReplay) {
			// 刷新列表
			init();
		}
	}

	/** 判断是否是第一次进入界面 */
	private void checkPrompt() {
		db = new ConDataBaseAdapter(this);
		db.open();

		Cursor c = db.select(this.getUserID());
		if (c != null) {
			if (!c.moveToFirst()) {
				// 设置为1次提示
				db.insert(this.getUserID(), 1);
				PopupWindow pop = showFirstPop();

				pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						showSecondPop();
					}
				});

				setFastListViewHintLisetner();
				c.close();
			} else {
				setFastListViewHintLisetner();
				c.close();
			}
		}
	}

	/** 设置悬停按钮的监听 */
	private void setFastListViewHintLisetner() {
		// 读取当前用户的提示记录
		conferenceListView.setOnHintPopListener(new OnHintPopListener() {

			@Override
			public void onHintPop() {

				// Each hint event re-reads the user's record. If islast is "1", it is updated to 2
				// before the third hint opens, so that hint appears only once per user across
				// sessions.
				Cursor cv = db.select(getUserID());
				if (cv != null) {
					cv.moveToFirst();
					if (isPopFlag) {
						if ("1".equals(cv.getString(cv.getColumnIndex("islast")))) {
							db.update(2, getUserID());
							showThirdPop();
							isPopFlag = false;
						}
					}
					cv.close();
				}
			}
		});
	}

	/** 第一个提示悬浮框 */
	private PopupWindow showFirstPop() {
		// Positions the hint from the title view's left edge and height plus dimension offsets,
		// with a quarter of the screen width for the second point. The popup is returned so
		// checkPrompt can chain the second hint on dismissal.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;

		TextView tv = (TextView) this.findViewById(R.id.tv_conference_bar);
		int tvLeft = tv.getLeft();
		int tvBottom = tv.getHeight();

		Log.i("tag", "left=" + tvLeft + "bottom=" + tvBottom);

		PointZ[] pz = new PointZ[1];
		pz[0] = new PointZ();

		pz[0].setP1(new Point(tvLeft + getDeim(R.dimen.pop_left), tvBottom
				+ getDeim(R.dimen.pop_span) - getDeim(R.dimen.pop_span1)));

		pz[0].setP2(new Point(width / 4, getDeim(R.dimen.pop_hight1)));

		String[] content = new String[] { getString(R.string.conference_hint1),
				getString(R.string.conference_hint1) };

		PopRoundView pop = new PopRoundView();
		return pop.showPopView(this, content, pz, false);
	}

	/** 第二个提示悬浮框 */
	private PopupWindow showSecondPop() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;

		TextView tv = (TextView) this.findViewById(R.id.tv_conference_bar);
		int tvLeft = tv.getLeft();
		int tvBottom = tv.getHeight();

		Log.i("tag", "left=" + tvLeft + "bottom=" + tvBottom);

		PointZ[] pz = new PointZ[1];
		pz[0] = new PointZ();

		// Places the second hint at three quarters of the screen width, offset by the same
		// dimensions.
		pz[0].setP1(new Point(width / 4 * 3 + getDeim(R.dimen.pop_left),
				tvBottom + getDeim(R.dimen.pop_span)));

		pz[0].setP2(new Point(width / 4 * 2, getDeim(R.dimen.pop_hight2)));

		String[] content = new String[] { getString(R.string.conference_hint2),
				getString(R.string.conference_hint2) };

		PopRoundView pop = new PopRoundView();
		return pop.showPopView(this, content, pz, false);
	}

	/** 长按悬停时显示的悬浮框 */
	private void showThirdPop() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;

		TextView tv = (TextView) this.findViewById(R.id.tv_conference_bar);
		int tvLeft = tv.getLeft();
		int tvBottom = tv.getHeight();

		Log.i("tag", "left=" + tvLeft + "bottom=" + tvBottom);

		PointZ[] pz = new PointZ[1];
		pz[0] = new PointZ();

		// Places the third hint near the right edge. It passes true where the other two pass
		// false, and its popup is not returned.
		pz[0].setP1(new Point(width - getDeim(R.dimen.pop_span), tvBottom
				+ getDeim(R.dimen.toast_y_offset)));

		pz[0].setP2(new Point(width / 5 * 3, getDeim(R.dimen.pop_hight3)));

		String[] content = new String[] { getString(R.string.conference_hint3) };

		PopRoundView pop = new PopRoundView();
		pop.showPopView(this, content, pz, true);
	}

	/**
	 * 传dimen进去获得值
	 * 
	 * @param id
	 *            int
	 * @return int
	 */
	private int getDeim(int id) {
		// getDimension returns pixels as a float, and the cast truncates, so 12.75 becomes 12.
		return (int) getResources().getDimension(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// db is only set once checkPrompt has run, hence the null check.
		if (db != null) {
			db.close();
		}
	}
}
