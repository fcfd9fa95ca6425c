/*
 * Describes one template as a bean: its identity, form, type codes and body, plus its attachments,
 * associated documents, supervision settings and the IDs that link it to other records. Each
 * method only reads or writes its own field. Any consistency between formID and formName, or
 * between the lists and the content, is left to the caller.
 */
package com.rentedex.apps.m1.template.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;

import java.util.List;

/**
 * 模版.
 */
public class MTemplate extends MBaseVO {
    /**
     * templateID and formID are primitive longs, so an unset ID reads as 0, while notify,
     * preArchiveID and projectID are boxed Longs that stay null until set.
     */
    private long templateID;
    private String templateName;
    private long formID;
    private String formName;
    private int templateType;
    private int templateFlowType;
    /**
     * contextJson starts as an empty string, so the getter returns non-null unless a caller sets
     * null, and it is not kept in step with content.
     */
    private String contextJson="";
    private MContent content;
    //附件，关联文档
    private List<MAttachment> attachmentList;
    /**
     * Both lists are stored and returned by reference, so changes a caller makes after setting
     * them show up in this template.
     */
    private  List<MAssociateDocument> associateDocumentList;
    
    //督办
    private MSupervise supervise;
    //催办
    private Long  notify;
    private Long  preArchiveID;
	private Long projectID;
	/**
	 * handSelectOptionsNumber starts at -1, unlike the other int fields, which start at 0.
	 */
	private int handSelectOptionsNumber = -1;
	public int getHandSelectOptionsNumber() {
		return handSelectOptionsNumber;
	}

	public void setHandSelectOptionsNumber(int handSelectOptionsNumber) {
		this.handSelectOptionsNumber = handSelectOptionsNumber;
	}

	public Long getProjectID() {
		return projectID;
	}

	public void setProjectID(Long projectID) {
		this.projectID = projectID;
	}

	public Long getPreArchiveID() {
		return preArchiveID;
	}

	public void setPreArchiveID(Long preArchiveID) {
		this.preArchiveID = preArchiveID;
	}

	public MSupervise getSupervise() {
		return supervise;
	}

	public void setSupervise(MSupervise supervise) {
		this.supervise = supervise;
	}
	
	public Long getNotify() {
		return notify;
	}

	public void setNotify(Long notify) {
		this.notify = notify;
	}

	public String getContextJson() {
		return contextJson;
	}

	public void setContextJson(String contextJson) {
		this.contextJson = contextJson;
	}

	public long getTemplateID() {
        return templateID;
    }
    public void setTemplateID(long templateID) {
        this.templateID = templateID;
    }
    public String getTemplateName() {
        return templateName;
    }
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
    public long getFormID() {
        return formID;
    }
    public void setFormID(long formID) {
        this.formID = formID;
    }
    public String getFormName() {
        return formName;
    }
    public void setFormName(String formName) {
        this.formName = formName;
    }
    public int getTemplateType() {
        return templateType;
    }
    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }
    public int getTemplateFlowType() {
        return templateFlowType;
    }
    public void setTemplateFlowType(int templateFlowType) {
        this.templateFlowType = templateFlowType;
    }

    public MContent getContent() {
        return content;
    }
    public void setContent(MContent content) {
        this.content = content;
    }
    public List<MAttachment> getAttachmentList() {
        return attachmentList;
    }
    public void setAttachmentList(List<MAttachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
    public List<MAssociateDocument> getAssociateDocumentList() {
		return associateDocumentList;
	}

	public void setAssociateDocumentList(
			List<MAssociateDocument> associateDocumentList) {
		this.associateDocumentList = associateDocumentList;
	}

}
