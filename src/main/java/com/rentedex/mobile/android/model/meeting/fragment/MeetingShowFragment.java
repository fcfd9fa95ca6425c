/*
 * Loads one meeting's detail through MeetingBiz.getMeetingDetail, using the meeting id, proxy id
 * and source read from the hosting activity's intent. When the load succeeds, it fills a title
 * header and then the content, passing a one-item attendee summary to the ContentFragment base.
 * The reply records and the meeting state from the loaded detail stay available to callers through
 * the getters, and the detail is also handed to notifaInterface when one is set. A failed load
 * closes the activity, and so does the back button.
 */
package com.rentedex.mobile.android.model.meeting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.meeting.MeetingBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.common.content.ContentFragment;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.meeting.pojo.MeetingAttendeeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：会议详情信笺
 * 
 * 
 */
public class MeetingShowFragment extends ContentFragment implements View.OnClickListener {
	public static final int C_iMeetingContent_MeetingFrom_AssoAtt = 0;// type from 关联附件
	public static final int C_iMeetingContent_MeetingFrom_List = 1;// type from 列表进入

	public static final String C_sMeetingContent_SharedSource = "MeetingShow"; // 资源来源名称
	public static final String C_sMeetingContent_SharedName = "isRefresh"; // 要改变的数据名称标记字段
	public static final String C_sMeetingContent_MeetingID = "meetingId";// intent 会议id
	public static final String C_sMeetingContent_ProxyID = "proxyId";// intent 代理id
	public static final String C_sMeetingContent_MeetingFrom = "from";// intent 会议 from字段
	public static final String C_sMeeting_Content_MeetingJson = "meetingJson";
	private ImageView ivReturn;
	private int meetingState;
	/**
	 * Left at 0 (the associated-attachment source) when the intent has no from extra, and sent as
	 * the request's from value.
	 */
	private int meetingSource;
	private long meetingId;
	/**
	 * -1 means no proxy; it stays -1 when the intent has no proxy extra.
	 */
	private long proxyId = -1;
	private MPageData<MMeetingReply> meetingReplyData;

	private ActionBarBaseActivity baseActivity;
	private ActionBarBaseActivity.M1ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setFrom(13);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentNavigationVisiable(View.GONE);
		baseActivity = (ActionBarBaseActivity) this.getActivity();
		actionBar = baseActivity.getM1Bar();
		actionBar.cleanAllView();

		ivReturn = actionBar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(this);

			Intent intent = this.getActivity().getIntent();
		if (intent.hasExtra(C_sMeetingContent_ProxyID)) {
			proxyId = intent.getLongExtra(C_sMeetingContent_ProxyID, -1);
			// A proxy id of 0 is treated the same as having no proxy.
			if (proxyId == 0) {
				proxyId = -1;
			}
		}
		if (intent.hasExtra(C_sMeetingContent_MeetingFrom)) {
			meetingSource = intent.getIntExtra(C_sMeetingContent_MeetingFrom, 1);
		}
		
		// An intent with no meeting id requests meeting -1.
		meetingId = intent.getLongExtra(C_sMeetingContent_MeetingID, -1);
		initMeetingData(meetingId, proxyId);
		return v;
	}

	/**
	 * 获取会议详情数据
	 * 
	 * @param meetingId
	 * @param proxyId
	 */
	private void initMeetingData(long meetingId, long proxyId) {
		// The map keys are the same strings used for the intent extras.
		Map<Object, Object> paraMap = new HashMap<Object, Object>();
		paraMap.put(C_sMeetingContent_MeetingID, meetingId);
		paraMap.put(C_sMeetingContent_ProxyID, proxyId);
		paraMap.put(C_sMeetingContent_MeetingFrom, meetingSource);

		Object[] paramObj = new Object[] { paraMap, baseActivity };
		MethodInvokeInfo info = MultiVersionController.getMethodInvokeInfo(MeetingBiz.class, "getMeetingDetail", null);
		baseActivity.execute_asy(info, paramObj, new BizExecuteListener<MMeetingDetail>(baseActivity) {
			@Override
			public void sucess(MMeetingDetail result) {
				// Times the rendering of the loaded detail only; the log divides by 1000 with
				// integer math, so anything under one second shows as 0s.
				long date = System.currentTimeMillis();
				setMeetingTitle(result);
				setConferenceContent(result, meetingSource, setMeetingAttendList(result), result.getSortMember());
				// Kept so that getMeetingReplyData and getMeetingState return data only after a
				// successful load; before that they give null and 0.
				meetingReplyData = result.getmMeetingReplys();
				meetingState = result.getMeetingState();
				
				long current = System.currentTimeMillis();
				CMPLog.i("total: " + (current - date) / 1000 + "s");
				if (notifaInterface != null) {
					notifaInterface.notifaMainActivity(result);
				}
			}
			@Override
			public void error(M1Exception exception) {
				super.error(exception);
				baseActivity.finish();
			}
		});
	}

	/**
	 * 设置与会人列表
	 * 
	 * @param meetingDetail
	 */
	private List<MeetingAttendeeInfo> setMeetingAttendList(MMeetingDetail meetingDetail) {
		MeetingAttendeeInfo attendeeInfo = new MeetingAttendeeInfo();
		List<String> attendeeList = meetingDetail.getAttenders();
		StringBuilder attendeeBuilder = new StringBuilder();
		String name;
		// Throws if the detail has no attender list.
		int attendeeSize = attendeeList.size();

		// At most the first 8 names are shown.
		if (attendeeSize > 8) {
			attendeeSize = 8;
		}
		for (int i = 0; i < attendeeSize; i++) {
			name = attendeeList.get(i);
			// Names are joined with "、" and the last one gets no separator, so A, B and C give
			// "A、B、C".
			if (i == attendeeSize - 1) {
				attendeeBuilder.append(name);
			} else {
				attendeeBuilder.append(name + "、");
			}
		}
		attendeeInfo.setMeetingAttendee(attendeeBuilder.toString());

		String beginDate = TransitionDate.getDaysBeforeNow(meetingDetail.getBeginDate(), baseActivity);
		String endDate = TransitionDate.getDaysBeforeNow(meetingDetail.getEndDate(), baseActivity);
		// Each formatted date must contain a space, because substring throws on index -1; the text
		// before the first space is treated as the day part.
		String beginDateHalf = beginDate.substring(0, beginDate.indexOf(" "));
		String endDateHalf = endDate.substring(0, endDate.indexOf(" "));
		// When begin and end share the same day part, the end keeps only its part after the space,
		// so "X 09:00" and "X 11:00" give "X 09:00 - 11:00".
		if (beginDateHalf.equals(endDateHalf)) {
			attendeeInfo.setMeetingDate(beginDate + " - " + endDate.substring(endDate.indexOf(" ") + 1));
		} else {
			attendeeInfo.setMeetingDate(beginDate + " - " + endDate);
		}

		attendeeInfo.setMeetingHost(meetingDetail.getEmceeName());
		attendeeInfo.setMeetingRecorder(meetingDetail.getRecodeName());
		attendeeInfo.setMeetingRoom(meetingDetail.getMeetingroomName());

		// Wrapped in a one-item list to fit the setConferenceContent signature.
		List<MeetingAttendeeInfo> attendeeInfoList = new ArrayList<MeetingAttendeeInfo>();
		attendeeInfoList.add(attendeeInfo);

		return attendeeInfoList;
	}

	/**
	 * 设置会议标题
	 * 
	 * @param detail
	 *            会议详情
	 */
	private void setMeetingTitle(MMeetingDetail detail) {
		View vTitle = setContentTitleLayout(R.layout.view_common_title);
		TextView tvName = (TextView) vTitle.findViewById(R.id.tv_flowlist_name);
		tvName.setText(detail.getBelongUserName());

		TextView tvCrteatTime = (TextView) vTitle.findViewById(R.id.tv_flowlist_time);
		tvCrteatTime.setText(TransitionDate.getDaysBeforeNow(detail.getCreateDate(), baseActivity));

		TextView tvTitle = (TextView) vTitle.findViewById(R.id.tv_flowList_title);
		tvTitle.setMovementMethod(new ScrollingMovementMethod()); // 设置滚动
		tvTitle.setText(detail.getTitle());

		// 附件
		ImageView ivHasAtt = (ImageView) vTitle.findViewById(R.id.iv_flowlist_att);
		TextView count = (TextView) vTitle.findViewById(R.id.tv_flowlist_attcount);

		if (detail.isHasAttsFlag()) {
			ivHasAtt.setVisibility(View.VISIBLE);
			count.setVisibility(View.VISIBLE);

			int attSize = 0;
			int docSize = 0;
			// A null list counts as zero, so 2 attachments and 1 associated document show "3".
			if (detail.getAttachmentList() != null)
				attSize = detail.getAttachmentList().size();
			if (detail.getAssociateDocumentList() != null)
				docSize = detail.getAssociateDocumentList().size();
			count.setText((attSize + docSize) + "");

			ivHasAtt.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						setM1ContentClick(event);
					}
					// Returning false lets the touch go on to other handlers after
					// setM1ContentClick runs on the press.
					return false;
				}
			});
		} else {
			ivHasAtt.setVisibility(View.GONE);
			count.setVisibility(View.GONE);
		}

		ImageView ivLevle = (ImageView) vTitle.findViewById(R.id.iv_flowlist_lev);// 隐藏等级图标
		ivLevle.setVisibility(View.GONE);
	}

	// 返回会议回复记录
	public MPageData<MMeetingReply> getMeetingReplyData() {
		return meetingReplyData;
	}

	public int getMeetingState() {
		return meetingState;
	}

	@Override
	public void onClick(View v) {
		if (v == ivReturn) {
			baseActivity.finish();
		}
	}
}
