/*
 * Defines the integer error codes for the mobile OA interface, grouped by functional area, with no
 * methods or state. Each area owns a block of one thousand numbers. A base code such as 4000 for
 * conferences names the area in general, and that area's specific codes count up from it, so the
 * conference-list code is 4003. Blocks are not declared in numeric order: plan at 8000 comes after
 * schedule at 14000. No block in the 9000 range is declared.
 */
package com.rentedex.oainterface.mobile.common;

/**
 * Because this is an interface, every field is implicitly public, static and final, and any
 * implementing class can use the names unqualified. The values are compile-time constants, so they
 * are inlined into callers. If a number changes, callers compiled earlier keep the old value until
 * they are recompiled.
 */
public interface RentedexConstant {
    // 登陆验证相关错误码
    public final static int C_iErrorCode_Seesion = 1000;
    /**
     * Login and session codes count up from 1000, but the numbers need not be contiguous: Logout
     * is 1003 and Conflict is 1005.
     */
    public final static int C_iErrorCode_NullToken = 1001;
    public final static int C_iErrorCode_Login = 1002;
    public final static int C_iErrorCode_Logout = 1003;
    public final static int C_iErrorCode_Conflict = 1005;
    public final static int C_iErrorCode_Kick = 1006;
    public final static int C_iErrorCode_NetworkOff = 1007;
    public final static int C_iErrorCode_Nnknown = 1008;
    //Organization Error code
    public static final int C_iErrorCode_Organization = 2000;
    /**
     * These extend the organization base at 2000. The separate Oranization base at 17000 is a
     * different code, so the two spellings never compare equal.
     */
    public static final int C_iErrorCode_InvalidOrganizationID = 2001;
    public static final int C_iErrorCode_Organization_FindOccupytion=2002;
    //Conference Error code
    public static final int C_iErrorCode_Conference = 4000;
    /**
     * Specific conference codes follow the order of declaration from the base, for example
     * ConferencetimeFormat = 4000 + 1.
     */
    public static final int C_iErrorCode_ConferencetimeFormat = 4001;
    public static final int C_iErrorCode_ConferenceFound = 4002;
    public static final int C_iErrorCode_ConferenceList=4003;
    public final static int C_iErrorCode_ConferenceReceiptAttachments=4004;
    public final static int C_iErrorCode_ConferenceReceipts = 4005;
    public final static int C_iErrorCode_CheckConferencePermission = 4006;
    public final static int C_iErrorCode_GetConferenceReceipts = 4007;
    public final static int C_iErrorCode_Checkconferenceitem = 4008;
    public final static int C_iErrorCode_Receiptconference = 4009;
    public final static int C_iErrorCode_Conference_AddSupplementInformation = 4010;
    public final static int C_iErrorCode_Conference_ReplyOpinion = 4011;
    public final static int C_iErrorCode_Conference_ColseConnection = 4012;
    public final static int C_iErrorCode_Conference_DataIsNull = 4012;
    
    // Document Error Code
    public static final int C_iErrorCode_Document = 5000;
    
    // Flow Error Code
    public static final int C_iErrorCode_Flow = 6000;
    /**
     * Flow is the largest block, 6001 to 6030. This AddSupplementInformation is the flow code and
     * is distinct from the conference variant at 4010.
     */
    public final static int C_iErrorCode_AddSupplementInformation = 6001;
    public final static int C_iErrorCode_AddAssociateDocument = 6002;
    public final static int C_iErrorCode_SortNode = 6003;
    public final static int C_iErrorCode_GetNodeParentID = 6004;
    public final static int C_iErrorCode_DepartmentNoPerson=6005;
    public final static int C_iErrorCode_OccupationNoPerson=6006;
    public final static int C_iErrorCode_InvalidChar=6007;
    public final static int C_iErrorCode_PermissionOfNodeNull=6008;
    public final static int C_iErrorCode_InvalidHandleCode=6009;
    public final static int C_iErrorCode_FolderNotExist=6010;
    public final static int C_iErrorCode_CreateCountersignature=6011;
    public final static int C_iErrorCode_HandleFlow=6011;
    public final static int C_iErrorCode_CreateFlow=6012;
    public final static int C_iErrorCode_DeleteFlow=6013;
    public final static int C_iErrorCode_GetFlowList=6014;
    public final static int C_iErrorCode_ReplyOpinion=6015;
    public final static int C_iErrorCode_GetFlowNode=6016;
    public final static int C_iErrorCode_GetFlowOperate=6017;
    public final static int C_iErrorCode_GetFlowOpinion = 6018;
    public final static int C_iErrorCode_GetCurrentNodePermission = 6019;
    public final static int C_iErrorCode_SearchFlow = 6020;
    
    /**
     * The flow block continues here with the same base, so the next free flow number after
     * StopFlow is 6031.
     */
    public final static int C_iErrorCode_AddAttachments = 6021;
    public final static int C_iErrorCode_ViewFlow=6022;
    public final static int C_iErrorCode_GetRelInfo = 6023;
    public final static int C_iErrorCode_SupplementInformation = 6024;
    public final static int C_iErrorCode_flow_closeConection = 6025;
    public final static int C_iErrorCode_flow_GetReply = 6026;
    public final static int C_iErrorCode_flow_SendWaiteFlow = 6027;
    public final static int C_iErrorCode_GetBackFlow = 6028;
    public final static int C_iErrorCode_CancelFlow=6029;
    public final static int C_iErrorCode_StopFlow=6030;
    //Bulletin Error Code
    public static final int C_iErrorCode_Bulletin = 10000;
    /**
     * Bulletin, discussion, news and survey each have a base and a single search code one above
     * it: 10001, 11001, 12001 and 13001.
     */
    public final static int C_iErrorCode_Bulletin_Search = 10001;
    
    //DisCussion Error Code
    public static final int C_iErrorCode_Discussion = 11000;
    public final static int C_iErrorCode_Discussion_Search = 11001;
    
    //News Error Code
    public static final int C_iErrorCode_News = 12000;
    public final static int C_iErrorCode_News_Search = 12001;
        
    //Survey Error Code
    public static final int C_iErrorCode_Survey = 13000;
    public final static int C_iErrorCode_Survey_Search = 13001;
    
    //Schedule Error Code
    public static final int C_iErrorCode_Schedule = 14000;
    public final static int C_iErrorCode_Schedule_CreateSchedule = 14001;
    public final static int C_iErrorCode_Schedule_ModifySchedule = 14002;
    public final static int C_iErrorCode_Schedule_ModifyDatabaseFails = 14003;
    public final static int C_iErrorCode_Schedule_CloseDatabaseFails = 14004;
    public final static int C_iErrorCode_Schedule_WrongLevel = 14005;
    public final static int C_iErrorCode_Schedule_GetScheduleList = 14005;
    
    // Plan Error Code
    public static final int C_iErrorCode_Plan = 8000;
    public final static int C_iErrorCode_Plan_GetAttachments = 8001;
    
    // Instantiate Error Code
    public static final int C_iErrorCode_Instantiate = 16000;
    
    // TransLate Error Code
    public static final int C_iErrorCode_Translate = 15000;
    
    // Error Code of IM
    public static final int C_iErrorCode_IM = 7000;
    
    // Error Code of Archive
    public static final int C_iErrorCode_Archive = 3000;
    /**
     * Archive codes 3001 to 3004 sit numerically between organization at 2000 and conference at
     * 4000, even though they are declared much later.
     */
    public final static int C_iErrorCode_Archive_getDocumentAndPlanId = 3001;
    public final static int C_iErrorCode_Archive_getItem = 3002;
    public final static int C_iErrorCode_Archive_getFileData = 3003;
    public final static int C_iErrorCode_Archive_getArchiveByID = 3004;
    
    //CommonUtils Error Code
    public static final int C_iErrorCode_CommonUtils = 21000;
    
    //Attachment Error Code
    public static final int C_iErrorCode_Attachment = 20000;
    /**
     * The form-loading code 20003 is numbered inside the attachment block rather than in a form
     * block of its own.
     */
    public final static int C_iErrorCode_Attachment_Upload = 20001;
    public final static int C_iErrorCode_Attachment_Download = 20002;
    public final static int C_iErrorCode_Form_loadOrderFile = 20003;
    public final static int C_iErrorCode_Att_DatabseError = 20004;
    public final static int C_iErrorCode_Att_StreamCloseError = 20004;
    
    //Notification Error Code
    public static final int C_iErrorCode_Notificaiton = 19000;
    /**
     * Within the notification block, identifiers are spelled differently. Each must be referenced
     * exactly as declared.
     */
    public final static int C_iErrorCode_Notification_ReadXMLFile = 19001;
    public final static int C_iErrorCode_Notificaiton_UserCache = 19002;

    //Personal Error Code
    public static final int C_iErrorCode_Personal = 18000;
    public final static int C_iErrorCode_Personal_UpdateDatabase = 18001;
    public final static int C_iErrorCode_Personal_CloseDatabase = 18002;
    public final static int C_iErrorCode_Personal_GetOtherInfo = 18003;
    
    //Oranization Error Code
    public static final int C_iErrorCode_Oranization = 17000;
    
    //Format Error Code
    public static final int C_iErrorCode_FormatString = 22000;
    
    //InvaidEventCode List Error
    public static final int C_iErrorCode_InvaidEventCode = 23000;
    /**
     * The only specific code under the 23000 base.
     */
    public final static int C_iErrorCode_EventIsNull = 23001;

    //Common Use Words List Error
    public static final int C_iErrorCode_CommonUseWords = 24000;
    public final static int C_iErrorCode_createMutiCommonUseWords = 24001;
    public final static int C_iErrorCode_GetCommonUseWords = 24002;
    public final static int C_iErrorCode_UpdateCommonUseWords = 24003;
    public final static int C_iErrorCode_DeleteCommonUseWords = 24004;
    
    //IMEI Error Code
    public final static int C_iErrorCode_IMEI_FilePathIsNull = 26000;
    /**
     * The IMEI block has no separate base constant: its first code takes 26000 itself and this one
     * follows at 26001.
     */
    public final static int C_iErrorCode_IMEI_ParseFileError = 26001;
    
    // Salary error code
    public final static int C_iErrorCode_Salary = 25000;
    /**
     * Salary codes sit numerically between common use words at 24000 and IMEI at 26000.
     */
    public final static int C_iErrorCode_Salary_findPersonByID = 25001;
    
    // Not Have Enough Competence Error
    public final static int C_iErrorCode_NotHavaEnoughCompetence = 27000;
    
    // Method Not Implement Error
    public final static int C_iErrorCode_MethodNotImplement = 28000;
    
    // ThePublic Message 
    public final static int C_iErrorCode_ThePublicMessage = 29000;
}
