/*
 * Carries the full detail of one collaboration item. It builds on the list-row fields inherited
 * from MCollaborationListItem and adds the body content, attachments, linked documents,
 * annotations, paged opinions, the current node with its permission, and display flags. Almost
 * every member is a plain getter or setter. Two collections get guarded changes.
 * disagreeOperationElements starts as an empty ArrayList and its setter ignores null, so appending
 * never meets a null list. extAttr also starts empty, but its setter accepts null, so addExtAttr
 * rebuilds the map on demand. Getters hand back the held collections themselves, so a caller that
 * edits one edits this object.
 */
package com.rentedex.apps.m1.collaboration.vo;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;
import com.rentedex.apps.m1.common.vo.opinion.MForwardComment;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.common.vo.workflow.MHandleOperationElement;
import com.rentedex.apps.m1.common.vo.workflow.MNodePermission;
import com.rentedex.apps.m1.edoc.vo.MEdocQianPiRelationVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no constructor of its own, so the implicit one runs MCollaborationListItem's constructor
 * first and each instance starts with that module type already set.
 */
public class MCollaboration extends MCollaborationListItem{
    /**
     * The explicit 0 matches the Java default for int, so an item whose praise count was never set
     * reports 0.
     */
    private int praiseNumber=0;//赞的数量
	private boolean formReadonly;//表单只读

	private boolean canForward;//正文是否支持转发

	/**
	 * This list and the other plain lists below have no initializer, so they stay null until a
	 * setter runs; callers must check before iterating.
	 */
	private List<MContent> content;//正文内容
	private List<MAttachment> attachmentList;//附件
	private List<MAssociateDocument> associateDocumentList;//关联文档列表
	private List<MSupplementInfo> supplementInfoList;//补充批注列表
	/**
	 * Opinions are wrapped in MPageData rather than a plain List, unlike the other collections
	 * here, so only the page held by that wrapper travels with the item.
	 */
	private MPageData<MOpinion> opinionList;//处理意见列表
	private List<MForwardComment> originalColOpinionList;//原始协同转发对应的意见集合
	
	private MOpinion currentOpintion;//当前处理意见
	private String currentNodeID;//当前节点Id
	private int currentNodeType;//当前处理节点类型 同意，不同意权限
	private MNodePermission nodePermission;//当前节点权限
	private boolean canDoImmediate;//是否支持即时处理
	private boolean supportHandle;
	private String notSupportedDesc;
	private boolean forward;//是否被转发的协同的新发起的协同
	private boolean template;//是否是模板
	private boolean formSetRed;//设置表单字段显示颜色标志为预留
	private boolean formRedView;//表单流程权限标红
	/**
	 * As an int this starts at 0, which is neither of the two listed states, until setCollectState
	 * is called.
	 */
	private int collectState;//收藏状态 1未收藏（可收藏） 2已收藏
	/**
	 * Left unset it is 0, which by the rule in its comment marks the item as not an official
	 * document.
	 */
	private int govdocType;//公文类型，大于0表示是公文
	private boolean canQianpi;//是否可以在签批文件上签批
	private MEdocQianPiRelationVo edocQianPiRelationVo;//签批文件
	private String aipValidateUrl;//签批文件的验证地址
	private String aipValidateName;//签批文件的验证名称
	/**
	 * Starts as an empty map, but setExtAttr can replace it with null; addExtAttr is the only
	 * member that restores a map.
	 */
	private Map<String, String> extAttr = new HashMap<String, String>();//扩展字段
	/**
	 * Starts empty and can never become null, because the setter drops null arguments;
	 * addDisagreeOperationElement relies on this.
	 */
	private List<MHandleOperationElement> disagreeOperationElements = new ArrayList<MHandleOperationElement>();
	
	public int getPraiseNumber() {
        return praiseNumber;
    }
    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }
    public boolean isFormReadonly() {
		return formReadonly;
	}
	public void setFormReadonly(boolean formReadonly) {
		this.formReadonly = formReadonly;
	}
	public boolean isCanForward() {
		return canForward;
	}
	public void setCanForward(boolean canForward) {
		this.canForward = canForward;
	}
	public List<MContent> getContent() {
		return content;
	}
	public void setContent(List<MContent> content) {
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
	public void setAssociateDocumentList(List<MAssociateDocument> associateDocumentList) {
		this.associateDocumentList = associateDocumentList;
	}
	public List<MSupplementInfo> getSupplementInfoList() {
		return supplementInfoList;
	}
	public void setSupplementInfoList(List<MSupplementInfo> supplementInfoList) {
		this.supplementInfoList = supplementInfoList;
	}
	public MPageData<MOpinion> getOpinionList() {
		return opinionList;
	}
	public void setOpinionList(MPageData<MOpinion> opinionList) {
		this.opinionList = opinionList;
	}
	public List<MForwardComment> getOriginalColOpinionList() {
		return originalColOpinionList;
	}
	public void setOriginalColOpinionList(List<MForwardComment> originalColOpinionList) {
		this.originalColOpinionList = originalColOpinionList;
	}
	public MOpinion getCurrentOpintion() {
		return currentOpintion;
	}
	public void setCurrentOpintion(MOpinion currentOpintion) {
		this.currentOpintion = currentOpintion;
	}
	public String getCurrentNodeID() {
		return currentNodeID;
	}
	public void setCurrentNodeID(String currentNodeID) {
		this.currentNodeID = currentNodeID;
	}
	public int getCurrentNodeType() {
		return currentNodeType;
	}
	public void setCurrentNodeType(int currentNodeType) {
		this.currentNodeType = currentNodeType;
	}
	public MNodePermission getNodePermission() {
		return nodePermission;
	}
	public void setNodePermission(MNodePermission nodePermission) {
		this.nodePermission = nodePermission;
	}
	public boolean isCanDoImmediate() {
		return canDoImmediate;
	}
	public void setCanDoImmediate(boolean canDoImmediate) {
		this.canDoImmediate = canDoImmediate;
	}
	public boolean isSupportHandle() {
		return supportHandle;
	}
	public void setSupportHandle(boolean supportHandle) {
		this.supportHandle = supportHandle;
	}
	public String getNotSupportedDesc() {
		return notSupportedDesc;
	}
	public void setNotSupportedDesc(String notSupportedDesc) {
		this.notSupportedDesc = notSupportedDesc;
	}
	public boolean isForward() {
		return forward;
	}
	public void setForward(boolean forward) {
		this.forward = forward;
	}
	public boolean isTemplate() {
		return template;
	}
	public void setTemplate(boolean template) {
		this.template = template;
	}
	public boolean isFormSetRed() {
		return formSetRed;
	}
	public void setFormSetRed(boolean formSetRed) {
		this.formSetRed = formSetRed;
	}
	public List<MHandleOperationElement> getDisagreeOperationElements() {
		return disagreeOperationElements;
	}
	public void setDisagreeOperationElements(List<MHandleOperationElement> disagreeOperationElements) {
		// A null argument is ignored and the current list is kept. For example, after two adds,
		// setDisagreeOperationElements(null) still leaves those two elements.
		if(disagreeOperationElements != null)
		    this.disagreeOperationElements = disagreeOperationElements;
	}
	/**
	 * Appends to whichever list is held. If the list came from the setter, it is the caller's own
	 * list that grows, and an unmodifiable list would throw here.
	 */
	public void addDisagreeOperationElement(MHandleOperationElement operationElement){
	    this.disagreeOperationElements.add(operationElement);
	}
    public boolean isFormRedView() {
        return formRedView;
    }
    public void setFormRedView(boolean formRedView) {
        this.formRedView = formRedView;
    }
    public Map<String, String> getExtAttr() {
        return extAttr;
    }
    /**
     * Accepts null, after which getExtAttr returns null until addExtAttr creates a fresh map.
     */
    public void setExtAttr(Map<String, String> extAttr) {
        this.extAttr = extAttr;
    }
    /**
     * Creates the map first if needed, then stores the pair. addExtAttr(null, "x") changes
     * nothing, while addExtAttr("k", null) stores k mapped to null, because HashMap allows null
     * values.
     */
    public void addExtAttr(String key,String value){
        if(extAttr==null){
            extAttr = new HashMap<String, String>();
        }
        // Null keys are skipped silently rather than stored, so a null key never reaches the map
        // through this method.
        if(key!=null){
            extAttr.put(key, value);
        }
    }
	
	
    public int getCollectState() {
        return collectState;
    }
    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }
    public int getGovdocType() {
        return govdocType;
    }
    public void setGovdocType(int govdocType) {
        this.govdocType = govdocType;
    }
    public boolean isCanQianpi() {
        return canQianpi;
    }
    public void setCanQianpi(boolean canQianpi) {
        this.canQianpi = canQianpi;
    }
    public MEdocQianPiRelationVo getEdocQianPiRelationVo() {
        return edocQianPiRelationVo;
    }
    public void setEdocQianPiRelationVo(MEdocQianPiRelationVo edocQianPiRelationVo) {
        this.edocQianPiRelationVo = edocQianPiRelationVo;
    }
    public String getAipValidateUrl() {
        return aipValidateUrl;
    }
    public void setAipValidateUrl(String aipValidateUrl) {
        this.aipValidateUrl = aipValidateUrl;
    }
    public String getAipValidateName() {
        return aipValidateName;
    }
    public void setAipValidateName(String aipValidateName) {
        this.aipValidateName = aipValidateName;
    }
}
