/*
 * Describes one action a handler can take on a work item, as an operation ID, a display name and a
 * default description. It also defines public integer constants naming operation codes from 1 to
 * 40. Some topics appear under more than one code: for example, the attitude agree and disagree
 * codes 6 and 7 are separate from the plain agree and disagree codes 31 and 32. The class does no
 * checking of its own, so operateID can hold any int, whether or not a constant has that value.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 处理工作项时的各种交互的定义
 * 
 * 在线流程处理交互，后端返回给客户端的数据对象
 * 
 *
 */
public class MHandleOperationElement extends MBaseVO {
    /**
     * 转发
     */
    public static final int C_iHandleOperation_Forward = 1;
    /**
     * 撤销
     */
    public static final int C_iHandleOperation_Cancel = 2;
    /**
     * 知会
     */
    public static final int C_iHandleOperation_Informed = 3;
    /**
     * 加签
     */
    public static final int C_iHandleOperation_AddNode = 4;
    /**
     * 态度_已阅
     */
    public static final int C_iHandleOperation_AttitudeRead = 5;
    /**
     * 态度_赞同
     */
    public static final int C_iHandleOperation_AttitudeAgree = 6;
    /**
     * 态度_不赞同
     */
    public static final int C_iHandleOperation_AttitudeDisagree = 7;
    /**
     * （附件）编辑
     */
    public static final int C_iHandleOperation_Modify = 8;
    /**
     * 输入意见
     */
    public static final int C_iHandleOperation_Opinion = 9;
    /**
     * 隐藏批注
     */
    public static final int C_iHandleOperation_HideComments = 10;
    /**
     * 添加附件
     */
    public static final int C_iHandleOperation_AddAttachment = 11;
    /**
     * 回退
     */
    public static final int C_iHandleOperation_StepBack = 12;
    /**
     * 终止
     */
    public static final int C_iHandleOperation_StepStop = 13;

    /**
     * 催办
     */
    public static final int C_iHandleOperation_Track = 14;
    /**
     * 暂存待办
     */
    public static final int C_iHandleOperation_Temporary = 15;

    /**
     * 提交
     */
    public static final int C_iHandleOperation_Submit = 16;
    /**
     * 归档
     */
    public static final int C_iHandleOperation_Archive = 17;

    /**
     * 会签
     */
    public static final int C_iHandleOperation_Countersignature = 18;

    /**
     * 常用语
     */
    public static final int C_iHandleOperation_CommonLanguage = 19;

    /**
     * 关联文档归档
     */
    public static final int C_iHandleOperation_AssociationArchive = 20;
    
    /**
     * 存为草稿
     */
    public static final int C_iHandleOperation_SavedAsDraft = 21;
    
    /**
     * 移交事项
     */
    public static final int C_iHandleOperation_TransferEvents = 22;
    
    /**
     * 删除流程
     */
    public static final int C_iHandleOperation_DeleteProcess = 23;
    
    /**
     * 附件修改
     */
    public static final int C_iHandleOperation_ModifyAttachment = 24;
    
    /**
     * 删除节点
     */
    public static final int C_iHandleOperation_DeleteNode = 25;
    
    /**
     * 公文修改
     */
    public static final int C_iHandleOperation_ModifyDOC = 26;
    
    /**
     * 传阅
     */
    public static final int C_iHandleOperation_Circulation = 27;
    
    // 28是不存在的
    /**
     * 公文发文
     */
    public static final int C_iHandleOperation_DocIssuing = 29;
    /**
     * 必须填写意见
     */
    public static final int C_iHandleOperation_MustOpinionText = 30;
    /**
     * 同意
     */
    public static final int C_iHandleOperation_Agree = 31;
    /**
     * 不同意
     */
    public static final int C_iHandleOperation_Disagree = 32;
    /**
     * 签核通过
     */
    public static final int C_iHandleOperation_VouchPass = 33;
    /**
     * 签核不通过
     */
    public static final int C_iHandleOperation_VouchFail = 34;
    /**
     * 签章
     */
    public static final int C_iHandleOperation_Sign = 35;
    /**
     * 多人会签
     */
    public static final int C_iHandleOperation_MoreCountersignature = 36;
    /**
     * 发邮件
     */
    public static final int C_iHandleOperation_ToMail = 37;
    /**
     * 不同意时必须填写流程意见
     */
    public static final int C_iDisagreeOperation_MustOpinionText = 38;
    /**
     * 撤销时必须填写撤销原因
     */
    public static final int C_iCancelOperation_MustOpinionText =39;
    /**
     * 继续发送
     */
    public static final int C_iHandleOperation_Continue = 40;
    
    /**
     * 操作ID
     */
    private int operateID;
    /**
     * 操作名称
     */
    private String name;
    /**
     * 操作默认描述
     */
    private String description;

    /**
     * Returns 0 until set. Because no constant above is 0, an untouched element can be told apart
     * from one that holds a real operation code.
     */
    public int getOperateID() {
        return operateID;
    }

    /**
     * Stores the value unchecked. For example, setOperateID(28) or setOperateID(41) is accepted
     * even though no constant above has either value.
     */
    public void setOperateID(int operateID) {
        this.operateID = operateID;
    }

    /**
     * name and description are independent strings, both null until set. Nothing here derives
     * either one from the operation ID.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the default description exactly as set, with no fallback to name when it is null.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
