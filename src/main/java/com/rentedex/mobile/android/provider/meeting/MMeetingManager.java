/*
 * Declares the meeting operations a client can call: paged queries, single-record reads, two write
 * operations that take typed parameter objects, and a count. Every query passes its filters as a
 * free-form map, and every operation reports failure by throwing M1Exception.
 */
package com.rentedex.mobile.android.provider.meeting;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MInteger;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyCommentParameter;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyParameter;
import com.rentedex.apps.m1.meeting.vo.MMeetingCommentMessage;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingListItem;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.apps.m1.meeting.vo.MMeetingResultMessage;
import com.rentedex.apps.m1.meeting.vo.MMeetingSummInfo;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

public interface MMeetingManager {
    
    /**
     * Both list methods take the same kind of parameter map and return the same page type; in
     * MMeetingManagerImpl they differ only in the remote method name sent.
     */
    public MPageData<MMeetingListItem> getMMeetingList(Map<String, Object> parameters) throws M1Exception;
    
    public MPageData<MMeetingListItem> refreshMMeetingList(Map<String, Object> parameters) throws M1Exception;
    
    public MMeetingDetail getMMeetingDetail(Map<String, Object> parameters) throws M1Exception;
    
    public MPageData<MMeetingReply> getMMeetingOpinions(Map<String, Object> parameters) throws M1Exception;
    
    public MMeetingSummInfo getMMeetingSummary(Map<String, Object> parameters) throws M1Exception;
    
    public MMeetingResultMessage replyMMeeting(MMeetingReplyParameter mReplyMeeting) throws M1Exception;
    
    public MMeetingCommentMessage replyCommentMMeeting(MMeetingReplyCommentParameter mReplyCommentMMeeting) throws M1Exception;
    
    /**
     * The only meeting operation that takes no input, so its request carries an empty argument
     * list.
     */
    public MInteger getMMeetingCount() throws M1Exception;
}
