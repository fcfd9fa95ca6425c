/*
 * Lets a user write a reply opinion to a meeting comment, attach files through an UpLoadView, and
 * set three switches in a popup menu: hide opinion, hide from sender, and send message. onCreate
 * reads meeting, reply and proxy details from the arguments, and onCreateView builds the action
 * bar, the editor, the attachment entry and the popup. The switch flags are fields that
 * PopupAdapter changes and that setReplyCommentParam and getReplyComment read. On submit, the
 * reply goes to MeetingBiz.replyCommentMMeeting asynchronously. On success, a JSON copy of the new
 * reply is handed back to the calling activity before it finishes.
 */
package com.rentedex.mobile.android.model.meeting.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyCommentParameter;
import com.rentedex.apps.m1.meeting.vo.MMeetingCommentMessage;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplyComment;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.meeting.MeetingBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity.M1ActionBar;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.base.M1EditText.InterfaceEt;
import com.rentedex.mobile.android.model.base.M1EditText.InterfaceEtOnTouch;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.updownload.upload.UpLoadView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks: views from the layout are matched by id, and the action bar buttons are
 * matched by reference.
 */
public class MeetingReopinionFragment extends BaseFragment implements
		OnClickListener {

	/**
	 * Used as the result code on both the success path and the error path; only the success path
	 * adds a "data" extra.
	 */
	public static final int C_iMeeetingReopinionFragment_RequestCode = 10005;

	private ActionBarBaseActivity baseActivity;
	private M1ActionBar m1Bar;
	private ImageView bannerClose;
	private ImageView bannerMore;
	private LayoutInflater inflater;
	private View mainView;

	private InputMethodManager inputMethod;
	private LinearLayout bottomLayout;

	private LinearLayout commonLayout;
	private M1EditText m1Content;
	private UpLoadView attView;
	private ImageView ivAttIcon;

	private PopupWindow popup;
	private View settingView;
	private Display display;
	/**
	 * Switch defaults: opinion shown, not hidden from the sender, message sending on. isProxy
	 * becomes true only when a proxy name argument is present.
	 */
	private boolean isHide = false;
	private boolean isMsg = true;
	private boolean isHide2Sender = false;
	private boolean isProxy = false;
	MList<MHandleOperationElement> operationList;
	Map<Integer, MHandleOperationElement> operationsMap;

	private long meetingId;
	private long replyId;
	private String proxyName;
	private long proxyId;
	private MMemberIcon proxyIcon;
	private long replyUserId;
	private MMeetingCommentMessage commentMessage;
	private MMeetingReplyCommentParameter param;
	/**
	 * Passed unchanged to the reply parameter as its "from" value; stays 1 when the arguments
	 * carry no "from" key.
	 */
	private int meetingFrom = 1;
	/**
	 * Argument keys the caller puts in the fragment's Bundle; onCreate reads each one only if it
	 * is present.
	 */
	public static final String C_sMeetingReopinion_MeetingId = "meetingId";
	public static final String C_sMeetingReopinion_ReplyId = "replyId";
	public static final String C_sMeetingReopinion_ProxyName = "proxyName";
	public static final String C_sMeetingReopinion_ProxyId = "proxyId";
	public static final String C_sMeetingReopinion_ProxyIcon = "proxyIcon";
	public static final String C_sMeetingReopinion_ReplyUserId = "replyUserId";
	public static final String C_sMeetingReopinion_MeetingFrom = "from";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing key leaves its long field at 0, not -1; the -1L default is returned only when
		// the key exists but holds a value of another type.
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey(C_sMeetingReopinion_MeetingId)) {
				meetingId = bundle.getLong(C_sMeetingReopinion_MeetingId, -1L);
			}
			if (bundle.containsKey(C_sMeetingReopinion_ReplyId)) {
				replyId = bundle.getLong(C_sMeetingReopinion_ReplyId, -1L);
			}

			// The proxy name key alone switches on proxy mode; proxyId and the icon JSON are then
			// read without checking, so a missing id gives 0.
			if (bundle.containsKey(C_sMeetingReopinion_ProxyName)) {
				isProxy = true;
				proxyName = bundle.getString(C_sMeetingReopinion_ProxyName);
				proxyId = bundle.getLong(C_sMeetingReopinion_ProxyId);
				try {
					// If the icon JSON fails to parse, the reply falls back to a null icon rather
					// than aborting the screen.
					proxyIcon = JSONUtil.parseJSONString(
							bundle.getString(C_sMeetingReopinion_ProxyIcon),
							MMemberIcon.class);
				} catch (M1Exception e) {
					proxyIcon = null;
				}
			}
			if (bundle.containsKey(C_sMeetingReopinion_ReplyUserId)) {
				replyUserId = bundle.getLong(C_sMeetingReopinion_ReplyUserId);
			}
			if (bundle.containsKey(C_sMeetingReopinion_MeetingFrom)) {
				meetingFrom = bundle.getInt(C_sMeetingReopinion_MeetingFrom);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity must be an ActionBarBaseActivity, or this cast throws; its action
		// bar is cleared and refilled with a title and a return button.
		baseActivity = (ActionBarBaseActivity) getActivity();
		m1Bar = baseActivity.getM1Bar();
		m1Bar.cleanAllView();
		m1Bar.showNavigation(false);
		m1Bar.setHeadTextViewContent(getResources().getString(
				R.string.common_opinion_reply));
		bannerClose = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		bannerClose.setOnClickListener(this);
		this.inflater = inflater;
		// Inflated without a parent; the view is returned as the fragment's root.
		mainView = inflater
				.inflate(R.layout.fragment_flow_reopinion, null, false);
		initWidgets(inflater);
		inputMethod = (InputMethodManager) baseActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return mainView;
	}

	/**
	 * Order matters: commonLayout must be found before initAttView sets its background, and the
	 * popup is built before the "more" button that opens it exists.
	 */
	private void initWidgets(LayoutInflater inflater) {
		bottomLayout = (LinearLayout) mainView
				.findViewById(R.id.ll_flow_reopinion_bottom);
		TextView tvSubmit = (TextView) mainView
				.findViewById(R.id.tv_flow_reopinion_submit);
		tvSubmit.setOnClickListener(this);
		commonLayout = (LinearLayout) mainView
				.findViewById(R.id.ll_custom_apc);
		m1Content = (M1EditText) mainView
				.findViewById(R.id.cet_flow_reopinion_content);
		m1Content.requestFocus();
		// Sets the hint and a 150-character limit. The first callback posts an over-limit notice,
		// and touching the field collapses the bottom panel.
		m1Content.setContentNumber(getResources().getString(
				R.string.common_input_replyOpinion), 150, false,
				new InterfaceEt() {
					@Override
					public void editTextTodo() {
						sendNotifacationBroad(getResources().getString(
								R.string.common_title_input_more_than_xx_words,
								150));
					}

				}, new InterfaceEtOnTouch() {

					@Override
					public void etTouch() {
						setBottomVisible(false);
					}
				});
		initAttView();

		// 初始化设置选项页
		initSettingView();

		// 更多按钮
		m1Bar.cleanRight();
		// The "more" button toggles the settings popup through showPopup.
		bannerMore = m1Bar.addRightButton(R.drawable.ic_banner_more);
		bannerMore.setOnClickListener(this);

	}

	/**
	 * The popup lists three built-in operations with ids -1, -2 and -3, which PopupAdapter maps to
	 * isHide, isHide2Sender and isMsg. Its width is half the display width; for example, 1080 px
	 * gives 540 px.
	 */
	private void initSettingView() {
		View popupView = inflater
				.inflate(R.layout.view_flow_process_popup, null);

		display = baseActivity.getWindowManager().getDefaultDisplay();
		display = baseActivity.getWindowManager().getDefaultDisplay();
		popup = new PopupWindow(popupView, display.getWidth() * 1 / 2,
				LayoutParams.WRAP_CONTENT, false);
		ListView popupList = (ListView) popupView
				.findViewById(R.id.lv_process_popup);
		popupList.setDivider(null);
		List<MHandleOperationElement> list = new ArrayList<MHandleOperationElement>();
		MHandleOperationElement elementHide = new MHandleOperationElement();
		elementHide.setDescription(getString(R.string.coll_process_more_hideopinion));
		elementHide.setOperateID(-1);
		list.add(elementHide);

		MHandleOperationElement elementHide4Sender = new MHandleOperationElement();
		elementHide4Sender
				.setDescription(getString(R.string.common_sender_hidden));
		elementHide4Sender.setOperateID(-2);
		list.add(elementHide4Sender);
		MHandleOperationElement elementMsg = new MHandleOperationElement();
		elementMsg.setDescription(getString(R.string.common_sendMesseage));
		elementMsg.setOperateID(-3);
		list.add(elementMsg);
		PopupAdapter adapter = new PopupAdapter(baseActivity);
		adapter.addListData(list);
		popupList.setAdapter(adapter);

		// Caps the popup height at half the display height when the reported height is larger.
		if (popup.getHeight() > display.getHeight() / 2) {
			popup.setHeight(display.getHeight() / 2);
		}

		// A background drawable together with the outside-touchable and focusable settings lets a
		// touch outside the window dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.update();
	}

	// 设置底部可见性
	private void setBottomVisible(boolean isShow) {
		// With isShow true this toggles: GONE becomes VISIBLE, and VISIBLE or INVISIBLE becomes
		// GONE. With false the panel is always hidden. Nothing happens before the layout exists.
		if (bottomLayout != null) {
			int visibility = bottomLayout.getVisibility();
			if (isShow) {
				if (visibility == View.GONE) {
					bottomLayout.setVisibility(View.VISIBLE);
				} else {
					bottomLayout.setVisibility(View.GONE);
				}
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}

	// 控制键盘显示隐藏
	private void inputControl() {
		// Toggles the soft keyboard. While the input method is active it hides the keyboard for
		// the focused window; otherwise it shows the keyboard for the opinion editor.
		if (inputMethod.isActive()) {
			inputMethod.hideSoftInputFromWindow(baseActivity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			inputMethod.showSoftInput(m1Content, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_flow_reopinion_submit:
			sendReplyOpinion();
			break;
		case R.id.ll_flow_reopinion_setting:
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.removeAllViews();
			bottomLayout.addView(settingView, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			inputControl();
			break;

		// Toggles the attachment panel and refills it with attView, then sets the attachment icon
		// to match the panel's visibility after the toggle.
		case R.id.ll_custom_att:
			// 显示底部布局，设置附件加载控件
			setBottomVisible(true);
			bottomLayout.removeAllViews();
			bottomLayout
					.addView(attView, new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			inputControl();
			if (bottomLayout.getVisibility() == View.VISIBLE) {
				ivAttIcon.setImageResource(R.drawable.ic_flow_process_att_click);
			} else {
				ivAttIcon.setImageResource(R.drawable.ic_flow_process_att);
			}
			break;
		}
		// Runs after the id switch, so the action bar buttons are recognised even when their ids
		// match none of the cases.
		if (v == bannerClose) {
			showQuery();
		} else if (v == bannerMore) {
			showPopup(v);
		}
	}

	/**
	 * First checks non-empty text (inside setReplyCommentParam), then the 150-character limit.
	 * Only when both pass is the asynchronous call started.
	 */
	private void sendReplyOpinion() {
		if (setReplyCommentParam()) {
			if (m1Content.getEtText().length() > 150) {
				sendNotifacationBroad(getResources().getString(
						R.string.common_title_input_more_than_xx_words, 150));
			} else {
				Object[] commentParams = new Object[] { param, baseActivity };
				// Looks up MeetingBiz.replyCommentMMeeting by name and passes the prepared
				// parameter and the activity as its arguments.
				MethodInvokeInfo invokeInfo = MultiVersionController
						.getMethodInvokeInfo(MeetingBiz.class,
								"replyCommentMMeeting", null);
				baseActivity.execute_asy(invokeInfo, commentParams,
						new BizExecuteListener<MMeetingCommentMessage>(
								baseActivity) {

							@Override
							public void sucess(MMeetingCommentMessage result) {
								// Only stored here; onPostExecute decides what to do from this
								// field and treats null as a failed send.
								commentMessage = result;
							}

							@Override
							public void onPostExecute() {
								super.onPostExecute();
								String msg;
								// On success the reply is serialized under "data", the result is
								// set and the activity finishes, and the server's message is
								// shown. A serialization error is only logged, so the result then
								// arrives without "data".
								if (commentMessage != null) {
									if (commentMessage.isSuccess()) {
										Intent intent = new Intent();
										try {
											intent.putExtra(
													"data",
													JSONUtil.writeEntityToJSONString(getReplyComment()));
										} catch (M1Exception e) {
											e.printStackTrace();
										}
										baseActivity
												.setResult(
														C_iMeeetingReopinionFragment_RequestCode,
														intent);
										baseActivity.finish();
										msg = commentMessage.getMessage();
									} else {
										msg = getString(R.string.common_send_fail);
									}
								} else {
									msg = getString(R.string.common_send_fail);
								}
								sendNotifacationBroad(msg);
							}

							// On a call error the activity still returns the same result code,
							// with no data, and finishes.
							@Override
							public void error(M1Exception e) {
								super.error(e);
								baseActivity
										.setResult(C_iMeeetingReopinionFragment_RequestCode);
								baseActivity.finish();
							}

						});
			}
		}
	}

	/**
	 * 设置回复的参数
	 */
	private boolean setReplyCommentParam() {
		// Builds a new parameter each time. Attachments are copied before the emptiness check, and
		// an empty text returns false after posting a notice, so nothing is sent.
		param = new MMeetingReplyCommentParameter();
		if (attView != null) {
			param.setAssociateDocumentList(attView.getAssociateDocumentList());
			param.setAttachmentList(attView.getAttachmentList());
		}
		boolean z;
		if (m1Content.getEtText().equals("")) {
			sendNotifacationBroad(getString(R.string.coll_againReply_canNotEmpty));
			z = false;
		} else {
			param.setContent(m1Content.getEtText());
			// The switches go over as "1" or "0" strings, and ids as decimal strings; for example,
			// meetingId 42 becomes "42". A reply without a proxy uses proxy id "-1".
			param.setHiddenOpinionFlag(getHideBooleanStr(isHide));
			param.setHiddenToCreaterFlag(getHideBooleanStr(isHide2Sender));
			param.setSendFlag(getHideBooleanStr(isMsg));
			param.setMeetingId(meetingId + "");
			if (isProxy) {
				param.setProxyId(proxyId + "");
			} else {
				param.setProxyId("-1");
			}
			param.setReplyId(replyId + "");
			param.setReplyUserId(replyUserId + "");
			param.setFrom(meetingFrom);
			z = true;
		}
		return z;
	}

	/**
	 * Encodes a flag as the string the reply parameter expects: true gives "1", false gives "0".
	 */
	private String getHideBooleanStr(boolean value) {
		return value ? "1" : "0";
	}

	/**
	 * 得到回传给上一页的回复
	 */
	private MMeetingReplyComment getReplyComment() {
		// Builds the reply object returned to the caller from local state. When attView exists,
		// both has-flags are true whatever the list sizes.
		MMeetingReplyComment comment = new MMeetingReplyComment();

		if (attView != null) {
			List<MAssociateDocument> assoDocList = attView.assEntityToAssDoc();
			comment.setAssociateDocumentList(assoDocList);
			List<MAttachment> attList = attView.getDocAttachmentList();
			comment.setAttachmentList(attList);
			comment.setHasAssociateDocuments(true);
			comment.setHasAttachments(true);
		} else {
			comment.setAssociateDocumentList(null);
			comment.setAttachmentList(null);
			comment.setHasAssociateDocuments(false);
			comment.setHasAttachments(false);
		}

		comment.setContent(m1Content.getEtText());
		// Stamped on the device with the current local time, not read from the server response.
		comment.setCreateDate(getDateOfToday());
		// The creator id is the current member's org id, even when the reply is sent on behalf of
		// a proxy.
		comment.setCreateUserId(((M1ApplicationContext) getActivity()
				.getApplication()).getCurrMember().getOrgID());
		comment.setHiddenFlag(isHide);
		comment.setMeetingId(meetingId);
		comment.setReplyId(replyId);
		comment.setSource("androidphone");
		MOrgMember currentMember = ((M1ApplicationContext) getActivity()
				.getApplication()).getCurrMember();
		String startMemberName = currentMember.getOrgName();
		// In proxy mode the name is the proxy name followed by the current member's name in a
		// parenthesised note; for example, proxy "A" and member "B" give "A(由B代理！)". The proxy's
		// id and icon are used. Otherwise the current member's name and icon are used with proxy
		// id "-1".
		if (isProxy) {
			comment.setReplyName(proxyName + "(由" + startMemberName + "代理！)");
			comment.setProxyId(proxyId + "");
			comment.setIcon(proxyIcon);
		} else {
			comment.setReplyName(startMemberName);
			comment.setProxyId("-1");
			comment.setIcon(currentMember.getIcon());
		}

		comment.setPath("android");
		comment.setPersonHiddenFlag(false);
		return comment;
	}

	/**
	 * 格式化当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	private String getDateOfToday() {
		// A new formatter per call, using the default locale and time zone, gives minute precision
		// in the form yyyy-MM-dd HH:mm.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date());
	}

	/**
	 * Makes the attachment entry clickable. The switch on flag chooses how UpLoadView is built;
	 * with flag set to 3 the default constructor is used, and case 0 would hide the entry and
	 * leave attView null.
	 */
	private void initAttView() {
		LinearLayout llAtt = (LinearLayout) mainView
				.findViewById(R.id.ll_custom_att);
		llAtt.setOnClickListener(this);
		llAtt.setVisibility(View.VISIBLE);
		ivAttIcon = (ImageView) mainView.findViewById(R.id.iv_custom_att);
		// 附件加载方式，0 时不显示附件入口
		int flag = 3;
		switch (flag) {
		case 0:
			llAtt.setVisibility(View.GONE);
			break;
		case 1:
			attView = new UpLoadView(getActivity(), 2);
			break;
		case 2:
			attView = new UpLoadView(getActivity(), 4);
			break;
		case 3:
			attView = new UpLoadView(getActivity());
			break;
		}

		// With an upload view present, the common layout gets the attachment background and the
		// count label is handed to attView so it can show the number of files.
		if (attView != null) {
			if (flag != 0) {
				commonLayout
						.setBackgroundResource(R.drawable.bg_process_att_praise_common);
			}
			TextView tvAttCount = (TextView) mainView
					.findViewById(R.id.tv_custom_att_count);
			attView.setTextCount(tvAttCount);
		}
	}

	/**
	 * 退出提示
	 */
	private void showQuery() {
		// Leaves at once only when the text is empty and both the attachment list and the
		// associated-document list are null or empty; otherwise it asks for confirmation first.
		if (m1Content.getText().toString().equals("")
				&& (attView.getAttachmentList() == null || (attView
						.getAttachmentList() != null && attView
						.getAttachmentList().size() <= 0))
				&& (attView.getAssociateDocumentList() == null || (attView
						.getAssociateDocumentList() != null && attView
						.getAssociateDocumentList().size() <= 0))) {
			baseActivity.finish();
		} else {
			// Confirming cancels the dialog and finishes the activity; cancelling only closes the
			// dialog and keeps the draft.
			AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
			builder.setTitle(getString(R.string.common_tip))
					.setMessage(getString(R.string.conference_reply_query))
					.setPositiveButton(getString(R.string.common_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									baseActivity.finish();
								}
							})
					.setNegativeButton(getString(R.string.common_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
			builder.create().show();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the upload view's listener, so files picked in
		// activities started for attachments reach attView.
		attView.getOnViewResultListener().OnViewResult(requestCode, resultCode,
				data);
	}

	/**
	 * Toggles the popup: a showing popup is dismissed, otherwise it is shown at the top right,
	 * below the anchor.
	 */
	private void showPopup(View view) {
		if (popup != null) {
			if (!popup.isShowing()) {

				// 通过反射获取状态栏高度
				int sbar = 0;
				try {
					Class<?> c = Class.forName("com.android.internal.R$dimen");
					Object obj = c.newInstance();
					Field field = c.getField("status_bar_height");
					int x = Integer.parseInt(field.get(obj).toString());
					sbar = getResources().getDimensionPixelSize(x);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Tablets anchor at the anchor's height with no x offset. Phones add a 10 px x
				// offset and the status bar height.
				if (isPad()) {
					popup.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0,
							view.getHeight());
				} else {
					popup.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 10,
							view.getHeight() + sbar);
				}

			} else {
				popup.dismiss();
			}
		}
	}

	/**
	 * Treats a screen whose diagonal is 6 inches or more as a tablet. For example, 1080x1920 px at
	 * 480 dpi gives 2.25 and 4.0 inches, a diagonal of about 4.59, so it counts as a phone.
	 */
	private boolean isPad() {
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// screenInches 为屏幕的物理尺寸
		double screenInches = Math.sqrt(x + y);
		if (screenInches >= 6.0) {
			return true;
		}
		return false;
	}

	/**
	 * Shows the popup operations. Each row's label shows on or off and its color from the flag
	 * that the operation id selects.
	 */
	class PopupAdapter extends ArrayListAdapter<MHandleOperationElement> {

		public PopupAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows through a holder stored in the row tag, so views are looked up
			// only when a row is first inflated.
			View row = convertView;
			ViewNameHolder holder;
			if (row == null) {
				row = inflater
						.inflate(R.layout.view_todo_pop_item, parent, false);
				holder = new ViewNameHolder();
				holder.name = (TextView) row
						.findViewById(R.id.tv_todo_popitem_name);
				holder.tvSwitch = (TextView) row
						.findViewById(R.id.tv_todo_popitem_switch);
				holder.item = (LinearLayout) row
						.findViewById(R.id.ll_tod_popitem);
				row.setTag(holder);
			} else {
				holder = (ViewNameHolder) row.getTag();
			}
			final MHandleOperationElement element = getItem(position);

			int operateId = element.getOperateID();
			holder.tvSwitch.setVisibility(View.VISIBLE);
			if (operateId == -1) {
				if (isHide) {
					holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
					holder.tvSwitch.setTextColor(getResources().getColor(
							R.color.flow_process_switch));
				} else {
					holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
					holder.tvSwitch.setTextColor(getResources().getColor(
							R.color.white));
				}
			} else if (operateId == -2) {
				if (isHide2Sender) {
					holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
					holder.tvSwitch.setTextColor(getResources().getColor(
							R.color.flow_process_switch));
				} else {
					holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
					holder.tvSwitch.setTextColor(getResources().getColor(
							R.color.white));
				}
			} else if (operateId == -3) {
				if (isMsg) {
					holder.tvSwitch.setText(getString(R.string.common_flow_switch_on));
					holder.tvSwitch.setTextColor(getResources().getColor(
							R.color.flow_process_switch));
				} else {
					holder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
					holder.tvSwitch.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
			holder.name.setText(element.getDescription());
			final ViewNameHolder clickHolder = holder;
			// A new listener is attached on every bind. It closes the popup first, then flips the
			// flag for this row's operation id.
			holder.item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
					switch (element.getOperateID()) {
					// Turning hide-opinion off also clears hide-from-sender; turning it on leaves
					// hide-from-sender unchanged.
					case -1:
						if (isHide) {
							clickHolder.tvSwitch
									.setText(getString(R.string.common_flow_switch_off));
							clickHolder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
							isHide = false;
							clickHolder.tvSwitch.setText(getString(R.string.common_flow_switch_off));
							clickHolder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
							isHide2Sender = false;
						} else {
							clickHolder.tvSwitch
									.setText(getString(R.string.common_flow_switch_on));
							clickHolder.tvSwitch.setTextColor(getResources().getColor(R.color.flow_process_switch));
							isHide = true;
						}
						break;
					case -2:
						// Hide-from-sender can change only while hide-opinion is on; with it off,
						// the tap just closes the popup.
						if (isHide) {
							if (isHide2Sender) {
								clickHolder.tvSwitch
										.setText(getString(R.string.common_flow_switch_off));
								clickHolder.tvSwitch.setTextColor(getResources()
										.getColor(R.color.white));
								isHide2Sender = false;
							} else {
								clickHolder.tvSwitch
										.setText(getString(R.string.common_flow_switch_on));
								clickHolder.tvSwitch.setTextColor(getResources()
										.getColor(R.color.flow_process_switch));
								isHide2Sender = true;
							}
						}
						break;
					case -3:
						// Flips the send-message flag, which setReplyCommentParam sends as its
						// send flag.
						if (isMsg) {
							clickHolder.tvSwitch
									.setText(getString(R.string.common_flow_switch_off));
							clickHolder.tvSwitch.setTextColor(getResources().getColor(R.color.white));
							isMsg = false;
						} else {
							clickHolder.tvSwitch
									.setText(getString(R.string.common_flow_switch_on));
							clickHolder.tvSwitch.setTextColor(getResources().getColor(R.color.flow_process_switch));
							isMsg = true;
						}
						break;

					}

				}
			});

			return row;
		}

		/**
		 * Caches the row's container, operation name and switch label so recycled rows skip
		 * findViewById.
		 */
		class ViewNameHolder {
			LinearLayout item;
			TextView name;
			TextView tvSwitch;
		}

	}

}
