/*
 * Builds the meeting reply screen: a reply text box capped at 150 characters, an attendance choice
 * and an attachment panel, pre-filled from any earlier reply held in the meeting detail. The host
 * must call setMeetingDetail before the view is created, because widget setup and the history fill
 * both read that detail. Radio button changes keep meetingReplyFlag current. On submit,
 * setReplyParam packs the detail, the flag, the text and the attachments into a request that
 * MeetingBiz.replyMeeting sends asynchronously. The activity then closes with result code -1000,
 * after a successful reply or after an error, and leaving with unsent text or attachments first
 * asks for confirmation.
 */
package com.rentedex.mobile.android.model.meeting.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyParameter;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.apps.m1.meeting.vo.MMeetingResultMessage;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.meeting.MeetingBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadView;

import java.util.List;

/**
 * 描述：会议回复页面信笺
 * 
 */
public class MeetingReplyFragment extends BaseFragment implements View.OnClickListener,
		android.widget.CompoundButton.OnCheckedChangeListener {
	public static final int C_iMeeetingReplyFragment_RequestCode = 10006;
	/**
	 * Set as the activity result both after a successful reply and after a failed one, so the
	 * caller sees the same code in either case.
	 */
	public static final int C_iMeetingReplyFragment_ResultCode = -1000;
	public static final String C_sMeetingReplyFragment_MeetingFrom = "from";
	public static final String C_sMeetingReplyFragment_SharedName = "isRefresh";
	public static final String C_sMeetingReplyFragment_SharedSource = "MeetingReply";

	private MMeetingReplyParameter param;// 回复的请求参数
	private View mainView;
	private UpLoadView attView;
	private M1EditText m1Content;
	private LinearLayout llAtt, replyButtom;// 附件包含布局
	private ImageView ivAttIcon, abReturn;
	private TextView tvSubmit;
	/**
	 * Starts at 1, so a reply sent without touching the radio buttons counts as attending, unless
	 * an earlier reply pre-checks another button.
	 */
	private int meetingReplyFlag = 1;// 回复标志(1:出席，0:不出席，-1:待定)
	private MMeetingDetail meetingDetail;// 会议详情
	private RadioButton rbAttend,rbUnattend,rbUndeter;
	
	private ActionBarBaseActivity baseActivity;// 上下文引用
	private InputMethodManager inputMethod;
	private ActionBarBaseActivity.M1ActionBar actionBar; 
	
	/**
	 * Sent unchanged as the request's from field, and overridden in onCreate when the fragment
	 * arguments carry the from key.
	 */
	private int meetingFrom = 1; // 1:表示待办进入回复页面,点击列表里面的"待办"和"本人发起"；0：关联附件进入回复页面

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if ((bundle != null) && bundle.containsKey(C_sMeetingReplyFragment_MeetingFrom)) {
			meetingFrom = bundle.getInt(C_sMeetingReplyFragment_MeetingFrom);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseActivity = (ActionBarBaseActivity) this.getActivity();
		actionBar=baseActivity.getM1Bar();
		actionBar.showNavigation(false);
        actionBar.cleanAllView();
     	actionBar.setHeadTextViewContent(getString(R.string.conference_conference_acknowledge));
     	
     	abReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
     	abReturn.setOnClickListener(this);
     	
		// The literal is the value of Context.INPUT_METHOD_SERVICE.
		inputMethod = (InputMethodManager) baseActivity.getSystemService("input_method");
		mainView = inflater.inflate(R.layout.fragment_meeting_reply, null);
		// Widgets must exist, and radio listeners must be registered, before the history fill, so
		// that pre-checking a button there also updates meetingReplyFlag.
		initWidgets();
		setMeetingReplyHistory();
		return mainView;
	}

	public void setMeetingDetail(MMeetingDetail meetingDetail) {
		this.meetingDetail = meetingDetail;
	}

	/**
	 * 设置会议回复历史记录
	 */
	private void setMeetingReplyHistory() {
		// Throws if setMeetingDetail was not called before the view was created; a null reply
		// simply leaves the form empty.
		MMeetingReply meetingReplyHistory = meetingDetail.getReply();
		if (null != meetingReplyHistory) {
			List<MAttachment> attList = meetingReplyHistory.getAttachmentList();
			List<MAssociateDocument> attDoc = meetingReplyHistory.getAssociateDocumentList();
			attView.setOrgAttachmentList(attList);
			attView.setOrgAssociateDocumentList(attDoc);
			m1Content.setText(meetingReplyHistory.getContent());
			// Flags other than -1, 0 and 1 leave every button as the layout defines it, and
			// meetingReplyFlag keeps its default of 1.
			switch (meetingReplyHistory.getFeedbackFlag()) {
				case -1:// 待定
					rbUndeter.setChecked(true);
					break;
				case 0:// 不出席
					rbUnattend.setChecked(true);
					break;
				case 1:// 出席
					rbAttend.setChecked(true);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 初始化窗口组件
	 */
	private void initWidgets() {
		LinearLayout llCustomPar = (LinearLayout) mainView.findViewById(R.id.ll_custom_apc);
		llCustomPar.setBackgroundResource(R.drawable.bg_process_att_praise_common);
		m1Content = (M1EditText) mainView.findViewById(R.id.cet_meeting_process_content);
		llAtt = (LinearLayout) mainView.findViewById(R.id.ll_custom_att);

		llAtt.setOnClickListener(this);
		llAtt.setVisibility(View.VISIBLE);

		ivAttIcon = (ImageView) mainView.findViewById(R.id.iv_custom_att);
		TextView tvCommon = (TextView) mainView.findViewById(R.id.tv_custom_common);
		tvCommon.setVisibility(View.GONE);
		CheckBox cb = (CheckBox) mainView.findViewById(R.id.cb_custom_praise);
		cb.setVisibility(View.GONE);

		replyButtom = (LinearLayout) mainView.findViewById(R.id.ll_meetingprocess_bottom);

		//设置编辑框字数限制
		m1Content.setContentNumber(getString(R.string.conference_reply_opinion_require), 150, false, new M1EditText.InterfaceEt() {

			@Override
			public void editTextTodo() {
				sendNotifacationBroad(getString(R.string.conference_reply_content_limit));
			}
		}, new M1EditText.InterfaceEtOnTouch() {

			@Override
			public void etTouch() {
				// Touching the text box closes the attachment panel and puts the attachment icon
				// back in its unselected state.
				replyButtom.setVisibility(View.GONE);
				ivAttIcon.setImageResource(R.drawable.ic_flow_process_att);
			}
		});
		
		initAttView();// 初始化附件组件
		initRadioButton();// 初始化回复选项
		
		tvSubmit = (TextView) mainView.findViewById(R.id.tv_meeting_process_submit);
		tvSubmit.setOnClickListener(this);
	}

	private void initRadioButton() {
		RadioGroup radioGroup = (RadioGroup) mainView.findViewById(R.id.rg_meeting_attitude);
		// For an impart meeting the attendance choice is hidden, and setReplyParam sends flag 3
		// whatever button is checked.
		if(meetingDetail.isImpartFlag()){
			radioGroup.setVisibility(View.GONE);
		}
		
        rbAttend = (RadioButton) mainView.findViewById(R.id.rb_meeting_reply_attend);
        rbAttend.setOnCheckedChangeListener(this);
		
        rbUnattend = (RadioButton) mainView.findViewById(R.id.rb_meeting_reply_unattend);
        rbUnattend.setOnCheckedChangeListener(this);
        
		rbUndeter = (RadioButton) mainView.findViewById(R.id.rb_meeting_reply_undeter);
		rbUndeter.setOnCheckedChangeListener(this);
	}
	
	/**
     * 设置附件视图组件
     * 
     * 附件支持状态(0:不支持附件；1:支持所有附件(包含关联文档)；2:仅支持关联文档；3：仅支持附件)
     */
	private void initAttView() {
        
        // Fixed at 3, so only the plain UpLoadView constructor runs; only state 0 would leave
        // attView null and hide the attachment entry.
        int attSupportState = 3;
        
        switch (attSupportState) {
            case 0://不支持任何附件
                llAtt.setVisibility(View.GONE);
                break;
            case 1://支持所有附件
                attView = new UpLoadView(this.getActivity(), 2);
                break;
            case 2://仅支持关联文档
                attView = new UpLoadView(this.getActivity(), 4);
                break;
            case 3://仅支持附件
                attView = new UpLoadView(this.getActivity());
                break;
            default:
                break;
        }
        // Guards the count binding for the states that create no upload view.
        if (null != attView) {
            attView.setTextCount((TextView) mainView.findViewById(R.id.tv_custom_att_count));
        }
        
    }
	
	
	
	/**
     * 
     * 退出回复信笺
     */
    public void backFragment() {
        // Throws if attView was never created.
        List<MAssociateDocumentParameter> assoList = attView.getAssociateDocumentList();
        List<MAttachmentParameter> attList = attView.getAttachmentList();
        // Any attachment, any associated document or any typed text counts as unsent input and
        // needs confirmation; otherwise the activity closes at once.
        if (((null != assoList) && (!assoList.isEmpty())) || ((null != attList) && (!attList.isEmpty()))
                || (m1Content.getText().length() > 0)) {
            exitConfirm();
        } else {
            baseActivity.finish();
        }
    }
    
	@Override
	public void onClick(View v) {
		
		if (v == abReturn) {//actionbar返回监听
			// Hides or shows the soft keyboard before leaving, by the same logic as inputControl.
			this.inputControl();
            List<MAssociateDocumentParameter> assoList = attView.getAssociateDocumentList();
            List<MAttachmentParameter> attList = attView.getAttachmentList();
            if (((null != assoList) && (!assoList.isEmpty())) || ((null != attList) && (!attList.isEmpty()))
                    || (m1Content.getText().length() > 0)) {
            	
                exitConfirm();
                
            } else {
                baseActivity.finish();
            }
        }
		
		// Still runs after the back-button branch; submit and the attachment entry are matched by
		// view id.
		switch (v.getId()) {
		case R.id.tv_meeting_process_submit:// 提交
			replyMeeting();
			break;
		case R.id.ll_custom_att:// 附件
			setReplyButtomView(attView);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置回复信笺布局
	 * 
	 * @param view
	 *            附件布局
	 */
	private void setReplyButtomView(View view) {
		// Each tap on the attachment entry flips the bottom panel between shown and hidden.
		int visibility = replyButtom.getVisibility();
		if (visibility == View.VISIBLE) {
			replyButtom.setVisibility(View.GONE);
		} else {
			replyButtom.setVisibility(View.VISIBLE);
		}

		View childView = replyButtom.getChildAt(0);
		// The view is re-added only when it is not already the first child, so repeated toggles
		// keep the same upload view without attaching it twice.
		if (childView == null || childView != view) {
			replyButtom.removeAllViews();
			replyButtom.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		inputControl();
		// The icon shows the pressed image while the panel is open and the normal image once it is
		// closed.
		if (replyButtom.getVisibility() == View.VISIBLE) {
			ivAttIcon.setImageResource(R.drawable.ic_flow_process_att_click);
		} else {
			ivAttIcon.setImageResource(R.drawable.ic_flow_process_att);
		}
	}

	/**
	 * 输入法控制
	 */
	private void inputControl() {
		try {
			if (inputMethod.isActive()) {
				// If no view has focus, getCurrentFocus returns null; the resulting exception is
				// caught below and ignored, so the keyboard state is left as it was.
				inputMethod.hideSoftInputFromWindow(baseActivity.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputMethod.showSoftInput(m1Content, 0);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 回复会议
	 */

	private void replyMeeting() {
		// Builds the request into the param field before the asynchronous call captures it.
		Boolean paramState = setReplyParam();
		if (paramState) {
			Object[] paramObj = new Object[] { param, baseActivity };
			MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(MeetingBiz.class, "replyMeeting", null);
			baseActivity.execute_asy(info, paramObj, new BizExecuteListener<MMeetingResultMessage>(baseActivity) {
				@Override
				public void sucess(MMeetingResultMessage result) {
					// A null result or one with isSuccess false leaves the screen open with its
					// input intact.
					if (result != null) {
						if (result.isSuccess()) {
							sendNotifacationBroad(result.getMessage());
							baseActivity.setResult(C_iMeetingReplyFragment_ResultCode);
							baseActivity.finish();
						}
					}
				}

				@Override
				public void error(M1Exception exception) {
					super.error(exception);
					// After the base error handling runs, the activity closes with the same result
					// code as a success.
					baseActivity.setResult(C_iMeetingReplyFragment_ResultCode);
					baseActivity.finish();
				}
			});
		}
	}

	/**
	 * 设置回复会议的请求参数对象
	 */
	private boolean setReplyParam() {
		param = new MMeetingReplyParameter();
		// 附件
		param.setAssociateDocumentList(attView.getAssociateDocumentList());
		param.setAttachmentList(attView.getAttachmentList());
		// 内容
		String conString = m1Content.getEtText().toString().trim();
		if (null != conString && ("".equals(conString))) {
		}
		// The untrimmed text is sent, so leading and trailing spaces reach the request.
		param.setFeedBack(m1Content.getText().toString());
		// 回复标志(1:出席,0:不出席,-1:待定,3:阅知)
		if(meetingDetail.isImpartFlag()){
			param.setFeedBackFlag("3");
		}else {
			// The int is sent as text, so not attending (0) becomes "0" and undecided (-1) becomes
			// "-1".
			param.setFeedBackFlag(meetingReplyFlag + "");
		}
		
		// 会议ID
		param.setMeetingId("" + meetingDetail.getMeetingId());

		long proxyId = meetingDetail.getProxyId();
		// A proxy id of -1 means no proxy: proxy "0" with id "-1". Any other id, for example 42,
		// gives proxy "1" with id "42".
		if (proxyId == -1) {
			param.setProxy("0");
			param.setProxyId(-1 + "");
		} else {
			param.setProxy("1");
			param.setProxyId(proxyId + "");
		}

		// 表示进入的位置 1:待办进入回复页面；0：关联附件进入回复页面
		param.setFrom(meetingFrom);
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (attView != null) {
			// Every result is forwarded to the upload view, whatever its request code, so it can
			// receive the files the user picked.
			attView.getOnViewResultListener().OnViewResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 
	 * 退出确认
	 */
	private void exitConfirm(){
		AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
		builder.setTitle("").setMessage(getString(R.string.conference_reply_exitconfirm))
				.setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming drops the typed text and chosen attachments and closes the
						// activity without sending.
						baseActivity.finish();
					}
				}).setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// RadioGroup reports both the button being unchecked and the one being checked, so only
		// the newly checked button updates the flag.
		if (arg1) {
			switch (arg0.getId()) {
			case R.id.rb_meeting_reply_attend:
				meetingReplyFlag=1;
				break;
		
			case R.id.rb_meeting_reply_unattend:
				meetingReplyFlag=0;
				break;
				
			case R.id.rb_meeting_reply_undeter:
				meetingReplyFlag=-1;
				break;
			}
		}
	}
}
