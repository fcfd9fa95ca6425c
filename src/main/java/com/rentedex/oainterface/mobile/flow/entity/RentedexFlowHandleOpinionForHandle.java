/*
 * Carries one handler's opinion together with the decision that moves a flow item onward, and
 * converts both to and from a PropertyList. RentedexFlowHandleOpinion_Base supplies the shared
 * opinion fields: attitude, content, hidden flag and related documents. This class adds the
 * handling way, archive folder, form data, chosen next nodes, a re-run flag, attachment IDs to
 * delete and how an edited opinion is treated. Load and save each run the base class first and
 * then the subclass keys, so a list written by save can be read back by load.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.flow.entity.form.RentedexFormHandle;

import java.util.List;

public class RentedexFlowHandleOpinionForHandle extends RentedexFlowHandleOpinion_Base {
	
	/**
	 * Values for opinionWayOfHandle. The field starts at 0, which matches neither constant, and it
	 * stays 0 when a loaded list lacks the key.
	 */
	public final static int C_iOpinionWayOfHandle_Overwrite		= 1;				// 状况下将自己修改的意见覆盖掉
	public final static int C_iOpinionWayOfHandle_NotOverwrite = 2;					// 无意见的情况下将自己修改的意见去掉
	
	/**
	 * Values for wayOfHandle. A new object holds 0, which reads as Submit until setWayOfHandle is
	 * called. These numbers differ from the attitude codes in the base class, where Back is 4
	 * rather than 2.
	 */
	public final static int C_iFlowHandleWay_Submit				= 0;					// 提交
	public final static int C_iFlowHandleWay_SaveToDraft			= 1;					// 暂存待办
	public final static int C_iFlowHandleWay_Back					= 2;					// 回退
	public final static int C_iFlowHandleWay_Termination			= 3;					// 终止
	public final static int C_iFlowHandleWay_Archive				= 4;					// 归档
	public final static int C_iFlowHandleWay_Delete				= 5;					// 删除
	public final static int C_iFlowHandleWay_Pass					= 6;					// 传阅
	public final static int C_iFlowHandleWay_Choke				= 7;					// 打回
	public final static int C_iFlowHandleWay_ComeBack				= 8;					// 拿回
	public final static int C_iFlowHandleWay_Cancel				= 9;					// 撤销
	
	
	private int wayOfHandle;														// 处理方式
	private long arcFolderID;														// 归档文件夹ID		
	private RentedexFormHandle formHandle;											// 表单处理对象
	private List<RentedexFlowNextNode> nextNodes;										// 下一节点信息
	private boolean trace;															// 是否流程重走
	private long[] attIDs;															// 删除附件
	private int opinionWayOfHandle;													// 意见处理方式
	
	public RentedexFlowHandleOpinionForHandle() {
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	
	public boolean isTrace() {
		return this.trace;
	}
	
	
	public void setTrace(boolean trace) {
		this.trace = trace;
	}
	
	
	public long getArcFolderID() {
		return this.arcFolderID;
	}
	
	
	public void setArcFolderID(long arcFolderID) {
		this.arcFolderID = arcFolderID;
	}
	
	
	public int getWayOfHandle() {
		return this.wayOfHandle;
	}
	
	
	public void setWayOfHandle(int wayOfHandle) {
		this.wayOfHandle = wayOfHandle;
	}
	
							
	public RentedexFormHandle getFormHandle() {
		return this.formHandle;
	}
	
	public void setFormHandle(RentedexFormHandle formHandle)  {
		this.formHandle = formHandle;
	}
					
	public void setNextNodes(List<RentedexFlowNextNode> nextNodes) {
		this.nextNodes = nextNodes;
	}
		
	
	public List<RentedexFlowNextNode> getNextNodes() {
		return this.nextNodes;
	}
	
	public long[] getAttIDs() {
		return this.attIDs;
	}
	
	
	public void setAttIDs(long[] attIDs) {
		this.attIDs = attIDs;
	}
	
	public int getOpinionWayOfHandle() {
		return this.opinionWayOfHandle;
	}
	
	
	public void setOpinionWayOfHandle(int opinionWayOfHandle) {
		this.opinionWayOfHandle = opinionWayOfHandle;
	}
		
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		// The base class reads its attitude, content, hidden and associateDocuments keys from the
		// same list before the keys below are read.
		super.loadFromPropertyList_currentVersion(list);
		// Boolean.valueOf gives true only for the text "true" in any case, so a missing or
		// different value loads as false.
		this.trace = Boolean.valueOf(list.getString("trace"));
		this.arcFolderID = list.getLong("arcFolderID");
		this.attIDs = list.getLongArray("attIDs");
		this.wayOfHandle = list.getInt("wayOfHandle");
		this.formHandle = list.getEntityData("formHandle", RentedexFormHandle.class);
		this.nextNodes = PropertyListUtils.loadListFromPropertyList("nextNodes", RentedexFlowNextNode.class, list);
		// The key is optional on read, so lists without it still load and leave the field at its
		// current value; save always writes it.
		if(list.hasProperty("opinionWayOfHandle")) {
			this.opinionWayOfHandle = list.getInt("opinionWayOfHandle");
		}
	}

	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(list);
		list.setString("trace", String.valueOf(this.trace));
		list.setLong("arcFolderID", this.arcFolderID);
		list.setLongArray("attIDs", this.attIDs);
		list.setInt("wayOfHandle", this.wayOfHandle);
		list.setEntityData("formHandle", formHandle);
		PropertyListUtils.saveListToPropertyList("nextNodes", this.nextNodes, list);
		list.setInt("opinionWayOfHandle", this.opinionWayOfHandle);
	}

}
