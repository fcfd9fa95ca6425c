/*
 * Shows either the replies or the progress feedback of one task in a paged list, chosen by the
 * "type" and "taskId" intent extras read in onCreate. onCreate also compares the server version
 * with "5.6.3" to set isBelow, sets up the RefreshListView, builds only the adapter that matches
 * the type, and requests the first page. Pages are fetched asynchronously through TaskBiz methods
 * looked up by name via MultiVersionController. The success callback passes each page to
 * RefreshListViewUtils together with the list and the adapter. Reply rows can be praised or
 * answered and show attachments, associated documents and nested tracking entries. onRefresh(int)
 * reloads from index 0 and sets isNeedRefresh, which makes the return icon and the back key call
 * refreshPrePage(true) before finishing.
 */
package com.rentedex.mobile.android.model.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.MResultMessage;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.task.vo.MTaskComment;
import com.rentedex.apps.m1.task.vo.MTaskCommentBase;
import com.rentedex.apps.m1.task.vo.MTaskFeedback;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.biz.task.TaskBiz;
import com.rentedex.mobile.android.model.archive.utils.ArchiveUtils;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocInterface;
import com.rentedex.mobile.android.model.common.attachment.manager.AttDocManager;
import com.rentedex.mobile.android.model.common.content.utils.AssDocumentUtils;
import com.rentedex.mobile.android.model.common.dialog.ShowDifferentTypeDialog;
import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.common.view.RefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看任务批复和反馈
 * 
 */
public class ShowTaskCommentActivity extends ActionBarBaseActivity implements RefreshListView.OnRefreshListener,
        View.OnClickListener {

	/**
	 * Value of the "type" extra that selects the reply list. It is also the default when the
	 * extras are missing.
	 */
	public static final int				C_iShowTaskCommentActivity_Type_Comment		= 1;
	
	/**
	 * Value of the "type" extra that selects the feedback list. Any value other than 1 takes the
	 * feedback path in onCreate, onGetMore and onRefresh(int).
	 */
	public static final int				C_iShowTaskCommentActivity_Type_Feedback	= 2;
	
	/**
	 * Intent extra key for the list type. onCreate reads it only when "taskId" is also present.
	 */
	public static final String C_sShowTaskCommentActivity_Type	= "type";
	
	private ActionBarBaseActivity.M1ActionBar actionBar;
	private ImageView bannerReturn;
	// type 1：批复 2：反馈
	private int type = C_iShowTaskCommentActivity_Type_Comment;
	private RefreshListView listLayout;
	private TArrayListAdapter<MTaskComment> commentAdapter;
	private TArrayListAdapter<MTaskFeedback> feedbackAdapter;
	/**
	 * Stays 0 when the intent lacks either extra, because both are read together or not at all.
	 */
	private long taskId;
	// 低于5.6.3为true
	private boolean isBelow = false;
	/**
	 * Holds the current member's org ID. praiseClick sends it as praiseMemberId.
	 */
	private long currentUserId;
	/**
	 * Set by onRefresh(int). The return icon and the back key read it to decide whether to call
	 * refreshPrePage(true) before finish.
	 */
	private boolean isNeedRefresh = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_task_comment_progress);
		
		actionBar = getM1Bar();
		// Clears the bar before adding the return icon, so the bar holds only that icon and the
		// title set below.
		actionBar.cleanAllView();
		bannerReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		bannerReturn.setOnClickListener(this);
		
		// Versions are compared part by part as numbers. isBelow is true when the
		// server version is below "5.6.3". It hides the reply bar, and on each reply the like
		// button, like count and reply button.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.3") >= 0) {
			isBelow = false;
		} else {
			isBelow = true;
		}
		
		Intent intent = getIntent();
		// Both extras must be present. Otherwise type stays on the reply list and taskId stays 0.
		if (intent != null && intent.hasExtra(C_sShowTaskCommentActivity_Type) && intent.hasExtra("taskId")) {
			type = intent.getIntExtra(C_sShowTaskCommentActivity_Type, C_iShowTaskCommentActivity_Type_Comment);
			taskId = intent.getLongExtra("taskId", -1);
		}
		
		listLayout = (RefreshListView) findViewById(R.id.refresh_task_comment_list);
        // Pull-to-refresh is off, so the empty onRefresh() is not expected to be used. Load-more
        // is on and drives onGetMore.
        listLayout.setIsHasRefresh(false);
        listLayout.setIsHasGetMore(true);
        listLayout.setOnRefreshListener(this);
        listLayout.setDivider(null);
        
        // The adapter is built and attached before the first fetch because the success callback
        // writes into that same adapter field.
        if (type == C_iShowTaskCommentActivity_Type_Comment) {
			actionBar.setHeadTextViewContent(getString(R.string.task_info_reply));
			setCommentAdapter();
			listLayout.setAdapter(commentAdapter);
			getTaskCommentList(false);
		} else {
			actionBar.setHeadTextViewContent(getString(R.string.task_info_progress));
			setFeedbackAdapter();
			listLayout.setAdapter(feedbackAdapter);
			getTaskFeedbackList(false);
		}
        
        // Only praiseClick uses this, and that happens after a row is tapped, so assigning it
        // after the first request starts is early enough.
        currentUserId = ((M1ApplicationContext) getApplicationContext()).getCurrMember().getOrgID();
		
        LinearLayout llReply = (LinearLayout)findViewById(R.id.ll_task_comment_bar);
        llReply.setOnClickListener(this);
        
        // On servers below 5.6.3 the bar that starts a new task reply is removed from the layout.
        if (isBelow) {
        	llReply.setVisibility(View.GONE);
		} else {
			llReply.setVisibility(View.VISIBLE);
		}
	}
	
	/**
     * 获取任务批复列表
     */
	private void getTaskCommentList(final boolean isRefresh) {
		// Builds the page request. A reload always starts at "0", a load-more starts at the list's
		// own start index, and each page asks for 20 items.
		Map<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("taskId", "" + taskId);
		if (isRefresh) {
			paraMap.put("startIndex", "0");
		} else {
			paraMap.put("startIndex", "" + listLayout.getStartIndex());
		}
		paraMap.put("size", "20");
		
		// TaskBiz.getMTaskOpinions receives the map and this activity as its argument array,
		// resolved by method name with no extra type info.
		Object[] params = { paraMap, this };
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(TaskBiz.class,
		                "getMTaskOpinions", null);
		
		execute_asy(methodInfo, params, new BizExecuteListener<MPageData<MTaskComment>>(this) {
			@Override
			public void sucess(MPageData<MTaskComment> result) {
				// isRefresh is captured as final so the callback knows which kind of request it
				// answers.
				if (isRefresh) {
					RefreshListViewUtils.refreshListView(result, listLayout, commentAdapter);
				} else {
					RefreshListViewUtils.getMoreListView(result, listLayout, commentAdapter);
				}
				
			}
		});
	}
	
	/**
     * 获取任务反馈列表
     */
	private void getTaskFeedbackList(final boolean isRefresh) {
		// Uses the same paging as getTaskCommentList: "0" on reload, otherwise the list's start
		// index, 20 items per page.
		Map<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("taskId", "" + taskId);
		if (isRefresh) {
			paraMap.put("startIndex", "0");
		} else {
			paraMap.put("startIndex", "" + listLayout.getStartIndex());
		}
		paraMap.put("size", "20");
		
		Object[] params = { paraMap, this };
		// Resolves TaskBiz.getMFeedbackList. Its pages go only into feedbackAdapter.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
		                TaskBiz.class, "getMFeedbackList", null);
		
		execute_asy(methodInfo, params, new BizExecuteListener<MPageData<MTaskFeedback>>(this) {
			@Override
			public void sucess(MPageData<MTaskFeedback> result) {
				if (isRefresh) {
					RefreshListViewUtils.refreshListView(result, listLayout, feedbackAdapter);
				} else {
					RefreshListViewUtils.getMoreListView(result, listLayout, feedbackAdapter);
				}
			}
		});
	}
	
	/**
     * 显示批复列表
     */
	private void setCommentAdapter() {
		// Each reply row is inflated from view_taskinfo_reply and filled by OnDrawViewEx for the
		// item at aIndex.
		commentAdapter = new TArrayListAdapter<MTaskComment>(this);
		commentAdapter.setLayout(R.layout.view_taskinfo_reply);
		commentAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MTaskComment>() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void OnDrawViewEx(Context aContext, final MTaskComment templateItem,
			                ViewGropMap view, int aIndex) {
				
				// 批复人头像加载
				AsyncImageView imgHandler = (AsyncImageView) view.getView(R.id.iv_flowlist_hander);
				// Loads the replier's avatar from the item's icon, and showContatCard ties the
				// avatar to the replier's user ID.
				imgHandler.setHandlerInfo("", templateItem.getIcon());
				ContactRequestToView.showContatCard(imgHandler, templateItem.getUserId());
				
				// 批复人
				TextView userName = (TextView) view.getView(R.id.tv_taskinfo_reply_name);
				userName.setText(templateItem.getReplyName());
				
				// 批复内容
				TextView content = (TextView) view.getView(R.id.tv_taskinfo_reply_content);
				String contentStr = templateItem.getContent();
				// Null or empty content hides the text view entirely instead of leaving a blank
				// line.
				if (contentStr != null && !contentStr.equals("")) {
					content.setVisibility(View.VISIBLE);
					content.setText(contentStr);
				} else {
					content.setVisibility(View.GONE);
				}
				
				// 批复时间
				TextView createTime = (TextView) view.getView(R.id.tv_taskinfo_reply_datetime);
				// Reply time must match "yyyy-MM-dd HH:mm" and is shown relative to now. On a
				// parse failure the stack trace is printed and the view keeps whatever text it
				// already had.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					createTime.setText(TransitionDate.getDaysBeforeNow(format.parse(templateItem.getReplyTime()),
					                getApplicationContext()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// 客户端来源
				TextView tvFrom = (TextView) view.getView(R.id.tv_taskinfo_reply_fromclient);
				tvFrom.setText(templateItem.getFromInfo());
				
				// 判断是否点赞
				boolean isPraise = templateItem.isPraiseStatus();
				// The ImageView and count view are final so the click listener can pass them to
				// praiseClick, which updates this row in place.
				final ImageView praise = (ImageView) view.getView(R.id.iv_taskinfo_reply_praise);
				if (isPraise) {
					praise.setImageResource(R.drawable.ic_praise_yes);
				} else {
					praise.setImageResource(R.drawable.ic_praise_no);
				}
				
				// 点赞数量
				final TextView tvPraiseNum = (TextView) view.getView(R.id.tv_taskinfo_reply_praisenum);
				int praiseNum = templateItem.getPraiseNumber();
				tvPraiseNum.setText(praiseNum + "");
				
				// 点赞事件
				praise.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						praiseClick(templateItem, praise, tvPraiseNum);
					}
				});
				
				// 回复
				Button reopinion = (Button) view.getView(R.id.btn_taskinfo_reply);
				reopinion.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 回复评论
						Intent intent = new Intent(ShowTaskCommentActivity.this,
						                TaskReplyActivity.class);
						// Type 2 together with replyId and isComment marks an answer to this
						// reply. The bottom bar in onClick uses type 1 with only taskId.
						intent.putExtra("type", 2);
						intent.putExtra("replyId", templateItem.getReplyId());
						intent.putExtra("taskId", templateItem.getTaskId());
						intent.putExtra("isComment", true);
						startActivity(intent);
					}
				});
				
				// Old servers (isBelow) get no praise button, count or reply button on each row.
				if (isBelow) {
					praise.setVisibility(View.GONE);
					tvPraiseNum.setVisibility(View.GONE);
					reopinion.setVisibility(View.GONE);
				} else {
					praise.setVisibility(View.VISIBLE);
					tvPraiseNum.setVisibility(View.VISIBLE);
					reopinion.setVisibility(View.VISIBLE);
				}
				
				// 批复附件
				LinearLayout attView = (LinearLayout) view.getView(R.id.ll_taskinfo_reply_att);
				// Clears the container before adding this item's attachments, so views added on an
				// earlier draw of the row do not pile up.
				attView.removeAllViews();
				List<MAttachment> attList = templateItem.getAttachmentList();
				if (attList != null && attList.size() > 0) {
					attView.setVisibility(View.VISIBLE);
					for (MAttachment attachment : attList) {
						attView.addView(setAttView(attachment));
					}
				} else {
					attView.setVisibility(View.GONE);
				}
				
				// 批复关联文档
				LinearLayout assoView = (LinearLayout) view.getView(R.id.ll_taskinfo_reply_ass);
				assoView.removeAllViews();
				List<MAssociateDocument> assoList = templateItem.getAssociateDocumentList();
				if (assoList != null && assoList.size() > 0) {
					assoView.setVisibility(View.VISIBLE);
					for (MAssociateDocument assDoc : assoList) {
						// Associated documents receive the screen's taskId as a string for their
						// baseObjectID.
						assoView.addView(setAssoView(taskId + "", assDoc));
					}
				} else {
					assoView.setVisibility(View.GONE);
				}
				
				// 跟踪
				LinearLayout zdView = (LinearLayout) view.getView(R.id.ll_taskinfo_reply_zd);
				// Emptied for the same reason as the attachment container before the nested
				// tracking entries are added.
				zdView.removeAllViews();
				List<MTaskCommentBase> commentBaseList = templateItem.getmTaskCommentBaseList();
				if (commentBaseList != null && commentBaseList.size() > 0) {
					zdView.setVisibility(View.VISIBLE);
					int commentSize = commentBaseList.size();
					for (int i = 0; i < commentSize; i++) {
						MTaskCommentBase commentBase = commentBaseList.get(i);
						// Only the last tracking entry has no separator. For example, with three
						// entries, separators show under the first two.
						if (i == (commentSize - 1)) {
							zdView.addView(setTaskCommentView(commentBase, false));
						} else {
							zdView.addView(setTaskCommentView(commentBase, true));
						}
					}
				} else {
					zdView.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 点赞请求
	 * @param templateItem
	 * @param praise
	 * @param tvPraiseNum
	 */
	private void praiseClick(final MTaskComment templateItem, final ImageView praise,
	                final TextView tvPraiseNum) {
		// Resolves FlowBiz.handlePraiseHandleByStatus. The request asks for the opposite of the
		// item's current praise status.
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class,
		                "handlePraiseHandleByStatus", null);
		Object[] loginParms = new Object[2];
		Map<String, Object> params = new HashMap<String, Object>();
		// moduleID and subject both carry the reply ID.
		params.put("moduleID", templateItem.getReplyId());
		params.put("praiseMemberId", currentUserId);
		params.put("subject", templateItem.getReplyId());
		params.put("praiseStatus", !templateItem.isPraiseStatus());
		loginParms[0] = params;
		loginParms[1] = this;
		// The UI and model change only on success. A failure falls through to the base listener's
		// error handling and leaves the row unchanged.
		ExecuteAsy.execute_asy(methodInfo, loginParms, new BizExecuteListener<MResultMessage>(this) {
			@Override
			public void sucess(MResultMessage result) {
				// 点赞
				if (!templateItem.isPraiseStatus()) {
					praise.setImageResource(R.drawable.ic_praise_yes);
					// The integer sum is computed before the string concatenation. For example, a
					// count of 4 displays "5" and is then stored as 5.
					tvPraiseNum.setText(templateItem.getPraiseNumber() + 1 + "");
					templateItem.setPraiseNumber(templateItem.getPraiseNumber() + 1);
				} else {// 取消点赞
					praise.setImageResource(R.drawable.ic_praise_no);
					tvPraiseNum.setText(templateItem.getPraiseNumber() - 1 + "");
					templateItem.setPraiseNumber(templateItem.getPraiseNumber() - 1);
				}
				
				// The flip comes after the count update because both branches read the old status
				// first.
				templateItem.setPraiseStatus(!templateItem.isPraiseStatus());
			}
			
			@Override
			public void error(M1Exception e) {
				super.error(e);
			}
		});
	}
	
	/**
     * 显示反馈列表
     */
	private void setFeedbackAdapter() {
		// Each feedback row is inflated from view_task_report and filled per item.
		feedbackAdapter = new TArrayListAdapter<MTaskFeedback>(this);
		feedbackAdapter.setLayout(R.layout.view_task_report);
		feedbackAdapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MTaskFeedback>() {
			@Override
			public void OnDrawViewEx(Context aContext, MTaskFeedback feedback, ViewGropMap view,
			                int aIndex) {
				
				// createTime is split at its first space. The part before it goes to the date and
				// weekday views, and the part after it becomes the time text.
				String createTime = feedback.getCreateTime();
				// 反馈时间（日期）
				TextView date = (TextView) view.getView(R.id.tv_task_report_date);
				date.setText(TransitionDate.getStDate(createTime.substring(0,
				                createTime.indexOf(" "))));
				
				// 周
				TextView week = (TextView) view.getView(R.id.tv_task_report_week);
				week.setText(TransitionDate.getWeek(createTime, "yyyy-MM-dd HH:mm", getResources()));
				
				// 提示图标
				ImageView icon = (ImageView) view.getView(R.id.iv_task_report_icon);
				
				// 线
				TextView firstLine = (TextView) view.getView(R.id.tv_task_report_line);
				// The connector line above a row is hidden only for the first row.
				if (aIndex != 0) {
					firstLine.setVisibility(View.VISIBLE);
				} else {
					firstLine.setVisibility(View.GONE);
				}
				
				// 时间
				TextView time = (TextView) view.getView(R.id.tv_task_report_time);
				// Takes everything after the first space, so for a value shaped like "yyyy-MM-dd
				// HH:mm" this shows "HH:mm".
				time.setText(createTime.substring(createTime.indexOf(" ") + 1, createTime.length()));
				
				// 提交人
				TextView name = (TextView) view.getView(R.id.tv_task_report_name);
				name.setText(feedback.getCreateUser());
				
				// 状态
				TextView stateStr = (TextView) view.getView(R.id.tv_task_report_state);
				
				// 进度条颜色
				int progressColor = R.color.menu_bar;
				
				// 根据状态进行不同的设置
				int status = feedback.getTaskStatus();
				// Precedence is status 4, then status 5, then the overdue flag, then the remaining
				// statuses. An overdue task with status 2 therefore gets the overdue color, and
				// other statuses leave the icon background as it was.
				if (status == 4) {
					icon.setBackgroundResource(R.drawable.ic_task_report_finish);
					progressColor = R.color.task_list_finished;
				} else if (status == 5) {
					icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
					progressColor = R.color.task_list_canceled;
				} else if (feedback.isOverdueFlag()) {
					icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
					progressColor = R.color.task_list_overdue;
				} else {
					switch (status) {
					case 2:
						icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
						progressColor = R.color.task_list_progress;
						break;
					case 1:
						icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
						progressColor = R.color.menu_bar;
						break;
					case -2:
						icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
						progressColor = R.color.task_list_unfinish;
						break;
					case 6:
						icon.setBackgroundResource(R.drawable.ic_task_report_unfinish);
						progressColor = R.color.task_list_overdue;
						break;
					default:
						break;
					}
				}
				icon.invalidate();
				
				// The label depends only on status and ignores the overdue flag. Unmatched
				// statuses leave the previous text in place.
				switch (status) {
				case 4:
					stateStr.setText(getString(R.string.task_finished));
					break;
				case 2:
					stateStr.setText(getString(R.string.task_progress));
					break;
				case 1:
					stateStr.setText(getString(R.string.task_unstart));
					break;
				case -2:
					stateStr.setText(getString(R.string.task_unfinish));
					break;
				case 5:
					stateStr.setText(getString(R.string.task_canceled));
					break;
				case 6:
					stateStr.setText(getString(R.string.task_overdue));
					break;
				default:
					break;
				}
				
				// 进度条
				TextView statePro1 = (TextView) view.getView(R.id.tv_task_report_stateicon1);
				TextView statePro2 = (TextView) view.getView(R.id.tv_task_report_stateicon2);
				
				// The two bars split one row by layout weight. "0" shows only the second bar in
				// the unfinished color, and "100" shows only the first bar in the finished color.
				if (feedback.getFinishRate().equals("0")) {// 0%
					statePro1.setVisibility(View.GONE);
					statePro2.setVisibility(View.VISIBLE);
					statePro2.setBackgroundColor(getResources().getColor(R.color.task_list_unfinish));
				} else if (feedback.getFinishRate().equals("100")) {// 100%
					statePro1.setBackgroundColor(getResources().getColor(R.color.task_list_finished));
					statePro1.setVisibility(View.VISIBLE);
					statePro2.setVisibility(View.GONE);
				} else {
					// Any other rate shows both bars, the first in the status color, weighted rate
					// and 100 minus rate.
					String finishRate = feedback.getFinishRate();
					statePro1.setVisibility(View.VISIBLE);
					statePro2.setVisibility(View.VISIBLE);
					statePro1.setBackgroundColor(getResources().getColor(progressColor));
					// A rate with a dot is parsed as a float, for example "12.5" gives weights
					// 12.5 and 87.5. Otherwise it is parsed as an int, for example "35" gives 35
					// and 65.
					if (finishRate.contains(".")) {
						statePro1.setLayoutParams(new LinearLayout.LayoutParams(
						                LinearLayout.LayoutParams.WRAP_CONTENT,
						                LinearLayout.LayoutParams.WRAP_CONTENT, Float
						                                .parseFloat(finishRate)));
						statePro2.setLayoutParams(new LinearLayout.LayoutParams(
						                LinearLayout.LayoutParams.WRAP_CONTENT,
						                LinearLayout.LayoutParams.WRAP_CONTENT, 100 - Float
						                                .parseFloat(finishRate)));
					} else {
						statePro1.setLayoutParams(new LinearLayout.LayoutParams(
						                LinearLayout.LayoutParams.WRAP_CONTENT,
						                LinearLayout.LayoutParams.WRAP_CONTENT,
						                Integer.parseInt(finishRate)));
						statePro2.setLayoutParams(new LinearLayout.LayoutParams(
						                LinearLayout.LayoutParams.WRAP_CONTENT,
						                LinearLayout.LayoutParams.WRAP_CONTENT,
						                100 - Integer.parseInt(finishRate)));
					}
					statePro1.postInvalidate();
				}
				
				// 进度百分比
				TextView statePer = (TextView) view.getView(R.id.tv_task_report_stateper);
				// The raw rate string is shown followed by a percent sign.
				statePer.setText(feedback.getFinishRate() + "%");
				
				// 总耗时
				TextView occp = (TextView) view.getView(R.id.tv_task_report_occup);
				// The elapsed time sits between the prefix string and the unit string.
				occp.setText(getString(R.string.task_info_consume) + feedback.getElapsedTime()
				                + getString(R.string.task_info_consume_unit));
				
				// 风险状态
				TextView risk = (TextView) view.getView(R.id.tv_task_report_risk);
				String riskStr = getString(R.string.task_info_risk);
				// Risk levels 0 to 3 map to the four strings after the common prefix. Any other
				// level leaves the view's text unchanged.
				switch (feedback.getTaskRiskLevel()) {
				case 0:
					risk.setText(riskStr + getString(R.string.schedule_edit_no_attasso));
					break;
				case 1:
					risk.setText(riskStr + getString(R.string.task_info_risk_low));
					break;
				case 2:
					risk.setText(riskStr + getString(R.string.task_info_risk_mid));
					break;
				case 3:
					risk.setText(riskStr + getString(R.string.task_info_risk_high));
					break;
				default:
					break;
				}
				
			}
		});
	}
	
	/**
     * 显示跟踪内容
     * 
     * @param commentBase
     * @param isShowSep 是否显示分隔线
     * @return 跟踪内容视图
     */
	@SuppressLint("SimpleDateFormat")
	private View setTaskCommentView(MTaskCommentBase commentBase, boolean isShowSep) {
		// Each tracking entry gets a freshly inflated view with no parent, and the caller adds it
		// to the row's container.
		View commentView = LayoutInflater.from(this).inflate(R.layout.view_flow_zdopinion, null);
		
		// 附件
		LinearLayout attView = (LinearLayout) commentView.findViewById(R.id.ll_flowzdopin_att);
		attView.removeAllViews();
		
		// 关联文档
		LinearLayout assView = (LinearLayout) commentView.findViewById(R.id.ll_flowzdopin_ass);
		assView.removeAllViews();
		
		// 回复人
		TextView writer = (TextView) commentView.findViewById(R.id.tv_flowzdopin_name);
		writer.setText(commentBase.getReplyName());
		
		// 头像
		AsyncImageView imgHandler = (AsyncImageView) commentView.findViewById(R.id.iv_flowlist_hander);
		imgHandler.setHandlerInfo("", commentBase.getIcon());
		ContactRequestToView.showContatCard(imgHandler, commentBase.getUserId());
		
		// 时间
		TextView datetime = (TextView) commentView.findViewById(R.id.tv_flowzdopin_datetime);
		// Uses the same "yyyy-MM-dd HH:mm" parse and the same handling of a parse failure as the
		// reply time in setCommentAdapter.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			datetime.setText(TransitionDate.getDaysBeforeNow(format.parse(commentBase.getReplyTime()),
				            getApplicationContext()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// 跟踪
		TextView content = (TextView) commentView.findViewById(R.id.tv_flowzdopin_content);
		content.setText(commentBase.getContent());
		
		// 客户端来源
		TextView fromClient = (TextView) commentView.findViewById(R.id.tv_flowzdopin_fromclient);
		fromClient.setText(commentBase.getFromInfo());
		
		ImageView ivSep = (ImageView) commentView.findViewById(R.id.iv_flowzdopin_sep);
		// The caller passes false only for the last entry.
		if (isShowSep) {
			ivSep.setVisibility(View.VISIBLE);
		} else {
			ivSep.setVisibility(View.GONE);
		}
		return commentView;
	}
	
	/**
     * 设置附件
     * 
     * @param attachment
     * @return 附件视图
     */
	@SuppressLint("DefaultLocale")
	private View setAttView(final MAttachment attachment) {
		View commAttView = LayoutInflater.from(this).inflate(R.layout.view_common_attre, null);
		
		// The suffix is lowercased. When the attachment has none, it is taken from the text after
		// the name's last dot, or the whole name if there is no dot, and then lowercased.
		String suffix = attachment.getSuffix() == null ? null : attachment.getSuffix().toLowerCase();
		String name = attachment.getName();
		
		if (suffix == null) {
			suffix = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
		}
		
		// 附件小图标
		ImageView icon = (ImageView) commAttView.findViewById(R.id.iv_commonatt_icon);
		icon.setImageResource(ArchiveUtils.matchAttIcon(suffix));
		
		// 文件名
		TextView title = (TextView) commAttView.findViewById(R.id.tv_commonatt_title);
		if (suffix == null) {
			title.setText(name);
		} else {
			// The suffix is appended only when the name does not already contain it. For example,
			// "plan" with "doc" shows "plan.doc", while "plan.doc" is shown as is.
			if (name.contains(suffix)) {
				title.setText(name);
			} else {
				title.setText(name + "." + suffix);
			}
		}
		
		// 附件大小
		TextView size = (TextView) commAttView.findViewById(R.id.tv_commonatt_size);
		size.setText(AssDocumentUtils.handleAttSize(attachment.getSize()));
		
		commAttView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap opens the attachment through the manager chosen for it, with "-1" and 0 as
				// arguments.
				AttDocInterface att = AttDocManager.getManager(attachment);
				att.showContent(ShowTaskCommentActivity.this, "-1", attachment, 0);
			}
		});
		
		// A long press vibrates and then asks for confirmation. Returning true consumes the event,
		// so the tap handler does not also fire.
		commAttView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				setVibrator();
				saveQuery(attachment);
				return true;
			}
		});
		
		return commAttView;
	}
	
	/**
     * 设置关联文档
     * 
     * @param baseObjectID
     * @param assDoc
     * @return 关联文档视图
     */
	private View setAssoView(final String baseObjectID, final MAssociateDocument assDoc) {
		View commAssoView = LayoutInflater.from(this).inflate(R.layout.view_common_assre, null);
		
		// 关联文档小图标
		ImageView icon = (ImageView) commAssoView.findViewById(R.id.iv_commonassre_icon);
		MString mass = new MString();
		icon.setImageResource(AssDocumentUtils.matchAssoIcon(assDoc, this, mass));
		
		// 文件名
		TextView title = (TextView) commAssoView.findViewById(R.id.tv_commonassre_title);
		title.setText(assDoc.getName());
		
		commAssoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AttDocInterface att = AttDocManager.getManager(assDoc);
				// A tap opens the document with the task ID as baseObjectID and 30 as the last
				// argument.
				att.showContent(ShowTaskCommentActivity.this, baseObjectID, assDoc, 30);
			}
		});
		
		return commAssoView;
	}

	/**
     * 设置手机震动
     */
	private void setVibrator() {
		// Vibrates for 100 ms, and only when the system returns a Vibrator.
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
			vibrator.vibrate(100);
	}
	
	/**
     * 保存/查看附件或关联文档
     * 
     * @param obj 附件或关联文档
     */
	private void saveQuery(final Object obj) {
		// Only the positive button proceeds, calling showContent with "100" and 1. Every other
		// button closes the dialog without action.
		ShowDifferentTypeDialog.createDialogByType(this, ShowDifferentTypeDialog.C_iDialogType_Confirm, "",
		                getString(R.string.offline_att_save_query), new ShowDifferentTypeDialog.DialogCallBack() {
			                @Override
			                public void dialogToDo(int whichButton) {
				                switch (whichButton) {
				                	case DialogInterface.BUTTON_POSITIVE:
	                                    AttDocInterface att = AttDocManager.getManager(obj);
	                                    att.showContent(ShowTaskCommentActivity.this,
	                                                    "100", obj, 1);
	            				    break;
				                	default:
				                		break;
			                	}
		                }
		});
	}
	
	/**
	 * Left empty because onCreate disables pull-to-refresh. Reloads go through onRefresh(int).
	 */
	@Override
    public void onRefresh() {

    }

    @Override
    public void onGetMore() {
        // Load-more appends to whichever list this screen shows, starting from the list's start
        // index.
        if (type == C_iShowTaskCommentActivity_Type_Comment) {
			getTaskCommentList(false);
		} else {
			getTaskFeedbackList(false);
		}
    }
    
	@Override
	public void onClick(View view) {
		
		// The return icon finishes the screen. The previous page is asked to refresh only if this
		// screen was itself refreshed.
		if (view == bannerReturn) {
			if (isNeedRefresh) {
				refreshPrePage(true);
			}
			finish();
		}
		
		// The bottom bar starts a new reply to the task itself (type 1 with taskId), unlike the
		// per-row reply button.
		if (view.getId() == R.id.ll_task_comment_bar) {
			Intent intent = new Intent(this, TaskReplyActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("taskId", taskId);
			startActivity(intent);
		}
		
	}
	
	@Override
	public void onRefresh(int requestCode) {
		// The base class handles the request code first. Then the flag is set and the current list
		// is reloaded from index 0.
		super.onRefresh(requestCode);
		isNeedRefresh = true;
		if (type == C_iShowTaskCommentActivity_Type_Comment) {
			getTaskCommentList(true);
		} else {
			getTaskFeedbackList(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key also triggers refreshPrePage when needed and finishes, and the event is
		// still passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isNeedRefresh) {
				refreshPrePage(true);
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
