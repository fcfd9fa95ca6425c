/*
 * Carries one feedback entry on a task: who wrote it and when, the reported status, completion
 * rate, risk and time spent, the task it belongs to, and attached files and documents. It is plain
 * state with getters and setters and nothing is derived. The caller must keep the has-flags in
 * step with the lists.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

import java.util.List;

public class MTaskFeedback extends MBaseVO{

	private static final long serialVersionUID = -7729999702910554200L;
	
	/**
	 * Primitive long, so an unset id reads as 0, while the boxed taskId and createUserId read as
	 * null; readers must handle both kinds of unset value.
	 */
	private long taskFeedbackId;

	/**
	 * createUser is a string and createUserId a separate Long; nothing links the two.
	 */
	private String createUser;
	
	private Long createUserId;
	
	private String createTime;
	
	/**
	 * Status and risk are boxed Integers here, unlike the int fields in MTaskDetail, so they can
	 * be null when not supplied.
	 */
	private Integer taskStatus;

	/**
	 * The rate and elapsed time stay strings; nothing here parses them.
	 */
	private String finishRate;
	
	private String elapsedTime;
	
	private String content;
	
	private Integer taskRiskLevel;
	
	private Long taskId;
	
	private String taskName;
	
	private String taskWeight;
	
	/**
	 * style and canhandwrite are Integer codes whose values are not defined in this class; both
	 * can be null.
	 */
	private Integer style;
     
    private Integer canhandwrite;
    
    /**
     * Primitive long, so it reads as 0 when not set; it is separate from taskId above.
     */
    private long sourceTaskId;
    
    private String hierarchyPath;
    
    /**
     * Kept apart from the lists below; setting attachmentList does not change this flag.
     */
    private boolean hasAttachments = false;
    
    private boolean hasAssociateDocuments = false;
    
    private List<MAttachment> attachmentList;
    
    private List<MAssociateDocument> associateDocumentList;
    
    /**
     * Starts false and changes only through setOverdueFlag.
     */
    private boolean overdueFlag = false;
    
    public boolean isOverdueFlag() {
		return overdueFlag;
	}

	public void setOverdueFlag(boolean overdueFlag) {
		this.overdueFlag = overdueFlag;
	}

	public long getTaskFeedbackId() {
		return taskFeedbackId;
	}

	public void setTaskFeedbackId(long taskFeedbackId) {
		this.taskFeedbackId = taskFeedbackId;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	
	public Long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Long createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(Integer taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getFinishRate() {
		return finishRate;
	}

	public void setFinishRate(String finishRate) {
		this.finishRate = finishRate;
	}

	public String getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(String elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getTaskRiskLevel() {
		return taskRiskLevel;
	}

	public void setTaskRiskLevel(Integer taskRiskLevel) {
		this.taskRiskLevel = taskRiskLevel;
	}

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskWeight() {
		return taskWeight;
	}

	public void setTaskWeight(String taskWeight) {
		this.taskWeight = taskWeight;
	}

	public Integer getStyle() {
		return style;
	}

	public void setStyle(Integer style) {
		this.style = style;
	}

	public Integer getCanhandwrite() {
		return canhandwrite;
	}
	
	public void setCanhandwrite(Integer canhandwrite) {
		this.canhandwrite = canhandwrite;
	}
	
	public long getSourceTaskId() {
		return sourceTaskId;
	}

	public void setSourceTaskId(long sourceTaskId) {
		this.sourceTaskId = sourceTaskId;
	}

	public String getHierarchyPath() {
		return hierarchyPath;
	}

	public void setHierarchyPath(String hierarchyPath) {
		this.hierarchyPath = hierarchyPath;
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

	public void setAssociateDocumentList(List<MAssociateDocument> associateDocumentList) {
		this.associateDocumentList = associateDocumentList;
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
}
