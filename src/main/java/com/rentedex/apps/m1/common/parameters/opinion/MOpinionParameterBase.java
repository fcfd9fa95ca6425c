/*
 * Holds the fields common to opinion requests: the text content, lists of attachments and
 * associated documents, the module type and ID being commented on, push settings and a praise
 * value. MCommentParameter and MSupplementInfoParameter both extend it. Every accessor only reads
 * or writes its field with no validation, so null and range checks fall to the code that uses
 * these objects.
 */
package com.rentedex.apps.m1.common.parameters.opinion;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

/**
 * 处理批语的一些基本参数 <br>
 * MOpinionParameterBase
 */
public class MOpinionParameterBase extends MBaseVO {

    /**
     * Both list fields start as null, not empty, and their getters return the stored reference, so
     * callers must check for null before iterating.
     */
    private List<MAttachmentParameter> attachmentList;

    private List<MAssociateDocumentParameter> associateList;

    private int attContentSize;

    /**
     * Starts at -1 rather than the int default of 0, so an object whose setter was never called
     * reads as -1; oldAttContentID starts the same way.
     */
    private long attContentID = -1;

    private long oldAttContentID = -1;

    /**
     * Starts false, so the content counts as unchanged until a caller sets it to true.
     */
    private boolean modifyContent = false;

    /**
     * moduleType and moduleID default to 0 when never set, and no value is checked against any
     * list of modules.
     */
    private int moduleType;

    private long moduleID;

    private String content;

    private boolean push;

    private String pushToMembersStr;
    
    private int praise;

    /** Getter and Setter **/

    public int getAttContentSize() {
        return attContentSize;
    }

    public void setAttContentSize(int attContentSize) {
        this.attContentSize = attContentSize;
    }

    public long getAttContentID() {
        return attContentID;
    }

    public void setAttContentID(long attContentID) {
        this.attContentID = attContentID;
    }

    public long getOldAttContentID() {
        return oldAttContentID;
    }

    public void setOldAttContentID(long oldAttContentID) {
        this.oldAttContentID = oldAttContentID;
    }

    public boolean isModifyContent() {
        return modifyContent;
    }

    public void setModifyContent(boolean modifyContent) {
        this.modifyContent = modifyContent;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public long getModuleID() {
        return moduleID;
    }

    public void setModuleID(long moduleID) {
        this.moduleID = moduleID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isPush() {
        return push;
    }

    /**
     * The parameter is named isPush but writes the push field, which isPush() reads back.
     */
    public void setPush(boolean isPush) {
        this.push = isPush;
    }

    public String getPushToMembersStr() {
        return pushToMembersStr;
    }

    public void setPushToMembersStr(String pushToMembersStr) {
        this.pushToMembersStr = pushToMembersStr;
    }

    public List<MAttachmentParameter> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<MAttachmentParameter> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public List<MAssociateDocumentParameter> getAssociateList() {
        return associateList;
    }

    public void setAssociateList(List<MAssociateDocumentParameter> associateList) {
        this.associateList = associateList;
    }

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}
    
    
}
