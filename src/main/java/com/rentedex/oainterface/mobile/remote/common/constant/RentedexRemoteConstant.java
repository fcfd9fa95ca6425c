/*
 * Holds the integer error codes that the remote result parsers pass to checkErrorResult when a
 * response reports failure, one code per remote call. Codes are grouped by module, and each module
 * uses its own numeric block, so the blocks never overlap and no two constants share a value.
 * Interface fields are implicitly public, static and final, so these are compile-time constants
 * and their values are inlined into the parsers that use them.
 */
package com.rentedex.oainterface.mobile.remote.common.constant;

public interface RentedexRemoteConstant {
    /**
     * Bulletin codes run 400000 to 400003. The single-item GetBulletin takes 400000, and the list,
     * read-details and types calls follow from 400001.
     */
    static final int C_iErrorCode_Remote_Bulletin_GetBulletinList = 400001;
    static final int C_iErrorCode_Remote_Bulletin_getBulletinReadDetails = 400002;
    static final int C_iErrorCode_Remote_Bulletin_getBulletinTypes = 400003;
    static final int C_iErrorCode_Remote_Bulletin_GetBulletin = 400000;
    /**
     * News uses 170000 to 170002, again with the single-item call at the base value.
     */
    static final int C_iErrorCode_Remote_News_GetNewsList = 170001;
    static final int C_iErrorCode_Remote_News_GetNewsType = 170002;
    static final int C_iErrorCode_Remote_News_GetNews = 170000;
    /**
     * Discussion fills 600000 to 600004 without gaps, with the single-item GetDiscussion at 600000
     * and the reply call at 600003.
     */
    static final int C_iErrorCode_Remote_Discussion_GetDiscussionList = 600001;
    static final int C_iErrorCode_Remote_Discussion_GetDiscussionReply = 600002;
    static final int C_iErrorCode_Remote_Discussion_GetDiscussionTypes = 600004;
    static final int C_iErrorCode_Remote_Discussion_GetDiscussion = 600000;
    static final int C_iErrorCode_Remote_Discussion_ReplyDiscussion = 600003;
    /**
     * Organization codes start at 100001 rather than 100000 and cover every value through 100020
     * once each, listed here out of numeric order.
     */
    static final int C_iErrorCode_Remote_Organization_FindAccessCompanyByUserID = 100020;
    static final int C_iErrorCode_Remote_Organization_MatchOccupationByName = 100013;
    static final int C_iErrorCode_Remote_Organization_GetChildDepartment = 100004;
    static final int C_iErrorCode_Remote_Organization_GetOccupations = 100006;
    static final int C_iErrorCode_Remote_Organization_GetOccupationType = 100005;
    static final int C_iErrorCode_Remote_Organization_GetSystemTeams = 100007;
    static final int C_iErrorCode_Remote_Organization_GetPrivateContactTeam = 100009;
    static final int C_iErrorCode_Remote_Organization_FindRentedexDepartmentByID = 100017;
    /**
     * This _Copy constant holds its own value, 100018. FindPersonByID_Copy likewise holds 100016,
     * one above FindPersonByID at 100015.
     */
    static final int C_iErrorCode_Remote_Organization_FindRentedexDepartmentByID_Copy = 100018;
    static final int C_iErrorCode_Remote_Organization_FindOrganizationObjByType = 100019;
    static final int C_iErrorCode_Remote_Organization_GetPrivateTeams = 100008;
    static final int C_iErrorCode_Remote_Organization_MatchSubgroupingByName = 100014;
    static final int C_iErrorCode_Remote_Organization_MatchPersonByName = 100010;
    static final int C_iErrorCode_Remote_Organization_GetCurrentDepartment = 100002;
    static final int C_iErrorCode_Remote_Organization_MatchDepartmentByName = 100011;
    static final int C_iErrorCode_Remote_Organization_MatchOtypeByName = 100012;
    static final int C_iErrorCode_Remote_Organization_FindPersonByID = 100015;
    static final int C_iErrorCode_Remote_Organization_GetParentDepartment = 100003;
    static final int C_iErrorCode_Remote_Organization_FindPersonByID_Copy = 100016;
    static final int C_iErrorCode_Remote_Organization_GetRootDepartments = 100001;
    /**
     * Archive codes have five digits, 80001 and 80002, unlike the six-digit blocks around them.
     */
    static final int C_iErrorCode_Remote_Archive_GetArchiveList = 80002;
    static final int C_iErrorCode_Remote_Archive_GetArchiveLibraries = 80001;
    /**
     * Notification covers 140000 to 140005, each value once, with ViewSummary at the base value.
     */
    static final int C_iErrorCode_Remote_Notification_ViewSummary = 140000;
    static final int C_iErrorCode_Remote_Notification_ViewNotificationByID = 140002;
    static final int C_iErrorCode_Remote_Notification_DestroyCache = 140004;
    static final int C_iErrorCode_Remote_Notification_RefreshNotification = 140003;
    static final int C_iErrorCode_Remote_Notification_GetNotificationList = 140001;
    static final int C_iErrorCode_Remote_Notification_GetOnlineTotal = 140005;
    /**
     * The Schedule block runs 120000 to 120005, one code per RentedexRemoteScheduleParser method.
     * The list calls use 120000 to 120004 and viewSchedule uses 120005.
     */
    static final int C_iErrorCode_Remote_Schedule_GetCompletedScheduleList = 120003;
    static final int C_iErrorCode_Remote_Schedule_GetWaitArrangeScheduleList = 120000;
    static final int C_iErrorCode_Remote_Schedule_GetAlreadyArrangeScheduleList =
            120001;
    static final int C_iErrorCode_Remote_Schedule_GetProcessingScheduleList = 120002;
    /**
     * ViewSchedule is declared before GetScheduleList but holds the higher code, 120005 against
     * 120004, so declaration order does not follow code order.
     */
    static final int C_iErrorCode_Remote_Schedule_ViewSchedule = 120005;
    static final int C_iErrorCode_Remote_Schedule_GetScheduleList = 120004;
    /**
     * Contact codes run 110001 to 110008 and leave 110000 unused.
     */
    static final int C_iErrorCode_Remote_Contact_ViewContactListUnderDepartment = 110001;
    static final int C_iErrorCode_Remote_Contact_ViewContactListUnderSystemTeam = 110003;
    static final int C_iErrorCode_Remote_Contact_ViewContactListUnderPrivateTeam = 110002;
    static final int C_iErrorCode_Remote_Contact_ViewContactListUnderPrivateAddressList =
            110004;
    static final int C_iErrorCode_Remote_Contact_ViewFullContact = 110005;
    static final int C_iErrorCode_Remote_Contact_SearchContactsByUsername = 110006;
    static final int C_iErrorCode_Remote_Contact_SearchContactsByOtype = 110007;
    static final int C_iErrorCode_Remote_Contact_SearchContactsByPhone = 110008;
    /**
     * Conference covers 150000 to 150007, each value once. The three list calls take 150000 to
     * 150002, and the single-item GetConference takes 150003.
     */
    static final int C_iErrorCode_Remote_Conference_GetWaitSendConferenceList = 150002;
    static final int C_iErrorCode_Remote_Conference_ReceiptConference = 150005;
    static final int C_iErrorCode_Remote_Conference_GetConferenceReceipts = 150004;
    static final int C_iErrorCode_Remote_Conference_AddSupplementInformation = 150006;
    static final int C_iErrorCode_Remote_Conference_GetConference = 150003;
    static final int C_iErrorCode_Remote_Conference_GetUnconveneConferenceList = 150000;
    static final int C_iErrorCode_Remote_Conference_GetConvenedConferenceList = 150001;
    static final int C_iErrorCode_Remote_Conference_ReceiptReply = 150007;
    /**
     * Flow is the largest block: twenty codes covering 700000 to 700019 once each, with the
     * single-flow view at the base value 700000.
     */
    static final int C_iErrorCode_Remote_Flow_ViweFlow = 700000;
    static final int C_iErrorCode_Remote_Flow_GetSupervisingFlowList = 700014;
    static final int C_iErrorCode_Remote_Flow_GetDoneFlowList = 700013;
    static final int C_iErrorCode_Remote_Flow_SearchFlowList = 700008;
    static final int C_iErrorCode_Remote_Flow_AddAttachmentForOpinion = 700017;
    static final int C_iErrorCode_Remote_Flow_GetWaitToDoFlowList = 700012;
    static final int C_iErrorCode_Remote_Flow_GetFlowNodes = 700003;
    static final int C_iErrorCode_Remote_Flow_AddSupplementInformation = 700001;
    static final int C_iErrorCode_Remote_Flow_GetWaitSendFlowList = 700010;
    static final int C_iErrorCode_Remote_Flow_GetAlreadySentFlowList = 700011;
    static final int C_iErrorCode_Remote_Flow_GetFlowOpinions = 700005;
    static final int C_iErrorCode_Remote_Flow_GetSupervisedFlowList = 700015;
    static final int C_iErrorCode_Remote_Flow_ViewFlowByCreator = 700009;
    static final int C_iErrorCode_Remote_Flow_DeleteFlows = 700018;
    static final int C_iErrorCode_Remote_Flow_GetFlowOperates = 700004;
    static final int C_iErrorCode_Remote_Flow_HandleFlow = 700006;
    static final int C_iErrorCode_Remote_Flow_ReplyOpinion = 700007;
    static final int C_iErrorCode_Remote_Flow_GetNodePermissions = 700019;
    static final int C_iErrorCode_Remote_Flow_CreateFlow = 700002;
    static final int C_iErrorCode_Remote_Flow_AddAssociateDocumentForOpinion = 700016;
    /**
     * Plan codes have five digits and run 90001 to 90012, each value once, so 90000 is not used.
     */
    static final int C_iErrorCode_Remote_Plan_GetMyPlanOfDaily = 90001;
    static final int C_iErrorCode_Remote_Plan_GetMyPlanOfMonthly = 90003;
    static final int C_iErrorCode_Remote_Plan_GetManagePlanOfMonthly = 90007;
    static final int C_iErrorCode_Remote_Plan_ViewPlan = 90009;
    static final int C_iErrorCode_Remote_Plan_GetManagePlanOfWeekly = 90006;
    static final int C_iErrorCode_Remote_Plan_HandlePlan = 90011;
    static final int C_iErrorCode_Remote_Plan_GetMyPlanOfWeekly = 90002;
    static final int C_iErrorCode_Remote_Plan_GetPlanOpinions = 90010;
    static final int C_iErrorCode_Remote_Plan_GettManagePlanOfDaily = 90005;
    static final int C_iErrorCode_Remote_Plan_GetMyPlanOfArbitrary = 90004;
    static final int C_iErrorCode_Remote_Plan_ReplyPlanOpinion = 90012;
    static final int C_iErrorCode_Remote_Plan_GetManagePlanOfArbitrary = 90008;
    /**
     * Workload has a single code, used by RentedexRemoteWorkloadParser.getWorkloadAccount.
     */
    static final int C_iErrorCode_Remote_Workload_GetWorkloadAccount = 180000;
    /**
     * The only Common code, 300000, is named for the connection as a whole rather than for a
     * specific remote call.
     */
    static final int C_iErrorCode_Remote_Common_Connection = 300000;
    /**
     * Attachment has two codes, 160000 and 160001, one for each view call.
     */
    static final int C_iErrorCode_Remote_Attachment_getViewAttchmentContent = 160000;
    static final int C_iErrorCode_Remote_Attachment_getViewTextAttachment = 160001;
    /**
     * The Survey block runs 130000 to 130005, one code per RentedexRemoteSurveyParser method. The
     * list call is 130001 even though it is declared last.
     */
    static final int C_iErrorCode_Remote_Survey_GetSurvey = 130000;
    static final int C_iErrorCode_Remote_Survey_GetSpecTitleResult = 130002;
    static final int C_iErrorCode_Remote_Survey_GetSurveyResult = 130003;
    static final int C_iErrorCode_Remote_Survey_ProcessSurvey = 130004;
    static final int C_iErrorCode_Remote_Survey_GetSurveyTypes = 130005;
    static final int C_iErrorCode_Remote_Survey_GetSurveyList = 130001;
}
