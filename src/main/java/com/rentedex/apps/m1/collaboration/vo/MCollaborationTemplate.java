/*
 * Describes a collaboration template on top of MTemplate. It adds a template number, a
 * flow-limitation code, the ids of a related summary and affair, a title, an import level,
 * tracking and edit flags, node information text and a red-template flag. Apart from plain
 * accessors, its only logic is the extAttr handling. That map starts empty, the setter accepts
 * null, and addExtAttr rebuilds the map and skips null keys. It declares its own summaryID and
 * affairID because it does not extend MCollaborationListItem.
 */
package com.rentedex.apps.m1.collaboration.vo;

import com.rentedex.apps.m1.template.vo.MTemplate;

import java.util.HashMap;
import java.util.Map;

public class MCollaborationTemplate extends MTemplate{
	private String templateNum;//模板编号
	/**
	 * A boxed Long, so unlike the primitive fields it starts as null, a state outside the three
	 * listed codes; unboxing it before a value is set throws a NullPointerException.
	 */
	private Long flowLimited;//模板权限限制 0:不打包   1:适用流程   2：可配置 
	/**
	 * Initialised to false, which is also the Java default, so a template allows flow-name changes
	 * only after setCanModifyFlowName(true).
	 */
	private boolean canModifyFlowName = false;
	private long summaryID;
	private long affairID;
	private String title;
	private int importLevel;
	private boolean track;
	private boolean editFlow;
	private boolean editAttachment;
	private String workflowNodesInfo;//关联项目信息
	private boolean redTemplate;
	/**
	 * Starts as an empty map, but setExtAttr can replace it with null; addExtAttr recreates it
	 * when that has happened.
	 */
	private Map<String, String> extAttr = new HashMap<String, String>();//扩展字段
	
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
	public boolean isCanModifyFlowName() {
		return canModifyFlowName;
	}
	public void setCanModifyFlowName(boolean canModifyFlowName) {
		this.canModifyFlowName = canModifyFlowName;
	}
	public long getSummaryID() {
		return summaryID;
	}
	public void setSummaryID(long summaryID) {
		this.summaryID = summaryID;
	}
	public long getAffairID() {
		return affairID;
	}
	public void setAffairID(long affairID) {
		this.affairID = affairID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getImportLevel() {
		return importLevel;
	}
	public void setImportLevel(int importLevel) {
		this.importLevel = importLevel;
	}
	
	public boolean isTrack() {
		return track;
	}
	public void setTrack(boolean track) {
		this.track = track;
	}
	public boolean isEditFlow() {
		return editFlow;
	}
	public void setEditFlow(boolean editFlow) {
		this.editFlow = editFlow;
	}
	public boolean isEditAttachment() {
		return editAttachment;
	}
	public void setEditAttachment(boolean editAttachment) {
		this.editAttachment = editAttachment;
	}
	public String getWorkflowNodesInfo() {
		return workflowNodesInfo;
	}
	public void setWorkflowNodesInfo(String workflowNodesInfo) {
		this.workflowNodesInfo = workflowNodesInfo;
	}
	public boolean isRedTemplate() {
		return redTemplate;
	}
	public void setRedTemplate(boolean redTemplate) {
		this.redTemplate = redTemplate;
	}
    public Map<String, String> getExtAttr() {
        return extAttr;
    }
    public void setExtAttr(Map<String, String> extAttr) {
        this.extAttr = extAttr;
    }
    /**
     * Stores the pair only when the key is not null, creating the map first if needed. For
     * example, after setExtAttr(null), addExtAttr("a", "1") yields a one-entry map.
     */
    public void addExtAttr(String key,String value){
        if(extAttr==null){
            extAttr = new HashMap<String, String>();
        }
        if(key!=null){
            extAttr.put(key, value);
        }
    }

}
