/*
 * Shows one conference's details and lets the user send a receipt or open related screens.
 * onCreate binds the layout, service and page control, then initData fills the header from intent
 * extras when all three are present and requests the conference asynchronously. On success the
 * result is stored in Conference, and setConferenceContent builds the expandable sections, the
 * paged receipt list and the bottom buttons. Button clicks go through defaultViewOnClickEvent to
 * the quick-receipt dialog, the reply screen or the message screen, all of which read Conference.
 * Because of this, none of those paths may run before the load succeeds.
 */
package com.rentedex.mobile.android.conference.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.mobile.android.common.activity.LoadContent;
import com.rentedex.mobile.android.common.activity.ShowWebContent;
import com.rentedex.mobile.android.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.common.pager.Page;
import com.rentedex.mobile.android.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.common.view.WebViewExpandableListView;
import com.rentedex.mobile.android.common.view.listviewAdapter.TArrayListAdapter;
import com.rentedex.mobile.android.common.view.listviewAdapter.ViewGropMap;
import com.rentedex.mobile.android.conference.utils.ConferenceUtils;
import com.rentedex.mobile.android.conference.utils.GovSaBaseExpandableListAdapter;
import com.rentedex.mobile.android.schedule.util.TransitionDate;
import com.rentedex.mobile.android.service.SAConferenceService;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.conference.entity.IRentedexConferenceConstant;
import com.rentedex.oainterface.mobile.conference.entity.RentedexAttendee;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConference;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceipt;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceiptForHandle;

import java.util.Date;
import java.util.List;

/**
 * 会议详情
 */
public class ShowConferenceActivity extends SABaseActivity{
	
	/**取不到会议结果码*/
	public static final int C_iCantFindCOnferenceResultCode = 20008;
	public static final String action = "com.rentedex.mobile.android.conference.ShowConferenceActivity.RunACTION";
	/**
	 * Null until getConference succeeds. initBottomLayout, isAttendAndRecoder and every click
	 * handler read it without a null check, so they rely on that order.
	 */
	private RentedexConference Conference;
	private WebViewExpandableListView listview;
	private GovSaBaseExpandableListAdapter adapter;
	private TArrayListAdapter<RentedexConferenceReceipt> replyAdapter;
	private SAConferenceService service;
	/**
	 * Assigned from the loaded conference in setConferenceContent, not from the intent. Receipt
	 * paging and conferenceRepay send this value.
	 */
	private long conferenceID;
	/**
	 * Offset of the next receipt page, written by the page-control callback in setPage just before
	 * the fetch.
	 */
	private int startIndex = 0;
	/**
	 * Rows per receipt page, taken from preferences with 2000 passed to getRowCountOfPage.
	 */
	private int pageCount;
	private Page page;
	/**标题等信息是否由上一页面传入*/
	private boolean isFromPrev = true;
	/**
	 * Becomes true once a receipt section is in adapter, so the refresh path in
	 * getConferenceReplyPage adds that section at most once.
	 */
	private boolean isHasReply;
	/**
	 * The header sponsor and title as displayed. They are forwarded as extras to every screen this
	 * activity opens.
	 */
	private String conferenceSponer;
	private String conferenceTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conference_show_activity);
		findViewById(R.id.ll_off_showPrent).setBackgroundColor(getResources().getColor(R.color.white));
		service = SAConferenceService.getInstance();
		pageCount = getPreferceService().getRowCountOfPage(2000);
		page = new Page(this,R.id.fl_listview);
		setLinearLayoutOnClick(R.id.ll_back,getDefaultViewOnClickListenter());
		// Must come after service is assigned, because initData sends the request right away.
		initData();
	}
	
	private void initData(){
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		boolean isAtt = intent.getBooleanExtra("isAtt",false);
		String creatTime = intent.getStringExtra("creatTime");
		String name = intent.getStringExtra("name");
		final TextView tvTitle = (TextView)findViewById(R.id.bulletin_title);
		final ImageView ivAtt = (ImageView)findViewById(R.id.iv_att);
		final TextView tvCreatTime = (TextView)findViewById(R.id.bulletin_issueDate);
		final TextView tvName = (TextView)findViewById(R.id.bulletin_issuer_name);
		// The creation-time view stays hidden even though its text is set below.
		tvCreatTime.setVisibility(View.GONE);
		// If any one of the three extras is missing, the header is filled from the server response
		// instead of the intent.
		if (title == null || creatTime == null || name ==null) {
			isFromPrev = false;
		}else{
			conferenceTitle = title;
			conferenceSponer = name;
			tvTitle.setText(title);
			tvCreatTime.setText(creatTime);
			tvName.setText(name);
			if (isAtt) {
				ivAtt.setVisibility(View.VISIBLE);
			}
		}
		// A local that shadows the field. It only drives this request, and a missing extra sends
		// -1.
		long conferenceID = intent.getLongExtra("conferenceID",-1);
		Log.i("tag","id="+conferenceID);
		service.getConference(getToken(),conferenceID, -1, new AbsSADataProccessHandler<Void,Void,RentedexConference>(ctx,getBizURL(), getSessionHandler()){

			@Override
			public void onSuccess(RentedexConference data) {
				// A null result reports 20008 to the caller and closes this screen.
				if (data==null) {
					setResult(C_iCantFindCOnferenceResultCode);
					finish();
					return;
				}
				// A can-not-view type of 1 shows a toast and closes without setting a result code.
				if(data.getCanNotViewType()==1){
					Toast.makeText(getApplicationContext(),"该会议已被删除", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				// Stored before setConferenceContent, because initBottomLayout and the click
				// handlers read Conference.
				Conference = data;
				if (!isFromPrev) {
					conferenceTitle = ConferenceUtils.getTitleForDifferentCompany(data.getTitle(), data.getBelongCompany().getId(), data.getBelongCompany());
					conferenceSponer = CommonMethodActivity.getCompanyNameForDifferent(ShowConferenceActivity.this,data.getSponsor());
					tvTitle.setText(conferenceTitle);
					tvCreatTime.setText(data.getCreateTime());
					tvName.setText(conferenceSponer);
					if (data.isHasAttachments()) {
						ivAtt.setVisibility(View.VISIBLE);
					}
				}
				AsyncImageView photo= (AsyncImageView)findViewById(R.id.iv_phone);
				// The sponsor's id, turned into a string, is the key the photo view loads from.
				photo.setUrl(data.getSponsor().getId()+"");
				setConferenceContent(data);	
			}
			
		});
	}
	
	/**
	 * Sections are added in display order: time, attendees, room, compere, recorder, attachments,
	 * associated documents, then receipts. The adapter is attached only after all sections exist,
	 * and then every group is expanded.
	 */
	private void setConferenceContent(RentedexConference data) {
		listview = (WebViewExpandableListView)findViewById(R.id.fl_listview);
		adapter = new GovSaBaseExpandableListAdapter(ShowConferenceActivity.this);
		// Runs before this.conferenceID is set. It depends on the Conference field, not on the id.
		initBottomLayout(data.getState());
		this.conferenceID = data.getId();
		LoadContent load = new LoadContent(ShowConferenceActivity.this);
		ShowWebContent show = new ShowWebContent(ShowConferenceActivity.this);
		show.showContent(data.getContent(), listview);
		// The displayed time range also takes the optional stairTime extra from the launching
		// intent.
		adapter.addSection("会议时间", getAdapter(ConferenceUtils.getStartEndTime(data.getStartTime(), data.getEndTime(),getIntent().getStringExtra("stairTime"))));
		adapter.addSection("与会人", getAttendeAdapter(data.getAttendee()));
		adapter.addSection("会议室", getAdapter(data.getRoom().getName()));
		// Shows the name followed by a bracketed attitude, for example "Name(" + yes text + ")".
		// For codes getAtittudeForCR doesn't map, only the name appears.
		adapter.addSection("主持人", getAdapter(CommonMethodActivity.getCompanyNameForDifferent(ShowConferenceActivity.this,data.getCompere())+getAtittudeForCR(data.getCompere().getReplierAttitude())));
		adapter.addSection("记录人", getAdapter(CommonMethodActivity.getCompanyNameForDifferent(ShowConferenceActivity.this,data.getRecorder())+getAtittudeForCR(data.getRecorder().getReplierAttitude())));
		load.addAttTArrList(data.getAttachments(), adapter);
		load.addTArrAssList(data.getAssociateDocuments(), adapter);
		getConferenceReply(data.getReceiptMessage());
		listview.setAdapter(adapter);
		listview.ExpAllGrop();
	}
	
	/**
	 * Joins names with "、" and no trailing separator. For example, [A, B, C] gives "A、B、C", one
	 * name gives that name, and a null or empty list gives "".
	 */
	private String getAttende(List<RentedexAttendee> person) {
		StringBuffer attend = new StringBuffer();
		if (person!=null) {
			for (int i = 0; i < person.size(); i++) {
				if (i!=person.size()-1) {
					attend.append(person.get(i).getName());
					attend.append("、");
				}else{
					attend.append(person.get(i).getName());
				}
			}
			return attend.toString();
		}
		return "";
	}

	
	/**
	 * Sets up the page control from the total and builds the receipt adapter. The section is added
	 * only when the list is non-null, and its header counts the rows in this returned page rather
	 * than getTotal.
	 */
	private void getConferenceReply(RentedexPageObject<RentedexConferenceReceipt> reply){
		setPage(reply.getTotal());
		replyAdapter = getReplyAdapter(reply);
		if (reply.getList()!=null) {
			isHasReply = true;
			adapter.addSection("回执意见("+reply.getList().size()+")", replyAdapter);
		}
	}
	
	/**
	 * Fetches one receipt page at startIndex and pageCount. With isRefresh false the rows are
	 * appended to those already in replyAdapter. The only call in this class passes false, so the
	 * refresh branch, which clears the rows and resets paging, is not reached from here.
	 */
	private void getConferenceReplyPage(final boolean isRefresh){
		service.getConferenceReceipts(getToken(), conferenceID, startIndex, pageCount, new AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexConferenceReceipt>>(ctx,getBizURL(), getSessionHandler()){

			@Override
			public void onSuccess(RentedexPageObject<RentedexConferenceReceipt> data) {
				if (isRefresh) {
					if (!isHasReply) {
						isHasReply=true;
						// Relies on replyAdapter having been created in getConferenceReply, even
						// when no section was added there.
						adapter.addSection("回执意见("+data.getList().size()+")", replyAdapter);
					}
					replyAdapter.getListData().clear();
					setPage(data.getTotal());
				}
				replyAdapter.addListData(data.getList());
				// Notifies the change before re-expanding, so new rows show in expanded groups.
				adapter.NotifyDataChange();
				listview.ExpAllGrop();
			}
			
		});
	}
	
	/**
	 * Hands the total and page size to the page control. When the user picks a page, the control
	 * reports its start index, which is stored before the fetch reads it.
	 */
	private void setPage(int total){
		page.setPageAttribute_List(total, pageCount, new Page.IOpenPage() {

			@Override
			public void openPage(int startIndexs, int pageIndex) {
				startIndex = startIndexs;
				getConferenceReplyPage(false);
			}

		});
	}
	
	/**
	 * Each row shows the replier's name and photo, the receipt time, the attitude text and the
	 * opinion. The attachment icon and the row click are set only when attachments is non-null.
	 */
	private TArrayListAdapter<RentedexConferenceReceipt> getReplyAdapter(RentedexPageObject<RentedexConferenceReceipt> data) {
		final TArrayListAdapter<RentedexConferenceReceipt> adapter = new TArrayListAdapter<RentedexConferenceReceipt>(this);
		adapter.setLayout(R.layout.common_reply_list_item);
		if (data.getList()!=null) {
			adapter.addListData(data.getList());
		}
		setPage(data.getTotal());
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<RentedexConferenceReceipt>() {

			public void OnDrawViewEx(Context aContext, RentedexConferenceReceipt templateItem, ViewGropMap view,int aIndex) {
				AsyncImageView photo= (AsyncImageView)view.getView(R.id.img_person);
				TextView tvName = (TextView)view.getView(R.id.name);
				TextView tvTime = (TextView)view.getView(R.id.tv_common_reply_time);
				TextView tvAtittude = (TextView)view.getView(R.id.con_conatittude);
				ImageView ivAtt = (ImageView)view.getView(R.id.iv_common_att);
				ImageView replys = (ImageView)view.getView(R.id.iv_common_replys);
				// These two visibilities are forced on every draw, so recycled rows always look
				// the same.
				view.getView(R.id.v).setVisibility(View.VISIBLE);
				view.getView(R.id.rl_opinion_replay).setVisibility(View.GONE);
				TextView content = (TextView)view.getView(R.id.replyscon);
				tvName.setText(CommonMethodActivity.getCompanyNameForDifferent(ShowConferenceActivity.this,templateItem.getReplier()));
				tvTime.setText(templateItem.getReceiptTime());
				tvAtittude.setText(getAtittude(templateItem.getAttitude()));
				// INVISIBLE keeps the icon's space, so rows line up whether or not they have
				// attachments.
				if (templateItem.getAttachments()==null) {
					ivAtt.setVisibility(View.INVISIBLE);
				}else{
					ivAtt.setVisibility(View.VISIBLE);
					sendToOpinionActivity(view, templateItem);
				}
				replys.setVisibility(View.INVISIBLE);
				// A null opinion is shown as an empty string.
				content.setText(templateItem.getOpinion()==null?"":templateItem.getOpinion());
				
				photo.setUrl(templateItem.getReplier().getId()+"");
			}
		
		});
		return adapter;
	}
	
	/**
	 * Serializes the receipt into a call intent and adds the header extras. If serialization
	 * throws, the stack trace is printed and no screen starts.
	 */
	private void sendToOpinionActivity(ViewGropMap view,
			final RentedexConferenceReceipt templateItem) {
		LinearLayout ll = (LinearLayout)view.getView(R.id.ll_reply_listitem);
		ll.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				try {
					Intent intent = PropertyListUtils.makeCallIntent("com.rentedex.mobile.android.conference.ShowConferenceOpinion.RunACTION",templateItem.saveToPropertyList());
					intent.putExtra("title",conferenceTitle);
					intent.putExtra("name",conferenceSponer);
					intent.putExtra("isAtt", Conference.isHasAttachments());
					intent.putExtra("creatTime", Conference.getCreateTime());
					intent.putExtra("personID",Conference.getSponsor().getId());
					startActivity(intent);
				} catch (OAInterfaceException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Builds a single-row adapter that puts the given text into tv_conf.
	 */
	private TArrayListAdapter<String> getAdapter(String content) {
		TArrayListAdapter<String> adapter = new TArrayListAdapter<String>(this);
		adapter.setLayout(R.layout.conference_list);
		adapter.add(content);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<String>() {

			public void OnDrawViewEx(Context aContext, String templateItem, ViewGropMap view, int aIndex) {
				TextView tv = (TextView)view.getView(R.id.tv_conf);
				tv.setText(templateItem);
			}
		
		});
		return adapter;
	}
	
	/**
	 * Builds one row holding the joined attendee names. A click is wired only when the list is
	 * non-empty, and it opens the attendee screen with the list saved under "list" in a property
	 * list named "data".
	 */
	private TArrayListAdapter<String> getAttendeAdapter(final List<RentedexAttendee> attende) {
		TArrayListAdapter<String> adapter = new TArrayListAdapter<String>(this);
		adapter.setLayout(R.layout.conference_list);
		adapter.add(getAttende(attende));
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<String>() {

			public void OnDrawViewEx(Context aContext, String templateItem, ViewGropMap view, int aIndex) {
				TextView tv = (TextView)view.getView(R.id.tv_conf);
				tv.setText(templateItem);
				if (attende!=null&&attende.size()!=0) {
					tv.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							PropertyList p = new PropertyList("data",-1);
							// If saving fails, the trace is printed and the intent is still built
							// and started with whatever p holds.
							try {
								com.rentedex.oainterface.mobile.common.util.PropertyListUtils.saveListToPropertyList("list", attende, p);
							} catch (OAInterfaceException e) {
								e.printStackTrace();
							}
							Intent intent = PropertyListUtils.makeCallIntent("com.rentedex.mobile.android.conference.ShowConferenceAttende.RunACTION",p);
							intent.putExtra("title",conferenceTitle);
							intent.putExtra("name",conferenceSponer);
							intent.putExtra("isAtt", Conference.isHasAttachments());
							intent.putExtra("creatTime", Conference.getCreateTime());
							intent.putExtra("personID",Conference.getSponsor().getId());
							intent.putExtra("conferenceID",Conference.getId());
							startActivity(intent);
						}
					});
				}
			}
		});
		return adapter;
	}
	
	/**
	 * Maps a receipt attitude code to its display string. Any other code gives "".
	 */
	private String getAtittude(int atitud) {
		String con = "";
		switch (atitud) {
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_No:
			con = getString(R.string.conference_attitude_no);
			break;
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_Yes:
			con = getString(R.string.conference_attitude_yes);
			break;
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_Unknow:
			con = getString(R.string.conference_attitude_unknow);
			break;
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_NoAnswer:
			con = getString(R.string.conference_attitude_noanswer);
		default:
			break;
		}
		return con;
	}
	
	/**
	 * Same mapping, but the result is wrapped in brackets for appending to a name. The no-answer
	 * code and any other code give "", so the name stands alone.
	 */
	private String getAtittudeForCR(int atitud) {
		String con = "";
		switch (atitud) {
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_No:
			con = "("+getString(R.string.conference_attitude_no)+")";
			break;
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_Yes:
			con = "("+getString(R.string.conference_attitude_yes)+")";
			break;
		case IRentedexConferenceConstant.C_iConferenceReceiptAttitude_Unknow:
			con = "("+getString(R.string.conference_attitude_unknow)+")";
			break;
		default:
			break;
		}
		return con;
	}

	/**提供底部布局*/
	private void initBottomLayout(int state) {
		setLinearLayoutOnClick(R.id.ll_off_see,getDefaultViewOnClickListenter());
		setLinearLayoutOnClick(R.id.ll_off_operate,getDefaultViewOnClickListenter());
		LinearLayout llqucik = (LinearLayout)findViewById(R.id.ll_off_see);
		LinearLayout llrep = (LinearLayout)findViewById(R.id.ll_off_operate);
		ImageView ivMesage = (ImageView)findViewById(R.id.im_operate);
		// Other states leave the bottom buttons in their layout-default state.
		switch (state) {
		case IRentedexConferenceConstant.C_iConferenceState_UnHold:
			// Both buttons appear only when the user is a counted participant and the source extra
			// is not 10011.
			if (isAttendAndRecoder()&&getIntent().getIntExtra("source", -1)!=10011) {
				llqucik.setVisibility(View.VISIBLE);
				llrep.setVisibility(View.VISIBLE);
			}
			break;
		case IRentedexConferenceConstant.C_iConferenceState_Held:
			// For a held conference, whether the operate button shows depends on the summary flag.
			// The label and icon always switch to the message form.
			if (Conference.isHasConferenceSummary()) {
				llrep.setVisibility(View.VISIBLE);
			}
			((TextView)findViewById(R.id.tv_show_hander)).setText(R.string.conference_message);
			ivMesage.setImageResource(R.drawable.conference_message);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks the current user id or the assigneeId extra against each person. A match among
	 * attendees or leaders gives true. Otherwise a match on recorder or compere gives true, unless
	 * the user or assignee is also the sponsor. For example, a compere who is not the sponsor
	 * gives true, and a compere who is the sponsor gives false.
	 */
	private boolean isAttendAndRecoder(){
		boolean f = false;
		long assigneeID = getIntent().getLongExtra("assigneeId",-1);
		List<RentedexAttendee> att = Conference.getAttendee();
		if (att!=null) {
			for (RentedexAttendee attendee : att) {
				if (attendee.getId()==getUserID()||attendee.getId()==assigneeID) {
					f=true;
				}
			}
		}
		List<RentedexAttendee> leaders = Conference.getLeaders();
		if (leaders!=null) {
			for (RentedexAttendee leader : leaders) {
				if (leader.getId()==getUserID()||leader.getId()==assigneeID) {
					f=true;
				}
			}
		}
		if (!f) {
			if (Conference.getRecorder().getId()==getUserID()||Conference.getRecorder().getId()==assigneeID||
					Conference.getCompere().getId()==getUserID()||Conference.getCompere().getId()==assigneeID
					) {
				if (!(getUserID()==Conference.getSponsor().getId()||assigneeID==Conference.getSponsor().getId())) {
					f = true;
				}else{
					f = false;
				}
			}
		}
		return f;
	}
	
	@Override
	public void defaultViewOnClickEvent(int id, View v,
			android.view.View.OnClickListener aListener) {
		// The base handling runs first, then this screen's own ids.
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_off_see:
			// The dialog items come from the string array, and whichButton is their 0-based index.
			ShowDifferentTypeDialog.createSingleItemDiloag(this, getString(R.string.conference_quick),getResources().getStringArray(R.array.conference_array), new ShowDifferentTypeDialog.DialogCallBack() {
				
				public void dialogToDo(int whichButton) {
					conferenceRepay(whichButton+1);
				}
			});
			break;
		case R.id.ll_off_operate:
			// State 1 opens the reply screen, state 2 opens the message screen, and any other
			// state does nothing.
			if (Conference.getState()==1) {
				sendToReplyActivity();
			}else if (Conference.getState()==2) {
				//发信息
				setToMessageActivity();
			}
			break;
		default:
			break;
		}
	}
	
	/**回执会议通知*/
	private void conferenceRepay(int attitude){
		// Stays 0 when the choice is outside 1 to 3.
		int att = 0;
		// Maps dialog choices to codes. Index 0 becomes choice 1, which is Yes, index 1 becomes 2,
		// which is No, and index 2 becomes 3, which is Unknow.
		switch (attitude) {
		case 1:
			att = IRentedexConferenceConstant.C_iConferenceReceiptAttitude_Yes;
			break;
		case 2:
			att = IRentedexConferenceConstant.C_iConferenceReceiptAttitude_No;
			break;
		case 3://待定
			att = IRentedexConferenceConstant.C_iConferenceReceiptAttitude_Unknow;
			break;
		default:
			break;
		}
		RentedexConferenceReceiptForHandle reply = new RentedexConferenceReceiptForHandle();
		reply.setAttitude(att);
		reply.setConferenceID(conferenceID);
		// The receipt time is the device's current time, formatted to the second.
		reply.setReceiptTime(TransitionDate.DateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
		// Sends for the assigneeId extra, which is -1 when the intent lacks it.
		service.receiptConference( getToken(), getIntent().getLongExtra("assigneeId",-1), reply, new AbsSADataProccessHandler<Void,Void,Boolean>(ctx,getBizURL(), getSessionHandler()){

			@Override
			public void onSuccess(Boolean data) {
				Toast.makeText(getApplicationContext(), R.string.conference_succsess, Toast.LENGTH_SHORT).show();
				// After a successful receipt the list screen gets C_iConferenceReplay, and this
				// screen closes.
				setResult(ShowConferenceListActivity.C_iConferenceReplay);
				finish();
			}
			
		});
	}
	
	/**送实体类*/
	private void sendToReplyActivity(){
		// Passes the user's own receipt to the reply screen, started for a result with request
		// code C_iConferenceReplay.
		RentedexConferenceReceipt personalReceipt = Conference.getPersonalReceipt();
		try {
			Intent intent = PropertyListUtils.makeCallIntent("com.rentedex.mobile.android.conference.ReplyConferenceActivity.RunACTION",personalReceipt.saveToPropertyList());
			intent.putExtra("title", conferenceTitle);
			intent.putExtra("assigneeId",getIntent().getLongExtra("assigneeId",-1));
			intent.putExtra("name",conferenceSponer);
			intent.putExtra("isAtt", Conference.isHasAttachments());
			intent.putExtra("creatTime", Conference.getCreateTime());
			intent.putExtra("personID",Conference.getSponsor().getId());
			intent.putExtra("conferenceID",Conference.getId());
			startActivityForResult(intent, ShowConferenceListActivity.C_iConferenceReplay);
		} catch (OAInterfaceException e) {
			e.printStackTrace();
		}
		
	}
	
	/**sendToMessageActivity*/
	private void setToMessageActivity() {
		// The message screen gets only the header extras and the conference id, not a serialized
		// entity.
		Intent intent = new Intent("com.rentedex.mobile.android.conference.ShowConferenceMessage.RunACTION");
		intent.putExtra("title", conferenceTitle);
		intent.putExtra("name",conferenceSponer);
		intent.putExtra("isAtt", Conference.isHasAttachments());
		intent.putExtra("creatTime", Conference.getCreateTime());
		intent.putExtra("personID",Conference.getSponsor().getId());
		intent.putExtra("conferenceID",Conference.getId());
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child returning 2008 makes this screen pass C_iConferenceReplay up and close, so the
		// list above can react. In this class only the reply screen is started for a result.
		if (resultCode==2008) {
			setResult(ShowConferenceListActivity.C_iConferenceReplay);
			finish();
		}
	}
}
