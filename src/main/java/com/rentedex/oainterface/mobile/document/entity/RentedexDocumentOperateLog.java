/*
 * Holds one operation log entry for a document: an ID, the operating person, content, a
 * description and a date kept as text. The current-version load and save hooks read and write no
 * keys, so none of these fields pass through a PropertyList.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowListItem;

/**
 * 文档操作日志实体
 * 
 */
public class RentedexDocumentOperateLog extends DataPojo_Base {
	/**
	 * id
	 */
	private long id;
	/**
	 * 操作人
	 */
	private RentedexPerson operator;
	/**
	 *  内容
	 */
	private String content;
	/**
	 *  操作描述
	 */
	private String  operatorDesc;
	/**
	 * 处理时间
	 */
	private String   operatorDate;
	public RentedexDocumentOperateLog(){
		// Uses this class literal rather than getClass(), so a subclass would still record this
		// class's name.
		fTypeName = RentedexDocumentOperateLog.class.getName();
		fVersion = 1;
	}


	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public RentedexPerson getOperator() {
		return operator;
	}

	public void setOperator(RentedexPerson operator) {
		this.operator = operator;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOperatorDesc() {
		return operatorDesc;
	}

	public void setOperatorDesc(String operatorDesc) {
		this.operatorDesc = operatorDesc;
	}


	public String getOperatorDate() {
		return operatorDate;
	}


	/**
	 * Stored as given with no parsing, so any date format is accepted.
	 */
	public void setOperatorDate(String operatorDate) {
		this.operatorDate = operatorDate;
	}


	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
	}


	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
	}
	


}
