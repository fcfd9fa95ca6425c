/*
 * Holds only string constants that name request parameter keys for meeting operations: listing,
 * refreshing, detail, feedback, feedback comments, summary and message lists. Each group below
 * serves one operation, and the same key text recurs across groups, so "meetingId", "startIndex",
 * "size" and "from" are one map key whichever constant a caller uses to read it.
 */
package com.rentedex.apps.m1.meeting.parameters;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * Extends MBaseVO although it declares only static fields, so an instance adds no state beyond
 * what MBaseVO holds.
 */
public class MMeetingParamKeyConstant extends MBaseVO{
	
 /**
  * 获取【查询】我的会议内容列表
  */
 public static final  String 	C_sGetMMeetingList_Integer_StartIndex 		= "startIndex";
 /**
  * The list and refresh groups use identical key text, so a parameter map built for one is read
  * the same way by the other.
  */
 public static final  String 	C_sGetMMeetingList_Integer_Size 			= "size";
 public static final  String 	C_sGetMMeetingList_String_MeetingType 		= "meetingType";

 /**
  * 获取我的会议内容详情
  */
 public static final  String 	C_sGetMMeetingDetail_Long_MeetingId 		= "meetingId";
 public static final  String 	C_sGetMMeetingDetail_Long_ProxyId 			= "proxyId";
 public static final  String 	C_sGetMMeetingDetail_Integer_From 			= "from";
 
 /**
  * 【刷新/加载更多】会议列表
  */
 public static final  String 	C_sRefreshMMeetingList_Integer_StartIndex 	= "startIndex";
 public static final  String 	C_sRefreshMMeetingList_Integer_Size 		= "size";
 public static final  String 	C_sRefreshMMeetingList_String_MeetingType 	= "meetingType";
 
 /**
  * 会议【反馈】操作
  */
 public static final  String 	C_sReplyMMeeting_String_MeetingId 			= "meetingId";
 /**
  * proxyId and proxy are two separate keys; the comment group below reuses proxyId but not proxy.
  */
 public static final  String 	C_sReplyMMeeting_String_ProxyId 			= "proxyId";
 public static final  String 	C_sReplyMMeeting_String_Proxy 				= "proxy";
 public static final  String 	C_sReplyMMeeting_String_FeedBack 			= "feedBack";
 public static final  String 	C_sReplyMMeeting_String_FeedBackFlag 		= "feedBackFlag";
 public static final  String 	C_sReplyMMeeting_List_AttachmentList 		= "attachmentList";
 public static final  String 	C_sReplyMMeeting_List_AssociateDocumentList = "associateDocumentList";
 public static final  String 	C_sReplyMMeeting_Integer_From 				= "from";
 
 /**
  * 【编写】/ 【回复】会议反馈
  */
 public static final  String 	C_sReplyCommentMMeeting_String_MeetingId 	= "meetingId";
 public static final  String 	C_sReplyCommentMMeeting_String_ReplyId 		= "replyId";
 public static final  String 	C_sReplyCommentMMeeting_String_ProxyId 		= "proxyId";
 public static final  String 	C_sReplyCommentMMeeting_String_Content 		= "content";
 public static final  String 	C_sReplyCommentMMeeting_String_IsHidden 	= "isHidden";
 public static final  String 	C_sReplyCommentMMeeting_List_AttachmentList = "attachmentList";
 public static final  String 	C_sReplyCommentMMeeting_List_AssociateDocumentList = "associateDocumentList";
 public static final  String 	C_sReplyCommentMMeeting_Integer_From 		= "from";
 /**
  * Both recipient keys are plural, while the comment value object holds a single showToId.
  */
 public static final  String   C_sReplyCommentMMeeting_String_SendPersonIds = "sendPersonIds";
 public static final String  C_sReplyCommentMMeeting_String_ShowToIds    = "showToIds";
 
 /**
  * 获取会议纪要
  */
 public static final  String 	C_sGetMMeetingSummary_Long_MeetingId 		= "meetingId";
 
 /**
  * 获取会议留言列表
  */
 public static final  String 	C_sGetMMeetingOpinions_Long_MeetingId 		= "meetingId";
 /**
  * Only this group and the two list groups carry paging keys; the summary lookup takes the meeting
  * id alone.
  */
 public static final  String 	C_sGetMMeetingOpinions_Integer_StartIndex   = "startIndex";
 public static final  String 	C_sGetMMeetingOpinions_Integer_Size 		= "size";
}
