/*
 * Builds the screen for composing a new collaboration and submits it either as a send or as a
 * draft. The collaboration has a title, a text or office-document body, attachments and associated
 * documents, a node route, an importance level and a tracking switch. onCreateView sets up the
 * action bar and widgets, creates the attachment control (directly below server 6.0.0, otherwise
 * after fetching the allowed create operations) and starts fetching node permissions. The route
 * picker is launched with those permissions, and its result string is kept in sNode and shown in
 * tvFlow. On submit, prepareData validates input and fills collaboration, and sendFlow posts it
 * asynchronously, finishing the activity on success.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.rentedex.apps.m1.collaboration.parameters.MCollaborationParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateItemParameter;
import com.rentedex.apps.m1.common.vo.content.MAttachmentContent;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.content.MHTMLContent;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.connection.listener.IUpLoadListener;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.attachment.AttachmentUpLoadItem;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.biz.workflow.WorkflowManager;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.attachment.quickbar.QuickAction;
import com.rentedex.mobile.android.model.common.attachment.quickbar.QuickActionBar;
import com.rentedex.mobile.android.model.common.attachment.quickbar.QuickActionWidget;
import com.rentedex.mobile.android.model.common.attachment.third.IAppOfficeUtil;
import com.rentedex.mobile.android.model.common.dialog.EasyDialog;
import com.rentedex.mobile.android.model.common.dialog.WaitDialog;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadView;
import com.rentedex.mobile.android.model.gesture.view.ActionSheetDialog;
import com.rentedex.mobile.android.model.handernode.HandlerNodeActivity;
import com.rentedex.mobile.android.model.handernode.util.AssembledNodeData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * @description 新建协同
 */
public class FlowNewStandardFragment extends BaseFragment implements DialogInterface.OnClickListener {

	/**
	 * Bundle key read in onCreate; its int value selects whether the attachment control opens
	 * recording (C_iNewType_Vioce) or the camera (C_iNewType_Phone) once the control exists.
	 */
	public static final String C_sNewType_KeyCode = "newType";          //被启动时，外部传递的模式参数
	public static final int C_iNewType_Vioce = 1;				 		//使用语音启动
	public static final int C_iNewType_Phone = 2;    					//使用拍照启动
	/**
	 * openLaunchMode resets this to -1 after acting on it, so the launch action runs once even
	 * though it is called from two places.
	 */
	private int newtype=-1;     //初始测量模式 -1代表没有启动参数

	/**
	 * Same value as the literal request code used when goCreatFlow starts HandlerNodeActivity;
	 * onActivityResult matches on it to pick up the selected route.
	 */
	public static final int C_iNewRequest_NewFlow = 1000;				//启动协同模板，回调标志
    /**
     * level holds the displayed label, always one of level1, level2 or level3; prepareData maps it
     * to iLevel 1, 2 or 3 just before building the request.
     */
    private String level; //重要程度
	private int iLevel;	  //重要程度 具体值根据服务条约

	private String title;//标题
	private String content; //内容

	//添加文件到正文的变量
	private QuickActionBar mBar;
	private ViewFlipper vfContent;            //入口界面和附件界面切换
	private ImageView close,more;		 //退出和设置
	private LinearLayout bottomView;				//底部附件操作
    private UpLoadView attView;                             //附件控件
	private LinearLayout llAttListView;
	/**
	 * Position of the last quick action picked; it indexes officeArr so onClose can label the body
	 * with the chosen format.
	 */
	private int officeIndex;
	/**
	 * Body file size taken from the upload response and sent with an attachment body.
	 */
	private int size;
	/**
	 * Upload state of the office body. 0 means none or failed, -1 means an upload is running, and
	 * any other value is the ID parsed from the upload response. prepareData sends a text body for
	 * 0, refuses to send for -1, and otherwise sends an attachment body.
	 */
	private long upAttID;
	/**
	 * Suffix of the office body file (wps, et, doc or xls), set by upAttContentM and sent as the
	 * attachment suffix.
	 */
	private String attType;
	private Button btnAttUpload;
	private TextView tvAttCancel;
	private LinearLayout newflow,attachment;	//入口多个部分
	private RelativeLayout rlLevel,rlTrack;     //设置的点击事件
	private TextView tvFlow,send,tvAttCount,tvTrace,impLevel;
	private ImageView imgHasAtt;
	private LinearLayout ll_office;
	private View settingView; //右上角设置选项的view
	private EditText m1Title;
	private M1EditText m1Content;
	private ActionBarBaseActivity.M1ActionBar m1bar;
	private String level1,level2,level3;

    private List<String> impList;
    private long accountID;	  //单位id
	private ArrayAdapter<String> adapter;
	private EasyDialog setDialog;
	private String sNode;                             //传递拼装后的流程数据
	private List<MFlowNodeOperateItemParameter> listNode;    //流程节点json
	private InputMethodManager inputMethod;	          //定义一个InputMethodManager对象
	private ActionBarBaseActivity baseActivity;
	/**
	 * Path of the generated office body file; null means the body is plain text. Picking the text
	 * quick action clears it.
	 */
	private String contentPath;
	/**
	 * Label resources in the same order as the five quick actions, so a quick action position
	 * indexes this array directly.
	 */
	private int[] officeArr={R.string.tv_flownew_standard_content,R.string.tv_flownew_standard_wps,R.string.tv_flownew_standard_et,R.string.tv_flownew_standard_word,R.string.tv_flownew_standard_excel};
	private MList<MNodePermission> nodePermission;	//权限路由表
	private MCollaborationParameter collaboration;  //此次新建发送的一个封装
	/**
	 * Set when the fragment opened the recorder or camera on launch; a cancelled result then
	 * closes the whole activity instead of leaving an empty form.
	 */
	private boolean isReturnClose=false;
	private View mainView;
	/**
	 * Written by the createFlow success callback and read in onPostExecute. It is reset to null
	 * before each request, so a request whose success callback never runs shows the error message.
	 */
	private MBoolean resultt=null;                  //处理发送保存后返回的结果
	/**
	 * True while a node permission request is running, which lets goCreatFlow tell a pending
	 * request from one that finished without data.
	 */
	private boolean isGetPermissions=false;
	private WaitDialog wd=null;   // 等待对话框
	Dialog dialog; //退出提示对话框

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the instance retained, onCreate runs only once while onCreateView runs again after
		// rotation and re-inflates the views, so the fields set here survive.
		this.setRetainInstance(true);  //屏幕旋转时保存值

		level1=getResources().getString(R.string.flownew_level_notimp);
		level2=getResources().getString(R.string.flownew_level_imp);
		level3=getResources().getString(R.string.flownew_level_urge);

		//添加一般程度读取
		impList=new ArrayList<String>();
		impList.add(level1);
		impList.add(level2);
		impList.add(level3);
		// Importance defaults to the first label; isShowTipDilog treats any other value as an
		// unsaved change.
		level=level1;

		baseActivity = (ActionBarBaseActivity)this.getActivity();
		inputMethod = (InputMethodManager)baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		Bundle bundle = this.getArguments();                                 //获取传递进来的数据
		if (bundle != null) {
			// A missing key yields -1, meaning no launch action.
			newtype = bundle.getInt(C_sNewType_KeyCode, -1);                 //获取类型参数
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseActivity = (ActionBarBaseActivity)this.getActivity();
		mainView =  inflater.inflate(R.layout.fragment_flow_new_standard,null);//初始化新建前view
		// The current member's organisation ID is the argument for the node permission request.
		accountID = ((M1ApplicationContext)baseActivity.getApplication()).getCurrMember().getAccount().getOrgID();
		m1bar=baseActivity.getM1Bar();
		m1bar.showNavigation(false);
		m1bar.cleanLeftView();
		close=m1bar.addLaftIconButton(R.drawable.ic_banner_close);
		close.setOnClickListener(new ViewClickListener());
		m1bar.setHeadTextViewContent(this.getResources().getString(R.string.coll_new_creat));
		m1bar.cleanRight();
		more = m1bar.addRightButton(R.drawable.ic_banner_more);
		more.setOnClickListener(new ViewClickListener());

		setDialog = null;
		// initWidgets must run first because it creates attView or starts the operation request;
		// getNodePermissions then fetches route permissions in the background.
		initWidgets(inflater);                                //初始化界面控件
		getNodePermissions();                                 //获得权限表

		return mainView;
	}

	/**
	 * Asks the server which operations a new collaboration allows and builds the attachment
	 * control to match. Operation 11 enables attachments and 20 associated documents. Both give
	 * type 1, only attachments give 2, only associated documents give 4, and neither gives 10 with
	 * the attachment entry hidden. A null or empty list also gives type 10 and hides both the
	 * attachment entry and the custom section.
	 */
	private void getCreateFlowOperates() {
		Object[] params = new Object[] { new HashMap(), baseActivity };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(
				WorkflowManager.class, "getCreateFlowOperates", null);
		baseActivity.execute_asy(info, params,
				new BizExecuteListener<MList<MHandleOperationElement>>(
						baseActivity) {
					@Override
					public void sucess(MList<MHandleOperationElement> result) {
						if (result != null && result.getValue() != null
								&& !result.getValue().isEmpty()) {
							boolean hasAtt = false;
							boolean hasAsso = false;

							List<MHandleOperationElement> elementList = result
									.getValue();
							Iterator<MHandleOperationElement> iterator = elementList
									.iterator();
							while (iterator.hasNext()) {
								MHandleOperationElement element = iterator
										.next();
								int operateId = element.getOperateID();
								if (operateId == 11) {          //附件
									hasAtt = true;
								} else if (operateId == 20) {   //关联文档
									hasAsso = true;
								}
							}

							// For example, a list holding only operation 20 leaves hasAtt false
							// and hasAsso true, giving type 4.
							int type = 10;
							if (hasAtt && hasAsso) {
								type = 1;
							} else if (hasAtt && !hasAsso) {
								type = 2;
							} else if (!hasAtt && hasAsso) {
								type = 4;
							} else {
								if (attachment != null)
									attachment.setVisibility(View.GONE);
							}
							initAttView(type, llAttListView);
						} else {
							initAttView(10, llAttListView);
							if (attachment != null)
								attachment.setVisibility(View.GONE);
							if(mainView.findViewById(R.id.ll_custom_apc)!=null)
							mainView.findViewById(R.id.ll_custom_apc).setVisibility(View.GONE);
						}
						// 6.0 及以上的附件控件在这里才建好，拍照、语音启动此时才打开相机或录音
						openLaunchMode();
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Below server 6.0.0, attView already exists here, so the launch action runs now.
		// Otherwise attView is still null and this call does nothing until the operation callback
		// repeats it.
		openLaunchMode();
	}

	/** 启动模式：附件控件建好后打开录音或拍照 */
	private void openLaunchMode() {
		// newtype is reset only when attView exists, so whichever call first finds the control
		// performs the launch action.
		if (attView != null) {
			if (newtype == C_iNewType_Vioce) {
				attView.goToRecode();
				isReturnClose = true;
			} else if (newtype == C_iNewType_Phone) {
				attView.goToPhone();
				isReturnClose = true;
			}
			newtype = -1;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel coming back from the recorder or camera opened on launch ends the activity.
		if (isReturnClose && resultCode == Activity.RESULT_CANCELED) {
			baseActivity.finish();
		} else {
			// Any other result clears the flag, so later cancels from the attachment control leave
			// the form open.
			isReturnClose = false;
			if (attView != null) {
				// The attachment control sees every result first. When it reports a change, the
				// attachment page is shown and the request code is not examined.
				boolean haschange = attView.getOnViewResultListener().OnViewResult(requestCode, resultCode, data);//附件控件操作后返回数据处理
				if (haschange) {
					vfContent.setDisplayedChild(1);
					initUploadActionbar();
					return;
				}
			}
			switch (requestCode) {
			case C_iNewRequest_NewFlow:                                            //返回新建标志
				// Route picker returned: go back to the form page and restore the normal action
				// bar, whatever the result data.
				vfContent.setDisplayedChild(0);
	            setBottomView(false);
	            initCreateActionbar();
				if (data != null) {                            //不为空返回数据
					sNode=data.getStringExtra("data");            //返回的接点传递字符串
					// sNode is overwritten even when the extra is absent; tvFlow is updated only
					// when the string is non-empty and converts to readable text.
					if(sNode!=null&&!sNode.equals(""))
					{
						String s=AssembledNodeData.changeSelectToString(sNode);
						if(s!=null)
						{
							tvFlow.setText(s);
						}
					}
				}
				break;

			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}


	/** 选择流程控制 */
	private void goCreatFlow() {

		// Hides the keyboard and the bottom panel before the route picker opens.
		inputControl();//管理键盘，以免层叠
        setBottomView(false);

		String permissionJson="";
		// Without permissions the picker is not opened. If a request is still running, the user is
		// told to retry; otherwise a fresh request is started.
		if(nodePermission==null)//如果nodePermission==null
		{
			if(isGetPermissions)
			{
				sendNotifacationBroad(getString(R.string.coll_re_nodePermiss));
			}
			else
			{
				sendNotifacationBroad(getString(R.string.coll_nopermiss));
				getNodePermissions();
			}
		}
		else
		{
			try {
				// If serialisation fails, the picker still opens with an empty permission string.
				permissionJson=JSONUtil.writeEntityToJSONString(nodePermission);    //将权限集合封装成字符串
			} catch (M1Exception e) {

				e.printStackTrace();
			}
			Intent intent = new Intent();                                       //初始化跳转意图
			intent.setClass(getActivity(), HandlerNodeActivity.class);                            //添加节点处理类
			intent.putExtra("permission", permissionJson);//权限路由
			// Passing the current sNode lets the picker show the route already chosen.
			intent.putExtra("data", sNode); //用来展现节点元素
			intent.putExtra("curr_nodeid", "creat");                         //判断新建还是操作权限路由跳转的标志
			// The request code equals C_iNewRequest_NewFlow, which onActivityResult checks.
			FlowNewStandardFragment.this.getActivity().startActivityForResult(intent,1000);    //启动
		}
	}

	private void initWidgets(LayoutInflater inflater)
	{
		vfContent=(ViewFlipper) mainView.findViewById(R.id.vf_flownew_content);
		mainView.findViewById(R.id.ll_flow_process_content).setOnClickListener(new ViewClickListener());
		if(!((M1ApplicationContext) this.getActivity().getApplicationContext()).getLoginResult().isHasOfficePlugin())//只有有office插件才显示正文
		mainView.findViewById(R.id.ll_flow_process_content).setVisibility(View.GONE);

		// mBar must exist before the body-type row is tapped, because the click handler calls
		// mBar.show.
		prepareQuickActionBar();
		ll_office=(LinearLayout)mainView.findViewById(R.id.ll_flow_office);
		Button btn_flow_office_modify=(Button)mainView.findViewById(R.id.btn_flow_office_modify);
		btn_flow_office_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reopens the current contentPath in the office app so the generated body can be
				// edited again.
				openJinGeSoftWare(true);
			}
		});
		send=(TextView) mainView.findViewById(R.id.tv_flow_new_submit);
		send.setOnClickListener(new ViewClickListener());
		attachment=(LinearLayout) mainView.findViewById(R.id.ll_flownew_att);
		attachment.setOnClickListener(new ViewClickListener());
		tvFlow=(TextView) mainView.findViewById(R.id.tv_flow_newstandard_flow);
		tvAttCount=(TextView) mainView.findViewById(R.id.tv_flow_newstandard_att);
		llAttListView=(LinearLayout) mainView.findViewById(R.id.ll_flownew_attlist);
		imgHasAtt=(ImageView) mainView.findViewById(R.id.img_flow_newstandard_att);
		// tvAttCount, llAttListView and imgHasAtt must be looked up before this point, because
		// initAttView uses them. The server version is compared part by part as numbers, and anything below
		// "6.0.0" gets type 1 without asking the server.
		String cueVersion = HttpConfigration.C_sServerversion;
		if(HttpConfigration.compareVersion(cueVersion, "6.0.0") < 0)//老版本不支持
			initAttView(1,llAttListView);
		else
			getCreateFlowOperates();
		// Builds the settings popup content; the more button later shows it inside an EasyDialog.
		initSettingView(inflater);

		newflow=(LinearLayout) mainView.findViewById(R.id.ll_flownew_flow);//启动流程
		newflow.setOnClickListener(new ViewClickListener());

		m1Title=(EditText) mainView.findViewById(R.id.et_flow_newstandard_title);
		// Returning false leaves the touch unconsumed, so the EditText still gets focus and cursor
		// handling; the listener only collapses the bottom panel.
		m1Title.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                setBottomView(false);
				return false;
			}
		});
		m1Title.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This warns once the length reaches 25, while prepareData only rejects titles
				// longer than 25, so exactly 25 characters warns but still sends.
				if(s!=null&&s.length()>=25){//限制字数
					sendNotifacationBroad(getResources().getString(R.string.common_title_canNot_more_than_xx_words,25));
				}
			}
		});

		m1Content=(M1EditText)mainView.findViewById(R.id.cet_flow_newstandard_content);//定义一个自定义的edittext
		// The content field is configured with a 2000 limit and a warning callback; prepareData
		// checks the same limit again before sending.
		m1Content.setContentNumber(getString(R.string.coll_new_t_content_t),2000,false, new M1EditText.InterfaceEt() {

			@Override
			public void editTextTodo() {
				sendNotifacationBroad(getResources().getString(R.string.common_title_input_more_than_xx_words,2000));
			}
		},new M1EditText.InterfaceEtOnTouch() {
			@Override
			public void etTouch() {
                setBottomView(false);
			}
		});
	}

	/**
	 * @description 初始化新建附件
	 */
	private void initAttView(int operateId,LinearLayout llAttListView) {

		// Each call builds a fresh control and replaces attView; the listeners below are attached
		// to the new instance only.
		attView= new UpLoadView(getActivity(),operateId,llAttListView) ;

		if(attView!=null)
		{
			//设置消息显示
			tvAttCancel=(TextView) attView.findViewById(R.id.tv_flow_process_att_cancel);	//绑定关闭控件附件控件上
			tvAttCancel.setOnClickListener(new ViewClickListener());
			attView.setTextCount(tvAttCount);                           //设置总数目
			attView.setDataChange(new ArrayListAdapter.RentedexNotifyDataChange()
			{
				@Override
				public void NotifyDataChange() {
					if(tvAttCount.getVisibility()== View.INVISIBLE)//如果为不可见，则表示没有数据，底纹色变灰，如果有，则表示有数据，底纹色变白
					{
						imgHasAtt.setImageResource(R.drawable.ic_flow_new_att_no);
					}else{
						imgHasAtt.setImageResource(R.drawable.ic_flow_new_att);
					}
				}
			});
			attView.setOnViewItemListener(new UpLoadView.OnViewItemListener() {
				@Override
				public void onItemSelect() {
                    // Picking an item in the control collapses the bottom panel.
                    setBottomView(false);
				}
			});
		}
	}
	/** 设置界面 */
	private void initSettingView(LayoutInflater inflater) {
		settingView = inflater.inflate(R.layout.view_flow_new_setting, null);//初始化设置view
		rlLevel = (RelativeLayout) settingView.findViewById(R.id.rl_flownew_set_level);
		impLevel = (TextView) settingView.findViewById(R.id.tv_flownew_level);	//初始化一般和重要控件
		impLevel.setText(level1);//显示消息 一般

		rlLevel.setOnClickListener(new ViewClickListener());
		rlTrack = (RelativeLayout) settingView.findViewById(R.id.rl_flownew_set_istrack);
		tvTrace = (TextView) settingView.findViewById(R.id.tv_flownew_istrack);
		rlTrack.setOnClickListener(new ViewClickListener());
		boolean defaultTrace = true;//默认跟踪
		// The default comes from the login extension attribute track_send. An absent or null value
		// keeps true, and any string other than a case-insensitive "true" turns tracking off.
		Map<String, Object> loginExtAttMap = ((M1ApplicationContext)(this.baseActivity).getApplicationContext()).getLoginResult().getExtAttrs();
		if(loginExtAttMap != null && loginExtAttMap.containsKey("track_send")){
			if(loginExtAttMap.get("track_send") != null){
				defaultTrace = Boolean.parseBoolean((String) (loginExtAttMap.get("track_send")));
			}
		}
		if (defaultTrace) {
			tvTrace.setText(getString(R.string.common_flow_switch_on));
			tvTrace.setTextColor(getResources().getColor(R.color.flow_process_switch));
		} else {
			tvTrace.setText(getString(R.string.common_flow_switch_off));
			tvTrace.setTextColor(getResources().getColor(R.color.white));
		}
		// The tag holds the Boolean switch state; the click handler flips it and prepareData
		// unboxes it, so it must stay a Boolean.
		tvTrace.setTag(defaultTrace);
	}
	/**
	 * @description 管理底部view
	 */
	private void setBottomView(boolean show)
	{
        // bottomView is looked up on every call, so it stays null until this method has run once;
        // the attachment click handler checks for that.
        bottomView=(LinearLayout)mainView.findViewById(R.id.ll_flownew_bottom);
		if (show) {
			bottomView.setVisibility(View.VISIBLE);
		} else {
			bottomView.setVisibility(View.GONE);
		}
	}
	private void initImpDialog() {
		ActionSheetDialog singleDialog = new ActionSheetDialog( baseActivity );//singleDialog添加一般和重要文字的描述
		singleDialog.builder().setCancelable( false ).setCanceledOnTouchOutside( false );//设置不可取消和点击外围不取消
		for(String item:impList)//遍历集合
		{	//添加显示文字
			singleDialog.addSheetItem( item,ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {									//点击后具体操作
							// Sheet items are numbered from 1 in the order added, so which-1
							// indexes impList; for example, which 3 selects level3. Out-of-range
							// values are ignored.
							if(which-1 >=0 && which-1<impList.size()){
								level = impList.get(which-1);									//选中重要程度
								impLevel.setText( level );
							}
						}
					});

		}
		singleDialog.show();									//显示该对话框
	}

	/**
	 * @description 协同直接发送控制
	 */
	private void sendThisFlow()
	{
		// Disabling the button first blocks a second tap while validation and the request run. It
		// is re-enabled below when validation fails, or in sendFlow's onPostExecute.
		send.setEnabled(false);
		boolean isReady=prepareData(false); //准备工作

		//准备数据 //为true 则可以发送信息 false 则不能发送
		if(isReady)
		{
			collaboration.setSendType(1);           //发送类型 1为直接发送
			sendFlow(getString(R.string.common_sending));
		}
		else
		{
			send.setEnabled(true);
		}
	}

	/**
	 * @description 协同保存草稿控制
	 */
	private void saveTempFlow()
	{
		// Drafts skip the route check in prepareData, so a draft can be saved without a route.
		boolean isReady=prepareData(true);
		if(isReady)
		{
			collaboration.setSendType(2);  //发送类型 2为草稿发送
			sendFlow(getString(R.string.common_saveing));
		}
	}
	/**
	 * @description 发送协同信息 不管发送还是草稿 参数自动带入 不需要添加karg
	 */
	private void sendFlow(String message)
	{
		resultt=null;
		showWaitDilog(message);
		// createFlow runs asynchronously with the prepared collaboration and the activity.
		Object[] loginParms = new Object[] { collaboration,(BaseActivity)getActivity()};
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "createFlow", null);

		((BaseActivity)getActivity()).execute_asy(info, loginParms, new BizExecuteListener<MBoolean>(getActivity()) {
			@Override
			public void sucess(MBoolean result) {
				resultt=result;
			}

            @Override
            public void onPostExecute()
            {
                super.onPostExecute();
                // The wait dialog is dismissed and the button restored whatever the outcome.
                if(wd!=null&&wd.isShowing()){
                    wd.dismiss();
                }
                send.setEnabled(true);
                String s="";
                // The message is the send type plus the result. For example, a draft with a false
                // result reads as the save text followed by the failure text, and a null result
                // gives the error text.
                if(collaboration.getSendType()==2)
                {
                    s=getString(R.string.coll_new_save);
                }
                else
                {
                    s=getString(R.string.coll_new_send);
                }
                if(resultt!=null)
                {
                    if(resultt.isValue())
                    {
                        s=s+getString(R.string.common_sucess);
						// Only a true result refreshes the previous page and closes the activity;
						// failures keep the form open for another try.
						baseActivity.refreshPrePage(true);
                        baseActivity.finish();
                    }
                    else
                    {
                        s=s+getString(R.string.common_fial);
                    }
                }
                else
                {
                    s=s+getString(R.string.common_error);
                }
                sendNotifacationBroad(s);
            }
        });
	}

	/** 管理输入法 */
	private void inputControl() {

		View focus = baseActivity.getCurrentFocus();
		// The keyboard is hidden only when a view has focus, because its window token is needed.
		if (inputMethod.isActive() && focus != null) {
			inputMethod.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/** 准备数据来发送新建 具体看各个实体类内容 */
	private boolean prepareData(boolean isSave)
	{
		// Validation runs in the order title, content, route, level, attachments. Each later step
		// runs only while isReady is still true, and the message of the failing step is shown.
		boolean isReady=true;
		String error=null;
		if(m1Title!=null)
		{
			title=m1Title.getText().toString();

			if (title!=null&&!title.equals("")) {
				// Newlines become spaces before the checks, so the length is unchanged; a title of
				// only spaces is rejected as empty.
				title = title.replaceAll("\n", " ");
			}

			if(title==null||title.length()==0||title.trim().equals("")){
				error=getString(R.string.common_inputTitle_canNotEmpty);
				isReady=false;
			}else if(title.length()>25){
				String data=getResources().getString(R.string.common_title_canNot_more_than_xx_words);
				data=String.format(data, 25);
				error=data;
				isReady=false;
			}
		}

		if(isReady)
		{
			if(m1Content!=null)
			{
				content=m1Content.getEtText();

				if(content!=null&&content.length()>2000){
					String data=getResources().getString(R.string.common_test_more_than_xx_words);
					data=String.format(data, 2000);
					error=data;
					isReady=false;
				}
				// The sender footer is appended and newlines become <br> after the 2000-character
				// check, so the footer does not count toward the limit.
				content = content + "<br><br>" + getString(R.string.common_sendFrom);
				content = content.replaceAll("\n", "<br>");
			}
		}

		if(isReady)
		{
			// The route is rebuilt from sNode on every submit. A send needs more than two nodes;
			// for example, a list of exactly two fails and goCreatFlow reopens the route picker.
			listNode=AssembledNodeData.assembledFromCreateNode(sNode);  //获取新建界面节点中封装好的节点列表

			if ((listNode == null || listNode.size()<=2) && !isSave) {  //发送时如果节点数小于等于2，则不能提交
				isReady = false;
				error = getString(R.string.coll_Flow_canNotEmpty);
				goCreatFlow();
			}
		}

		if(isReady)
		{
            // level only ever holds one of the three labels, so iLevel gets 1, 2 or 3.
            if(level.equals(level1))
                iLevel=1;
            else if(level.equals(level2))
                iLevel=2;
            else if(level.equals(level3))
                iLevel=3;
		}

		List<MAttachmentParameter>attlist=null;

		if(isReady&&attView!=null)
		{
			attlist=attView.getAttachmentList();
			// A null attachment list aborts without any message, unlike the validation failures
			// above.
			if (attlist == null) {
				return false;
			}
		}

		if(!isReady)
		{
			sendNotifacationBroad(error);
		}

		if(isReady)
		{
			collaboration=new MCollaborationParameter();
			MContent mContent=new MContent();
			MHTMLContent htmlContent=new MHTMLContent();
			htmlContent.setHtmlText(content);
			mContent.setHtmlContent(htmlContent);
			mContent.setType(1);
			// With no office file, or with an upload that failed or never started, the HTML text
			// body is sent; otherwise the uploaded file becomes an attachment body.
			if(contentPath==null||upAttID==0)
			{
				collaboration.setContent(mContent);
			}
			else
			{
				// An upload still running blocks the submit with a notice, until onFinished or
				// OnError replaces the -1.
				if(upAttID == -1){
					baseActivity.sendNotifacationBroad(getString(R.string.flow_uploading));
					return false;
				}
				MContent content=new MContent();
				MAttachmentContent att =new MAttachmentContent();
				att.setAttID(upAttID);
				att.setSize(size);
				att.setSuffix(attType);
				content.setType(2);
				content.setAttContent(att);
				content.setType(2);
				collaboration.setContent(content);
			}
			collaboration.setImportLevel(iLevel);                       //设置重要程度
			collaboration.setNodeList(listNode);	                    //设置节点
			collaboration.setTitle(title); 	                            //设置标题
			boolean isTrace = (Boolean)tvTrace.getTag();
			collaboration.setTrack(isTrace);                            //设置是否直接追踪
			// Attachments are set only when present, while associated documents are taken from the
			// control whenever it exists.
			if(attlist!=null&&attlist.size()>0)                         //设置附件列表
			{
				collaboration.setAttachmentList(attlist);

			}

			if(attView!=null)
			{
				collaboration.setAssociateList(attView.getAssociateDocumentList());// 设置关联文档列表
			}
		}
		return isReady;
	}

	/** 判断要不要提示是否退出 */
	private boolean isShowTipDilog() {
		// Leaving would lose input, and the prompt is shown, if the title or content is non-empty,
		// a route is chosen, the importance level changed, or any attachment or associated
		// document exists. Title and content are re-read into their fields along the way.
		boolean showTip=false;

		if(m1Title!=null)
		{
			title = m1Title.getText().toString();
			if (!"".equals(title)) {
				showTip = true;
				return showTip;
			}
		}

		if(m1Content!=null)
		{
			content =m1Content.getEtText();
			if(!"".equals(content)){
				showTip=true;
				return showTip;
			}
		}

		// When a route is chosen or the level differs from the default, the prompt is shown
		// without looking at attachments.
		if((sNode==null||"".equals(sNode))&&level.equals(level1))
		{
			if (attView != null) {
				List<MAttachmentParameter> attlist = attView.getAttachmentList();
				if (attlist != null && attlist.size() > 0) {
					showTip = true;
					return showTip;
				}
				List<MAssociateDocumentParameter> assList = attView.getAssociateDocumentList();
				if (assList != null && assList.size() > 0) {
					showTip = true;
					return showTip;
				}
			}
		}
		else
		{
			showTip=true;
		}
		return showTip;
	}
	/** 获得节点权限 */
	private void getNodePermissions() {
		// Set before the request and cleared in onPostExecute; goCreatFlow reads it to decide
		// whether to start another request.
		isGetPermissions=true;
		Object[] loginParms= new Object[]{accountID,baseActivity};//权限路由需要accountid这个参数
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(FlowBiz.class, "getNodePermissions", null);
		baseActivity.execute_asy(info, loginParms,new BizExecuteListener<MList<MNodePermission>>(baseActivity) {
			@Override
			public void sucess(MList<MNodePermission> result) {
				// A null result keeps any earlier nodePermission; the loop only logs each name and
				// description.
				if(result!=null)
				{
					nodePermission=result;
					for( MNodePermission pe: result.getValue()){
						CMPLog.i("wujie",pe.getName()+pe.getDescription()); //流程名称，流程说明
					}
				}
			}

			@Override
			public void onPostExecute() {
				super.onPostExecute();
				isGetPermissions=false;
			}
		});
	}
    /**
     * Returns true when the exit prompt was shown, and false when nothing would be lost and the
     * caller may leave directly.
     */
    public boolean popExitConfirm()
    {
        boolean pop=false;
        if(isShowTipDilog()){
            exitConfirm();
            pop=true;
        }
        return pop;
    }

	/** 退出提示窗口 */
	private void exitConfirm() {

		// The sheet cannot be cancelled, so the user must pick an item. Both items share the same
		// handling: which 1 saves a draft and which 2 finishes the activity.
		ActionSheetDialog dialog = new ActionSheetDialog(baseActivity);
		dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false);
		dialog.addSheetItem(getString(R.string.flow_template_save2drafe), ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (which == 1) {
							saveTempFlow();
						} else if (which == 2) {
							baseActivity.finish();
						}
					}
				});

		dialog.addSheetItem(getString(R.string.flow_template_abandon), ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (which == 1) {
							saveTempFlow();
						} else if (which == 2) {
							baseActivity.finish();
						}
					}
				});
		dialog.show();
	}

    /**
     * Restores the form's action bar: title, a fresh more button and the close icon.
     */
    private void initCreateActionbar()
    {
        m1bar.setHeadTextViewContent(FlowNewStandardFragment.this.getResources().getString(R.string.coll_new_creat));
        m1bar.cleanRight();
        // The right side was cleared, so the more button is recreated. ViewClickListener compares
        // views by identity, so the field must point at the new button.
        more=m1bar.addRightButton(R.drawable.ic_banner_more);
        more.setOnClickListener(new ViewClickListener());
        close.setImageResource(R.drawable.ic_banner_close);

    }

	/**
	 * Switches the bar to the attachment page: a return icon on close, and a continue button whose
	 * click shows the bottom panel.
	 */
	private void initUploadActionbar()
	{
		// m1bar is normally set in onCreateView; this fetches it again if it is missing.
		if(m1bar==null)
		{
			m1bar=baseActivity.getM1Bar();
		}
		m1bar.setHeadTextViewContent(getString(R.string.Schedule_Att));
		close.setImageResource(R.drawable.ic_banner_return);
		m1bar.cleanRight();
		btnAttUpload=m1bar.addRightButton(getString(R.string.common_goOn1));
		btnAttUpload.setOnClickListener(new ViewClickListener());

		if(attView!=null)
		{
			attView.findViewById(R.id.tv_flow_process_att_sep).setVisibility(View.GONE);
		}
	}

	private void showWaitDilog(String message)
	{

		// Each call creates a new dialog and overwrites wd, which sendFlow's onPostExecute
		// dismisses.
		wd = new WaitDialog( baseActivity).setContext( message);
		wd.show();
	}

	private void prepareQuickActionBar()
	{
		// Actions are added in the same order as officeArr, so positions 0 to 4 map to text, wps,
		// et, doc and xls.
		mBar = new QuickActionBar(getActivity());
        mBar.addQuickAction(new MyQuickAction(getActivity(), R.drawable.ic_txt_48, R.string.tv_flownew_standard_content));
		mBar.addQuickAction(new MyQuickAction(getActivity(), R.drawable.ic_wps_48, R.string.tv_flownew_standard_wps));
		mBar.addQuickAction(new MyQuickAction(getActivity(), R.drawable.ic_et_48, R.string.tv_flownew_standard_et));
		mBar.addQuickAction(new MyQuickAction(getActivity(), R.drawable.ic_doc_48, R.string.tv_flownew_standard_word));
		mBar.addQuickAction(new MyQuickAction(getActivity(), R.drawable.ic_xls_48, R.string.tv_flownew_standard_excel));
		mBar.setOnQuickActionClickListener(mActionListener);
	}

	//更多图标点击事件监听
	private QuickActionWidget.OnQuickActionClickListener mActionListener = new QuickActionWidget.OnQuickActionClickListener()
	{
		@Override
		public void onQuickActionClicked(QuickActionWidget widget, int position) {

			// Stored for onClose, which labels the body with officeArr[officeIndex].
			officeIndex=position;
			switch(position)
			{
				case 0:
					TextView tv1=(TextView)mainView.findViewById(R.id.tv_process_content);
					tv1.setText(getString(officeArr[position]));
					// Clearing contentPath makes prepareData send the text body again.
					contentPath=null;
					ll_office.setVisibility(View.GONE);
					break;
				case 1:
					upAttContentM("wps");
					break;
				case 2:
					upAttContentM("et");
					break;
				case 3:
					upAttContentM("doc");
					break;
				case 4:
					upAttContentM("xls");
					break;
			}

		}
	};


	/**
	 * 生成正文文件并用office软件打开
	 */
	private void upAttContentM(String type) {
		// Picking an office body empties the text field, so prepareData's text body then holds
		// only the footer.
		m1Content.setText("");
		attType=type;
		File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/rentedex/addcontent");
		if (!f.exists()) {
			f.mkdirs();
		}

		Random random = new Random();
		// File names come from random.nextInt(), which may be negative, giving a name such as
		// -1234.doc.
		contentPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/rentedex/addcontent/"+ random.nextInt() + "." + type;

		// Spreadsheet types call createXls on the path first and open with flag true; other types
		// open with flag false. An exception from createXls skips opening.
		if (type.equals("xls") || type.equals("et")) {
			try {
				createXls(contentPath);
				openJinGeSoftWare(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			openJinGeSoftWare(false);
		}
	}

	private void createXls(String path) throws Exception {
	}

	private void openJinGeSoftWare(boolean flag) {
		// The activity is held in a final local so the callbacks below can use it.
		final Activity activity = getActivity();
		IAppOfficeUtil office = IAppOfficeUtil.getInstance(activity);
		office.open(activity, "", contentPath, flag,
				new IAppOfficeUtil.Errors() {
					@Override
					public void onError() {

					}

					// A close value other than 2 shows the office panel with the chosen format
					// label plus the file name and size; the value 2 starts uploading the file.
					@Override
					public void onClose(int length) {
						// 取消不上传，否则上传处理
						if (length != 2) {
							ll_office.setVisibility(View.VISIBLE);
							TextView tv1 = (TextView) mainView.findViewById(R.id.tv_process_content);
							tv1.setText(getString(officeArr[officeIndex]));
							File file = new File(contentPath);
							FileInputStream in;
							try {
								in = new FileInputStream(file);
								Button btn_flow_office_title = (Button) mainView.findViewById(R.id.btn_flow_office_title);
								// Size is available() divided by 1000 with integer division; for
								// example, 2500 bytes shows as 2KB.
								btn_flow_office_title.setText(file.getName() + "   (" + in.available()/1000 + "KB)");
								in.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							CMPLog.i("开始上传");
							// -1 marks the upload as running, so prepareData refuses to send until
							// onFinished or OnError replaces it.
							upAttID = -1;
							AttachmentUpLoadItem upload = new AttachmentUpLoadItem(
									contentPath, 0, 6, (BaseActivity) activity);
							upload.startUpLoad();
							upload.setUpLoadListener(new IUpLoadListener() {

								@Override
								public void OnError(M1Exception m1exception) {
									// Resetting to 0 lets the form be sent with the text body.
									upAttID = 0;
									baseActivity.sendNotifacationBroad(activity.getString(R.string.common_error));
								}

								@Override
								public void onStart() {

								}

								@Override
								public void onProgress(int iProgress) {

								}

								@Override
								public void onFinished(String filePath) {
									ObjectMapper mapper= new ObjectMapper();
									try {
										// The upload callback's argument is parsed as JSON, not
										// opened as a file. Its "value" list must hold at least
										// one entry, and the first entry's "fileUrl" becomes the
										// attachment ID and its "size" the body size. If parsing
										// fails, an error is reported and upAttID is reset to 0,
										// so the body is sent as text.
										LinkedHashMap<String,Object> map= ((List<LinkedHashMap<String,Object>>) mapper.readValue(filePath, LinkedHashMap.class).get("value")).get(0);
										upAttID=Long.valueOf(map.get("fileUrl").toString());
										size=Integer.valueOf(map.get("size").toString());
									} catch (JsonParseException e) {
										e.printStackTrace();
									} catch (JsonMappingException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									if (upAttID == -1) {
										upAttID = 0;
										baseActivity.sendNotifacationBroad(activity.getString(R.string.common_error));
										return;
									}

									// The success toast is skipped once the activity is finishing.
									if (!getActivity().isFinishing()) {
										Toast toast = Toast.makeText(activity, "上传成功", Toast.LENGTH_LONG);
										toast.show();
									}
								}

								@Override
								public void onAbort() {
								}
							});
						}
					}
				});
	}

	/**
	 * @description 更多的图标
	 */
	private static class MyQuickAction extends QuickAction {

		private static final ColorFilter BLACK_CF = new LightingColorFilter(
				Color.BLACK, Color.BLACK);

		//get the icon
		public MyQuickAction(Context ctx, int drawableId, int titleId) {
			// The icon is loaded from its resource ID before being passed to QuickAction.
			super(ctx, buildDrawable(ctx, drawableId), titleId);

		}

		private static Drawable buildDrawable(Context ctx, int drawableId) {

			return ctx.getResources().getDrawable(drawableId);
		}

	}

	/**
	 * 视图操作
	 */
	private class ViewClickListener implements View.OnClickListener
	{
		/**
		 * The id switch handles views from the layouts. The identity checks after it handle views
		 * held in fields, including action bar buttons that get recreated.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
				case R.id.tv_flow_process_att_cancel:
                    setBottomView(false);
					break;
				case R.id.ll_flownew_flow://启动流程model设置
					goCreatFlow();
					break;
				case R.id.ll_flownew_att:
					if(attView!=null)
					{
						inputControl();
						// With no attachments yet, the picker is shown in the bottom panel; with
						// attachments, the attachment page is shown instead.
						if( attView!=null && attView.getCount() == 0 ) {
                            setBottomView(true);
							tvAttCancel.setVisibility(View.VISIBLE);
						} else {

							vfContent.setDisplayedChild(1);
							initUploadActionbar();
						}
						// attView is put into the bottom panel on every tap, after removing
						// whatever the panel held.
						if (bottomView != null) {
							bottomView.removeAllViews();
							bottomView.addView(attView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						}
					}
					break;
				case R.id.ll_flow_process_content:
					mBar.show(v);
					break;
				default:
					break;
			}
			if (v == rlLevel) {
				// The settings popup is closed before the importance sheet opens.
				if (setDialog != null && setDialog.isShowing()) {
					setDialog.dismiss();
				}
				initImpDialog();
			} else if (v == rlTrack) {
				// Flips the tracking switch: the label, colour and Boolean tag all change
				// together.
				boolean isTrace = (Boolean)tvTrace.getTag();
				if (!isTrace) {
					tvTrace.setText(getString(R.string.common_flow_switch_on));
					tvTrace.setTextColor(getResources().getColor(R.color.flow_process_switch));
				} else {
					tvTrace.setText(getString(R.string.common_flow_switch_off));
					tvTrace.setTextColor(getResources().getColor(R.color.white));
				}
				tvTrace.setTag(!isTrace);
				if (setDialog != null && setDialog.isShowing()) {
					setDialog.dismiss();
				}
			} else if (v == close) {
				// On the attachment page, close acts as back to the form. On the form it leaves
				// directly when nothing would be lost and otherwise shows the exit prompt.
				if(vfContent.getDisplayedChild()==1) {
					//回退到初始界面
					vfContent.setDisplayedChild(0);
                    setBottomView(false);
					initCreateActionbar();
				}else{
					title=m1Title.getText().toString();
					content=m1Content.getEtText();
					if(!isShowTipDilog())
					{
						baseActivity.finish();
					}else{
						if (dialog == null) {
							exitConfirm();
						} else {
							dialog.show();
						}
					}
				}
			} else if (v == more) {
				if(setDialog != null) {
					setDialog.show();
				}else {
					// A view can have only one parent, so settingView is detached from any
					// previous container before EasyDialog adopts it; later taps reuse the same
					// dialog.
					ViewParent parent = settingView.getParent();
					if(parent != null) {
						((ViewGroup)parent).removeAllViews();
					}
					setDialog = new EasyDialog(baseActivity)
							.setLayout(settingView)
							.setBackgroundColor(baseActivity.getResources().getColor(R.color.background_color_black))
							.setLocationByAttachedView(more)
							.setGravity(EasyDialog.GRAVITY_BOTTOM)
							.setAnimationAlphaShow(1000, 0.3f, 1.0f)
							.setAnimationAlphaDismiss(500, 1.0f, 0.0f)
							.setTouchOutsideDismiss(true)
							.setMatchParent(false)
							.setMarginLeftAndRight(24, 5)
							.show();
				}
			} else if (v == send) {
				sendThisFlow();
			}else if(v==btnAttUpload){
                // The continue button on the attachment page shows the bottom panel.
                setBottomView(true);
			}
		}
	}
}
