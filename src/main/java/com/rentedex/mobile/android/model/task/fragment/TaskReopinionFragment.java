/*
 * Lets the user write a reply to a task, or to one of its replies, and submit it. onCreate reads
 * the task id, the answered reply id and a comment flag from the fragment arguments. onCreateView
 * puts a close button and the getTitle text on the activity's action bar and reuses a reply layout
 * with its extra panels hidden. Tapping send runs sendReply, which checks the text and builds an
 * MCommentParameter. It then calls OpinionBiz.addComment asynchronously through the multi-version
 * controller, and the result decides between closing the screen and showing a failure notice.
 * getTitle and sendReply are protected so subclasses can change the title or the send step.
 */
package com.rentedex.mobile.android.model.task.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.parameters.opinion.MCommentParameter;
import com.rentedex.apps.m1.common.vo.MConstant;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.opinion.OpinionBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.task.TaskReplyActivity;

/**
 * 描述：回复任务的某条批复。The reply is saved as a comment on the task module (type 30): the
 * task is the module, the answered reply the opinion. A successful send marks the previous screen
 * for refresh and closes this one.
 */
public class TaskReopinionFragment extends BaseFragment implements View.OnClickListener {

	/** 回复内容的最大字数 */
	protected static final int C_iMaxLength = 500;

	protected ActionBarBaseActivity activity;
	protected View mainView;
	protected M1EditText m1Content;
	private ImageView bannerClose;
	/**
	 * Used to hide the soft keyboard before the screen closes, on both the close and the
	 * successful-send paths.
	 */
	private InputMethodManager inputMethod;

	/** 任务ID */
	protected long taskId = -1;
	/** 被回复的批复ID，直接回复任务时为 0 */
	protected long replyId = 0;
	/** 是否回复的是评论 */
	protected boolean isComment = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the defaults stay: task id -1, reply id 0 and isComment false.
		Bundle bundle = getArguments();
		if (bundle != null) {
			taskId = bundle.getLong(TaskReplyActivity.C_sTaskReplyActivity_TaskId, -1L);
			replyId = bundle.getLong(TaskReplyActivity.C_sTaskReplyActivity_ReplyId, 0L);
			isComment = bundle.getBoolean("isComment", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = (ActionBarBaseActivity) getActivity();
		ActionBarBaseActivity.M1ActionBar m1Bar = activity.getM1Bar();
		m1Bar.cleanAllView();
		m1Bar.showNavigation(false);
		// getTitle is called here, so a subclass override changes only the bar title.
		m1Bar.setHeadTextViewContent(getTitle());
		bannerClose = m1Bar.addLaftIconButton(R.drawable.ic_banner_close);
		bannerClose.setOnClickListener(this);
		inputMethod = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The reply screen of collaboration is reused; the attachment and setting panels are not
		// offered for task replies.
		mainView = inflater.inflate(R.layout.fragment_flow_reopinion, null);
		mainView.findViewById(R.id.ll_flow_reopinion_bottom).setVisibility(View.GONE);
		mainView.findViewById(R.id.ll_flow_reopinion_setting).setVisibility(View.GONE);
		mainView.findViewById(R.id.view_flow_reopinion_sep).setVisibility(View.GONE);
		m1Content = (M1EditText) mainView.findViewById(R.id.cet_flow_reopinion_content);
		// Focus goes to the content box so the user can type at once.
		m1Content.requestFocus();
		// The first callback sends the same over-limit notice that sendReply uses; the touch
		// callback does nothing.
		m1Content.setContentNumber(getString(R.string.common_input_replyOpinion), C_iMaxLength, true, new M1EditText.InterfaceEt() {
			@Override
			public void editTextTodo() {
				sendNotifacationBroad(getResources().getString(R.string.common_title_input_more_than_xx_words, C_iMaxLength));
			}
		}, new M1EditText.InterfaceEtOnTouch() {
			@Override
			public void etTouch() {
			}
		});
		TextView tvSend = (TextView) mainView.findViewById(R.id.tv_flow_reopinion_submit);
		tvSend.setOnClickListener(this);
		return mainView;
	}

	/**
	 * 标题
	 */
	protected String getTitle() {
		return getString(R.string.common_opinion_reply);
	}

	@Override
	public void onClick(View v) {
		if (v == bannerClose) {
			// The keyboard is hidden first so it does not stay open over the previous screen.
			inputMethod.hideSoftInputFromWindow(m1Content.getWindowToken(), 0);
			activity.finish();
		} else if (v.getId() == R.id.tv_flow_reopinion_submit) {
			sendReply();
		}
	}

	/**
	 * 发送回复
	 */
	protected void sendReply() {
		String content = m1Content.getEtText();
		// Null, empty or whitespace-only text is rejected, but accepted text is sent untrimmed,
		// with its spaces kept.
		if (content == null || content.trim().length() == 0) {
			sendNotifacationBroad(getString(R.string.coll_againReply_canNotEmpty));
			return;
		}
		// The limit is inclusive: 500 characters are sent, while 501 are refused with the
		// over-limit notice.
		if (content.length() > C_iMaxLength) {
			sendNotifacationBroad(getResources().getString(R.string.common_title_input_more_than_xx_words, C_iMaxLength));
			return;
		}
		MCommentParameter commentParameter = new MCommentParameter();
		commentParameter.setModuleType(MConstant.C_iModuleType_TaskManager);
		commentParameter.setModuleID(taskId);
		// The affair id is also set to the task id.
		commentParameter.setAffairID(taskId);
		// replyId 0 means the comment goes on the task itself rather than on a reply.
		commentParameter.setOpinionID(replyId);
		commentParameter.setContent(content);
		// Hidden is set to 0 and no show-to list is given.
		commentParameter.setHidden(0);
		commentParameter.setShowToIDList(null);

		// The arguments are passed positionally to the addComment method that the controller
		// resolves, so their order must match that method.
		Object[] params = new Object[] { commentParameter, activity };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(OpinionBiz.class, "addComment", null);
		activity.execute_asy(info, params, new BizExecuteListener<MBoolean>(activity) {
			@Override
			public void sucess(MBoolean result) {
				// A null result or a false value both count as a failed send.
				if (result != null && result.isValue()) {
					sendNotifacationBroad(getString(R.string.common_send_success));
					inputMethod.hideSoftInputFromWindow(m1Content.getWindowToken(), 0);
					// The comment list behind this screen reloads to show the new reply.
					activity.refreshPrePage(true);
					activity.finish();
				} else {
					sendNotifacationBroad(getString(R.string.common_send_fail));
				}
			}
		});
	}
}
