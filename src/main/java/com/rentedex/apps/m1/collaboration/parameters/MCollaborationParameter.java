/*
 * Carries the data for a collaboration: title, content, attachments, associated documents,
 * template reference, supervision, workflow nodes and extension attributes. Summary and affair IDs
 * default to -1, sendType defaults to 1, and extAttr starts as an empty map that addExtAttr
 * recreates if it was later set to null.
 */
package com.rentedex.apps.m1.collaboration.parameters;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.parameters.workflow.MFlowNodeOperateItemParameter;
import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.workflow.MFlowNextNode;
import com.rentedex.apps.m1.template.vo.MSupervise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCollaborationParameter extends MBaseVO {

	private String title;
	private MContent content;
	private List<MAttachmentParameter> attachmentList;
	private List<MAssociateDocumentParameter> associateList;
	private int importLevel;
	/**
	 * Primitive long, so an unset template reads as 0, while projectID and preArchiveID are Long
	 * and read as null.
	 */
	private long templateID;
	private String templateNum;
	private MSupervise supervise;
	/**
	 * Boxed, so it stays null when never set, unlike templateID.
	 */
	private Long notify;
	private Long flowLimited;//协同限制时间
	private boolean track;
	private List<MFlowNodeOperateItemParameter> nodeList;
	private List<MFlowNextNode> nextNodeList;
	/**
	 * Both IDs start at -1 rather than null; their setters still accept null.
	 */
	private Long summaryID=-1L;
	private Long affairID=-1L;
	
	//新建流程相关
	private boolean formTemplate=false;
	/**
	 * Starting at 1 means an object built without calling setSendType describes a send, not a
	 * saved draft.
	 */
	private int sendType=1;//发起类型  暂存待办0，发送1
	
	/*项目id*/
	private Long projectID;
	/*档案id*/
	private Long preArchiveID;
	/**补充信息字段*/
	private String supplementInfo;
	
	/*扩展属性*/
	private Map<String,String> extAttr = new HashMap<String,String>();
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
	public String getTemplateNum() {
		return templateNum;
	}
	public void setTemplateNum(String templateNum) {
		this.templateNum = templateNum;
	}
	public Long getFlowLimited() {
		return flowLimited;
	}
	public void setFlowLimited(Long flowLimited) {
		this.flowLimited = flowLimited;
	}
	public Long getSummaryID() {
		return summaryID;
	}
	public void setSummaryID(Long summaryID) {
		this.summaryID = summaryID;
	}
	public Long getAffairID() {
		return affairID;
	}
	public void setAffairID(Long affairID) {
		this.affairID = affairID;
	}
	public List<MFlowNextNode> getNextNodeList() {
		return nextNodeList;
	}
	public void setNextNodeList(List<MFlowNextNode> nextNodeList) {
		this.nextNodeList = nextNodeList;
	}
	public long getTemplateID() {
		return templateID;
	}
	public void setTemplateID(long templateID) {
		this.templateID = templateID;
	}
	public int getSendType() {
		return sendType;
	}
	public void setSendType(int sendType) {
		this.sendType = sendType;
	}
	public boolean isFormTemplate() {
		return formTemplate;
	}
	public void setFormTemplate(boolean formTemplate) {
		this.formTemplate = formTemplate;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isTrack() {
		return track;
	}
	public void setTrack(boolean track) {
		this.track = track;
	}
	public int getImportLevel() {
		return importLevel;
	}
	public void setImportLevel(int importLevel) {
		this.importLevel = importLevel;
	}
	public MContent getContent() {
		return content;
	}
	public void setContent(MContent content) {
		this.content = content;
	}
	public List<MFlowNodeOperateItemParameter> getNodeList() {
		return nodeList;
	}
	public void setNodeList(List<MFlowNodeOperateItemParameter> nodeList) {
		this.nodeList = nodeList;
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
	public String getSupplementInfo() {
		return supplementInfo;
	}
	public void setSupplementInfo(String supplementInfo) {
		this.supplementInfo = supplementInfo;
	}
	/**
	 * Returns the live map, so entries put through it are seen by later getters.
	 */
	public Map<String, String> getExtAttr() {
		return extAttr;
	}
	/**
	 * Accepts null; a later addExtAttr call then creates a fresh map instead of failing.
	 */
	public void setExtAttr(Map<String, String> extAttr) {
		this.extAttr = extAttr;
	}
	/**
	 * Adds one extension attribute: a null key is skipped without error, a null value is stored,
	 * and a repeated key replaces the old value, e.g. adding (a, 1) then (a, 2) leaves a mapped to
	 * 2.
	 */
	public void addExtAttr(String key, String value){
		// Covers the case where setExtAttr was given null after construction.
		if(extAttr == null){
			extAttr = new HashMap<String, String>();
		}
		// HashMap would accept a null key, so this check is what keeps null keys out.
		if(key!=null){
			extAttr.put(key , value);
		}
	}
}
