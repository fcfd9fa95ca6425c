/*
 * Shows one official document in a ContentFragment: a title bar, the form and body content, and
 * the flow chart. onCreate reads the entry point (from) and the ids, either from the arguments or
 * from a serialized list item. onActivityCreated starts the summary request and fills the title
 * bar with what is already known. showEdoc fills it again from the server result, decides whether
 * handling is allowed, and sets up the content and the navigation. The flow chart loads only when
 * the flow tab is first shown and is drawn through handler message 1; onDestroyView drops pending
 * requests and that message.
 */
package com.rentedex.mobile.android.model.edoc.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.apps.m1.edoc.parameters.MGetEdocParameter;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.apps.m1.edoc.vo.MEdocSummary;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.MAsyncTask;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.edoc.EdocBiz;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.common.content.ContentFragment;
import com.rentedex.mobile.android.model.common.content.utils.OnContentNavigationClickUtils;
import com.rentedex.mobile.android.model.common.content.utils.ShowWebContent;
import com.rentedex.mobile.android.model.common.form.BaseRunJavaScript;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.TwoDScrollView;
import com.rentedex.mobile.android.model.common.view.showNode.DocumentNodeShowForA8;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;

import java.util.LinkedHashMap;

/**
 * 公文查看：标题栏（发起人、时间、标题、缓急、附件数）、文单与正文、流程图。
 * 参数中的 from 决定读取哪些字段以及是否提供处理。
 */
@SuppressLint("HandlerLeak")
public class EdocShowFragment extends ContentFragment implements
		OnContentNavigationClickUtils.OnContentNavigationClickListener {

	/**
	 * Bundle keys shared with callers that build this fragment's arguments.
	 */
	public static String C_iEdoc_From = "from";
	public static String C_iEdoc_AffairID = "affairID";
	public static String C_iEdoc_EdocID = "edocID";
	public static String C_iEdoc_ArchiveID = "archiveID";
	public static String C_iEdoc_BaseObjectID = "baseObjectID";
	public static String C_iEdoc_Title = "title";
	public static String C_iEdoc_EdocItem = "edocItem";
	public static String C_sEdoc_isOnlyShowContent = "isOnlyShowContent";
	/** 从公文查询打开 **/
	public static String IS_FROM_EDOC_SEARCH = "isFromEdocSearch";

	/** 公文模块在流程服务中的类型 **/
	private static final int C_iModuleType_Edoc = 4;

	private int from;
	private long affairID;
	/**
	 * -1 and "-1" are the values sent to the server when the caller gives no document, archive or
	 * base object id; isSuppHandler reads archiveID "-1" as not archived.
	 */
	private long edocID = -1;
	private String archiveID = "-1";
	private String baseObjectID = "-1";
	private boolean isOnlyShowContent = false;
	private boolean isFromEdocSearch = false;

	private MEdocSummary eDoc;
	private MAsyncTask<Void, Integer, MEdocSummary> taskGetEdoc;
	private MAsyncTask<Void, Integer, MFlowNode> taskGetFlow;
	private MFlowNode flowNode;
	/**
	 * Keeps a second flow request from starting while one is running; it is reset when the request
	 * ends or the view is destroyed.
	 */
	private boolean ifLoadFlow = false;
	/**
	 * Ensures notifaMainActivity receives the summary after the first successful load only, not
	 * after later reloads.
	 */
	private boolean isFristLoad = true;
	/** 是否有修改正文的权限 **/
	private boolean isHasModify = false;
	/**
	 * Last content type passed to setViewContent; it starts at 1.
	 */
	private int currentViewType = 1;
	private View flowNodeView;
	private View edocContentView;
	private ShowWebContent edocContent;

	private TextView tvName;
	private TextView tvCrteatTime;
	private TextView tvTitle;
	private ImageView ivHasAtt;
	private ImageView ivLevle;
	private TextView tvAttCount;

	private String name = "";
	private String date = "";
	private String title = "";
	private int level;
	private boolean hasAtt;
	private long startMemberID;

	/**
	 * 消息1在主线程画出流程图
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showNode();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bd = getArguments();
		// Without a from value nothing else is read: the ids keep their defaults and only a notice
		// is shown.
		if (bd == null || !bd.containsKey(C_iEdoc_From)) {
			sendNotifacationBroad("未知来源");
			return;
		}
		from = bd.getInt(C_iEdoc_From);
		setFlowFrom(from);
		// 列表打开时传入整条公文，其余入口只传ID
		String sItem = bd.getString(C_iEdoc_EdocItem);
		// Fields from the item fill the title bar before the server answers; explicit id arguments
		// below still override affairID and edocID.
		if (sItem != null && !"".equals(sItem)) {
			try {
				MEdocListItem item = JSONUtil.parseJSONString(sItem, MEdocListItem.class);
				affairID = item.getAffairID();
				edocID = item.getEdocID();
				name = item.getStartMemberName();
				title = item.getTitle();
				level = item.getImportLevel();
				hasAtt = item.isHasAttsFlag();
				startMemberID = item.getStartMemberID();
				if (item.getCreateDate() != null) {
					date = TransitionDate.getDaysBeforeNow(item.getCreateDate(), getActivity());
				}
			} catch (M1Exception e) {
				// A parse failure only shows a notice; fields already read stay set, and the ids
				// below are still applied.
				sendNotifacationBroad(getString(R.string.document_show_parse_param_error));
			}
		}
		// The activity intent is the fallback source for affairID; its default keeps any value
		// taken from the item.
		if (bd.containsKey(C_iEdoc_AffairID)) {
			affairID = bd.getLong(C_iEdoc_AffairID);
		} else if (getActivity().getIntent().hasExtra(C_iEdoc_AffairID)) {
			affairID = getActivity().getIntent().getLongExtra(C_iEdoc_AffairID, affairID);
		}
		if (bd.containsKey(C_iEdoc_EdocID)) {
			edocID = bd.getLong(C_iEdoc_EdocID);
		}
		if (bd.containsKey(C_iEdoc_ArchiveID)) {
			archiveID = bd.getString(C_iEdoc_ArchiveID);
		}
		if (bd.containsKey(C_iEdoc_BaseObjectID)) {
			baseObjectID = bd.getString(C_iEdoc_BaseObjectID);
		}
		if (bd.containsKey(C_iEdoc_Title)) {
			title = bd.getString(C_iEdoc_Title);
		}
		isOnlyShowContent = bd.getBoolean(C_sEdoc_isOnlyShowContent, false);
		// Only the presence of the key counts, not its value.
		isFromEdocSearch = bd.containsKey(IS_FROM_EDOC_SEARCH);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setaNavigationClickListener(this);// 导航按钮的点击回调由本Fragment处理
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getEdoc();
		View vTitle = setContentTitleLayout(R.layout.view_common_title);
		tvName = (TextView) vTitle.findViewById(R.id.tv_flowlist_name);
		tvCrteatTime = (TextView) vTitle.findViewById(R.id.tv_flowlist_time);
		tvTitle = (TextView) vTitle.findViewById(R.id.tv_flowList_title);
		ivHasAtt = (ImageView) vTitle.findViewById(R.id.iv_flowlist_att);
		ivLevle = (ImageView) vTitle.findViewById(R.id.iv_flowlist_lev);
		tvAttCount = (TextView) vTitle.findViewById(R.id.tv_flowlist_attcount);
		initView();
	}

	private void initView() {
		tvName.setText(name);
		tvCrteatTime.setText(date);
		tvTitle.setText(title);
		if (hasAtt) {
			ivHasAtt.setVisibility(View.VISIBLE);
			tvAttCount.setVisibility(View.VISIBLE);
			// Returning false lets the touch go on to normal handling after the DOWN event is
			// passed to setM1ContentClick.
			ivHasAtt.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						setM1ContentClick(event);// 点击附件按钮回调事件
					}
					return false;
				}
			});
		} else {
			ivHasAtt.setVisibility(View.INVISIBLE);
			tvAttCount.setVisibility(View.INVISIBLE);
		}
		// The count is attachments plus associated documents, each list counted only when present;
		// 2 attachments and 1 associated document show 3. Before the summary arrives eDoc is null
		// and the text is left as it was.
		if (eDoc != null) {
			int count = 0;
			if (eDoc.getAttachmentList() != null) {
				count += eDoc.getAttachmentList().size();
			}
			if (eDoc.getAssociateDocumentList() != null) {
				count += eDoc.getAssociateDocumentList().size();
			}
			tvAttCount.setText("" + count);
		}
		// Levels 2 to 5 each pick a drawable; any other level hides the icon and frees its space.
		switch (level) {
		case 2:
			ivLevle.setVisibility(View.VISIBLE);
			ivLevle.setImageResource(R.drawable.list_imp);
			break;
		case 3:
			ivLevle.setVisibility(View.VISIBLE);
			ivLevle.setImageResource(R.drawable.list_veryimp);
			break;
		case 4:
			ivLevle.setVisibility(View.VISIBLE);
			ivLevle.setImageResource(R.drawable.list_extraurgent);
			break;
		case 5:
			ivLevle.setVisibility(View.VISIBLE);
			ivLevle.setImageResource(R.drawable.list_finalurgent);
			break;
		default:
			ivLevle.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 获取公文详细
	 */
	private void getEdoc() {
		MGetEdocParameter param = new MGetEdocParameter();
		param.setSize(20);
		param.setFrom(from);
		param.setAffairID(affairID);
		param.setEdocID(edocID);
		param.setArchiveID(archiveID);
		param.setBaseObjectID(baseObjectID);
		param.setOnlyShowContent(isOnlyShowContent);
		Object[] params = new Object[] { param, baseActivity };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(EdocBiz.class, "getEdocSummary", null);
		taskGetEdoc = baseActivity.execute_asy(info, params, new BizExecuteListener<MEdocSummary>(baseActivity) {
			@Override
			public void onPreExecute() {
				super.onPreExecute();
				// The progress bar is looked up by id and used only when the current layout
				// contains it.
				if (findViewById(R.id.web_pb) != null) {
					findViewById(R.id.web_pb).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void error(M1Exception e) {
				// Code 10000 goes to the default error handling; any other code shows the dialog
				// from showErrorDialog.
				if ("10000".equals(e.getCode())) {
					super.error(e);
				} else {
					showErrorDialog(e);
				}
			}

			@Override
			public void sucess(MEdocSummary result) {
				// A null result leaves the page unchanged.
				if (result != null) {
					showEdoc(result);
				}
			}
		});
	}

	private void showEdoc(MEdocSummary result) {
		eDoc = result;
		// Server values replace those from the arguments, so the later flow request uses the ids
		// the server returned.
		affairID = eDoc.getAffairID();
		edocID = eDoc.getEdocID();
		name = eDoc.getStartMemberName();
		title = eDoc.getTitle();
		level = eDoc.getImportLevel();
		hasAtt = eDoc.isHasAttsFlag();
		startMemberID = eDoc.getStartMemberID();
		if (eDoc.getCreateDate() != null) {
			date = TransitionDate.getDaysBeforeNow(eDoc.getCreateDate(), baseActivity);
		}
		initView();
		// 关联文档、归档文档及其他来源只能查看
		if (!isSuppHandler()) {
			// Every source that isSuppHandler rejects loses handling, and sources outside 1, 2, 3,
			// 4 and 7 also get flow state -100.
			eDoc.setSupportHandle(false);
			if (!(from == 1 || from == 2 || from == 3 || from == 4 || from == 7)) {
				eDoc.setFlowState(-100);
			}
		}
		// 记录当前公文，供文单发文加锁和关闭时解锁使用
		if (from == 3 || from == 7) {
			// Saved under fixed keys in the EdocSummary preferences, with a null bind opinion
			// stored as an empty string; commit writes synchronously.
			SharedPreferences shared = baseActivity.getSharedPreferences("EdocSummary", Context.MODE_PRIVATE);
			shared.edit().putLong("EdocSummary_edocId", edocID)
					.putString("EdocSummary_bindOpinion", eDoc.getBindOpinionCtr() == null ? "" : eDoc.getBindOpinionCtr())
					.commit();
		}
		setEdocContentAdapter(eDoc);
		OnContentNavigationClickUtils.setFlowNavigation(this, v, this);
		if (getJavaScript() != null) {
			// Form results from the JavaScript bridge are passed to the host as ResultFromEntity;
			// null results are dropped.
			getJavaScript().setComTodo(new BaseRunJavaScript.ComplieTodo() {
				@Override
				public void todo(LinkedHashMap<String, Object> aMap, Object s) {
					if (s != null && notifaInterface != null) {
						notifaInterface.notifaMainActivity((ResultFromEntity) s);
					}
				}
			});
		}
		// On the first load the host receives the summary itself; nothing is sent when no host
		// interface is set.
		if (notifaInterface != null && isFristLoad) {
			notifaInterface.notifaMainActivity(eDoc);
			isFristLoad = false;
		}
	}

	/**
	 * 非归档文档，且来源为待发1、已发2、待办3、已办4或消息7时，按服务器的处理标记判断
	 */
	private boolean isSuppHandler() {
		// Archived documents (archiveID other than "-1") and search results are rejected before
		// eDoc is read; for the remaining sources eDoc must already be set.
		if (!"-1".equals(archiveID) || isFromEdocSearch) {
			return false;
		}
		if (!(from == 1 || from == 2 || from == 3 || from == 4 || from == 7)) {
			return false;
		}
		return eDoc.isSupportHandle();
	}

	private void showErrorDialog(final M1Exception e) {
		// No dialog is shown once the fragment is no longer attached to its activity.
		if (!isAdded()) {
			return;
		}
		new AlertDialog.Builder(baseActivity).setTitle(getString(R.string.common_tip)).setMessage(e.getMessage())
				.setNegativeButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Code -2004 closes the page; any other error asks the activity to refresh
						// with request code 111.
						if ("-2004".equals(e.getCode())) {
							baseActivity.finish();
						} else {
							baseActivity.onRefresh(111);
						}
					}
				}).create().show();
	}

	/**
	 * 获取文单结果，结果经 notifaMainActivity 交给处理页
	 */
	public void getResult() {
		if (getJavaScript() != null) {
			// The form result comes back through the ComplieTodo set in showEdoc, not as a return
			// value.
			getJavaScript().sendForm(1);
		}
	}

	/**
	 * 有修改正文的权限时，在正文上加修改按钮
	 */
	public void setIshasModify(boolean isHasModify) {
		this.isHasModify = isHasModify;
		// If the body is not shown yet, only the flag is kept, and setViewContent adds the button
		// when it builds the body.
		if (isHasModify && edocContent != null) {
			edocContent.addModifyButton();
		}
	}

	@Override
	public void setViewContent(int type, View view) {
		currentViewType = type;
		// Switching to the flow tab starts a request only when none is running and no chart data
		// is loaded.
		if (type == C_iContentViewType_Flow) {
			flowNodeView = view;
			if (!ifLoadFlow && flowNode == null) {
				getFlowNode();
			}
		} else if (type == C_iContentViewType_Content && eDoc != null) {
			// 公文正文只在第一次切换到该页时生成
			if (edocContentView != view) {
				// Comparing view references means the body is built once per container view; a
				// different container builds it again.
				edocContent = showEdocContent(eDoc.getContent(), (ViewGroup) view);
				if (isHasModify) {
					edocContent.addModifyButton();
				}
			}
			edocContentView = view;
		}
	}

	public int getCurrentViewType() {
		return currentViewType;
	}

	private void getFlowNode() {
		// Set before the request, so repeated tab switches during loading do not start another
		// one.
		ifLoadFlow = true;
		// Module type 4, the ids and the entry point select the flow; the fixed "-1" and the
		// activity complete the getFlowNode arguments.
		Object[] params = new Object[] { C_iModuleType_Edoc, edocID, affairID, from, archiveID, baseObjectID, "-1",
				baseActivity };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getFlowNode", null);
		taskGetFlow = baseActivity.execute_asy(info, params, new BizExecuteListener<MFlowNode>(baseActivity) {
			@Override
			public void sucess(MFlowNode result) {
				if (result != null) {
					flowNode = result;
					// The chart is drawn through the handler, not here, so onDestroyView can
					// cancel the drawing by removing message 1.
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onPostExecute() {
				super.onPostExecute();
				// Clears the in-flight flag and hides the flow loading indicator.
				ifLoadFlow = false;
				flowNodeView.findViewById(R.id.rl_content_loadflow).setVisibility(View.GONE);
			}
		});
	}

	private void showNode() {
		LinearLayout llFlow = (LinearLayout) flowNodeView.findViewById(R.id.ll_flow);
		// Drawing needs at least one node; otherwise a plain "no flow data" text is added instead.
		if (flowNode != null && flowNode.getNodes() != null && flowNode.getNodes().size() >= 1) {
			DisplayMetrics dm = new DisplayMetrics();
			baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			TwoDScrollView twoS = (TwoDScrollView) flowNodeView.findViewById(R.id.tsc_flow);
			int screenWidth = dm.widthPixels;
			int temp = PxToDipUtile.dip2px(baseActivity, 100);
			final DocumentNodeShowForA8 a9 = new DocumentNodeShowForA8(baseActivity, flowNode,
					flowNode.getCurrentNodeID(), null, false, startMemberID, from);
			// The chart is made at least as wide as the screen; a 1500px chart on a 1080px screen
			// makes the container 1500px wide, and the TwoDScrollView then scrolls it.
			if (a9.getCurrentViewWeith() > screenWidth) {
				screenWidth = a9.getCurrentViewWeith();
			}
			a9.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, a9.getCurrentViewHight()));
			llFlow.getLayoutParams().height = a9.getCurrentViewHight();
			llFlow.getLayoutParams().width = screenWidth;
			llFlow.addView(a9);
			// Scrolls right by half of 100dp in pixels, and down so the chart's middle sits in the
			// scroll view's middle: a 2000px chart in an 800px view gives y=600. Both values are
			// clamped by TwoDScrollView.
			twoS.smoothScrollTo(temp / 2, a9.getCurrentViewHight() / 2 - twoS.getHeight() / 2);
			View view = baseActivity.findViewById(R.id.ll_flow_annulus_switch);
			// The annulus switch row appears only when the chart reports annulus views, and
			// toggling it calls showAnulusLine.
			if (a9.hasAnnulusView()) {
				view.setVisibility(View.VISIBLE);
				ToggleButton tbShowAnnulus = (ToggleButton) view.findViewById(R.id.tb_flow_annulus_switch);
				tbShowAnnulus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						a9.showAnulusLine(isChecked);
					}
				});
			} else {
				view.setVisibility(View.GONE);
			}
		} else {
			TextView textView = new TextView(baseActivity);
			textView.setText("无流程数据");
			llFlow.addView(textView);
		}
	}

	@Override
	public void onDestroyView() {
		// 停止未完成的请求，避免回调更新已销毁的界面
		if (taskGetEdoc != null && !taskGetEdoc.isCancelled()) {
			taskGetEdoc.cancel(true);
		}
		if (taskGetFlow != null && !taskGetFlow.isCancelled()) {
			taskGetFlow.cancel(true);
		}
		// Reset so a newly created view can start a fresh flow request.
		ifLoadFlow = false;
		// A pending message means flowNode arrived but was never drawn; clearing it makes the next
		// visit to the flow tab request it again instead of skipping the load.
		if (handler.hasMessages(1)) {
			flowNode = null;
		}
		handler.removeMessages(1);
		super.onDestroyView();
	}
}
