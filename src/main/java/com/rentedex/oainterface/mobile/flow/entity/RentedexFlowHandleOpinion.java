/*
 * Carries one handler's opinion on a flow item: replies, attachments, extra name-value parameters,
 * three summary flags, the handler and time, and two member IDs for the acting and represented
 * person. Load and save each run the base class first. Lists then go through PropertyListUtils and
 * the handler through getEntityData/setEntityData. Flags travel as text, and isForwardOpinion is
 * the only key whose absence is tolerated when loading.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * The handling opinion attached to a flow item, saved and loaded by key in the same way as
 * RentedexFlow. The keys of RentedexFlowHandleOpinion_Base go through super before this class's keys.
 */
public class RentedexFlowHandleOpinion extends RentedexFlowHandleOpinion_Base {

    private List<RentedexFlowOpinionReply> opinionReplies;//回复
    private List<RentedexAttachment> attachments;//附件
    private List<RentedexNameValuePair> extendParameters;
    /**
     * The has* flags are stored on their own and are not derived from the lists in this class. A
     * caller that changes a list must also set the matching flag for the two to agree.
     */
    private boolean hasAssociateDocuments;
    private boolean hasAttachments;
    private boolean hasOpinionReplies;
    /**
     * This id is stored under the key id inside the opinion's own property list. It is distinct
     * from RentedexFlow's id even though the key name is the same.
     */
    private long id;//当前个人处理或加签代理人的MemberID
    private RentedexPerson handler;
    private String time;
    private long memberID;//当前个人处理或加签被代理人的MemberID
    private boolean isForwardOpinion;//是否为分发意见
    /**
     * Stored as a plain int. Only 1 and 3 carry meaning per the comment, and any other value loads
     * and saves unchanged.
     */
    private int opinionHiddenType;//控制屏蔽（1：节点权限屏蔽，3：指定人员屏蔽）

    /**
     * No field gets a default here, so on a new instance the flags start false, the longs start at
     * 0 and the lists and handler start null.
     */
    public RentedexFlowHandleOpinion() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    /**
     * Returns the held list, not a copy. The same applies to opinionReplies and extendParameters.
     */
    public List<RentedexAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<RentedexAttachment> attachments) {
        this.attachments = attachments;
    }

    public List<RentedexFlowOpinionReply> getOpinionReplies() {
        return opinionReplies;
    }

    public void setOpinionReplies(List<RentedexFlowOpinionReply> opinionReplies) {
        this.opinionReplies = opinionReplies;
    }


    public List<RentedexNameValuePair> getExtendParameters() {
        return extendParameters;
    }

    public void setExtendParameters(List<RentedexNameValuePair> extendParameters) {
        this.extendParameters = extendParameters;
    }


    public boolean isHasOpinionReplies() {
        return hasOpinionReplies;
    }

    public void setHasOpinionReplies(boolean hasOpinionReplies) {
        this.hasOpinionReplies = hasOpinionReplies;
    }

    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public boolean isHasAssociateDocuments() {
        return hasAssociateDocuments;
    }

    public void setHasAssociateDocuments(boolean hasAssociateDocuments) {
        this.hasAssociateDocuments = hasAssociateDocuments;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RentedexPerson getHandler() {
        return handler;
    }

    public void setHandler(RentedexPerson handler) {
        this.handler = handler;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getMemberID() {
        return memberID;
    }

    public void setMemberID(long memberID) {
        this.memberID = memberID;
    }

    public boolean isForwardOpinion() {
        return isForwardOpinion;
    }

    public void setForwardOpinion(boolean isForwardOpinion) {
        this.isForwardOpinion = isForwardOpinion;
    }

    public int getOpinionHiddenType() {
        return opinionHiddenType;
    }

    public void setOpinionHiddenType(int opinionHiddenType) {
        this.opinionHiddenType = opinionHiddenType;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(propertyList);
        this.opinionReplies = PropertyListUtils.loadListFromPropertyList("opinionReplies", RentedexFlowOpinionReply.class, propertyList);
        this.attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, propertyList);
        this.extendParameters = PropertyListUtils.loadListFromPropertyList("extendParameters", RentedexNameValuePair.class, propertyList);
        // Flags are read as text. Boolean.valueOf treats null or anything other than "true" in any
        // case as false.
        this.hasAssociateDocuments = Boolean.valueOf(propertyList.getString("hasAssociateDocuments"));
        this.hasAttachments = Boolean.valueOf(propertyList.getString("hasAttachments"));
        this.hasOpinionReplies = Boolean.valueOf(propertyList.getString("hasOpinionReplies"));
        this.id = propertyList.getLong("id");
        this.handler = propertyList.getEntityData("handler", RentedexPerson.class);
        this.time = propertyList.getString("time");
        this.memberID = propertyList.getLong("memberID");
        // isForwardOpinion is the one key checked before it is read. When the key is absent the
        // field keeps its current value, which is false on a newly constructed opinion.
        if (propertyList.hasProperty("isForwardOpinion")) {
            this.isForwardOpinion = Boolean.valueOf(propertyList.getString("isForwardOpinion"));
        }
        this.opinionHiddenType = propertyList.getInt("opinionHiddenType");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(propertyList);
        PropertyListUtils.saveListToPropertyList("opinionReplies", opinionReplies, propertyList);
        PropertyListUtils.saveListToPropertyList("attachments", attachments, propertyList);
        PropertyListUtils.saveListToPropertyList("extendParameters", extendParameters, propertyList);
        // Appending to "" gives the same "true" or "false" text as String.valueOf, so the load
        // method reads these back through Boolean.valueOf.
        propertyList.setString("hasAssociateDocuments", hasAssociateDocuments + "");
        propertyList.setString("hasAttachments", hasAttachments + "");
        propertyList.setString("hasOpinionReplies", hasOpinionReplies + "");
        propertyList.setLong("id", id);
        propertyList.setEntityData("handler", handler);
        propertyList.setString("time", time);
        propertyList.setLong("memberID", memberID);
        // Always written, even when false, so every list produced here contains the key that the
        // load method checks for.
        propertyList.setString("isForwardOpinion", String.valueOf(isForwardOpinion));
        propertyList.setInt("opinionHiddenType", opinionHiddenType);
    }

}
