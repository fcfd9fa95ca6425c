/*
 * Builds a content screen in which a rendered document body sits above an expandable list, and
 * each kind of related data becomes a titled group in one shared SaBaseExpandableListAdapter.
 * Subclasses set the source, item IDs and navigation listener first, then show the body through
 * one of the setContentText variants, and then add sections. Each section setter asks
 * ContentAdapterManager for a child adapter, adds or replaces a group keyed by its title string,
 * notifies the adapter and expands all groups. The reply setters also store their adapter and an
 * OpinionParameter, and onGetMore later uses these for paging. Full-screen callbacks from the body
 * toggle the surrounding views and then reset the list selection and scroll position.
 */
package com.rentedex.mobile.android.model.common.content;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.calendar.vo.MCalReply;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.opinion.MComment;
import com.rentedex.apps.m1.common.vo.opinion.MForwardComment;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplyComment;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplySate;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.fragment.ShowCalendarContentFragment;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.model.common.content.adapter.ContentAdapterManager;
import com.rentedex.mobile.android.model.common.content.adapter.impl.ContentAdapterManagerImpl;
import com.rentedex.mobile.android.model.common.content.entity.OpinionParameter;
import com.rentedex.mobile.android.model.common.content.utils.ContentGetMoreOpinionsUtils;
import com.rentedex.mobile.android.model.common.content.utils.ContentSlipper;
import com.rentedex.mobile.android.model.common.content.utils.OnContentNavigationClickUtils;
import com.rentedex.mobile.android.model.common.content.utils.ShowCalendarContent;
import com.rentedex.mobile.android.model.common.content.utils.ShowWebContent;
import com.rentedex.mobile.android.model.common.content.view.BaseWebView;
import com.rentedex.mobile.android.model.common.content.view.WebViewExpandableListView;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.utils.ListViewSliper;
import com.rentedex.mobile.android.model.common.view.TabLayout;
import com.rentedex.mobile.android.model.meeting.pojo.MeetingAttendeeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list's refresh listener so that a request for more items is routed to onGetMore;
 * pull-to-refresh (onRefresh) does nothing here.
 */
public class BaseContentFragment extends BaseFragment implements WebViewExpandableListView.OnRefreshListener{
	/**
	 * The list found under R.id.wel in the inflated layout; it holds the body and every section
	 * group.
	 */
	private WebViewExpandableListView contentListView;
	
	/**
	 * Holds one group per section, and groups are found again by their title text, so refresh
	 * methods must rebuild exactly the same title string that was used when the section was added.
	 */
	private SaBaseExpandableListAdapter contentAdapter;
	/**
	 * Null until a setContentText variant runs; onDestroy checks for null, but fullRun uses it
	 * directly, so full-screen toggling expects a body to have been shown.
	 */
	private RunJavaScript javaScript;
	private OnContentNavigationClickUtils.OnContentNavigationClickListener aNavigationClickListener;
	/**
	 * Last visibility given to setContentNavigationVisiable; it starts at 0, which equals
	 * View.VISIBLE, so if it was never set the tab bar is hidden and restored along with full
	 * screen.
	 */
	private int vLayout;
	protected View v;
	/**
	 * IDs used to page more replies; only the reply setters fill it, and onGetMore reads it.
	 */
	private OpinionParameter opinionParameter;
	private ArrayListAdapter<MOpinion> opAdapter;
	private ArrayListAdapter<MCalReply> calAdapter;
	
	private ContentAdapterManager adapterManager;
	
	/**
	 * Non-null only after setMeetingOpinion; this makes onGetMore page meeting replies instead of
	 * opinions.
	 */
	ArrayListAdapter<MMeetingReply> meetingReplyAdapter;
	
	private long summeryID;
	private long affairId;
	private View handlerView;//全屏时需要隐藏的视图

	private int from = 6;//未设置时的默认来源
	
	/**
	 * Must be called before onCreateView, because the value is copied into the adapter manager
	 * there; setContentAss copies it again.
	 */
	protected void setFrom(int from){
		this.from = from;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflates with no parent and looks the layout up by name through the activity, so all
		// later lookups go through v.
		v = inflater.inflate(baseActivity.getLayoutId("fragment_content"), null);
		contentListView=(WebViewExpandableListView) findViewById(R.id.wel);
		contentListView.setOnRefreshListener(this);
		contentAdapter = new SaBaseExpandableListAdapter(baseActivity);
		// The manager builds every section adapter and gets this fragment as its host.
		adapterManager = new ContentAdapterManagerImpl(this);
		adapterManager.setFrom(from);
		// First wiring of the navigation has no content list; the list-based setContentText
		// variants wire it again with their content. The listener must already be set through
		// setaNavigationClickListener to be included here.
		OnContentNavigationClickUtils.setOnContentNavigation(this, v, null,null, aNavigationClickListener);
		TabLayout tab=(TabLayout) findViewById(R.id.tlayout);
		tab.setDefautPress(R.id.tv_content_text);
		return v;
	}
	/**
	 * The visibility is stored so that leaving full screen does not show a tab bar that was hidden
	 * here.
	 */
	public void setContentNavigationVisiable(int visibility){
		vLayout=visibility;
		v.findViewById(R.id.tlayout).setVisibility(visibility);
	}
	
	public OnContentNavigationClickUtils.OnContentNavigationClickListener getaNavigationClickListener() {
		return aNavigationClickListener;
	}
	
	public void setaNavigationClickListener(OnContentNavigationClickUtils.OnContentNavigationClickListener aNavigationClickListener) {
		this.aNavigationClickListener = aNavigationClickListener;
	}

	/**
	 * Lookups are limited to the fragment's root view, so they work only after onCreateView.
	 */
	protected View findViewById(int id){
		return v.findViewById(id);
	}
	
	/**
	 * Makes the title container visible and appends the inflated layout at full width; each call
	 * adds another child, and the container is returned rather than the new view.
	 */
	protected View setContentTitleLayout(int id){
		RelativeLayout rlTitle = (RelativeLayout)findViewById(R.id.rl_content_title);
		rlTitle.setVisibility(View.VISIBLE);
		View view = (View)LayoutInflater.from(baseActivity).inflate(id, null);
		rlTitle.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		return rlTitle;
	}
	
	protected WebViewExpandableListView getContentListView(){
		return contentListView;
	}
	
	/**
	 * Both callbacks switch the surrounding views, then schedule fullRun 300 ms later on the
	 * handler.
	 */
	private BaseWebView.OnFullScreen onfull=new BaseWebView.OnFullScreen() {
		@Override
		public void onfull() {
			setContentFullscreenVisiable(true);
			handler.postDelayed(fullRun, 300);
		}
		@Override
		public void onMini() {
			setContentFullscreenVisiable(false);
			handler.postDelayed(fullRun, 300);
		}
	};
	private Handler handler=new Handler();
	/**
	 * Clears the group selection by passing -1 and scrolls the body's web view back to 0,0; the
	 * cast requires that view to be a BaseWebView.
	 */
	private Runnable fullRun=new Runnable() {
		@Override
		public void run() {
			((WebViewExpandableListView) findViewById(R.id.wel)).setSelectedGroup(-1);
			((BaseWebView)javaScript.getWebView()).scrollTo(0, 0);
		}
	};
	
	/**
	 * The item IDs must be set through setSummeryID and setAffairId before this call, because they
	 * are copied into ShowWebContent before showContent renders. This variant leaves the
	 * navigation wired without content, and the list adapter is attached only after the body is in
	 * place.
	 */
	protected void setContentText(MContent content,boolean isHasOthers){
		ShowWebContent webContent=new ShowWebContent(baseActivity);
		webContent.setSummeryID(summeryID);//设置事项的ID
		webContent.setAffairId(affairId);
		javaScript=webContent.showContent(content, v,isHasOthers);
		WebViewExpandableListView wel=(WebViewExpandableListView) findViewById(R.id.wel);
		wel.setOnFullScreen(onfull);
		ContentSlipper sliper=new ContentSlipper(v,this);
		sliper.setSlipper();
		contentListView.setAdapter(contentAdapter);
		contentListView.ExpAllGrop();
	}
	
	/**
	 * Renders only the first item, so an empty list makes List.get throw
	 * IndexOutOfBoundsException. The full list goes to the navigation wiring so the other items
	 * can be reached from it, and the ShowWebContent is returned for the caller's further use.
	 */
	protected ShowWebContent setContentText(List<MContent> content,boolean isHasOthers){
		ShowWebContent webContent=new ShowWebContent(baseActivity);
		webContent.setSummeryID(summeryID);//设置事项的ID
		webContent.setAffairId(affairId);//设置事务ID
		OnContentNavigationClickUtils.setOnContentNavigation(this, v, webContent,content, aNavigationClickListener);
		javaScript=webContent.showContent(content.get(0), v,isHasOthers);
		WebViewExpandableListView wel=(WebViewExpandableListView) findViewById(R.id.wel);
		wel.setOnFullScreen(onfull);
		ContentSlipper sliper=new ContentSlipper(v,this);
		sliper.setSlipper();
		contentListView.setAdapter(contentAdapter);
		contentListView.ExpAllGrop();
		return webContent;
	}
	
	/**带联动初始化参数显示正文*/
	protected ShowWebContent setContentText(List<MContent> content,boolean isHasOthers,String relationInitParam) {
		ShowWebContent webContent = new ShowWebContent(baseActivity);
		webContent.setSummeryID(summeryID);//设置事项的ID
		webContent.setAffairId(affairId);//设置事务ID
		OnContentNavigationClickUtils.setOnContentNavigation(this, v, webContent,content, aNavigationClickListener);
		javaScript = webContent.showContent(content.get(0), v,isHasOthers,relationInitParam);
		WebViewExpandableListView wel=(WebViewExpandableListView) findViewById(R.id.wel);
		wel.setOnFullScreen(onfull);
		ContentSlipper sliper=new ContentSlipper(v,this);
		sliper.setSlipper();
		contentListView.setAdapter(contentAdapter);
		contentListView.ExpAllGrop();
		return webContent;
	}
	
	/**
	 * Renders into the caller's container and leaves javaScript, the full-screen listener and the
	 * list adapter untouched; ListViewSliper links the web view's scrolling to the title area.
	 */
	protected ShowWebContent showEdocContent(MContent content,ViewGroup vg){
		ShowWebContent webContent=new ShowWebContent(baseActivity);
		webContent.setSummeryID(summeryID);//设置事项的ID
		webContent.setAffairId(affairId);//设置事务ID
		WebView web=webContent.showEdocContent(content, vg);
		ListViewSliper sliper=new ListViewSliper();
		sliper.sliper(web, v.findViewById(R.id.rl_content_title));
		return webContent;
	}
	
	/**
	 * The calendar body is drawn without a web body, so javaScript keeps its previous value.
	 */
	protected void setContentTextForCalendar(MCalEvent cal){
		ShowCalendarContent content=new ShowCalendarContent();
		content.showContent(v, cal);
		contentListView.setAdapter(contentAdapter);
		contentListView.ExpAllGrop();
	}
	
	public RunJavaScript getJavaScript() {
		return javaScript;
	}
	@Override
	public void onDestroy() {
		// Turns off zoom controls and JavaScript before the fragment is torn down.
		if(javaScript!=null){
			javaScript.dismissBuiltInZoomControls();
			javaScript.setJavaScriptEnabled(false);
		}
		super.onDestroy();
	}
	
	/**
	 * The title combines both counts, and a null list counts as 0: three attachments with assCount
	 * 2 gives "<att>(3)   &<ass>(2)".
	 */
	protected void setContentAtt(String baseObjectID,List<MAttachment> list,int assCount){
		ArrayListAdapter<MAttachment> attAdapter=adapterManager.getAttAdapter(baseObjectID,list,assCount);
		contentAdapter.addSection(getString(R.string.content_att)+"("+(list==null?0:list.size())+")"+"   &"+getString(R.string.content_ass)+"("+assCount+")", attAdapter);
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
	}
	
	protected void setContentAss(String baseObjectID,List<MAssociateDocument> list,int attCount){
		ArrayListAdapter<MAssociateDocument> assAdapter=adapterManager.getAssoAdapter(baseObjectID, list,attCount);
		// With attCount 0 this section carries the combined title, for example "<att>(0)
		// &<ass>(4)" for four documents; otherwise it is keyed by the fixed text "ass".
		if(attCount == 0){
			contentAdapter.addSection(getString(R.string.content_att)+"("+attCount+")"+"   &"+getString(R.string.content_ass)+"("+(list==null?0:list.size())+")", assAdapter);
		}else{	
			contentAdapter.addSection("ass", assAdapter);
		}
		
		adapterManager.setFrom(from);		
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
	}
	
	protected void setContentReOpinion(String baseObjectID,List<MForwardComment> listForward,int flowState){
		// A null list returns before anything is added or notified.
		if(listForward==null) return;
		// Each forward adds up to two sections, and empty lists are skipped; forward times 2 gives
		// titles such as "<di>2<fowardFU>" for supplements and "<di>2<fowardOP>" for opinions.
		for(MForwardComment item:listForward){
			List<MSupplementInfo> listSupp=item.getSupplementInfoList();
			if(listSupp!=null&&listSupp.size()>0){
				ArrayListAdapter<MSupplementInfo> suppAdapter=adapterManager.getSuppAdapter(baseObjectID,listSupp);
				contentAdapter.addSection(getString(R.string.content_di)+item.getForwardTimes()+getString(R.string.content_fowardFU), suppAdapter);
			}
			List<MOpinion> listOpinion=item.getOpinionList();
			if(listOpinion!=null&&listOpinion.size()>0){
				ArrayListAdapter<MOpinion> adapter=adapterManager.getRedirectAdapter(baseObjectID,listOpinion,flowState);
				contentAdapter.addSection(getString(R.string.content_di)+item.getForwardTimes()+getString(R.string.content_fowardOP), adapter);
			}
		}
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
	}
	
	/**
	 * The title "<reply>(total)" is the key the refresh methods later rebuild from the page total,
	 * so the total passed here must match that count. Paging IDs are set only for MCollaboration
	 * and MEdocSummary; for any other object the earlier opinionParameter stays.
	 */
	protected void setContentOpinion(Object object,int total){
		ArrayListAdapter<MOpinion> opAdapter=adapterManager.getReplyAdapter(object,(BaseActivity) this.getActivity());
		this.opAdapter=opAdapter;
		contentAdapter.addSection(getString(R.string.content_reply)+"("+total+")", opAdapter);
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
		
		if(object instanceof MCollaboration){
			MCollaboration collaboration=(MCollaboration) object;
			// Passes the opinion page total to the list before the paging IDs are stored.
			getContentListView().onGetMoreViewAfterRequest(collaboration.getOpinionList().getTotal());
			OpinionParameter paramter=new OpinionParameter();
			paramter.setId_a(collaboration.getAffairID());
			paramter.setId_b(collaboration.getSummaryID());
			setOpinionParameter(paramter);
		}else if(object instanceof MEdocSummary){
			MEdocSummary edocSummary=(MEdocSummary) object;
			getContentListView().onGetMoreViewAfterRequest(edocSummary.getOpinionList().getTotal());
			OpinionParameter paramter=new OpinionParameter();
			paramter.setId_a(edocSummary.getAffairID());
			paramter.setId_b(edocSummary.getEdocID());
			setOpinionParameter(paramter);
		}
		contentListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * The object is cast to MCalEvent without a check, so any other type throws
	 * ClassCastException; only id_a is set, to the event ID.
	 */
	protected void setContentOpinionForCal(Object object,int total){
		ArrayListAdapter<MCalReply> opAdapter=adapterManager.getReplyAdapterForCal(object,(BaseActivity) this.getActivity());
		calAdapter = opAdapter;
		contentAdapter.addSection(getString(R.string.content_reply)+"("+total+")", opAdapter);
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
			
		MCalEvent collaboration=(MCalEvent) object;
		getContentListView().onGetMoreViewAfterRequest(collaboration.getCalReplies().getTotal());
		OpinionParameter paramter=new OpinionParameter();
		paramter.setId_a(collaboration.getCalEventId());
		setOpinionParameter(paramter);
	}
	
	@SuppressWarnings("unchecked")
	public void refreshContentOpinion (MComment comment,MPageData<MOpinion> list,MCollaboration flow) {
		ArrayListAdapter<MOpinion> opAdapter=adapterManager.getReplyAdapter(flow,(BaseActivity) this.getActivity());
		this.opAdapter=opAdapter;
		contentListView.requestFocusM(View.FOCUS_DOWN, null);
		int index =  contentAdapter.mGroupData.getPosition((getString(R.string.content_reply)+"("+list.getTotal()+")"));
		ArrayListAdapter<MOpinion> olist = (ArrayListAdapter<MOpinion>) contentAdapter.getChild(index);
		List<MOpinion> ol = olist.getListData();
		for (MOpinion op : ol) {
			if (op.getOpinionID() == comment.getOpinionID()) {
				List<MComment> commentList =  op.getCommentList();
				if (commentList != null) {
					commentList.add(comment);
				} else {
					List<MComment> l = new ArrayList<MComment>();
					l.add(comment);
					op.setCommentList(l); 
				}
			}
		}
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
	}
	
	/**
	 * Replaces the reply section under the same title with a newly built adapter, then updates the
	 * list with the new total.
	 */
	public void refreshContentOpinionX(MPageData<MOpinion> list,MCollaboration flow) {
		ArrayListAdapter<MOpinion> opAdapter=adapterManager.getReplyAdapter(flow,(BaseActivity) this.getActivity());
		this.opAdapter=opAdapter;
		contentAdapter.setSection(getString(R.string.content_reply)+"("+list.getTotal()+")", opAdapter);
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
		getContentListView().onGetMoreViewAfterRequest(list.getTotal());
	}
	

	/**
	 * The supplement section is added whether the list is empty, null or filled.
	 */
	public void setContentSupp(String baseObjectID,List<MSupplementInfo> list){
		ArrayListAdapter<MSupplementInfo> suppAdapter=adapterManager.getSuppAdapter(baseObjectID,list);
		String supp=getString(R.string.content_supp);
		if(list!=null&&list.size()>0){
			contentAdapter.addSection(supp, suppAdapter);
		}else{
			contentAdapter.addSection(supp, suppAdapter);
		}
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
	}
	
	/**
	 * Replaces the supplement group by its fixed title with the adapter the caller built.
	 */
	public void refreshContentSupp(ArrayListAdapter<MSupplementInfo> suppAdapter){
		contentAdapter.setSection(getString(R.string.content_supp), suppAdapter);
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
	}
	
	/**
	 * The from parameter, not the field, goes to the adapter manager; the section has an empty
	 * title.
	 */
	public void setMeetingAttendee(List<MeetingAttendeeInfo> attendeeInfoList,List<MMeetingReplySate> replyList,int from){
		ArrayListAdapter<MeetingAttendeeInfo> attendeeAdapter=adapterManager.getAttendeeInfoAdapter(attendeeInfoList,replyList,from);
		contentAdapter.addSection("", attendeeAdapter);
		
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
		contentListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Storing the adapter switches onGetMore to meeting paging; id_b is set to -1 because only the
	 * meeting ID is used.
	 */
	public void setMeetingOpinion(MMeetingDetail meetingDetail,int meetingFrom){
		ArrayListAdapter<MMeetingReply> meetingReplyAdapter = adapterManager.getMeetingReplyAdapter(meetingDetail,meetingFrom,baseActivity);
		this.meetingReplyAdapter = meetingReplyAdapter;
		contentAdapter.addSection(getString(R.string.content_reply)+"("+meetingDetail.getmMeetingReplys().getTotal()+")", meetingReplyAdapter);
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
		
		getContentListView().onGetMoreViewAfterRequest(meetingDetail.getmMeetingReplys().getTotal());
		OpinionParameter paramter=new OpinionParameter();
		paramter.setId_a(meetingDetail.getMeetingId());
		paramter.setId_b(-1L);
		setOpinionParameter(paramter);
		contentListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
	}
	
	@SuppressWarnings("unchecked")
	public void refreshMeetingOpinion(MMeetingReplyComment comment,MMeetingDetail meetingDetail,int meetingFrom){
		MPageData<MMeetingReply>  list = meetingDetail.getmMeetingReplys();
		
		ArrayListAdapter<MMeetingReply> opAdapter = adapterManager.getMeetingReplyAdapter(meetingDetail, meetingFrom,baseActivity);
		
		int index =  contentAdapter.mGroupData.getPosition((getString(R.string.content_reply)+"("+list.getTotal()+")"));
		ArrayListAdapter<MMeetingReply> olist = (ArrayListAdapter<MMeetingReply>) contentAdapter.getChild(index);
		List<MMeetingReply> ol = olist.getListData();
		for (MMeetingReply op : ol) {
			if (op.getReplyId() == comment.getReplyId()) {
				List<MMeetingReplyComment> commentList =  op.getmMeetingReplyCommentList();
					if (commentList != null) {
						commentList.add(comment);
					} else {
						List<MMeetingReplyComment> newCommentList = new ArrayList<MMeetingReplyComment>();
						newCommentList.add(comment);
						op.setmMeetingReplyCommentList(newCommentList);
					}
			}
		}
		
		contentAdapter.setSection(getString(R.string.content_reply)+"("+list.getTotal()+")", opAdapter);
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
		
	}

	/**
	 * Adds the calendar's associated content as its own section.
	 */
	public void setCalendarAssContent(MCalEvent cal){
		ArrayListAdapter<MCalEvent> adap=adapterManager.getAssContentAdapterForCal(cal,baseActivity);
		contentAdapter.addSection(getString(R.string.content_asscontent), adap);
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
	}

	protected void setOpinionParameter(OpinionParameter opinionParameter) {
		this.opinionParameter = opinionParameter;
	}
	
	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onGetMore() {
		// The order matters: a meeting reply adapter takes priority, then the calendar subclass,
		// and all other screens page opinions through opAdapter.
		if (meetingReplyAdapter != null) {
			ContentGetMoreOpinionsUtils.getMoreMeeting(this,opinionParameter,contentListView,contentAdapter,meetingReplyAdapter);
		} else if (this instanceof ShowCalendarContentFragment) {
			ContentGetMoreOpinionsUtils.getMoreForCalendar(this,opinionParameter,contentListView,contentAdapter,calAdapter);
		} else {
			ContentGetMoreOpinionsUtils.getMore(this,opinionParameter,contentListView,contentAdapter,opAdapter);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * Full screen hides the activity head and menu, the title area, the handler view and, only if
	 * vLayout is visible, the tab bar; leaving full screen shows them again under the same tab-bar
	 * rule.
	 */
	public void setContentFullscreenVisiable(boolean isfull){
		View menuHeadView=((ActionBarBaseActivity)getActivity()).getHead();
		View menuView=((ActionBarBaseActivity)getActivity()).getMenuH();
		View tabView=findViewById(R.id.tlayout);
		View rlTitle=findViewById(R.id.rl_content_title);
		
		if(!isfull){
			menuHeadView.setVisibility(View.VISIBLE);
			if(vLayout==View.VISIBLE)tabView.setVisibility(View.VISIBLE);
			rlTitle.setVisibility(View.VISIBLE);
				menuView.setVisibility(View.VISIBLE);
			// The handler view stays hidden on restore if its tag is View.GONE; the tag is cast to
			// Integer, so any other non-null tag type throws ClassCastException.
			if(handlerView!=null&&(handlerView.getTag()==null||(Integer)handlerView.getTag()!=View.GONE))
				handlerView.setVisibility(View.VISIBLE);
		}else{
			menuHeadView.setVisibility(View.GONE);
			if(vLayout==View.VISIBLE)tabView.setVisibility(View.GONE);
			rlTitle.setVisibility(View.GONE);
			menuView.setVisibility(View.GONE);
			if(handlerView!=null)
				handlerView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The parameter hides the root-view field, so only handlerView is set here.
	 */
	public void setHandlerView(View v){
		handlerView=v;
	}
	/**
	 * Call this before any setContentText variant or showEdocContent, which copy the ID when they
	 * run.
	 */
	protected void setSummeryID(long id){
		summeryID=id;
	}
	
	public void setAffairId(long affairId) {
		this.affairId = affairId;
	}
}
