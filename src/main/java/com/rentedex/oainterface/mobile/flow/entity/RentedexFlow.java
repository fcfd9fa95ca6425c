/*
 * Holds one flow item: who started it, who is acting now, its current node and that node's
 * permission, its dates, counters and state codes, and the documents and opinion attached to it.
 * Callers fill it through setters or loadFromPropertyList_currentVersion and write it out with
 * saveToPropertyList_currentVersion. Both methods call RentedexFlowAttribute_Base first, so title,
 * importantLevel and trace go with every flow. Nested entities and lists are handed to
 * getEntityData/setEntityData and PropertyListUtils, which deal with their own fields. The one
 * piece of state that is never stored is a per-instance generator of temporary node IDs.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexPermissionConfiguration;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.entity.RentedexPreArchive;
import com.rentedex.oainterface.mobile.common.entity.RentedexSupplementInformation;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.flow.utils.RentedexTemporaryNodeIDGenerator;

import java.util.List;

/**
 * Adds flow-item data on top of the base attributes. Every field is set through plain setters with
 * no validation, and the stored form only round-trips while the two override methods below use the
 * same key strings.
 */
public class RentedexFlow extends RentedexFlowAttribute_Base {
    /**
     * Values for flowType. They are plain int codes, and neither setFlowType nor loading checks
     * that a value is one of them.
     */
    public static final int C_iFlowType_PlainFlow = 1;
    public static final int C_iFlowType_BulletinReview = 2;
    public static final int C_iFlowType_NewReview = 3;
    public static final int C_iFlowType_SurveyReview = 4;

    /**
     * Values for flowType2. As with the other code sets here, nothing in this class restricts the
     * field to these values.
     */
    public static final int C_iFlowType2_PlainFlow = 1;
    public static final int C_iFlowType2_ModelFlow = 2;

    /**
     * Codes for flowState. The set skips 4 and 5 and Cancel is 6, so code that range-checks or
     * iterates these values must not assume they are contiguous.
     */
    public static final int C_iFlowState_Wait = 0;
    public static final int C_iFlowState_Send = 1;
    public static final int C_iFlowState_End = 2;
    public static final int C_iFlowState_Stop = 3;
    public static final int C_iFlowState_Cancel = 6;


    public static final int C_iCurrentNodeType_Single = 1;
    public static final int C_iCurrentNodeType_Multile = 2;

    /**
     * Reason codes for notSupportedType, with 5 unused. Nothing here ties this value to
     * isSupportHandle: both are set and stored independently, and an unset field holds 0, which
     * matches none of these codes.
     */
    public static final int C_iNotSupportedType_NoProcessForm = 1;
    public static final int C_iNotSupportedType_SignatureForm = 2;
    public static final int C_iNotSupportedType_AssociateEntry = 3;
    public static final int C_iNotSupportedType_HandleNullNode = 4;
    public static final int C_iNotSupportedType_BranchFlowUndone = 6;

    /**
     * Per-instance source of temporary node IDs. It is neither saved nor loaded, so an instance
     * filled from a property list keeps the generator its own constructor created, not the one
     * that handed out earlier IDs.
     */
    private RentedexTemporaryNodeIDGenerator generator;

    private long id;
    private long currentMemberID;//当前用户ID
    private String currentNodeID;//当前节点ID
    private RentedexPerson creator;//流程发起人
    private int urgeTimes;//催办次数
    private int handleState;//处理状态
    private int parentHandleState;//父事项状态
    /**
     * state, handleState, parentHandleState and flowState are four independent ints. Only
     * flowState has named codes in this class.
     */
    private int state;//状态
    private String receiveDate;//接收日期
    private String handleDate;//处理时间
    private String sendDate;//发起时间
    private boolean overdue;//是否超期
    private List<RentedexPreArchive> preArchives;//归档信息
    private RentedexPermissionConfiguration persConfiguration;//权限配置
    private List<RentedexSupplementInformation> supplementInformations;//附言
    private List<RentedexAssociateDocument> associateDocuments;//关联文档
    private List<RentedexAttachment> attachments;//附件
    private RentedexContent content;//正文
    private int flowLimited;//流程期限
    /**
     * Kept as a plain int, so values other than the 0 and 1 noted here still load and save
     * unchanged.
     */
    private int notify;//提示节点期限 0:未提示 1:提示
    private RentedexNodePermission currentNodePermission;//当前节点权限
    private boolean needChoosePerson;//是否需要选人
    private boolean isCreateNode;//是否为发起者节点
    private int currentNodeType;//当前节点类型
    private boolean isSupportHandle;//是否提供出来事项
    private int notSupportedType;//如果不支持流程处理，计算不支持原因
    private RentedexStriveExecute striveExecute;//抢办
    private boolean isForward;//是否向前协同
    //流程类型，取值见C_iFlowType_*
    private int flowType;
    //流程类型2：1：普通流程，2：模版流程
    private int flowType2;
    /**
     * Stored as its own flag. Nothing in this class derives it from the attachments list, so the
     * caller has to keep the two in step.
     */
    private boolean hasAttachments;//是否包含附件
    private int flowState;//流程状态，取值见C_iFlowState_*
    /**
     * Nested entity saved under the key opinion. Its own attachments and id are separate from this
     * flow's attachments and id.
     */
    private RentedexFlowHandleOpinion opinion;//当前节点的处理意见

    /**
     * The type name comes from the runtime class, so a subclass instance records its own class
     * name rather than RentedexFlow. The base constructor has already run by this point and set
     * trace to true.
     */
    public RentedexFlow() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
        // Each instance gets its own generator, so temporary node IDs for two flows come from
        // separate generator objects.
        this.generator = new RentedexTemporaryNodeIDGenerator();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCurrentMemberID() {
        return currentMemberID;
    }

    public void setCurrentMemberID(long currentMemberID) {
        this.currentMemberID = currentMemberID;
    }

    public String getCurrentNodeID() {
        return currentNodeID;
    }

    public void setCurrentNodeID(String currentNodeID) {
        this.currentNodeID = currentNodeID;
    }

    public int getUrgeTimes() {
        return urgeTimes;
    }

    public void setUrgeTimes(int urgeTimes) {
        this.urgeTimes = urgeTimes;
    }

    public int getHandleState() {
        return handleState;
    }

    public void setHandleState(int handleState) {
        this.handleState = handleState;
    }

    public int getParentHandleState() {
        return parentHandleState;
    }

    public void setParentHandleState(int parentHandleState) {
        this.parentHandleState = parentHandleState;
    }

    public int getFlowState() {
        return flowState;
    }

    public void setFlowState(int flowState) {
        this.flowState = flowState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getHandleDate() {
        return handleDate;
    }

    public void setHandleDate(String handleDate) {
        this.handleDate = handleDate;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }


    public RentedexPerson getCreator() {
        return creator;
    }

    public void setCreator(RentedexPerson creator) {
        this.creator = creator;
    }


    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public RentedexPermissionConfiguration getPersConfiguration() {
        return persConfiguration;
    }

    public void setPersConfiguration(RentedexPermissionConfiguration persConfiguration) {
        this.persConfiguration = persConfiguration;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes what the
     * next save writes. The same holds for the other list getters.
     */
    public List<RentedexPreArchive> getPreArchives() {
        return preArchives;
    }

    public void setPreArchives(List<RentedexPreArchive> preArchives) {
        this.preArchives = preArchives;
    }

    public List<RentedexSupplementInformation> getSupplementInformations() {
        return supplementInformations;
    }

    public void setSupplementInformations(List<RentedexSupplementInformation> supplementInformations) {
        this.supplementInformations = supplementInformations;
    }

    public List<RentedexAssociateDocument> getAssociateDocuments() {
        return associateDocuments;
    }

    public void setAssociateDocuments(List<RentedexAssociateDocument> associateDocuments) {
        this.associateDocuments = associateDocuments;
    }

    public List<RentedexAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<RentedexAttachment> attachments) {
        this.attachments = attachments;
    }

    public RentedexContent getContent() {
        return content;
    }

    public void setContent(RentedexContent content) {
        this.content = content;
    }

    public int getFlowLimited() {
        return flowLimited;
    }

    public void setFlowLimited(int flowLimited) {
        this.flowLimited = flowLimited;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    /**
     * Not a stored property. Each call delegates to the generator, so the value follows the
     * generator's rules and is never part of the saved data.
     */
    public String getTempFlowNodeID() {
        return generator.getTempFlowNodeID();
    }

    public boolean isNeedChoosePerson() {
        return needChoosePerson;
    }

    public void setNeedChoosePerson(boolean needChoosePerson) {
        this.needChoosePerson = needChoosePerson;
    }

    public boolean isCreateNode() {
        return isCreateNode;
    }

    public void setCreateNode(boolean isCreateNode) {
        this.isCreateNode = isCreateNode;
    }

    public RentedexNodePermission getCurrentNodePermission() {
        return currentNodePermission;
    }

    public void setCurrentNodePermission(RentedexNodePermission currentNodePermission) {
        this.currentNodePermission = currentNodePermission;
    }

    public int getCurrentNodeType() {
        return currentNodeType;
    }

    public void setCurrentNodeType(int currentNodeType) {
        this.currentNodeType = currentNodeType;
    }

    public boolean isSupportHandle() {
        return isSupportHandle;
    }

    public void setSupportHandle(boolean isSupportHandle) {
        this.isSupportHandle = isSupportHandle;
    }

    public int getNotSupportedType() {
        return notSupportedType;
    }

    public void setNotSupportedType(int notSupportedType) {
        this.notSupportedType = notSupportedType;
    }


    public RentedexStriveExecute getStriveExecute() {
        return striveExecute;
    }

    public void setStriveExecute(RentedexStriveExecute striveExecute) {
        this.striveExecute = striveExecute;
    }

    public boolean isForward() {
        return isForward;
    }

    public void setForward(boolean isForward) {
        this.isForward = isForward;
    }

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    public int getFlowType2() {
        return flowType2;
    }

    public void setFlowType2(int flowType2) {
        this.flowType2 = flowType2;
    }

    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public RentedexFlowHandleOpinion getOpinion() {
        return opinion;
    }

    public void setOpinion(RentedexFlowHandleOpinion opinion) {
        this.opinion = opinion;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Base keys are read first. After that each value is fetched by its key name, so the order
        // of the lines below does not have to match the save order.
        super.loadFromPropertyList_currentVersion(propertyList);
        this.id = propertyList.getLong("id");
        this.currentMemberID = propertyList.getLong("currentMemberID");
        this.currentNodeID = propertyList.getString("currentNodeID");
        // creator is a nested entity. getEntityData is given the class to build, and
        // RentedexPerson reads its own keys.
        this.creator = propertyList.getEntityData("creator", RentedexPerson.class);
        this.sendDate = propertyList.getString("sendDate");
        // Flags are kept as text. Boolean.valueOf returns true only for "true" in any letter case,
        // so null or any other text loads as false, and the result is unboxed into the primitive
        // field. Every flag key below follows the same rule.
        this.overdue = Boolean.valueOf(propertyList.getString("overdue"));
        this.urgeTimes = propertyList.getInt("urgeTimes");
        this.handleState = propertyList.getInt("handleState");
        this.parentHandleState = propertyList.getInt("parentHandleState");
        this.state = propertyList.getInt("state");
        this.handleDate = propertyList.getString("handleDate");
        this.receiveDate = propertyList.getString("receiveDate");
        // Each list is read with the same key string and element class that the save method uses
        // with saveListToPropertyList. Both sides must change together for the list to round-trip.
        this.preArchives = PropertyListUtils.loadListFromPropertyList("preArchives", RentedexPreArchive.class, propertyList);
        this.persConfiguration = propertyList.getEntityData("persConfiguration", RentedexPermissionConfiguration.class);
        this.supplementInformations = PropertyListUtils.loadListFromPropertyList("supplementInformations", RentedexSupplementInformation.class, propertyList);
        this.associateDocuments = PropertyListUtils.loadListFromPropertyList("associateDocuments", RentedexAssociateDocument.class, propertyList);
        this.attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, propertyList);
        // Content takes no key argument. PropertyListUtils decides where it lives, and the save
        // side uses the matching saveContentToPropertyList.
        this.content = PropertyListUtils.loadContentFromPropertyList(propertyList);
        this.flowLimited = propertyList.getInt("flowLimited");
        this.notify = propertyList.getInt("notify");
        this.currentNodePermission = propertyList.getEntityData("currentNodePermission", RentedexNodePermission.class);
        this.needChoosePerson = Boolean.valueOf(propertyList.getString("needChoosePerson"));
        this.isCreateNode = Boolean.valueOf(propertyList.getString("isCreateNode"));
        this.currentNodeType = propertyList.getInt("currentNodeType");
        this.isSupportHandle = Boolean.valueOf(propertyList.getString("isSupportHandle"));
        this.notSupportedType = propertyList.getInt("notSupportedType");
        this.isForward = Boolean.valueOf(propertyList.getString("isForward"));
        this.flowType = propertyList.getInt("flowType");
        this.flowType2 = propertyList.getInt("flowType2");
        this.striveExecute = propertyList.getEntityData("striveExecute", RentedexStriveExecute.class);
        this.hasAttachments = Boolean.valueOf(propertyList.getString("hasAttachments"));
        this.flowState = propertyList.getInt("flowState");
        // The opinion is an entity of its own type, and RentedexFlowHandleOpinion loads its fields,
        // not this method.
        this.opinion = propertyList.getEntityData("opinion", RentedexFlowHandleOpinion.class);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Writes the base keys first, so every list produced here carries title, importantLevel
        // and trace alongside the keys below.
        super.saveToPropertyList_currentVersion(propertyList);
        propertyList.setLong("id", this.id);
        propertyList.setLong("currentMemberID", this.currentMemberID);
        propertyList.setString("currentNodeID", this.currentNodeID);
        propertyList.setEntityData("creator", this.creator);
        propertyList.setString("sendDate", this.sendDate);
        // Flags are written as the text "true" or "false" through String.valueOf, the form
        // Boolean.valueOf reads back in the load method.
        propertyList.setString("overdue", String.valueOf(this.overdue));
        propertyList.setInt("urgeTimes", this.urgeTimes);
        propertyList.setInt("handleState", this.handleState);
        propertyList.setInt("parentHandleState", this.parentHandleState);
        propertyList.setInt("state", this.state);
        propertyList.setString("handleDate", this.handleDate);
        propertyList.setString("receiveDate", this.receiveDate);
        PropertyListUtils.saveListToPropertyList("preArchives", preArchives, propertyList);
        propertyList.setEntityData("persConfiguration", this.persConfiguration);
        PropertyListUtils.saveListToPropertyList("supplementInformations", supplementInformations, propertyList);
        PropertyListUtils.saveListToPropertyList("associateDocuments", associateDocuments, propertyList);
        PropertyListUtils.saveListToPropertyList("attachments", attachments, propertyList);
        PropertyListUtils.saveContentToPropertyList(content, propertyList);
        propertyList.setInt("flowLimited", flowLimited);
        // currentNodePermission is written before notify, the reverse of the load order. This does
        // no harm because each value is addressed by its key.
        propertyList.setEntityData("currentNodePermission", this.currentNodePermission);
        propertyList.setInt("notify", this.notify);
        propertyList.setString("needChoosePerson", String.valueOf(this.needChoosePerson));
        propertyList.setString("isCreateNode", String.valueOf(this.isCreateNode));
        propertyList.setInt("currentNodeType", this.currentNodeType);
        propertyList.setString("isSupportHandle", String.valueOf(this.isSupportHandle));
        propertyList.setInt("notSupportedType", this.notSupportedType);
        propertyList.setEntityData("striveExecute", this.striveExecute);
        propertyList.setString("isForward", String.valueOf(this.isForward));
        propertyList.setInt("flowType", this.flowType);
        propertyList.setInt("flowType2", this.flowType2);
        propertyList.setString("hasAttachments", String.valueOf(this.hasAttachments));
        propertyList.setInt("flowState", this.flowState);
        // The opinion's fields, including those of RentedexFlowHandleOpinion_Base, are written by
        // that class under this one key.
        propertyList.setEntityData("opinion", this.opinion);
    }

}
