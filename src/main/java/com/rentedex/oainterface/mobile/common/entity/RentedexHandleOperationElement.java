/*
 * Describes one handling operation offered on a workflow item as an id, a name and a description,
 * and moves it to and from a PropertyList. The constructor stamps the runtime class name and
 * version 1 into the inherited type fields. The load override reads the three values back under
 * the keys "id", "name" and "description", and the save override writes them under the same keys.
 * The integer constants are operation and attitude codes, and nothing in this class reads them.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 注意：注意下面几点修改
 * 1.属性
 * 2.loadFromPropertyList_currentVersion
 * 3.saveToPropertyList_currentVersion
 * 3.常量
 */
public class RentedexHandleOperationElement extends DataPojo_Base {

    /**
     * Operation codes 1 to 31 are grouped here, with the Chinese comments giving each meaning.
     * They are plain ints, so changing one changes the number every caller compares against. Every
     * value in this class is distinct, so a new code should not reuse an existing one.
     */
    public static final int C_iHandleOperation_Forward = 1;//转发
    public static final int C_iHandleOperation_Reverse = 2;//转办
    public static final int C_iHandleOperation_Informed = 3;//知会
    public static final int C_iHandleOperation_Endorsement = 4; //会签/加签
    public static final int C_iHandleOperation_Attitude = 5;//态度
    public static final int C_iHandleOperation_Modify = 6;//修改
    public static final int C_iHandleOperation_Opinion = 7;//处理意见
    public static final int C_iHandleOperation_HideComments = 8;//隐藏意见
    public static final int C_iHandleOperation_AddAttachment = 9; //补充附言
    public static final int C_iHandleOperation_FollowUpNode = 10; //附言节点
    public static final int C_iHandleOperation_Back = 11; //退回
    public static final int C_iHandleOperation_Finish = 12; //取回
    public static final int C_iHandleOperation_Track = 13; //跟踪
    public static final int C_iHandleOperation_Temporary = 14; //暂存待办
    public static final int C_iHandleOperation_Submit = 15; //提交
    public static final int C_iHandleOperation_Archive = 16; //归档

    public static final int C_iHandleOperation_Countersignature = 18;
    public static final int C_iHandleOperation_CommonLanguage = 19;
    public static final int C_iHandleOperation_ReturnNode = 20;

    public static final int C_iHandleOperation_Archivetodoc = 21;

    public static final int C_iHandleOperation_AssociationFlow = 23;  //关联流程
    public static final int C_iHandleOperation_AssociationArchive = 24;  //关联档案

    public static final int C_iHandleOperation_SavedAsDraft = 25;  //另存为草稿
    public static final int C_iHandleOperation_NodeDetails = 27;  //节点详情
    public static final int C_iHandleOperation_TransferEvents = 26;  //转发事件
    //处理浏览操作
    public static final int C_iHandleOperation_ProcessLogs = 28;  //流程日志
    public static final int C_iHandleOperation_PrintProcess = 29;  //打印流程
    public static final int C_iHandleOperation_DeleteProcess = 30;  //删除流程
    public static final int C_iHandleOperation_ModifyAttachment = 31;  //修改附件
    /**
     * Codes from 101 upward are declared out of numeric order; for example 104 and 103 come after
     * 115. The order of declaration carries no meaning.
     */
    public static final int C_iHandleOperation_deleteNode = 101;   //删除节点

    public static final int C_iHandleOperation_Circulation = 108;   //传阅节点
    public static final int C_iHandle_Operation_DocIssuing = 110;   //公文签发

    public static final int C_iHandle_Operation_Supervision = 112;   //督办

    public static final int C_iHandle_Operation_AdjustText = 115;   //调整文单

    public static final int C_iHandleOperation_ModifyDOC = 104;   //全文修改

    public static final int C_iHandleOperation_Review = 103;   //签阅节点

    public static final int C_iHandle_Operation_Manuscript = 122;   //公文暂存待办

    public static final int C_iHandle_Operation_PumpRed = 121;   //套红

    public static final int C_iHandle_Operation_TransformPDF = 123;   //公文转PDF

    public static int C_iHandleOperation_MustOpinionText = 124;   //必填意见文字


    /**
     * Attitude codes 131 to 133 lie above every operation code declared here, so an attitude value
     * never equals an operation value.
     */
    public static final int C_iHandleAttitude_Agree = 131;    //同意
    public static final int C_iHandleAttitude_Disagree = 132; //不同意
    public static final int C_iHandleAttitude_HaveRead = 133; //已阅

    /**
     * Setting fTypeName from getClass() records the runtime class name, so a subclass built
     * through this constructor is stamped with its own name, not this one.
     */
    public RentedexHandleOperationElement() {
        super();
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    /**
     * 名称
     */
    private String name;

    private String description;

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * All three keys are read without a presence check. Each key string must equal the one written
     * by saveToPropertyList_currentVersion, or a saved element will not load back into the same
     * values.
     */
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        this.id = propertyList.getLong("id");
        this.name = propertyList.getString("name");
        this.description = propertyList.getString("description");
    }

    /**
     * Writes each field under the key that loadFromPropertyList_currentVersion reads, so renaming
     * a key on only one side breaks the round trip.
     */
    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setLong("id", this.id);
        propertyList.setString("name", this.name);
        propertyList.setString("description", this.description);
    }
}
