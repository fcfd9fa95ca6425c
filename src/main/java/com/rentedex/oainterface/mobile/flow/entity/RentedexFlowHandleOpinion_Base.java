/*
 * Abstract base for flow opinions, holding the attitude code, the opinion text, a hidden flag and
 * a list of related documents. Subclasses call its load and save first and then add their own keys
 * to the same PropertyList. Because of that, the four keys used here must not be reused by a
 * subclass.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 *  流程意见的基本类
 *
 */
public abstract class RentedexFlowHandleOpinion_Base extends DataPojo_Base {

	/**
	 * Attitude codes. -1 marks an opinion not yet handled, but a fresh object holds 0, which is
	 * Read, until setAttitude is called.
	 */
	public final static int C_iFlowHandleAttitude_Read		= 0;    // 阅读
	public final static int C_iFlowHandleAttitude_Agree		= 1;    // 同意
	public final static int C_iFlowHandleAttitude_Unagree   = 2;     // 不同意
	public final static int C_iFlowHandleAttitude_SaveTemporarilyTodo  = 3; // 暂存待办
	public final static int C_iFlowHandleAttitude_Back		= 4;    // 回退
	public final static int C_iFlowHandleAttitude_Termination = 5;// 终止
	public final static int C_iFlowHandleAttitude_Pass		= 6;    // 传阅
	public final static int C_iFlowHandleAttitude_Choke		= 7;    // 打回
	public final static int C_iFlowHandleAttitude_Cancel	= 8;    // 撤销
	public final static int C_iFlowHandleAttitude_No		= -1;   // 未处理
	
	private boolean hidden = false;                        //是否隐藏
	
	private int attitude;  //意见态度
	
	private String content; // 意见内容
	
	private List<RentedexAssociateDocument> associateDocuments; //相关文档
	
	public RentedexFlowHandleOpinion_Base() {
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	



	public int getAttitude() {
		return this.attitude;
	}
	
	
	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}
	
	
	public String getContent() {
		return this.content;
	}
	
	
	public void setContent(String content) {
		this.content = content;
	}
	
	
	public boolean isHidden() {
		return this.hidden;
	}
	
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	
	public List<RentedexAssociateDocument> getAssociateDocuments() {
		return this.associateDocuments;
	}
	
	
	public void setAssociateDocuments(List<RentedexAssociateDocument> associateDocuments) {
		this.associateDocuments = associateDocuments;
	}
	
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		this.attitude = list.getInt("attitude");
		this.content = list.getString("content");
		// hidden is stored as text; only "true" in any case turns it on, so an absent key leaves
		// the opinion visible.
		this.hidden = Boolean.valueOf(list.getString("hidden"));
		// Related documents go through PropertyListUtils under one key, the same helper save uses,
		// so read and write stay symmetric.
		this.associateDocuments = PropertyListUtils.loadListFromPropertyList("associateDocuments", RentedexAssociateDocument.class, list);
	}

	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		list.setInt("attitude", this.attitude);
		list.setString("content", this.content);
		list.setString("hidden", String.valueOf(this.hidden));
		PropertyListUtils.saveListToPropertyList("associateDocuments", this.associateDocuments, list);		
	}

}
