/*
 * Shows one item's body in web views, with an expandable list beneath it for attachments,
 * associated documents, opinions, supplements, meeting replies and calendar data. onCreateView
 * must run first, because it inflates the root view and builds the shared section adapter and the
 * adapter manager. Subclasses then call a setContentText variant for the body and the setContent*
 * or setMeeting* methods for sections. Every section goes into that one
 * SaBaseExpandableListAdapter, after which the list is told to refresh and expand all groups. The
 * opinion-style methods also record an OpinionParameter and a reply adapter, and onGetMore uses
 * them to page in more entries.
 */
package com.rentedex.mobile.android.model.common.content;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.rentedex.cmp.utils.log.CMPLog;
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
import com.rentedex.mobile.android.model.common.content.utils.OnContentNavigationClickUtils;
import com.rentedex.mobile.android.model.common.content.utils.ShowCalendarContent;
import com.rentedex.mobile.android.model.common.content.utils.ShowWebContent;
import com.rentedex.mobile.android.model.common.content.view.M1ContentExpandableListView;
import com.rentedex.mobile.android.model.common.content.view.M1WebView;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.flow.FlowShowActivity;
import com.rentedex.mobile.android.model.meeting.pojo.MeetingAttendeeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives pull and get-more callbacks from the content list, drop and full-screen callbacks from
 * M1WebView, and the light-form style callback from ShowWebContent; the button hooks and
 * setContentFullscreenVisiable are empty here for subclasses to override.
 */
public class BaseContentFragment2 extends BaseFragment implements
		M1ContentExpandableListView.OnRefreshListener, M1WebView.OnDropListener,
		M1WebView.FullScreenListener, ShowWebContent.LightFormStyleListener {
	/** 来源 **/
	private int from = 6;
	/** view */
	protected View v;
	/**
	 * Expandable list holding every section below the body; it also drives onGetMore through the
	 * listener registered in onCreateView.
	 */
	private M1ContentExpandableListView contentListView;
	/** adapter */
	private SaBaseExpandableListAdapter contentAdapter;
	/**
	 * Builds the child adapter for each kind of section; the sections themselves are kept in the
	 * shared section adapter.
	 */
	private ContentAdapterManager adapterManager;

	/**
	 * Latest collaboration or document opinion adapter, replaced on each opinion set or refresh;
	 * onGetMore pages into it when neither the meeting nor the calendar case applies.
	 */
	private ArrayListAdapter<MOpinion> opAdapter;
	/**
	 * Calendar reply adapter, used by onGetMore only when this fragment is a
	 * ShowCalendarContentFragment and no meeting adapter is set.
	 */
	private ArrayListAdapter<MCalReply> calAdapter;

	/** 意见参数 */
	private OpinionParameter opinionParameter;
 
	// 用于web页面执行H5功能
	private RunJavaScript javaScript;

	/** 事情或者表单id */
	private long summeryID;
	/** 待办id */
	private long affairId;
	/** 流程来源 **/
	private int flowFrom;
	/** 操作类型 */
	private String operationID;

	/**
	 * Passed to setFlowNavigation in onCreateView and in the two-argument list overload of
	 * setContentText, so it must be set before those calls or null is passed.
	 */
	private OnContentNavigationClickUtils.OnContentNavigationClickListener aNavigationClickListener;

	/**
	 * Once non-null, this makes onGetMore page meeting replies, ahead of both other cases.
	 */
	ArrayListAdapter<MMeetingReply> meetingReplyAdapter;

	/**
	 * 来源
	 */
	protected void setFrom(int from) {
		// Only stored here; the adapter manager receives it in onCreateView and again in
		// setContentAss, so a value set after onCreateView reaches the manager only through
		// setContentAss.
		this.from = from;
	}

	/** content父布局 */
	private M1ContentLayout contentLayout;
	/**
	 * Container of the web views; its bottom padding is set to bOpinHeigh when sections follow the
	 * body.
	 */
	private LinearLayout llContentWebviews;
	/** 有其他内容时webview底部留出的高度 */
	private int bOpinHeigh = 0;

	/** 除内容之外是否有其他数据 */
	private boolean isHasOthers = false;

	/**
	 * Background switches with the form style and it is shown or hidden by the style callback;
	 * setFormStyle uses it without a null check, so onCreateView must have run first.
	 */
	private Button btnChangeForm;

	/**
	 * Only stored and returned here; nothing else in this class reads it.
	 */
	private View handlerView;
	/** 是否全屏 */
	private boolean isFullScreen = false;
	/** 内容导航是否显示 */
	private boolean isShowContentNavigation = true;

	/**
	 * 表单显示样式,"1"为轻表单样式
	 */
	private String formStyle = "1";
	/**
	 * 首次设置的表单显示样式
	 */
	private String formStyleFirst = "";
	/**
	 * 流程上一条下一条切换时的内容显示序列开始
	 */
	private int contentIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent; the root is kept in v, and every lookup through findViewById
		// goes through it.
		v = inflater.inflate(R.layout.fragment_content2, null);

		// 初始化全屏为否
		isFullScreen = false;

		// Pixel size of the reserved area under the web views, later used as bottom padding by
		// setPeddingWebviewContent.
		bOpinHeigh = getResources().getDimensionPixelSize(
				R.dimen.content_opin_heigh);

		// All four views are looked up in the inflated root, so fragment_content2 must contain
		// these ids.
		contentListView = (M1ContentExpandableListView) findViewById(R.id.wel);
		contentLayout = (M1ContentLayout) findViewById(R.id.m1_content_main);
		llContentWebviews = (LinearLayout) findViewById(R.id.ll_content_webviews);
		btnChangeForm = (Button) findViewById(R.id.btn_changeform_flow);
		contentListView.setOnRefreshListener(this);
		// One section adapter for the whole fragment; it is not attached to the list until a
		// setContent* body method calls setAdapter.
		contentAdapter = new SaBaseExpandableListAdapter(baseActivity);

		adapterManager = new ContentAdapterManagerImpl(this);

		// The manager is built and given the source value before any section can be requested from
		// it.
		adapterManager.setFrom(from);

		// 不在流程页面中时，也设置内容导航
		if (!(getActivity() instanceof FlowShowActivity)) {
			// Outside the flow activity, navigation is set up with no web content or content list,
			// and flow navigation gets whatever listener was set before onCreateView, otherwise
			// null.
			OnContentNavigationClickUtils.setOnContentNavigation(this, v, null, null);
			// 待办，已办，已发。待发等流程导航
			OnContentNavigationClickUtils.setFlowNavigation(BaseContentFragment2.this,
					v, aNavigationClickListener);
		}

		// Adds the list's bottom refresh view as the last setup step before the root is returned.
		contentListView.addRefreshBottomView();
		return v;
	}
 
	/** 分发手势(给Webview用) */
	public void setM1ContentClick(MotionEvent e) {
		// contentLayout is null until onCreateView runs, so touch events that arrive earlier are
		// dropped.
		if (contentLayout != null) {
			contentLayout.setM1Click(e);
		}
	}

	public void clearFragment() {
		// Removes every section from the shared adapter; it needs onCreateView to have run.
		contentAdapter.cleanAll();
	}

	/**
	 * 显示切换
	 * */
	public void showChangeFromButton() {
		if (btnChangeForm != null) {
			btnChangeForm.setVisibility(View.VISIBLE);
			// A new listener is set on each call, and it forwards to the overridable
			// changeFromButtonOnClick hook.
			btnChangeForm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeFromButtonOnClick();
				}
			});
		}
	}

	/**
	 * 不显示切换
	 * */
	public void inVisibleChangeFromButton() {
		if (btnChangeForm != null) {
			btnChangeForm.setVisibility(View.GONE);
			// Clearing the listener as well as hiding the button means a stale click cannot reach
			// the hook.
			btnChangeForm.setOnClickListener(null);
		}
	}

	/**
	 * Empty hook; subclasses override it to react to the form-switch button.
	 * chickScanButtonOnClick below plays the same role for the scan button.
	 */
	public void changeFromButtonOnClick() {
	};

	public void chickScanButtonOnClick() {
	};

	/**
	 * 控制公文单上 更多视图的显示与隐藏
	 * 
	 * @param visibility
	 */
	public void setContentNavigationVisiable(int visibility) {
		// Any value other than GONE, INVISIBLE included, counts as showing the previous/next
		// navigation.
		if (visibility == ViewGroup.GONE) { // 不显示前一条后一条
			isShowContentNavigation = false;
		} else {
			isShowContentNavigation = true;
		}

		v.findViewById(R.id.tv_moreView).setVisibility(visibility);
	}

	public OnContentNavigationClickUtils.OnContentNavigationClickListener getaNavigationClickListener() {
		return aNavigationClickListener;
	}

	/**
	 * 设置流程中的 上一条、下一条操作
	 * 
	 * @param aNavigationClickListener
	 */
	public void setaNavigationClickListener(
			OnContentNavigationClickUtils.OnContentNavigationClickListener aNavigationClickListener) {
		this.aNavigationClickListener = aNavigationClickListener;
	}

	protected View findViewById(int id) {
		return v.findViewById(id);
	}

	/**
	 * 设置标题布局
	 * 
	 * @param id
	 *            layout
	 */
	protected View setContentTitleLayout(int id) {
		// Each call inflates another view into the title container without removing earlier ones,
		// and the container is returned rather than the inflated view.
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_content_title);
		rlTitle.setVisibility(View.VISIBLE);
		View view = LayoutInflater.from(baseActivity).inflate(id, null);
		rlTitle.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return rlTitle;
	}

	/** 获取内容列表 **/
	protected M1ContentExpandableListView getContentListView() {
		return contentListView;
	}

	/**
	 * 显示DetailWeb内容
	 * 
	 * @param content
	 *            内容参数
	 * @param isHasOthers
	 *            除内容之外是否有其他数据 (如果为真，更多View在下面) true false
	 */
	protected void setContentText(MContent content, boolean isHasOthers) {
		// 判断是否有其他数据并做处理
		this.isHasOthers = isHasOthers;
		// Padding and visibility of the lower area are fixed before the body is rendered, based on
		// whether sections follow it.
		setPeddingWebviewContent(isHasOthers);

		// This single-item overload sets no light-form style listener and no content or flow
		// navigation, unlike the list overloads.
		ShowWebContent wc = new ShowWebContent(baseActivity,
				BaseContentFragment2.this, BaseContentFragment2.this);
		wc.setSummeryID(summeryID);
		wc.setAffairId(affairId);
		// The returned script handle replaces any earlier one, so getJavaScript and onDestroy
		// always see the most recent body.
		javaScript = wc.showContent(content, v, isHasOthers);

		// Attaches the shared section adapter, so sections added before or after this call appear
		// in the list.
		contentListView.setAdapter(contentAdapter);
		// 展开所有的group
		contentListView.ExpAllGrop();
	}

	/**
	 * 显示DetailWeb内容
	 * 
	 * @param content
	 *            内容参数
	 * @param isHasOthers
	 *            除内容之外是否有其他数据 (如果为真，更多View在下面) true false
	 */
	protected ShowWebContent setContentText(List<MContent> content,
			boolean isHasOthers) {
		// 判断是否有其他数据并做处理
		this.isHasOthers = isHasOthers;
		setPeddingWebviewContent(isHasOthers);

		ShowWebContent wc = new ShowWebContent(baseActivity,
				BaseContentFragment2.this, BaseContentFragment2.this);

		// Registering the style listener lets lightFormStyle show or hide the form-switch and scan
		// buttons once the web content reports its style.
		wc.setLightFormStyleListener(BaseContentFragment2.this);

		// The ids are copied into the new ShowWebContent by value, so later setSummeryID or
		// setAffairId calls do not reach it.
		wc.setSummeryID(summeryID);
		wc.setAffairId(affairId);

		// 设置内容导航的一些信息
		OnContentNavigationClickUtils.setOnContentNavigation(this, v, wc, content);
		// Only the first item is rendered here; the list must not be empty, since get(0) on an
		// empty list throws IndexOutOfBoundsException.
		javaScript = wc.showContent(content.get(0), v, isHasOthers);

		contentListView.setAdapter(contentAdapter);
		// 展开所有的group
		contentListView.ExpAllGrop();

		// 设置流程导航
		OnContentNavigationClickUtils.setFlowNavigation(BaseContentFragment2.this, v,
				aNavigationClickListener);

		return wc;
	}

	/**
	 * Same as the two-argument overload but passes relationInitParam into showContent, and it does
	 * not set flow navigation.
	 */
	protected ShowWebContent setContentText(List<MContent> content,
			boolean isHasOthers, String relationInitParam) {
		// 判断是否有其他数据并做处理
		this.isHasOthers = isHasOthers;
		setPeddingWebviewContent(isHasOthers);

		ShowWebContent wc = new ShowWebContent(baseActivity,
				BaseContentFragment2.this, BaseContentFragment2.this);

		wc.setLightFormStyleListener(BaseContentFragment2.this);

		wc.setSummeryID(summeryID);
		wc.setAffairId(affairId);

		// 设置内容导航的一些信息
		OnContentNavigationClickUtils.setOnContentNavigation(this, v, wc, content);
		javaScript = wc.showContent(content.get(0), v, isHasOthers,
				relationInitParam);

		contentListView.setAdapter(contentAdapter);
		// 展开所有的group
		contentListView.ExpAllGrop();

		return wc;
	}

	/**
	 * Renders document content into the given ViewGroup; it leaves javaScript, the lower-area
	 * padding and the list adapter untouched.
	 */
	protected ShowWebContent showEdocContent(MContent content, ViewGroup vg) {
		ShowWebContent wc = new ShowWebContent(baseActivity,
				BaseContentFragment2.this, BaseContentFragment2.this);
		wc.setSummeryID(summeryID);
		wc.setAffairId(affairId);
		wc.showEdocContent(content, vg);
		return wc;
	}

	/**
	 * 显示DetailForMCalenda内容
	 * 
	 * @param cal
	 *            内容参数
	 */
	protected void setContentTextForCalendar(MCalEvent cal) {
		// 禁止拖动
		contentLayout.setCanDrag(false);
		// 直接全屏显示
		contentLayout.maximize();
		// Dragging is turned off and the layout maximized before rendering, so the calendar body
		// fills the area and cannot be pulled down.
		ShowCalendarContent sc = new ShowCalendarContent();
		sc.showContent(v, cal);

		contentListView.setAdapter(contentAdapter);
		// 展开所有的group
		contentListView.ExpAllGrop();
	}

	/** returns javaScript对象. 用于执行H5功能 */
	public RunJavaScript getJavaScript() {
		return javaScript;
	}

	@Override
	public void onDestroy() {
		// Zoom controls are dismissed and JavaScript disabled before the fragment is torn down;
		// there is nothing to do if no body was rendered.
		if (javaScript != null) {
			javaScript.dismissBuiltInZoomControls();
			javaScript.setJavaScriptEnabled(false);
		}
		super.onDestroy();
	}

	/**
	 * 显示附件
	 * 
	 * @param baseObjectID
	 *            事情id或表单id
	 * @param list
	 *            附件数据 list<MAttachment>
	 * @param assCount
	 *            关联文档的数量
	 */
	protected void setContentAtt(String baseObjectID, List<MAttachment> list,
			int assCount) {
		// 获得附件适配器
		ArrayListAdapter<MAttachment> attAdapter = adapterManager.getAttAdapter(baseObjectID,
				list, assCount);
		// The header joins both counts; for three attachments and two associated documents it
		// reads "<att>(3)&<ass>(2)", and a null list counts as 0.
		contentAdapter.addSection(getString(R.string.content_att) + "("
				+ (list == null ? 0 : list.size()) + ")&"
				+ getString(R.string.content_ass) + "(" + assCount + ")",
				attAdapter);
		contentAdapter.NotifyDataChange();
		// 展开所有的group
		contentListView.ExpAllGrop();
	}

	/**
	 * 设置意见: 显示关联文档
	 * 
	 * @param baseObjectID
	 *            事情id或表单id
	 * @param list
	 *            附件数据 list
	 * @param attCount
	 *            附件数量
	 */
	protected void setContentAss(String baseObjectID,
			List<MAssociateDocument> list, int attCount) {
		ArrayListAdapter<MAssociateDocument> assAdapter = adapterManager.getAssoAdapter(
				baseObjectID, list, attCount);
		// With attCount zero this section carries the combined header itself, such as
		// "<att>(0)&<ass>(4)" for four documents; otherwise it is added under the literal title
		// "ass", and the combined header comes from the section setContentAtt adds.
		if (attCount == 0) {
			// 如果附件数为0,则在前面加上父类头
			contentAdapter.addSection(getString(R.string.content_att) + "("
					+ attCount + ")&" + getString(R.string.content_ass) + "("
					+ (list == null ? 0 : list.size()) + ")", assAdapter);
		} else {
			contentAdapter.addSection("ass", assAdapter);
		}
		// Passes the current source value to the manager again, after this section's adapter has
		// been built.
		adapterManager.setFrom(from);
		contentAdapter.NotifyDataChange();
		// 展开所有的group
		contentListView.ExpAllGrop();
	}

	/**
	 * 显示回退意见
	 * 
	 * @param listForward
	 *            回退数据 List<MForwardComment>
	 */
	protected void setContentReOpinion(String baseObjectID,
			List<MForwardComment> listForward, int flowState) {
		// A null list adds nothing and skips the refresh and expand.
		if (listForward != null) {
			for (MForwardComment item : listForward) {
				// 设置补充意见
				List<MSupplementInfo> listSupp = item.getSupplementInfoList();
				// Each forward round can add two sections, supplements first and then opinions,
				// both titled by round; for round 2 the supplement title is "<di>2<fowardFU>".
				if (listSupp != null && listSupp.size() > 0) {
					ArrayListAdapter<MSupplementInfo> suppAdapter = adapterManager
							.getSuppAdapter(baseObjectID, listSupp);
					contentAdapter.addSection(
							getString(R.string.content_di)
									+ item.getForwardTimes()
									+ getString(R.string.content_fowardFU),
							suppAdapter);
				}
				// 设置意见
				List<MOpinion> listOpinion = item.getOpinionList();
				if (listOpinion != null && listOpinion.size() > 0) {
					ArrayListAdapter<MOpinion> adapter = adapterManager
							.getRedirectAdapter(baseObjectID, listOpinion,
									flowState);

					String section = getString(R.string.content_di)
							+ item.getForwardTimes()
							+ getString(R.string.content_fowardOP);

					// 服务器版本不低于5.6.0时，标题后加上点赞数
					if (flowState != 0) {
						// Versions are compared part by part as numbers; "5.6.1" and "5.10" both
						// pass. Praise is appended only when flowState is
						// non-zero.
						if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
							// The praise count comes from the round's original collaboration, not
							// from the current item.
							section += " & " + getString(R.string.content_praise)
									+ " (" + item.getOriginalColPraiseNumber()
									+ ")";
						}
					}

					contentAdapter.addSection(section, adapter);
				}
			}
			// The adapter is refreshed once, after all rounds have been added.
			contentAdapter.NotifyDataChange();
			// 展开所有的group
			contentListView.ExpAllGrop();
		}
	}

	/**
	 * 设置意见、协同意见
	 * 
	 * @param object
	 *            传入的事项对象(MCollaboration,MEdocSummary)
	 * @param total
	 *            意见总数
	 * */
	protected void setContentOpinion(Object object, int total) {
		// 获得适配器
		ArrayListAdapter<MOpinion> opAdapter = adapterManager.getReplyAdapter(object,
				(BaseActivity) getActivity());
		// 添加Header，并带上意见总数
		String section = getString(R.string.content_reply) + "(" + total + ")";

		// 判断服务器版本是否不低于5.6.0
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {

			// Only a collaboration has a praise count; on a 5.6.0 or later server a document
			// summary keeps the plain "<reply>(n)" title.
			int praiseNUM = 0;

			if (object instanceof MCollaboration) {
				praiseNUM = ((MCollaboration) object).getPraiseNumber();
			}
			if (object instanceof MCollaboration) {
				section += " & " + getString(R.string.content_praise) + " ("
						+ praiseNUM + ")";
			}
		}

		// Stored so onGetMore pages into the adapter just added.
		this.opAdapter = opAdapter;
		contentAdapter.addSection(section, opAdapter);
		contentAdapter.NotifyDataChange();
		// 展开所有的group
		contentListView.ExpAllGrop();
		// 为contentListView添加更多数据显示View。并传入总条数、拿到此listView。
		if (object instanceof MCollaboration) {
			MCollaboration collaboration = (MCollaboration) object;
			// The get-more view is sized from the item's own opinion total, not from the total
			// argument; id_a is the affair id and id_b the summary id (the document id for a
			// document summary), and any other object type leaves opinionParameter unchanged.
			getContentListView().onGetMoreViewAfterRequest(
					collaboration.getOpinionList().getTotal());
			OpinionParameter paramter = new OpinionParameter();
			paramter.setId_a(collaboration.getAffairID());
			paramter.setId_b(collaboration.getSummaryID());
			setOpinionParameter(paramter);
		} else if (object instanceof MEdocSummary) {
			MEdocSummary edocSummary = (MEdocSummary) object;
			getContentListView().onGetMoreViewAfterRequest(
					edocSummary.getOpinionList().getTotal());
			OpinionParameter paramter = new OpinionParameter();
			paramter.setId_a(edocSummary.getAffairID());
			paramter.setId_b(edocSummary.getEdocID());
			setOpinionParameter(paramter);
		}
		// 设置selector
		contentListView.setSelector(new ColorDrawable(0));
	}

	/**
	 * 设置意见--日程专用
	 * 
	 * @param object
	 *            传入的事项对象(MCalEvent)
	 * @param total
	 *            意见总数
	 * */
	protected void setContentOpinionForCal(Object object, int total) {
		// 获得适配器
		ArrayListAdapter<MCalReply> opAdapter = adapterManager
				.getReplyAdapterForCal(object, (BaseActivity) getActivity());
		// Stored for the calendar case in onGetMore.
		calAdapter = opAdapter;
		// 添加Header，并带上意见总数
		contentAdapter.addSection(
				getString(R.string.content_reply) + "(" + total + ")", opAdapter);
		contentAdapter.NotifyDataChange();
		// 展开所有的group
		contentListView.ExpAllGrop();

		// The object is cast to MCalEvent without a check, so any other type throws
		// ClassCastException; only id_a is set on the parameter.
		MCalEvent collaboration = (MCalEvent) object;
		getContentListView().onGetMoreViewAfterRequest(
				collaboration.getCalReplies().getTotal());
		OpinionParameter paramter = new OpinionParameter();
		paramter.setId_a(collaboration.getCalEventId());
		setOpinionParameter(paramter);
	}

	/**
	 * 刷新意见列表
	 * */
	public void refreshContentOpinion(MComment comment,
			MPageData<MOpinion> list, MCollaboration flow) {
		// A new adapter is built for later paging, but the comment is written into the child
		// adapter already shown in the list.
		ArrayListAdapter<MOpinion> opAdapter = adapterManager.getReplyAdapter(flow,
				(BaseActivity) getActivity());
		this.opAdapter = opAdapter;
		int praiseNUM = flow.getPraiseNumber();
		// 先更新意见总数 (根据服务器版本判断不同的字符串)
		int index;
		// The section is found by rebuilding its exact title, so list.getTotal() and
		// flow.getPraiseNumber() must equal the values used when setContentOpinion added it; with
		// total 5 and praise 2 on a newer server the key is "<reply>(5) & <praise> (2)".
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
			index = contentAdapter.mGroupData.getPosition(getString(R.string.content_reply)
					+ "(" + list.getTotal() + ") & "
					+ getString(R.string.content_praise) + " (" + praiseNUM
					+ ")");
		} else {
			index = contentAdapter.mGroupData.getPosition(getString(R.string.content_reply)
					+ "(" + list.getTotal() + ")");
		}
		ArrayListAdapter<MOpinion> olist = (ArrayListAdapter<MOpinion>) contentAdapter
				.getChild(index);
		// The list data is changed in place, so the refresh below shows the new comment without
		// the section being replaced.
		List<MOpinion> ol = olist.getListData();

		// 刷新之前先判断是否有这条意见才进行刷新。
		for (int k = 0; k < ol.size(); k++) {
			MOpinion op = ol.get(k);
			// 找到意见id相同的单条数据，然后再进行更新操作
			if (op.getOpinionID() == comment.getOpinionID()) {
				// 这里的List可能为空，若为空，则就不能用comment里的List来赋值了。
				List<MComment> commentList = op.getCommentList();
				// An existing list is appended to; otherwise a new one-element list is attached.
				if (commentList != null) {// 已有评论数据则直接添加
					commentList.add(comment);
					op.setCommentList(commentList);
				} else {// 没有评论数据则需要创建一个空的list，再进行添加。否则下面数据刷新的时候，会因为是null赋值而导致刷新不出来
					List<MComment> l = new ArrayList<MComment>();
					l.add(comment);
					op.setCommentList(l);
				}
			}
		}

		contentAdapter.NotifyDataChange();
		// 展开所有的group
		contentListView.ExpAllGrop();
	}

	/**
	 * 刷新意见列表
	 * 
	 * @param list
	 *            刷新意见数量
	 * */
	public void refreshContentOpinionX(MPageData<MOpinion> list,
			MCollaboration flow) {
		// The reply section is replaced by title, without any praise suffix, and the get-more view
		// is given the new total.
		ArrayListAdapter<MOpinion> opAdapter = adapterManager.getReplyAdapter(flow,
				(BaseActivity) getActivity());
		this.opAdapter = opAdapter;
		// 需要更新意见总数
		contentAdapter.setSection(getString(R.string.content_reply) + "("
				+ list.getTotal() + ")", opAdapter);
		contentAdapter.NotifyDataChange();
		// 展开所有的group
		contentListView.ExpAllGrop();

		getContentListView().onGetMoreViewAfterRequest(list.getTotal());
	}

	/**
	 * 显示内容下方的其他数据区域
	 */
	public void showListContent() {
		// Applies the with-other-data layout: bottom padding and a visible content layout, unless
		// the view is full screen.
		setPeddingWebviewContent(true);
	}

	/**
	 * 补充意见
	 */
	public void setContentSupp(String baseObjectID, List<MSupplementInfo> list) {
		// The section is added under the same title whether or not the list has entries, so its
		// header always appears.
		ArrayListAdapter<MSupplementInfo> suppAdapter = adapterManager.getSuppAdapter(
				baseObjectID, list);
		String supp = getString(R.string.content_supp);
		if (list != null && list.size() > 0) {
			contentAdapter.addSection(supp, suppAdapter);
		} else {// 没有补充意见时也添加空的分组
			contentAdapter.addSection(supp, suppAdapter);
		}
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
	}

	/** 补充意见刷新 */
	public void refreshContentSupp(ArrayListAdapter<MSupplementInfo> suppAdapter) {
		// 需要更新补充意见总数
		contentAdapter.setSection(getString(R.string.content_supp), suppAdapter);
		contentAdapter.NotifyDataChange();
		contentListView.ExpAllGrop();
	}

	/**
	 * 设置会议通知 参会人员
	 * */
	public void setMeetingAttendee(List<MeetingAttendeeInfo> attendeeInfoList,
			List<MMeetingReplySate> replyList, int from) {
		// Attendees go under an empty section title.
		ArrayListAdapter<MeetingAttendeeInfo> attendeeAdapter = adapterManager
				.getAttendeeInfoAdapter(attendeeInfoList, replyList, from);
		contentAdapter.addSection("", attendeeAdapter);
		contentAdapter.NotifyDataChange();
		// 展开所有的group
		contentListView.ExpAllGrop();
		contentListView.setSelector(new ColorDrawable(0));
	}

	/**
	 * 设置会议通知回复
	 * */
	public void setMeetingOpinion(MMeetingDetail meetingDetail, int meetingFrom) {
		ArrayListAdapter<MMeetingReply> meetingReplyAdapter = adapterManager
				.getMeetingReplyAdapter(meetingDetail, meetingFrom,baseActivity);
		// Setting this field switches onGetMore to meeting paging for the rest of the fragment's
		// life.
		this.meetingReplyAdapter = meetingReplyAdapter;
		contentAdapter.addSection(getString(R.string.content_reply) + "("
				+ meetingDetail.getmMeetingReplys().getTotal() + ")",
				meetingReplyAdapter);
		contentAdapter.NotifyDataChange();
		// 展开所有的group
		contentListView.ExpAllGrop();
		getContentListView().onGetMoreViewAfterRequest(
				meetingDetail.getmMeetingReplys().getTotal());
		OpinionParameter paramter = new OpinionParameter();
		paramter.setId_a(meetingDetail.getMeetingId());
		// A meeting has no second id, so id_b is -1.
		paramter.setId_b(-1L);
		setOpinionParameter(paramter);
		// 设置selector
		contentListView.setSelector(new ColorDrawable(0));
	}

	/**
	 * Finds the reply section by rebuilding "<reply>(total)", adds the comment to every reply with
	 * a matching id, then replaces the section under that title with a freshly built adapter.
	 */
	public void refreshMeetingOpinion(MMeetingReplyComment comment,
			MMeetingDetail meetingDetail, int meetingFrom) {
		MPageData<MMeetingReply> list = meetingDetail.getmMeetingReplys();
		ArrayListAdapter<MMeetingReply> opAdapter = adapterManager.getMeetingReplyAdapter(
				meetingDetail, meetingFrom,baseActivity);
		// 先更新意见总数
		int index = contentAdapter.mGroupData.getPosition(getString(R.string.content_reply)
				+ "(" + list.getTotal() + ")");
		ArrayListAdapter<MMeetingReply> olist = (ArrayListAdapter<MMeetingReply>) contentAdapter
				.getChild(index);
		List<MMeetingReply> ol = olist.getListData();

		// 刷新之前先判断是否有这条意见才进行刷新。
		for (int k = 0; k < ol.size(); k++) {
			MMeetingReply op = ol.get(k);
			// 找到意见id相同的单条数据，然后再进行更新操作
			if (op.getReplyId() == comment.getReplyId()) {
				// 这里的List可能为空，若为空，则就不能用comment里的List来赋值了。
				List<MMeetingReplyComment> commentList = op
						.getmMeetingReplyCommentList();
				if (commentList != null) {// 已有评论数据则直接添加
					// The comment is appended in place to an existing list; a missing list is
					// replaced by a new one-element list.
					commentList.add(comment);
				} else {// 没有评论数据则需要创建一个空的list，再进行添加。否则下面数据刷新的时候，会因为是null赋值而导致刷新不出来
					List<MMeetingReplyComment> l = new ArrayList<MMeetingReplyComment>();
					l.add(comment);
					op.setmMeetingReplyCommentList(l);
				}
			}
		}

		contentAdapter.setSection(getString(R.string.content_reply) + "("
				+ list.getTotal() + ")", opAdapter);
		contentAdapter.NotifyDataChange();
		// 展开所有的group
		contentListView.ExpAllGrop();
	}

	/**
	 * 设置关联内容
	 * */
	public void setCalendarAssContent(MCalEvent cal) {
		// Associated calendar content is added as its own section.
		ArrayListAdapter<MCalEvent> adap = adapterManager
				.getAssContentAdapterForCal(cal, baseActivity);
		contentAdapter.addSection(getString(R.string.content_asscontent), adap);
		contentAdapter.NotifyDataChange();
		// 展开所有的group
		contentListView.ExpAllGrop();
	}

	protected void setOpinionParameter(OpinionParameter opinionParameter) {
		this.opinionParameter = opinionParameter;
	}

	/**
	 * Pull-to-refresh does nothing here.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onGetMore() {
		// The branch is chosen in a fixed order: meeting adapter first, then calendar subclass,
		// then the default opinion adapter, each with the parameter stored by the most recent
		// setter.
		if (this.meetingReplyAdapter != null) {
			ContentGetMoreOpinionsUtils.getMoreMeeting(this, opinionParameter,
					contentListView, contentAdapter, meetingReplyAdapter);
		} else if (this instanceof ShowCalendarContentFragment) {
			ContentGetMoreOpinionsUtils.getMoreForCalendar(this, opinionParameter,
					contentListView, contentAdapter, calAdapter);
		} else {
			ContentGetMoreOpinionsUtils.getMore(this, opinionParameter,
					contentListView, contentAdapter, opAdapter);
		}
	}

	/**
	 * Empty; results are neither handled here nor passed to the superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 内容全屏显示隐藏其他View
	 * 
	 * @param isfull
	 *            是否全屏
	 */
	public void setContentFullscreenVisiable(boolean isfull) {
	}

	/**
	 * 返回是否全屏
	 */
	public boolean isContentFull() {
		// 获取菜单头判断是否隐藏，如果隐藏则是全屏
		View menuHeadView = ((ActionBarBaseActivity) getActivity()).getHead();
		// The view counts as full screen when the action bar head is INVISIBLE or GONE; the host
		// activity must be an ActionBarBaseActivity, or the cast throws.
		return menuHeadView.getVisibility() != View.VISIBLE;
	}

	/** 设置拖动Handler的View */
	public void setHandlerView(View v) {
		handlerView = v;
	}

	/** 拖动Handler的View */
	public View getHandView() {
		return handlerView;
	}

	/**
	 * The two ids are copied into each ShowWebContent when it is created.
	 */
	public void setSummeryID(long id) {
		summeryID = id;
	}

	public long getSummeryID() {
		return summeryID;
	}

	public void setAffairId(long affairId) {
		this.affairId = affairId;
	}

	public long getAffairId() {
		return affairId;
	}

	/**
	 * flowFrom, operationID and contentIndex are only stored and returned by this class.
	 */
	public void setFlowFrom(int from) {
		flowFrom = from;
	}

	public int getFlowFrom() {
		return flowFrom;
	}

	public void setOperationID(String id) {
		this.operationID = id;
	}

	public String getOperationID() {
		return operationID;
	}

	/**
	 * 表单显示样式,"1"为轻表单样式
	 */
	public String getFormStyle() {
		return formStyle;
	}

	/**
	 * 设置表单样式
	 * 
	 * @param formStyle
	 *            当为1:"轻表单样样式" 其他:"标准表单样式"
	 */
	public void setFormStyle(String formStyle) {
		this.formStyle = formStyle;
		// The style must be non-null, since equals is called on it; "1" selects the light
		// background and any other value the original one.
		if (formStyle.equals("1")) {
			btnChangeForm.setBackgroundResource(R.drawable.btn_form_change_light);
		} else {
			btnChangeForm
					.setBackgroundResource(R.drawable.btn_form_change_original);
		}
	}

	public String getFormStyleFirst() {
		return formStyleFirst;
	}

	public void setFormStyleFirst(String formStyleFirst) {
		// Records the first style the content reported and applies it through setFormStyle.
		CMPLog.i("content", "setFormStyleFirst: " + formStyleFirst);
		this.formStyleFirst = formStyleFirst;
		setFormStyle(formStyleFirst);
	}

	public int getContentIndex() {
		return contentIndex;
	}

	public void setContentIndex(int contentIndex) {
		this.contentIndex = contentIndex;
	}

	/**
	 * 根据index上一个/下一个，显示不同的数据
	 * 
	 * @param showContent
	 *            当前Webcontent的引用
	 * @param index
	 *            当前切换的上一个/下一个的索引
	 */
	protected void showContentByIndex(ShowWebContent showContent, int index) {
		// Previous/next switching is delegated, passing the current web content and the index to
		// show.
		OnContentNavigationClickUtils.showContentByIndex(showContent, index,
				getActivity(), this);
	}

	@Override
	public void top() {

	}

	@Override
	public void button() {
		// Dropping the handle maximizes the content layout once the view exists.
		if (contentLayout != null) {
			contentLayout.maximize();
		}
	}

	@Override
	public void fullScreen() {
		// Full-screen callbacks only forward to setContentFullscreenVisiable, which is empty here.
		setContentFullscreenVisiable(true);
	}

	@Override
	public void origScreen() {
		setContentFullscreenVisiable(false);
	}

	/**
	 * 设置webview布局在没有其它View情况下，可以显示内容
	 * 
	 * @param isHasOthers
	 *            是否有其他内容。如果不为全屏下。
	 */
	private void setPeddingWebviewContent(boolean isHasOthers) {
		// In full screen nothing changes. Otherwise, with other data the bottom padding becomes
		// bOpinHeigh while the other sides stay as they are and the layout is shown; without other
		// data the whole content layout is hidden and the padding is left unchanged.
		boolean isfull = isContentFull();
		if (!isfull) {
			if (isHasOthers) { // 有数据；文件中心，协同，审批，公文等
				int left = llContentWebviews.getPaddingLeft();
				int right = llContentWebviews.getPaddingRight();
				int top = llContentWebviews.getPaddingTop();
				llContentWebviews.setPadding(left, top, right, bOpinHeigh);

				contentLayout.setVisibility(View.VISIBLE);

			} else { // 把布局隐藏

				contentLayout.setVisibility(View.GONE);

			}
		}
	}

	// changeFromBtn\scanBtn显示设置
	@Override
	public void lightFormStyle(String style, boolean photoView,
			boolean isShowScan) {
		// Only the first callback records the style as the initial one; later callbacks just set
		// the current style.
		if (isFirst) {
			setFormStyleFirst(style);
			isFirst = false;
		}else
			setFormStyle(style);
		
		// 不同样式的Button必须手动控制
		if (photoView) {
			showChangeFromButton();
		} else { // 隐藏
			inVisibleChangeFromButton();
		}
		// 扫描按钮
		View scan = findViewById(R.id.btn_template_scan);
		// The scan listener is set each time the button is shown; hiding it leaves any listener in
		// place.
		if (isShowScan) {
			scan.setVisibility(View.VISIBLE);
			scan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chickScanButtonOnClick();
				}
			});
		} else {
			scan.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Per-instance flag read and cleared by lightFormStyle, so each new fragment records its own
	 * initial style.
	 */
	private boolean isFirst = true;

}
