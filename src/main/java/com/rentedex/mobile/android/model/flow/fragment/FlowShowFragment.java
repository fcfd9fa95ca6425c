/*
 * Displays one collaboration item. onCreate reads the launch arguments, onActivityCreated starts
 * an asynchronous fetch through FlowBiz (resolved by MultiVersionController), and the success
 * callback fills the title bar and hands the item to a web content view whose RunJavaScript bridge
 * submits and returns forms. The int "from" source code steers most branches: which header fields
 * come from arguments, whether handling is supported, and whether the page serves
 * relation-document selection (source 8). When setViewContent receives type 3, a second fetch
 * loads the flow node graph, and a Handler draws it. Results reach the host activity through
 * notifaInterface, setResult and SharedPreferences entries.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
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

import com.rentedex.apps.m1.collaboration.parameters.MGetCollaborationParameter;
import com.rentedex.apps.m1.collaboration.vo.MCollaboration;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNode;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.MAsyncTask;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.model.common.content.ContentFragment;
import com.rentedex.mobile.android.model.common.content.utils.OnContentNavigationClickUtils;
import com.rentedex.mobile.android.model.common.content.utils.ShowWebContent;
import com.rentedex.mobile.android.model.common.form.BaseRunJavaScript;
import com.rentedex.mobile.android.model.common.form.RunJavaScript;
import com.rentedex.mobile.android.model.common.form.entity.CheckFromError;
import com.rentedex.mobile.android.model.common.form.entity.ResultFromEntity;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.TwoDScrollView;
import com.rentedex.mobile.android.model.common.view.showNode.DocumentNodeShowForA8;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;
import com.zxing.activity.CaptureActivity2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class FlowShowFragment extends ContentFragment implements OnContentNavigationClickUtils.OnContentNavigationClickListener,View.OnClickListener {
	
	/**
	 * Bundle keys read in onCreate; C_iFlow_From holds an int source code, while archive and base
	 * object ids are read as strings.
	 */
	public static String C_iFlow_From = "from";
	public static String C_iFlow_AffairID = "affairID";
	public static String C_iFlow_SummaryID = "summaryID";
	public static String C_iFlow_ArchiveID = "archiveID";
	public static String C_iFlow_BaseObjectID = "baseObjectID";
	/**
	 * Result code used by getRelationResult when it returns the selected data to the caller,
	 * together with the sData and affid extras named below.
	 */
	public static int C_iFlow_Result_Code = 3200;
	public static String C_sFlow_Result_SelectContent_data="sData";
	public static String C_sFlow_Result_SelectContent_Affid="affid";
	public static String C_iFlow_AffairState = "affairstate";
	public static String C_iFlow_CreatDate = "creatdate";
	public static String C_iFlow_Title = "title";
	public static String C_iFlow_Level = "level";
	public static String C_iFlow_HasAtt = "hasatt";
	public static String C_iFlow_CreatName = "creatname";
	public static String C_iFlow_CreatID = "creatid";
	public static String C_iFlow_IsTrack = "track";
	/**
	 * These ids are sent with every fetch; the "-1" defaults are kept when arguments lack the
	 * keys, and isSuppHandler treats any archiveID other than "-1" as a related document.
	 */
	private long affairID;
	private long summaryID = -1;
	private String archiveID = "-1";
	private String refColSummaryID = "-1";
	private String baseObjectID = "-1";

	/**
	 * Set only by a successful getFlow; addModifyButton, setViewContent, isForm, isFormSetRed and
	 * getRelationResult dereference it, so they must run after the fetch has delivered.
	 */
	private MCollaboration flow;
	/**
	 * Kept so onDestroyView can cancel the collaboration fetch.
	 */
	MAsyncTask<Void, Integer, MCollaboration> taskGetFlow;

	/**
	 * webContent is the content currently driven by the bridge; webContentFlow keeps the normal
	 * flow content so setViewContent type 1 can restore it after type 2 swapped in red-header
	 * content.
	 */
	private ShowWebContent webContent;
	private ShowWebContent webContentFlow;
	
	View vTitle = null;
	TextView tvName = null;
	TextView tvCrteatTime = null;
	TextView tvTitle = null;
	ImageView ivHasAtt = null;
	ImageView ivLevle = null;
	TextView tvAttCount = null;
	
	/**
	 * Header values: first filled from arguments for sources 1 to 4, then overwritten by initData
	 * after the fetch.
	 */
	private String date = "";
	private String title = "";
	private int level;
	private boolean hasAtt;
	private String name = "";
	/**
	 * Form/body style code, toggled between "1" and "4" and sent only to servers at or above
	 * 5.6.1.
	 */
	private String style = "0";
	/**
	 * getFlow can run again after a style change; this flag makes sure the collaboration is passed
	 * to the activity only once.
	 */
	private boolean isFristLoad = true;
	private String fromResult;
	private int form;
	/**
	 * Last container given for type 2, so red-header content is rebuilt only when a different
	 * container arrives.
	 */
	private View edocContentView;
	private View flowNodeView;
	RunJavaScript javasCript;
	private MFlowNode flowNode;

	/**
	 * Last type passed to setViewContent, starting at 1.
	 */
	private int currentViewType = 1;

	/**
	 * Message what = 1 is posted by getFlowNode on success and makes showNode draw the node graph.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showNode();
				break;
			}
		}
	};
	/**
	 * True while a node fetch is running, so setViewContent does not start a second one.
	 */
	private boolean ifLoadFlow = false;

	/**
	 * Selection setting for source 8; a trailing "s" (any case) marks multi-select.
	 */
	private String relationInitParam;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every field keeps its default: affairID 0, summaryID -1, form 0.
		if (getArguments() != null) {
			Bundle bd = getArguments();
			if (bd.containsKey(C_iFlow_From)) {
				form = bd.getInt(C_iFlow_From);
				setFlowFrom(form);
				// Only sources 1 to 4 carry header data in the arguments, so the title bar can
				// show before the fetch; other sources show empty strings until it completes.
				if (form == 3
						|| form == 1
						|| form == 4
						|| form == 2) {
					date = bd.getString(C_iFlow_CreatDate);
					title = bd.getString(C_iFlow_Title);
					level = bd.getInt(C_iFlow_Level);
					hasAtt = bd.getBoolean(C_iFlow_HasAtt);
					name = bd.getString(C_iFlow_CreatName);
					bd.getLong(C_iFlow_CreatID);
				}
				affairID = bd.getLong(C_iFlow_AffairID);
				summaryID = bd.getLong(C_iFlow_SummaryID);
				if(bd.containsKey(C_iFlow_ArchiveID))
				archiveID = bd.getString(C_iFlow_ArchiveID);
				if(bd.containsKey(C_iFlow_BaseObjectID))
				baseObjectID = bd.getString(C_iFlow_BaseObjectID);
				if(bd.containsKey(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam)){
					relationInitParam = bd.getString(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam);
				}
			} else {
				// A missing source only triggers a notice; onActivityCreated still fetches, with
				// form 0.
				sendNotifacationBroad("未知来源");
			}
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setaNavigationClickListener(this);// 导航按钮的点击回调由本Fragment处理
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fetch starts before the title views are found; initView below paints the argument
		// values, and the success callback repaints them with server data.
		getFlow();
		vTitle = setContentTitleLayout(R.layout.view_common_title);
		tvName = (TextView) vTitle.findViewById(R.id.tv_flowlist_name);
		tvCrteatTime = (TextView) vTitle.findViewById(R.id.tv_flowlist_time);
		tvTitle = (TextView) vTitle.findViewById(R.id.tv_flowList_title);
		// Lets a long title scroll inside its TextView.
		tvTitle.setMovementMethod(new ScrollingMovementMethod()) ;
		ivHasAtt = (ImageView) vTitle.findViewById(R.id.iv_flowlist_att);
		ivLevle = (ImageView) vTitle.findViewById(R.id.iv_flowlist_lev);
		tvAttCount = (TextView) vTitle.findViewById(R.id.tv_flowlist_attcount);
		initView();
	}

	/**
	 * Copies header values from the fetched collaboration, turning the create date into a text
	 * relative to now; does nothing before the fetch has set flow.
	 */
	private void initData() {
		if (flow == null) {
			return;
		}
		name = flow.getStartMemberName();
		date = TransitionDate.getDaysBeforeNow(flow.getCreateDate(), baseActivity);
		this.title = flow.getTitle();
		hasAtt = flow.isHasAttsFlag();
		level = flow.getImportLevel();
		flow.getStartMemberID();
	}

	/**
	 * Paints the title bar from the header fields; it runs once with argument values and again
	 * after each successful fetch, adding a new touch listener each time.
	 */
	private void initView() {
		tvName.setText(name);
		tvCrteatTime.setText(date);
		tvTitle.setText(title);
		if (hasAtt) {
			ivHasAtt.setVisibility(View.VISIBLE);
			tvAttCount.setVisibility(View.VISIBLE);
			ivHasAtt.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {// 单击事件
						setM1ContentClick(event);// 点击附件按钮回调事件
					}
					// 方法返回true表示Touch此时事件结束，返回false表示Touch事件还在继续，还可以被TouchEvent捕捉
					return false;
				}
			});
		} else {
			ivHasAtt.setVisibility(View.INVISIBLE);
			tvAttCount.setVisibility(View.INVISIBLE);
		}
		
		// Badge count is related documents plus attachments, a null list counting as zero; for
		// example 2 documents and 3 attachments show "5". Before the fetch the text is left
		// unchanged.
		if(flow!=null){
			List<MAssociateDocument> assList = flow.getAssociateDocumentList();
			List<MAttachment> attList = flow.getAttachmentList();
			int count = 0 ;
			if(assList!=null){
				count+=assList.size();
			}
			if(attList!=null){
				count+=attList.size();
			}
			tvAttCount.setText(""+count);
			
		}
		
		// Level 1 hides the icon, 2 and 3 pick the two importance icons; any other level, such as
		// the default 0, leaves the icon as it was.
		switch (level) {
		case 1:
			ivLevle.setVisibility(View.GONE);
			break;
		case 2:
			ivLevle.setVisibility(View.VISIBLE);
			ivLevle.setImageResource(R.drawable.list_imp);
			break;
		case 3:
			ivLevle.setVisibility(View.VISIBLE);
			ivLevle.setImageResource(R.drawable.list_veryimp);
			break;
		}
	}

	/**
	 * 协同表单和正文样式转换按钮点击事件
	 */
	@Override
	public void changeFromButtonOnClick() {
		// "1" becomes "4", and any other style, including the default "0", becomes "1"; the new
		// style is saved and then applied by submitting the form.
		style = getFormStyle();
		if (style.equals("1")) {
			style = "4";
		}else{
			style = "1";
		}
		setFormStyle(style);
		changeFromStyleSubmitFrom();
	}

	/**
	 * 扫码按钮点击事件
	 */
	@Override
	public void chickScanButtonOnClick() {
		// Request code 110 is matched in onActivityResult to read the scan result.
		super.chickScanButtonOnClick();
		Intent i = new Intent();
		i.setClass(baseActivity, CaptureActivity2.class);
		startActivityForResult(i, 110);
		
		
	}

	/**
	 * 获取协同正文内容
	 */
	private void getFlow() {
		// Runs from onActivityCreated and again after a style change when no content index is
		// selected.
		final MGetCollaborationParameter param = new MGetCollaborationParameter();
		param.setSize(20);
		param.setFrom(form);
		param.setAffairID(affairID);
		param.setSummaryID(summaryID);
		param.setArchiveID(archiveID);
		param.setBaseObjectID(baseObjectID);
		// The operation id comes from the "data" bundle of the host activity's intent.
		String operationID = this.getActivity().getIntent().getBundleExtra("data").getString("operationID");
		param.setOperationID(operationID);
		// Versions are compared part by part as numbers.
		if(HttpConfigration.compareVersion("5.1.2", HttpConfigration.C_sServerversion) < 0){
			CMPLog.i("from="+form +"\n   affairID"+affairID+"\n    summaryID"+summaryID+"\n   archiveID"+archiveID+"\n   baseObjectID"+baseObjectID);
		}
		// The style is sent only when the server version is at or above "5.6.1", e.g. "5.7.0"
		// passes and "5.6.0" does not.
		if(HttpConfigration.compareVersion("5.6.1", HttpConfigration.getC_sServerversion()) <=0){
			param.setStyle(style);
		}
		Map<String, Object> mapExts = new HashMap<String, Object>();
		mapExts.put("firstPreCreate", "firstPreCreate");
		param.setExts(mapExts);
		Object[] loginParms = new Object[] { param, baseActivity };
		// Resolves FlowBiz.getCollaborationFromOther by name; the argument array must match its
		// order: parameter first, then activity.
		MethodInvokeInfo methodInfo=MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getCollaborationFromOther", null);
		taskGetFlow = baseActivity.execute_asy(
				methodInfo,
				loginParms,
				new BizExecuteListener<MCollaboration>(baseActivity) {
					@Override
					public void error(M1Exception e) {
						// Code "10000" goes to the default listener handling; every other code
						// gets the dialog that finishes or refreshes the activity.
						if("10000".equals(e.getCode())){
							super.error(e);
						}
						else{
							showErrorDialog(e);
						}
					}

					@Override
					public void onPreExecute() {
						super.onPreExecute();
						if (findViewById(R.id.web_pb) != null) {
							findViewById(R.id.web_pb).setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void sucess(MCollaboration result) {
						if (result != null) {
							flow = result;
							// The server's affair id replaces the argument value for later calls.
							affairID = flow.getAffairID();
							setOperationID(result.getRightID());	//把处理单的权限 给activity中用
							initData();
							initView();
							// Sources other than 1, 2, 3, 4, 7 and 11 get flow state -100, set
							// before isSuppHandler runs.
							if (form != 1
									&& form != 2
									&& form != 3
									&& form != 4
									&& form != 7 && 11!=form) {
								flow.setFlowState(-100);
							}
							// Source 11 is saved under FlowInfo_FromSource in the "FlowInfo"
							// preferences.
							if(form == 11){//记录来源，供处理按钮使用
								SharedPreferences shared = baseActivity.getSharedPreferences("FlowInfo", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = shared.edit();
								editor.putInt("FlowInfo_FromSource", form);
								editor.commit();
							}
							// isSuppHandler reads the server's support flag for waiting and
							// pending states, so it must run before the flag is overwritten here.
							if (isSuppHandler(result,form, archiveID)) {
								flow.setSupportHandle(true);
							}else{
								flow.setSupportHandle(false);
							}
							// Selection mode builds content with relationInitParam and sets no
							// form callbacks; getRelationResult installs its own later.
							if(form == 8){//说明是选择关联文档
								webContent = setFlowContentAdapter(flow,relationInitParam);
								javasCript = getJavaScript();	
								//如果relationInitParam的倒数第一个字符是s说明支持多选。
								if(relationInitParam!=null){
									if(relationInitParam.substring(relationInitParam.length()-1).equalsIgnoreCase("s")){
										if(notifaInterface!=null){
											notifaInterface.notifaMainActivity("selectContent");
										}	
									}
								}
							}else{
								// Both references point at the same content, so setViewContent
								// type 1 can switch back to it.
								webContent = setFlowContentAdapter(flow,null);
								webContentFlow = webContent;
								javasCript = getJavaScript();
								// Default form-result callback: forwards the ResultFromEntity to
								// the activity and keeps its form result string.
								javasCript.setComTodo(new BaseRunJavaScript.ComplieTodo() {

									@Override
									public void todo(LinkedHashMap<String, Object> aMap,
											Object s) {
										if (s != null) {
											ResultFromEntity resultEntity=(ResultFromEntity)s;
											fromResult=resultEntity.getFormResult();
											if(notifaInterface!=null){
												notifaInterface.notifaMainActivity(resultEntity);
											}
											CMPLog.i(fromResult);
										}

									}
								});
								//解决表单文件选择
								javasCript.setComOthersTodo(new BaseRunJavaScript.ComplieOthersTodo() {
									@Override
									public void todo(LinkedHashMap<String, Object> aMap) {
										// Command "17" from the page tells the activity to prepare
										// a file selection.
										if(aMap!=null && "17".equals((aMap.get("command").toString()))){
											if("17".equals((aMap.get("command").toString()))){
												if(notifaInterface!=null){
													notifaInterface.notifaMainActivity(true);	//通知activity准备选择文件
												}									
											}
										}
									}
								});
								if(notifaInterface!=null&&isFristLoad){	//只有第一次才加载
									notifaInterface.notifaMainActivity(flow);	//把协同数据回传给activity
									isFristLoad=false;
								}
								// A missing or zero owner id is stored as -1 in "Flow4Signature";
								// for example 0 becomes -1 and 42 stays 42.
								long belongUserId = -1;
								if(flow.getBelongUserID()!=null){
									belongUserId = flow.getBelongUserID();
									if(belongUserId == 0){
										belongUserId = -1;
									}
								}
								SharedPreferences flowShared = baseActivity.getSharedPreferences("Flow4Signature", Context.MODE_PRIVATE);
								flowShared.edit().putLong("belongUserId", belongUserId).commit();
							}
						}
					}

				});
	}
	
	/**
	 * 表单时添加修改按钮
	 */
	public void addModifyButton() {
		// Delegates to the current content, so it needs a finished fetch.
		webContent.addModifyButton();
		
	}

	private void showErrorDialog(final M1Exception e) {
		// The fragment may already be detached when the error arrives; the builder and getString
		// need it attached.
		if(!isAdded()){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		builder.setTitle(getString(R.string.common_tip)).setMessage(e.getMessage())
				.setNegativeButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Code "-2004" closes the activity; any other code asks it to refresh with
						// 111.
						if(e.getCode().equals("-2004")){
							baseActivity.finish();
						}else{
							baseActivity.onRefresh(111);
						}
					}
				}).create()
				.show();

	}

	/**
	 * 临时保存
	 */
	public void temporaryFrom(){
		// The result goes to whichever ComplieTodo was set last: after a style change that is the
		// style-change callback, until getFlow installs the default one again.
		javasCript.sendForm(2);
	}
	
	/**
	 * 样式转换的表单提交
	 */
	private void changeFromStyleSubmitFrom(){
		// Replaces the bridge callback, so later getResult and temporaryFrom results also arrive
		// here.
		javasCript.setComTodo(new BaseRunJavaScript.ComplieTodo() {

			@Override
			public void todo(LinkedHashMap<String, Object> aMap,
					Object s) {
				// A null result, or a null error list, shows a message and hides the progress bar.
				if (s == null) {
					sendNotifacationBroad(getString(R.string.coll_fromResult_null));
					if (v.findViewById(R.id.web_pb) != null) {
						v.findViewById(R.id.web_pb).setVisibility(View.GONE);
					}
				} else {
					ResultFromEntity resultEntity=(ResultFromEntity)s;
					List<CheckFromError> eList=resultEntity.getErrorList();
					if(eList!=null){
						// The first error of type 1 that has arisen stops the style change and
						// reports its message.
						for(CheckFromError eItem:eList){
							if(eItem.getErrorType()==1){
								if(eItem.isAriseError()){
									sendNotifacationBroad(eItem.getErrorMsg());
									if (v.findViewById(R.id.web_pb) != null) {
										v.findViewById(R.id.web_pb).setVisibility(View.GONE);
									}
									return;
								}
							}
						}
							// A non-zero content index redraws that content in place; zero
							// refetches the whole collaboration, whose success restores the
							// default callback.
							int contentIndex=getContentIndex();
							if(contentIndex!=0){
								if (findViewById(R.id.web_pb) != null) {
									findViewById(R.id.web_pb).setVisibility(View.VISIBLE);
								}
								showContentByIndex(webContent,contentIndex);
							}else{
								getFlow();
							}
					}else{
						sendNotifacationBroad(getString(R.string.coll_fromResult_null));
						if (v.findViewById(R.id.web_pb) != null) {
							v.findViewById(R.id.web_pb).setVisibility(View.GONE);
						}
					}
				}

			}
		});
		javasCript.sendForm(2);
	}

	/**
	 * 获取表单结果
	 */
	public void getResult(){
			// The result arrives through the callback currently set on the bridge.
			javasCript.sendForm(1);
	}
	
	/**
	 * 获取关联文档表单结果
	 */
	public void getRelationResult(){
			// The payload must be a map whose "selectResult" map holds "subData"; that part is
			// written as JSON and returned with code 3200 and the affair id, and the activity
			// closes.
			javasCript.setComTodo(new BaseRunJavaScript.ComplieTodo() {
				
				@Override
				public void todo(LinkedHashMap<String, Object> aMap, Object o) {
					LinkedHashMap<String, Object> s=(LinkedHashMap<String, Object>)o;
					Object selectResult=s.get("selectResult");
					LinkedHashMap<String, Object> selectResultMap=(LinkedHashMap<String, Object>)selectResult;
					try {
						String sData=JSONUtil.writeEntityToJSONString(selectResultMap.get("subData"));
						Intent intent=new Intent();
						intent.putExtra(C_sFlow_Result_SelectContent_data, sData);
						intent.putExtra(C_sFlow_Result_SelectContent_Affid, flow.getAffairID());
						baseActivity.setResult(C_iFlow_Result_Code, intent);
						baseActivity.finish();
					} catch (M1Exception e) {
						baseActivity.sendNotifacationBroad("转化选择的数据出错");
					}

				}
				
			});
			javasCript.getRelationResult(flow.getSummaryID());
	}
	
	@Override
	public void onDestroyView() {
		// Cancels only if not already cancelled.
		if(!taskGetFlow.isCancelled()){
			taskGetFlow.cancel(true);
		}
		super.onDestroyView();
	}

	@Override
	public void setViewContent(int type, View v) {
		// Type 3 shows the node graph, type 2 shows red-header content when the form is set red,
		// and type 1 restores the flow content.
		currentViewType = type;
		if (type == 3) {
			flowNodeView = v;
			// Skips the fetch while one is running or once nodes are loaded.
			if (ifLoadFlow || flowNode != null) {// 已经添加到view中

			} else {
				getFlowNode();
			}
		} else if (flow.isFormSetRed() && type == 2) {
			// Shows the first non-null content item; a null list leaves webContent unchanged.
			if (edocContentView == null || edocContentView != v) {
				MContent content = null;
				List<MContent> contentList = flow.getContent();
				if (contentList != null) {
					for (int i = 0; i < contentList.size(); i++) {
						if (contentList.get(i) != null) {
							content = contentList.get(i);
							break;
						}
					}
					webContent = showEdocContent(content, (ViewGroup) v);
				}

			}
			edocContentView = v;
		} else if(type == 1) {
			webContent = webContentFlow;
		}
	}

	public int getCurrentViewType() {
		return currentViewType;
	}

	// 获取流程
	private void getFlowNode() {
		// Set before launching and cleared in onPostExecute, whether the fetch succeeds or fails.
		ifLoadFlow = true;
		// Argument order must match FlowBiz.getFlowNode: first the value 1, then the ids, source,
		// and activity last.
		Object[] loginParms = new Object[] { 1, summaryID, affairID, form,
				archiveID, baseObjectID, refColSummaryID, baseActivity };
		MethodInvokeInfo methodInfo=MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getFlowNode", null);
		baseActivity.execute_asy(methodInfo, loginParms,
				new BizExecuteListener<MFlowNode>(baseActivity) {
					@Override
					public void sucess(MFlowNode result) {
						if (result != null) {
							// sendMessage queues the message, so showNode runs from the handler
							// rather than inside this callback.
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							flowNode = result;
						}
					}

					public void onPostExecute() {
						super.onPostExecute();
						ifLoadFlow = false;
						// Hides the loading indicator inside the node view after the fetch ends.
						flowNodeView.findViewById(R.id.rl_content_loadflow).setVisibility(View.GONE);
					}

					public void error(M1Exception e) {
						super.error(e);
					}
				});
	}

	/**
	 * Draws the node graph into ll_flow, or a "no data" text when there are no nodes.
	 */
	private void showNode() {
		LinearLayout llFlow = (LinearLayout) flowNodeView.findViewById(R.id.ll_flow);
		if (flowNode != null && flowNode.getNodes() != null && flowNode.getNodes().size() >= 1) {
			// 获得屏幕的分辨率
			DisplayMetrics dm = new DisplayMetrics();
			baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			TwoDScrollView twoS = (TwoDScrollView) flowNodeView.findViewById(R.id.tsc_flow);

			// The canvas is at least as wide as the screen; for example, a 1500 px drawing on a
			// 1080 px screen makes it 1500 px wide.
			int screenWidth = dm.widthPixels;
			// 100 dp converted to pixels; half of it is the horizontal scroll offset.
			int temp = PxToDipUtile.dip2px(baseActivity, 100);
			final DocumentNodeShowForA8 nodeView = new DocumentNodeShowForA8(baseActivity, flowNode, flowNode.getCurrentNodeID(), null, false,flow.getStartMemberID(),form);
			
			if (nodeView.getCurrentViewWeith() > screenWidth) {
				screenWidth = nodeView.getCurrentViewWeith() ;
			}
			nodeView.setLayoutParams(new android.view.ViewGroup.LayoutParams(screenWidth, nodeView.getCurrentViewHight()));

			llFlow.getLayoutParams().height = nodeView.getCurrentViewHight();
			llFlow.getLayoutParams().width = screenWidth;
			llFlow.addView(nodeView);
			// Scrolls so the drawing sits in the middle of the viewport. For example, with a
			// drawing 800 px high, temp 200 px and a viewport 600 px high, y = 800 / 2 -
			// 300 = 100.
			twoS.smoothScrollTo(temp / 2,
					nodeView.getCurrentViewHight() / 2 - twoS.getHeight() / 2);
			// 调节旋转环显示方式
			boolean hasAnnu = nodeView.hasAnnulusView();
			// The annulus switch lives in the activity layout; it is shown only when the graph has
			// annulus lines.
			View view = baseActivity.findViewById(R.id.ll_flow_annulus_switch);
            if (hasAnnu) {
                view.setVisibility(View.VISIBLE);
                ToggleButton tbShowAnnulus = (ToggleButton) view.findViewById(R.id.tb_flow_annulus_switch);
                tbShowAnnulus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Shows or hides the annulus lines to match the toggle.
                        nodeView.showAnulusLine(isChecked);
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
	public void onClick(View v) {
	}

	/**
	 * 是否支持处理单：仅限非归档文档且来源为1、2、3、4、7，并按事项状态判断
	 */
	private boolean isSuppHandler(MCollaboration flow, int from, String archive) {
		// The source check reads the field form, which the only caller also passes as from.
		boolean flag = false;
		// Related documents from an archive never support handling.
		if (!archive.equals("-1")) {// 关联文档
			return flag;
		}

		if (!(form == 1
				|| form == 2
				|| form == 3
				|| form == 4 || form == 7)) {
			return flag;
		}

		int affairstatus = flow.getAffairState();
		switch (affairstatus) {
		// Waiting and pending items keep the server's flag; sent and done items support handling
		// only while the flow runs; any other state gives false.
		case MConstant.C_iAffairState_WaitSend:
		case MConstant.C_iAffairState_Pending:
			flag = flow.isSupportHandle();
			break;
		case MConstant.C_iAffairState_Sent:
		case MConstant.C_iAffairState_Done:
			if (flow.getFlowState() == MConstant.C_iFlowState_Running) {
				flag = true;
			}
			break;
		}
		return flag;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scan request with returned data is handled; a null or empty result is ignored.
		if (requestCode == 110 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String scanResult = bundle.getString("result");
				if (scanResult == null || "".equals(scanResult)) {
					return;
				} else {
					// 扫码内容作为JS字符串字面量传入，避免被当作脚本执行
					final String result = JSONObject.quote(scanResult);
					// For example, a scan of abc"d is passed as "abc\"d", a quoted string literal.
					javasCript
					.getWebView()
					.loadUrl("javascript:barCodeFillBack(" + result + ")");
				}
			}
		}
	}

	public boolean isForm(){
		// Needs the fetched collaboration.
		return flow.isFormFlow();
	}
	
	public boolean isFormSetRed() {
		// True only when the form has a red view and the first content item has red attachment
		// content.
		return flow.isFormRedView() && flow.getContent().get(0).getHasRedAttContent() != null;
	}
	
}
