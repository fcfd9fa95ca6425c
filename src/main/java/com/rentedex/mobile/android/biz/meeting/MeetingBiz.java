package com.rentedex.mobile.android.biz.meeting;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyCommentParameter;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyParameter;
import com.rentedex.apps.m1.meeting.vo.MMeetingCommentMessage;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingListItem;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.apps.m1.meeting.vo.MMeetingResultMessage;
import com.rentedex.apps.m1.meeting.vo.MMeetingSummInfo;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.meeting.MMeetingManager;
import com.rentedex.mobile.android.provider.meeting.impl.MMeetingManagerImpl;

import java.util.Map;

/**
 * 会议功能处理。Each method builds a new MMeetingManager with the application's HTTP executor and
 * returns the manager's result unchanged. The parameter maps are handed over as the screens built
 * them.
 */
public class MeetingBiz {

	/**
	 * 获取会议列表（加载更多）
	 * @param parameters meetingType, startIndex, size
	 * @param activity
	 * @throws M1Exception
	 */
	public MPageData<MMeetingListItem> getMeetingList(Map<String, Object> parameters, BaseActivity activity) throws M1Exception {
		MMeetingManager meetingManager = getManager(activity);
		return meetingManager.getMMeetingList(parameters);
	}

	/**
	 * 刷新会议列表
	 * @param parameters meetingType, startIndex, size
	 * @param activity
	 * @throws M1Exception
	 */
	public MPageData<MMeetingListItem> refreshMeetingList(Map<String, Object> parameters, BaseActivity activity) throws M1Exception {
		MMeetingManager meetingManager = getManager(activity);
		return meetingManager.refreshMMeetingList(parameters);
	}

	/**
	 * 获取会议详情
	 * @param parameters meetingId, proxyId, from
	 * @param activity
	 * @throws M1Exception
	 */
	public MMeetingDetail getMeetingDetail(Map<String, Object> parameters, BaseActivity activity) throws M1Exception {
		MMeetingManager meetingManager = getManager(activity);
		return meetingManager.getMMeetingDetail(parameters);
	}

	/**
	 * 获取会议回执意见（分页）
	 * @param parameters meetingId, startIndex, size
	 * @param activity
	 * @throws M1Exception
	 */
	public MPageData<MMeetingReply> getMMeetingOpinions(Map<String, Object> parameters, BaseActivity activity) throws M1Exception {
		MMeetingManager meetingManager = getManager(activity);
		return meetingManager.getMMeetingOpinions(parameters);
	}

	/**
	 * 获取会议纪要
	 * @param parameters meetingId
	 * @param activity
	 * @throws M1Exception
	 */
	public MMeetingSummInfo getMeetingSummary(Map<String, Object> parameters, BaseActivity activity) throws M1Exception {
		MMeetingManager meetingManager = getManager(activity);
		return meetingManager.getMMeetingSummary(parameters);
	}

	/**
	 * 回执会议
	 * @param replyParameter
	 * @param activity
	 * @throws M1Exception
	 */
	public MMeetingResultMessage replyMeeting(MMeetingReplyParameter replyParameter, BaseActivity activity) throws M1Exception {
		MMeetingManager meetingManager = getManager(activity);
		return meetingManager.replyMMeeting(replyParameter);
	}

	/**
	 * 回复会议回执意见
	 * @param commentParameter
	 * @param activity
	 * @throws M1Exception
	 */
	public MMeetingCommentMessage replyCommentMMeeting(MMeetingReplyCommentParameter commentParameter, BaseActivity activity) throws M1Exception {
		MMeetingManager meetingManager = getManager(activity);
		return meetingManager.replyCommentMMeeting(commentParameter);
	}

	private MMeetingManager getManager(BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		return new MMeetingManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
	}
}
