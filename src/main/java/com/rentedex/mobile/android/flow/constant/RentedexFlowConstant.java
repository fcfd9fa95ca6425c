package com.rentedex.mobile.android.flow.constant;

/**
 * Interface fields are implicitly public static final, so the "public static int" entries below
 * are constants too.
 */
public interface RentedexFlowConstant {
	/**
	 * 100099 lies far outside the other operation codes, so it cannot match any of them.
	 */
	int C_iFlowHandlerOperate_choosePerson = 100099;// 选择
	/**
	 * These codes share numbers with the C_iHandleOperation codes of the same meaning (Return and
	 * Back are both 11, Save and Temporary both 14), so one value can be checked against either
	 * group.
	 */
	int C_iFlowHandlerOperate_AddNode = 4; // 加签加节点
	int C_iFlowHandlerOperate_CombinNode = 18; // 会签
	int C_iFlowHandlerOperate_AutoReply = 19; // 常用语
	int C_iFlowHandlerOperate_ForwardArchive = 16; // 已归档
	int C_iFlowHandlerOperate_ForwardDel = 17;
	int C_iFlowHandlerOperate_Track = 13; // 跟踪
	int C_iFlowHandlerOperate_Stop = 12; // 终止
	int C_iFlowHandlerOperate_Return = 11; // 退文
	int C_iFlowHandlerOperate_Save = 14; // 暂存待发
	int C_iFlowHandlerOperate_Forward = 15; // 提交
	int C_iFlowHandlerOperate_Opinion = 7; // 填写意见
	int C_iFlowHandlerOperate_Attitude = 5; // 表态
	int C_iFlowHandlerOperate_Inform = 3; // 知会
	int C_iFlowHandlerOperate_Secret = 8; // 隐藏意见
	// 处理类型
	public static int C_iHandleOperation_Forward = 1;// 转发
	public static int C_iHandleOperation_Reverse = 2;// 撤销
	public static int C_iHandleOperation_Informed = 3;// 知会
	public static int C_iHandleOperation_Endorsement = 4;// 加签
	public static int C_iHandleOperation_Attitude = 5;// 表态
	public static int C_iHandleOperation_Modify = 6;// 修改正文
	public static int C_iHandleOperation_DocIssuing = 110;// 正文发放
	public static int C_iHandleOperation_Opinion = 7;// 填写意见
	public static int C_iHandleOperation_HideComments = 8;// 隐藏意见
	public static int C_iHandleOperation_AddAttachment = 9;// 增加附件
	public static int C_iHandleOperation_FollowUpNode = 10;// 后续加签
	public static int C_iHandleOperation_Back = 11;// 退文
	public static int C_iHandleOperation_Finish = 12;// 终止
	public static int C_iHandleOperation_Track = 13;// 跟踪
	public static int C_iHandleOperation_Temporary = 14;// 暂存待办
	public static int C_iHandleOperation_Submit = 15;// 提交
	public static int C_iHandleOperation_Archive = 16;// 已归档
	public static int C_iHandleOperation_Countersignature = 18;// 会签
	public static int C_iHandleOperation_CommonLanguage = 19;// 常用语
	public static int C_iHandleOperation_Archivetodoc = 21;// 归档
	public static int C_iHandleOperation_ReturnNode = 20;// 回退
	public static int C_iHandleOperation_AssociationFlow = 23;// 关联流程
	/**
	 * Codes from 100 up sit apart from the 1-23 range used by the basic operations.
	 */
	public static int C_iHandleOperation_MustOpinionText = 124;// 必须填写意见
	public static int C_iHandleOperation_Review = 103;// 校对
	public static int C_iHandleOperation_ModifyDOC = 104;// 编辑正文
	public static int C_iHandleOperation_deleteNode = 101;// 减签减节点
	public static int C_iHandleOperation_Circulation = 108;// 分发

	// 处理态度

	public static int C_iHandleAttitude_Agree = 131;// 同意
	public static int C_iHandleAttitude_Disagree = 132;// 不同意
	public static int C_iHandleAttitude_HaveRead = 133;// 已阅

	// 流程
	public static int C_iFlowState_All = -1; // 全部流程
	public static int C_iFlowState_WaitSend = 1;// 待发流程
	public static int C_iFlowState_Send = 2;// 已发流程
	public static int C_iFlowState_Todo = 3;// 待办流程
	public static int C_iFlowState_Done = 4;// 已办流程

	// 流程状态
	public static int C_iFlowSuperviseState_Undone = 5; // 督办流程未办
	public static int C_iFlowSuperviseState_Done = 6;// 督办流程已办

	public static int C_iSendFlowType_Linearity = 1;// 单线程
	public static int C_iSendFlowType_Concurrent = 2;// 多线程

	public static int C_iFlowSearchBy_Title = 1; // 按标题搜索
	public static int C_iFlowSearchBy_Level = 2;// 按照重要程度搜索
	public static int C_iFlowSearchBy_Creater = 3;// 按照发起人搜索
	public static int C_iFlowSearchBy_Time = 4;// 按照发起时间搜索
	public static int C_iFlowSearchBy_KetWord = 5;// 按照节点描述搜索
}
