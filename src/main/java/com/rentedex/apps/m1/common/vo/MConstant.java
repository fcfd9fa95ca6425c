/*
 * Holds the integer and string constants that this app compares stored or received codes against.
 * They cover permission levels, affair, flow and project states, open sources, module, node,
 * action and archive types, message link and report types, form field control types, and names
 * grouped as a manager name followed by method names. There are no methods and no state beyond
 * these compile-time constants. Many groups reuse the same numbers, so a bare int only has meaning
 * together with the group it came from. Static final primitives and strings are inlined by the
 * Java compiler into every class that reads them, so changing a value means recompiling all users.
 */
package com.rentedex.apps.m1.common.vo;

/**
 * Serves only as a namespace. It declares no constructor, so Java supplies a public no-arg one,
 * and an instance would carry nothing beyond the static fields.
 */
public class MConstant {
	/**
	 * Levels run 1 to 4 in the order unread, read, read-and-download, edit. Any caller that
	 * compares them with < or > depends on that order, so a new level must not be inserted between
	 * existing numbers.
	 */
	public static final int C_iPermission_UnRead = 1;
	public static final int C_iPermission_Read = 2;
	public static final int C_iPermission_ReadAndDown = 3;
	public static final int C_iPermission_Edit = 4;

	/**
	 * 人员岗位中上一节点人员是否为当前人员
	 */
	public static final int C_iFormOperatePermission_Same = 1; // 上一节点人员的岗位与当前人员的岗位一致
	/**
	 * Form operate permissions take only 1 and 2. Value 2 forces read-only whatever the post
	 * comparison coded by 1 would give.
	 */
	public static final int C_iFormOperatePermission_Read = 2; // 强制只读
	/**
	 * affair表state状态
	 */
	public static final int C_iAffairState_WaitSend = 1; // 待发
	/**
	 * Affair states run 1 to 5 with no 0, so an unset int field reading 0 matches none of them.
	 * C_iAffairState_ZCDB is 5 here, while the related codes elsewhere are 13 (sub-state), 12
	 * (handle way) and 5 (deal attitude). A value must therefore be translated, not copied,
	 * between fields of different groups.
	 */
	public static final int C_iAffairState_Sent = 2; // 已发
	public static final int C_iAffairState_Pending = 3; // 待办
	public static final int C_iAffairState_Done = 4; // 办结
	public static final int C_iAffairState_ZCDB = 5; // 暂存待办

	/**
	 * AffairSubState表SubState状态
	 */
	public static final int C_iAffairSubState_Normal = 0;
	/**
	 * Sub-states are neither contiguous nor declared in numeric order: 0 to 4, then 11 to 18, then
	 * 21. A range test such as 11 to 15 would also catch C_iAffairSubState_ZCDB (13) and Stop
	 * (15). SendBack (4), SBacked (16) and SpecialBack (21) carry the same comment but are
	 * distinct numbers, so a test for one never matches the others.
	 */
	public static final int C_iAffairSubState_Draft = 1; // 草稿
	public static final int C_iAffairSubState_Back = 2; // 撤销
	public static final int C_iAffairSubState_Cancel = 3; // 作废
	public static final int C_iAffairSubState_SendBack = 4; // 回退
	public static final int C_iAffairSubState_Assign = 14; // 转发
	public static final int C_iAffairSubState_Read = 12; // 已读
	public static final int C_iAffairSubState_UnRead = 11;// 未读
	public static final int C_iAffairSubState_Stop = 15; // 终止
	public static final int C_iAffairSubState_SpecialBack = 21; // 回退
	public static final int C_iAffairSubState_SpecialBackCenter = 17; // 回退中心
	public static final int C_iAffairSubState_ZCDB = 13; // 暂存待办
	public static final int C_iAffairSubState_SpecialBackToSenderCancel = 18; // 回退到发起者取消
	public static final int C_iAffairSubState_SBacked = 16; // 回退

	/**
	 * AffairSubType表HiddenType状态
	 */
	public static final int C_iHiddenType_HiddenToNone = 0;
	/**
	 * Hidden types start at 0, so 0 means hidden from nobody. The start member and others are told
	 * apart by 1 and 2.
	 */
	public static final int C_iHiddenType_HiddenToStartMember = 1;
	public static final int C_iHiddenType_HiddenToOther = 2;

	/**
	 * ColSummary表FlowState状态
	 */
	public static final int C_iFlowState_Unstart = 1;
	/**
	 * Flow states start at 1 with no 0 entry. Running is 2 and the two end states, Terminate and
	 * Finish, are 3 and 4.
	 */
	public static final int C_iFlowState_Running = 2;
	public static final int C_iFlowState_Terminate = 3;
	public static final int C_iFlowState_Finish = 4;

	/**
	 * 打开来源
	 */
	public static final int C_iFrom_Send = 0;
	/**
	 * Open sources run from C_iFrom_Send at 0 up to 17 with no gaps. C_iFrom_formQuery is 17 while
	 * C_iModuleType_FormQuery is 37, and C_iFrom_Meeting is 13 while C_iModuleType_Meeting is 6.
	 * These two groups cannot be swapped for one another.
	 */
	public static final int C_iFrom_WaitSend = 1;
	public static final int C_iFrom_Sended = 2;
	public static final int C_iFrom_ToDo = 3;
	public static final int C_iFrom_Done = 4;
	public static final int C_iFrom_Archive = 5;
	public static final int C_iFrom_AssociateDocument = 6;
	public static final int C_iFrom_Message = 7;
	public static final int C_iFrom_AssociateForm = 8;
	public static final int C_iFrom_FormControlAssociate = 9;
	public static final int C_iFrom_FormHtmlContent = 10;
	public static final int C_iFrom_ForSystemTrigger = 11; 
	public static final int C_iFrom_FormStatistical = 12; 
	public static final int C_iFrom_Meeting = 13;//会议
	public static final int C_iFrom_Calendar = 14;//日程
	public static final int C_iFrom_Bulletion = 15;//公告
	public static final int C_iFrom_News = 16;//新闻
	public static final int C_iFrom_formQuery = 17;//表单查询
	/**
	 * AffairSubType表messageHandleState状态
	 */
	public static final int C_iMessageAction_ReadOnly = 100;
	/**
	 * The two message handle states are 100 and 200, so neither equals any of the small codes in
	 * the groups around them.
	 */
	public static final int C_iMessageAction_CanClick = 200;
	/**
	 * AffairSubType表ForceType状态
	 */
	public static final int C_iForceType_Condition = 1;
	/**
	 * Force types take only 1 and 2. No 0 is defined, so a zero value matches neither.
	 */
	public static final int C_iForceType_NnCondition = 2;

	/**
	 * 表单的状态
	 */
	// 表单的操作状态，表单状态表示当前表单允许什么操作
	public static final int C_iFormViewState_EnableEdit = 1; // 可编辑状态，可编辑表单内的字段。
	/**
	 * View states 1 to 4 each permit a different set of actions. Per the comments,
	 * EnableEditWithOutEvent (3) allows editing but fires no events and skips required-field
	 * checks, and Design (4) lets one field's state be set per page.
	 */
	public static final int C_iFormViewState_DisableEdit = 2; // 不可编辑状态，不可以编辑表单内的字段。
	public static final int C_iFormViewState_EnableEditWithOutEvent = 3; // 可编辑无事件（可编辑表单内的字段，不自动触发事件，不检查必填字段）
	public static final int C_iFormViewState_Design = 4; // 设计状态（可设置必填、可编辑，只读、隐藏状态），进入设计状态后，一个页面只允许设置一个字段的状态，

	/**
	 * 指定可显示、可操作节点权限的状态
	 */
	public static final int C_iOrgLevel_Department = 1;
	/**
	 * Org levels run 1 to 4 from department up through account and group to team.
	 */
	public static final int C_iOrgLevel_Account = 2;
	public static final int C_iOrgLevel_Group = 3;
	public static final int C_iOrgLevel_Team = 4;

	/**
	 * 与前台状态定义一致
	 */
	public static final int C_iUrgentLevel_Normal = 1;
	/**
	 * Urgency runs 1 to 5 from normal upward, so a larger number means more urgent. A stored level
	 * above 5 or below 1 has no constant here.
	 */
	public static final int C_iUrgentLevel_OrdinaryUrgent = 2;
	public static final int C_iUrgentLevel_Urgent = 3;
	public static final int C_iUrgentLevel_ExtraUrgent = 4;
	public static final int C_iUrgentLevel_final = 5;
	/**
	 * 与前台可选模块一致
	 */
	public static final int C_iModuleType_Unkunow = -1;
	/**
	 * Module types are not declared in numeric order. C_iModuleType_Communication (25) sits
	 * between 1 and 3, C_iModuleType_FormQuery (37) between 20 and 21, and C_iModuleType_Show (39)
	 * after behavioranalysis (40). No constant in this class takes 2 or 35. C_iModuleType_Unkunow
	 * at -1 stands apart from all valid codes.
	 */
	public static final int C_iModuleType_global = 0; // 系统
	public static final int C_iModuleType_Collaboration = 1; // 协同
	public static final int C_iModuleType_Communication = 25; // 即时通讯
	public static final int C_iModuleType_Archive = 3; // 档案
	public static final int C_iModuleType_EDoc = 4; // 公文
	public static final int C_iModuleType_Plan = 5; // 计划
	public static final int C_iModuleType_Meeting = 6; // 会议
	public static final int C_iModuleType_Bulletin = 7; // 公告
	public static final int C_iModuleType_News = 8; // 新闻
	public static final int C_iModuleType_BBS = 9; // 讨论
	public static final int C_iModuleType_Inquiry = 10; // 调查
	public static final int C_iModuleType_Calendar = 11; // 日程管理
	public static final int C_iModuleType_Mail = 12; // 邮件

	/**
	 * Values 13 to 18 continue the module numbering straight after Mail at 12.
	 */
	public static final int C_iModuleType_Orgniaztion = 13; // 组织机构
	public static final int C_iModuleType_Project = 14; // 项目
	public static final int C_iModuleType_RelateMember = 15; // 爱往来
	public static final int C_iModuleType_Exchange = 16; // 短信数据交换
	public static final int C_iModuleType_HR = 17; // 综合人力资源
	public static final int C_iModuleType_Blog = 18; // 博客
	public static final int C_iModuleType_EdocSend = 19;
	public static final int C_iModuleType_EdocRec = 20;
	public static final int C_iModuleType_FormQuery = 37;

	/**
	 * Values 21 to 24 continue after EdocRec at 20. Communication then takes 25, declared above,
	 * and Office resumes at 26.
	 */
	public static final int C_iModuleType_EdocSign = 21;
	public static final int C_iModuleType_ExSend = 22;
	public static final int C_iModuleType_ExSign = 23;
	public static final int C_iModuleType_EdocRegister = 24;
	public static final int C_iModuleType_Office = 26; // 苹果办公
	public static final int C_iModuleType_Agent = 27; // 工作代理设置
	public static final int C_iModuleType_ModifyPassword = 28; // 修改口令
	public static final int C_iModuleType_MeetingRoom = 29; // 会议预约
	public static final int C_iModuleType_TaskManager = 30; // 待办任务
	public static final int C_iModuleType_GuestBook = 31; // 留言板
	public static final int C_iModuleType_Info = 32; // 信息管理
	public static final int C_iModuleType_InfoStat = 33; // 信息统计
	public static final int C_iModuleType_EdocRecDistribute = 34; // 公文分发
	public static final int C_iModuleType_Attendance = 36; // 考勤
	public static final int C_iModuleType_FormReport = 38; // 表单统计

	public static final int C_iModuleType_behavioranalysis = 40; // 行为分析
	/**
	 * Declared among the module types, this belongs with the C_iAction_ group further down. Those
	 * run -1 and then 3 to 16, so no other action code takes 2.
	 */
	public static final int C_iAction_senderModifyFlow = 2;

	/**
	 * Show takes 39, which lies between FormReport at 38 and behavioranalysis at 40, though it is
	 * declared after both.
	 */
	public static final int C_iModuleType_Show = 39;
	/**
	 * 查询 location 0 当前人员办理的所有事项 10 所有人员办理的所有事项 此处与前台页面一致
	 */
	public static final int C_sSearchLocation_All = 10;

	/**
	 * 查询条件中定义的查询范围与前台页面经值保持一致
	 */
	public static final int C_sSearchMethod_SenderUser = 1;// 按发送者查询
	/**
	 * Search methods run 1 to 6 with no gaps, starting from the sender search at 1.
	 * C_sSearchLocation_All is 10, and a location of 0 is described in its comment but has no
	 * constant here.
	 */
	public static final int C_sSearchMethod_Time = 2;
	public static final int C_sSearchMethod_Subject = 3;
	public static final int C_sSearchMethod_Level = 4;
	public static final int C_sSearchMethod_ProjectType = 5;
	public static final int C_sSearchMethod_ProjectState = 6;// 按项目阶段查询条件。自定义追加条件。

	/**
	 * These two strings are keys, not codes. C_sSearch_Type holds "searchMethod", matching the
	 * naming of the C_sSearchMethod_ codes above. Since they are compared as text, any change in
	 * spelling or case would stop a lookup from matching.
	 */
	public static final String C_sSearch_Condition = "condition";
	public static final String C_sSearch_Type = "searchMethod";

	/**
	 * 业务处理角度的定义，对应中的ExtProperty的值
	 */
	public static final int C_iFlowHandleWay_Submit = 0; // 提交
	/**
	 * Handle ways are numbered 0 to 12 with no gaps, so a table indexed by this value needs 13
	 * slots. C_iFlowHandleWay_Delete (5) carries no comment but still occupies its slot.
	 */
	public static final int C_iFlowHandleWay_SaveToDraft = 1; // 存为草稿
	public static final int C_iFlowHandleWay_StepBack = 2; // 回退
	public static final int C_iFlowHandleWay_StepStop = 3; // 终止
	public static final int C_iFlowHandleWay_Archive = 4; // 归档
	public static final int C_iFlowHandleWay_Delete = 5;
	public static final int C_iFlowHandleWay_AuditPass = 6; // 审核通过
	public static final int C_iFlowHandleWay_AuditFail = 7; // 审核不通过
	public static final int C_iFlowHandleWay_ComeBack = 8; // 撤消（指发给我的消息，从待办撤消）
	public static final int C_iFlowHandleWay_Cancel = 9; // 作废
	public static final int C_iFlowHandleWay_VouchPass = 10; // 校审通过
	public static final int C_iFlowHandleWay_VouchFail = 11; // 校审不通过
	public static final int C_iFlowHandleWay_ZCDB = 12; // 暂存待办
	/**
	 * 流程处理状态
	 */
	public static final int C_iFlowHandleState_UnDone = 0;
	/**
	 * Handle states run 0 to 9 with no gaps. UnDone is 0, so a default int field reads as not
	 * done.
	 */
	public static final int C_iFlowHandleState_Done = 1;
	public static final int C_iFlowHandleState_DoException = 2;
	public static final int C_iFlowHandleState_Doing = 3;
	public static final int C_iFlowHandleState_Saw = 4; // 已读
	public static final int C_iFlowHandleState_UnReach = 5;
	public static final int C_iFlowHandleState_AutoSkip = 6;
	public static final int C_iFlowHandleState_BackForward = 7; // 回退重走
	public static final int C_iFlowHandleState_BackOver = 8; // 权限跳离
	public static final int C_iFlowHandleState_Running = 9; // 运行中，如下一节点人员接件阅读，但未处理时

	// 处理意见如何参与指定处理
	public static final int C_iOpinionWayOfHandle_Overwrite = 1;
	/**
	 * Opinion handling takes only 1 and 2. No 0 is defined, so an unset field matches neither way.
	 */
	public static final int C_iOpinionWayOfHandle_NotOverwrite = 2;
	// 连接类型
	public static final int C_iConnectType_All = 0;
	/**
	 * C_iConnectType_All at 0 covers both protocols, while 1 and 2 select HTTP and HTTPS
	 * separately.
	 */
	public static final int C_iConnectType_Http = 1;
	public static final int C_iConnectType_Https = 2;
	/**
	 * 节点类型列表
	 */
	public static final int C_iFlowNodeType_Person = 0;
	/**
	 * Node types are declared out of numeric order, with Occupation at 4 before Department at 1.
	 * The values 0 to 8 are positive, while Null, Split, Join, End and DeparturePerson take -1 to
	 * -5. A test for value < 0 therefore picks out exactly those five.
	 */
	public static final int C_iFlowNodeType_Occupation = 4;
	public static final int C_iFlowNodeType_Department = 1;
	public static final int C_iFlowNodeType_SubGrouping = 2;
	public static final int C_iFlowNodeType_Company = 5;
	public static final int C_iFlowNodeType_Otype = 3;
	public static final int C_iFlowNodeType_Join = -3;
	public static final int C_iFlowNodeType_Split = -2;
	public static final int C_iFlowNodeType_End = -4;
	public static final int C_iFlowNodeType_DeparturePerson = -5;
	public static final int C_iFlowNodeType_FormControls = 7;
	public static final int C_iFlowNodeType_RelativeRole = 6;// 关联角色
	public static final int C_iFlowNodeType_Inform = 8;
	public static final int C_iFlowNodeType_Null = -1;

	/**
	 * Only the form content type is defined, as 2.
	 */
	public static final int C_iContentType_FORM = 2;

	// 操作标识列表
	public static final int C_iOperateType_Assign = 3;
	/**
	 * Operate types span -1 to 4, with CutNode at -1. The similar C_iAction_ group uses other
	 * numbers for like names: AddNode is 1 here but C_iAction_addNode is 3. Use the group that
	 * matches the field being read.
	 */
	public static final int C_iOperateType_MoreAssign = 4;
	public static final int C_iOperateType_AddInform = 2;
	public static final int C_iOperateType_CutNode = -1; // 剪裁节点
	public static final int C_iOperateType_AddNode = 1;

	// 工作流发起人,进行修改的类型 类型
	public static final int C_iAction_default = -1;
	/**
	 * C_iAction_default at -1 means no modification. The remaining action codes run 3 to 16
	 * without gaps.
	 */
	public static final int C_iAction_addNode = 3;
	public static final int C_iAction_reduceNode = 4;
	public static final int C_iAction_assign = 5;
	public static final int C_iAction_inform = 6;
	public static final int C_iAction_passRead = 7;
	public static final int C_iAction_multisAssign = 8;
	public static final int C_iAction_return = 9;
	public static final int C_iAction_designatedReturn = 10;
	public static final int C_iAction_terminate = 11;
	public static final int C_iAction_cancel = 12;
	public static final int C_iAction_takeBack = 13;
	public static final int C_iAction_sendOrHandleflow = 14;
	public static final int C_iAction_editContent = 15;
	public static final int C_iAction_editAtt = 16;

	// 业务应用 表单一个字段 归属何种类型

	public final static int C_iFormType_FlowForm = 1;
	/**
	 * Form types run 1 to 4, from flow forms through manage info and base info to plan forms.
	 */
	public final static int C_iFormType_ManageInfo = 2;
	public final static int C_iFormType_BaseInfo = 3;
	public final static int C_iFormType_PlanForm = 4;

	/**
	 * 效验用模块类型
	 */
	public static final int C_iArchiveType_NotFound = 0;
	/**
	 * Archive types cover 0 to 20 with no gaps, though Word (13) is declared before Html (12).
	 * NotFound at 0 is the result for an item of no known type.
	 */
	public static final int C_iArchiveType_Folder = 1;
	public static final int C_iArchiveType_File = 2;
	public static final int C_iArchiveType_Flow = 3;
	public static final int C_iArchiveType_Document = 4;
	public static final int C_iArchiveType_Plan = 5;
	public static final int C_iArchiveType_Conference = 6;
	public static final int C_iArchiveType_Discussion = 7;
	public static final int C_iArchiveType_Survey = 8;
	public static final int C_iArchiveType_Bulletin = 9;
	public static final int C_iArchiveType_News = 10;
	public static final int C_iArchiveType_Link = 11;
	public static final int C_iArchiveType_Word = 13;
	public static final int C_iArchiveType_Html = 12;
	public static final int C_iArchiveType_Excel = 14;
	public static final int C_iArchiveType_Wps = 15;
	public static final int C_iArchiveType_Et = 16;
	public static final int C_iArchiveType_SystemTemplate = 17;

	public static final int C_iArchiveType_Form = 18;
	public static final int C_iArchiveType_Email = 19;
	public static final int C_iArchiveType_Document_Content = 20;

	// 文档库类型
	public static final int C_iArchiveLibType_Null = -1;
	/**
	 * Library types run -1 to 5, with Null at -1 and UserCustom at 0. An unset int field therefore
	 * reads as UserCustom, not Null.
	 */
	public static final int C_iArchiveLibType_UserCustom = 0;
	public static final int C_iArchiveLibType_Personal = 1;
	public static final int C_iArchiveLibType_Account = 2;
	public static final int C_iArchiveLibType_Edoc = 3;
	public static final int C_iArchiveLibType_Project = 4;
	public static final int C_iArchiveLibType_Group = 5;

	// 文档夹类型
	public static final int C_iArchiveForlder_BorrowType = 1;
	/**
	 * Folder types run 1 to 3, and OtherType at 3 covers anything neither borrowed nor shared.
	 */
	public static final int C_iArchiveForlder_ShareType = 2;
	public static final int C_iArchiveForlder_OtherType = 3;

	// 文档动态类型
	public static final int C_iArchiveDynamicType_Subscibe = 0;
	/**
	 * Dynamic types 0 to 2 name single sources. AllDynamic at 3 selects all of them together
	 * rather than naming a fourth source.
	 */
	public static final int C_iArchiveDynamicType_OrgPush = 1;
	public static final int C_iArchiveDynamicType_OtherRecommend = 2;
	public static final int C_iArchiveDynamicType_AllDynamic = 3;

	// 文档查询方式
	public static final int C_iArchiveSearchType_Title = 1;
	/**
	 * Archive search types run 1 to 5, covering title, type, keyword, creation time and creator.
	 */
	public static final int C_iArchiveSearchType_Type = 2;
	public static final int C_iArchiveSearchType_KeyWord = 3;
	public static final int C_iArchiveSearchType_CreateTime = 4;
	public static final int C_iArchiveSearchType_Creater = 5;

	// 附件类型
	public static final int C_iAttachmentType_UploadFile = 0;
	/**
	 * Attachment types start at UploadFile 0, so an unset field reads as an uploaded file.
	 */
	public static final int C_iAttachmentType_Other = 1;
	public static final int C_iAttachmentType_AssociateDocument = 2;
	public static final int C_iAttachmentType_FormFile = 3;

	/**
	 * Send types run 1 to 3. The not-viewable reasons that follow run 1 to 7 and continue as 8 to
	 * 10 under the canNotViewType_ names further down.
	 */
	public static final int C_iFlowSendType_Send = 1;
	public static final int C_iFlowSendType_SaveDraft = 2;
	public static final int C_iFlowSendType_SendDraft = 3;
	public static final int C_iCanNotViewType_JoinIssuedDoc = 1;
	public static final int C_iCanNotViewType_CompeteOver = 2;
	public static final int C_iCanNotViewType_StepStop = 3;
	public static final int C_iCanNotViewType_TakeBack = 4;
	public static final int C_iCanNotViewType_StepBack = 5;
	public static final int C_iCanNotViewType_Cancel = 6; // 作废
	public static final int C_iCanNotViewType_Delete = 7;

	/**
	 * This module code lies far outside the range of the other module types and still fits in a
	 * Java int, whose maximum is 2147483647.
	 */
	public static final int C_iModuleType_AttachmentMgr = 2121212121;

	/**
	 * These continue the not-viewable reasons at 8 to 10 but use a different name prefix. Anything
	 * that gathers those reasons by the C_iCanNotViewType_ prefix will not include them.
	 */
	public static final int canNotViewType_ExSend = 8;
	public static final int canNotViewType_ExSign = 9;
	public static final int canNotViewType_EdocRegister = 10;

	// 处理态度
	public static final int C_iDealAttitude_Null = -1;
	/**
	 * Deal attitudes run 0 to 7, with Null at -1 for no attitude. Agree is 0, so a default int
	 * field reads as agreement rather than as no attitude.
	 */
	public static final int C_iDealAttitude_Agree = 0;
	public static final int C_iDealAttitude_Disagree = 1;
	public static final int C_iDealAttitude_Cancel = 2;
	public static final int C_iDealAttitude_HaveRead = 3;
	public static final int C_iDealAttitude_StepBack = 4;
	public static final int C_iDealAttitude_ZCDB = 5;
	public static final int C_iDealAttitude_StepStop = 6;
	public static final int C_iDealAttitude_SkipExtended = 7;

	// 分支条件类型
	public static final int C_iConditionType_Manual = 1;
	/**
	 * Condition types take only 1 for manual and 2 for automatic general.
	 */
	public static final int C_iConditionType_AutomaticGeneral = 2;

	// 节点执行模式
	public static final int C_iNodeperformMode_Single = 0;
	/**
	 * Perform modes run 0 to 3, so Single at 0 is the mode an unset field reads as.
	 */
	public static final int C_iNodeperformMode_Multile = 1;
	public static final int C_iNodeperformMode_All = 2;
	public static final int C_iNodeperformMode_Strive = 3;

	// 匹配范围
	public static final int C_iMatchArea_Department = 1;
	/**
	 * Match areas run 1 to 4. FormData at 4 draws from form data rather than from an org unit.
	 */
	public static final int C_iMatchArea_Company = 2;
	public static final int C_iMatchArea_Group = 3;
	public static final int C_iMatchArea_FormData = 4;

	// 密级
	public static final int C_iSecretLevel_Common = 1;
	/**
	 * Secret levels rise from 1 to 4, so a greater-than test ranks them from Common up to
	 * TopSecret.
	 */
	public static final int C_iSecretLevel_Secret = 2;
	public static final int C_iSecretLevel_MostSecret = 3;
	public static final int C_iSecretLevel_TopSecret = 4;

	// 项目状态
	public static final int C_iProjectState_Create = -1;
	/**
	 * Project states run -1 to 3, with Create at -1 before Started at 0. An unset int field
	 * therefore reads as Started, not Create.
	 */
	public static final int C_iProjectState_Started = 0;
	public static final int C_iProjectState_Running = 1;
	public static final int C_iProjectState_Finish = 2;
	public static final int C_iProjectState_Stop = 3;

	// 组类型
	public static final int C_iTeamType_PersonalTeam = 1;
	/**
	 * Team types run 1 to 3, so 0 matches none of them.
	 */
	public static final int C_iTeamType_SystemTeam = 2;
	public static final int C_iTeamType_PrivateTeam = 3;

	/**
	 * Only the custom space type is defined, as 5.
	 */
	public static final int C_iSpaceType_custom = 5;

	/**
	 * Page size -1 stands for no paging. Any real page number or size is non-negative, so it
	 * cannot be mistaken for this value.
	 */
	public static final int C_iPage_NotNeedPage = -1;

	// 选人来源
	public static final int C_iselectMemfrom_AddressBook = 100;
	/**
	 * Member selection sources sit at 100 to 104, clear of the small codes used elsewhere in this
	 * class.
	 */
	public static final int C_iselectMemfrom_Other = 101;
	public static final int C_iselectMemfrom_Edoc = 102;
	public static final int C_iselectMemfrom_Form = 103;
	public static final int C_iselectMemfrom_Coll = 104;

	// 更换头像的客户端类型
	public static final int C_iChangeImgClientype_Ipad = 1;
	/**
	 * Client types run 1 to 4 for the clients that can change an avatar.
	 */
	public static final int C_iChangeImgClientype_Iphone = 2;
	public static final int C_iChangeImgClientype_Android = 3;
	public static final int C_iChangeImgClientype_Eben = 4;

	// 消息类型
	public static final int C_iMessageType_System = 0;
	/**
	 * Message types 0 to 5 are specific. C_iMessageType_all at 1000 and other at 1001 are kept
	 * well clear of them.
	 */
	public static final int C_iMessageType_Person = 1;
	public static final int C_iMessageType_DepartTeam = 2;
	public static final int C_iMessageType_System_Team = 3;
	public static final int C_iMessageType_ProjectTeam = 4;
	public static final int C_iMessageType_Person_Team = 5;
	public static final int C_iMessageType_all = 1000;
	public static final int C_iMessageType_other = 1001;

	// 消息客户端协议类型
	public static final String C_iMessageClientProtocolType_Android = "android";
	/**
	 * These protocol names are mixed-case strings such as "iPad" and "iPhoneInHouse".
	 * String.equals is case-sensitive, so "ipad" would not match.
	 */
	public static final String C_iMessageClientProtocolType_IPad = "iPad";
	public static final String C_iMessageClientProtocolType_IPadInHouse = "iPadInHouse";
	public static final String C_iMessageClientProtocolType_IPhone = "iPhone";
	public static final String C_iMessageClientProtocolType_IPhoneInHouse = "iPhoneInHouse";

	// 消息链接类型
	public static final int C_iMessageLinkType_Unknow = -1;
	/**
	 * Link types run from Unknow at -1 to 55 with gaps. No constant takes 7, 8, 9, 11, 13, 17, 23,
	 * 24, 25, 33 or 35, so a table indexed by this value must allow for those holes.
	 */
	public static final int C_iMessageLinkType_Bbs_Auditing = 1;
	public static final int C_iMessageLinkType_Bbs_Open = 2;
	public static final int C_iMessageLinkType_Bbs_Reply = 3;
	public static final int C_iMessageLinkType_Bul_Alreadyaudit = 4;
	public static final int C_iMessageLinkType_Bul_Auditing = 5;
	public static final int C_iMessageLinkType_Bul_Writedetail = 6;
	public static final int C_iMessageLinkType_Col_Done = 10;
	public static final int C_iMessageLinkType_Col_Pending = 12;
	public static final int C_iMessageLinkType_Col_WaitSend = 14;
	public static final int C_iMessageLinkType_Doc_Folder_Open = 15;
	public static final int C_iMessageLinkType_Doc_Open = 16;
	public static final int C_iMessageLinkType_Doc_Openfromborrow = 18;
	public static final int C_iMessageLinkType_Doc_Recommend = 19;
	public static final int C_iMessageLinkType_Edoc_Done = 20;
	public static final int C_iMessageLinkType_Edoc_Pending = 21;
	public static final int C_iMessageLinkType_Edoc_Sended = 22;
	public static final int C_iMessageLinkType_Mt_Invite = 26;
	public static final int C_iMessageLinkType_Mt_MtCreater = 27;
	public static final int C_iMessageLinkType_Mt_Reply = 28;
	public static final int C_iMessageLinkType_Mt_Send = 29;
	public static final int C_iMessageLinkType_Mt_Summary_Send = 30;
	public static final int C_iMessageLinkType_News_Alreadyauditing = 31;
	public static final int C_iMessageLinkType_News_Assessor_Audit = 32;
	public static final int C_iMessageLinkType_News_Auditing = 34;
	public static final int C_iMessageLinkType_News_Writedetail = 36;
	public static final int C_iMessageLinkType_FileColl_New = 37;
	public static final int C_iMessageLinkType_FileColl_Recommend = 38;
	public static final int C_iMessageLinkType_FileColl_Openfromborrow = 39;
	public static final int C_iMessageLinkType_FileEdoc_New = 40;
	public static final int C_iMessageLinkType_FileEdoc_Recommend = 41;
	public static final int C_iMessageLinkType_FileEdoc_Openfromborrow = 42;
	public static final int C_iMessageLinkType_FileEdoc_News_New = 43;
	public static final int C_iMessageLinkType_FileEdoc_News_Recommend = 44;
	public static final int C_iMessageLinkType_FileEdoc_News_Openfromborrow = 45;
	public static final int C_iMessageLinkType_FileEdoc_Bulletin_New = 46;
	public static final int C_iMessageLinkType_FileEdoc_Bulletin_Recommend = 47;
	public static final int C_iMessageLinkType_FileEdoc_Bulletin_Openfromborrow = 48;
	public static final int C_iMessageLinkType_formtrigger_msg_flow = 49;
	public static final int C_iMessageLinkType_formtrigger_msg_unflow = 50;
	public static final int C_iMessageLinkType_lbs_open = 51;
	public static final int C_iMessageLinkType_taskmanage_view = 52;
	public static final int C_iMessageLinkType_show_showReply = 53;
	public static final int C_iMessageLinkType_show_showPraise = 54;
	public static final int C_iMessageLinkType_show_newshowbar = 55;

	// 报表类型
	public static final int C_iReportType_Column = 1;
	/**
	 * Chart types run 1 to 15 in sequence. GaugesCircular then jumps to 101, so a bound of 15
	 * would exclude it.
	 */
	public static final int C_iReportType_Bar = 2;
	public static final int C_iReportType_LineVertical = 3;
	public static final int C_iReportType_LineHorizontal = 4;
	public static final int C_iReportType_SplineVertical = 5;
	public static final int C_iReportType_SplineHorizontal = 6;
	public static final int C_iReportType_Pie = 7;
	public static final int C_iReportType_Doughnut = 8;
	public static final int C_iReportType_AreaVertical = 9;
	public static final int C_iReportType_AreaHorizontal = 10;
	public static final int C_iReportType_Radar = 11;
	public static final int C_iReportType_MarkerVertical = 12;
	public static final int C_iReportType_MarkerHorizontal = 13;
	public static final int C_iReportType_ColumnCylinder = 14;
	public static final int C_iReportType_BarCylinder = 15;
	public static final int C_iReportType_GaugesCircular = 101;

	// 表单统计查询方式
	public static final int C_iReportOfFormSearchType_TemplateName = 1;
	/**
	 * Form report searches take 1 for template name and 2 for owning application.
	 */
	public static final int C_iReportOfFormSearchType_BelongToApp = 2;

	/**
	 * Meeting list types are strings that are compared as text rather than by number.
	 */
	public static final String C_iMeetingType_ListDoneMeeting = "listDoneMeeting";
	public static final String C_iMeetingType_ListPendingMeeting = "listPendingMeeting";

	// 关联文档类型
	public static final String C_sAssociateMimeType_Archive = "km";
	/**
	 * Associate types are short lowercase strings, and the archive type is "km" rather than a
	 * spelled-out word.
	 */
	public static final String C_sAssociateMimeType_Collaboration = "collaboration";
	public static final String C_sAssociateMimeType_Edoc = "edoc";
	public static final String C_sAssociateMimeType_Meeting = "meeting";

	/**
	 * The barcode type "form" has the same text as the form field of other groups but is a
	 * separate constant.
	 */
	public static final String C_sBarcodeType_form = "form";

	/**
	 * The cancel flow type holds "showDiagram". It is matched as plain text, so its spelling and
	 * case must stay as they are.
	 */
	public static final String C_sCancelFlowType_CancelSentFlow = "showDiagram";

	/**
	 * As plain strings, manager and method names such as this one are not checked by the compiler
	 * against any class or method.
	 */
	public static final String C_sCol_ManagerName = "mCollaborationManager";

	/**
	 * 自定义table与form关联类型
	 */
	public static final int C_iRelationColType_SelfSent = 1;
	public static final int C_iRelationColType_NoSelfSend = 2;
	/**
	 * The key "colType" is paired with the values 1 (self sent) and 2 (not self sent) declared
	 * just above.
	 */
	public static final String C_iRelationColType_Key = "colType";

	/**
	 * The method name "getColList" follows the collaboration manager name above.
	 */
	public static final String C_sColMethod_GetColList = "getColList";

	/**
	 * Field control types are lowercase strings compared as text. A few use a hyphen, such as the
	 * "m1-" ones and "externalwrite-ahead", so they must be matched in full.
	 */
	public static final String C_sFieldControlType_Extend_POST = "post";//
	public static final String C_sFieldControlType_Relation = "relation";//
	public static final String C_sFieldControlType_Text = "text";//
	public static final String C_sFieldControlType_TextArea = "textarea";//
	public static final String C_sFieldControlType_Select = "select";//
	public static final String C_sFieldControlType_Radio = "radio";//
	public static final String C_sFieldControlType_Checkbox = "checkbox";//
	public static final String C_sFieldControlType_HandWrite = "handwrite"; // 手写签批
	public static final String C_sFieldControlType_OutWrite = "outwrite";

	/**
	 * The date and date-time controls are "date" and "datetime". A prefix test for "date" would
	 * match both.
	 */
	public static final String C_sFieldControlType_Extend_Date = "date"; // 日期
	public static final String C_sFieldControlType_ModifyDate = "m1-modifydate";//
	public static final String C_sFieldControlType_StartMember = "m1-startmember";//
	public static final String C_sFieldControlType_StartDate = "m1-startdate";//
	public static final String C_sFieldControlType_Extend_DateTime = "datetime";// 日期时间

	/**
	 * The single-choice org controls below have matching multi-choice forms named with a "multi"
	 * prefix.
	 */
	public static final String C_sFieldControlType_Extend_Account = "account";// 单位
	public static final String C_sFieldControlType_Extend_Department = "department"; // 部门
	public static final String C_sFieldControlType_Extend_Member = "member";// 人员
	public static final String C_sFieldControlType_Extend_Level = "level";// 职务级别

	public static final String C_sFieldControlType_Extend_ExchangeTask = "exchangetask";

	/**
	 * Each multi-choice control adds "multi" in front of the single name, so "multimember" pairs
	 * with "member".
	 */
	public static final String C_sFieldControlType_Extend_Multi_Account = "multiaccount";// 多选单位
	public static final String C_sFieldControlType_Extend_Multi_Department = "multidepartment"; // 多选部门
	public static final String C_sFieldControlType_Extend_Multi_Member = "multimember";// 多选人员
	public static final String C_sFieldControlType_Extend_Multi_Level = "multilevel";// 多选职务级别
	public static final String C_sFieldControlType_Extend_Multi_Post = "multipost";// 多选岗位

	/**
	 * These extended controls cover images, attachments, documents, related forms, plans and
	 * projects, each named by a lowercase string.
	 */
	public static final String C_sFieldControlType_Extend_Image = "image";
	public static final String C_sFieldControlType_Extend_Attachment = "attachment";
	public static final String C_sFieldControlType_Extend_Document = "document";
	public static final String C_sFieldControlType_RelationForm = "relationform";
	public static final String C_sFieldControlType_Custom_Plan = "customplan";
	public static final String C_sFieldControlType_Extend_Project = "project";
	public static final String C_sFieldControlType_Lable = "lable";

	/**
	 * The query task and flow deal option controls are named by their lowercase strings.
	 */
	public static final String C_sFieldControlType_Extend_QueryTask = "querytask";
	public static final String C_sFieldControlType_FlowDealOpitoin = "flowdealoption";

	/**
	 * This control name contains a hyphen, so it must be compared in full.
	 */
	public static final String C_sFieldControlType_PrepareWrite = "externalwrite-ahead";

	/**
	 * Form states are the strings "0", "1" and "3", not ints, so they must be compared as text. No
	 * constant in this class holds "2".
	 */
	public static final String C_sFormState_NoFlow_Draft = "0";
	public static final String C_sFormState_NoFlow_Unlock = "1";
	public static final String C_sFormState_Noflow_Locked = "3";

	/**
	 * The organization manager name comes first, followed by the three method names used with it.
	 */
	public static final String C_sOrg_ManagerName = "mOrganizationManager";
	public static final String C_sOrgMethodName_GetGroup = "getGroup";
	public static final String C_sOrgMethodName_GetMemberByLoginName = "getMemberByLoginName";
	public static final String C_sOrgMethodName_GetPost = "getPost";

	/**
	 * The login manager name is followed by its login and logout method names.
	 */
	public static final String C_sLogin_ManagerName = "mLoginManager";
	public static final String C_sLoginMethod_Login = "transLogin";
	public static final String C_sLoginMethod_Logout = "transLogout";

	/**
	 * The parent ID "Root" is a literal string, matched by equals and not by any numeric ID.
	 */
	public static final String C_sParentID_Root = "Root";

	/**
	 * The profile manager name is followed by its single method name.
	 */
	public static final String C_sProfile_ManagerName = "mProfileManager";
	public static final String C_sProfileMethod_GetProfile = "getProfile";

	/**
	 * The bulletin manager name is followed by its two list method names.
	 */
	public static final String C_sBulletin_ManagerName = "mBulletinManager";
	public static final String C_sBulletinMethod_GetTypeList = "getBulletinTypeList";
	public static final String C_sBulletinMethod_GetBulletinList = "getBulletinList";

	/**
	 * Locales use the underscore form, as in "zh_CN", not the hyphen form, as in "zh-CN".
	 */
	public static final String C_sLocale_Zh_CN = "zh_CN";
	public static final String C_sLocale_Zh_TW = "zh_TW";
	public static final String C_sLocale_En = "en";

   /**
    * Affair levels run 1 to 3 and are separate from the urgency levels, which run 1 to 5. Both
    * groups use 3 for urgent, while 2 here means important but means ordinary urgent there.
    */
   public final static int C_iAffairLevel_Normal = 1;// 普通事项
   public final static int C_iAffairLevel_Important = 2;// 重要事项
   public final static int C_iAffairLevel_Urgent = 3;// 紧急事项
 }
