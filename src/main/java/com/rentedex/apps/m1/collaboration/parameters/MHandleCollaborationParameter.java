/*
 * Adds collaboration fields to the inherited affair-handling parameters: form data passed as a
 * single string, a list of chosen people, the circleNode flag and a backNode for returning from a
 * form-filling node.
 */
package com.rentedex.apps.m1.collaboration.parameters;

import com.rentedex.apps.m1.common.parameters.chooseperson.MChoosePersonResultParameter;
import com.rentedex.apps.m1.common.parameters.opinion.MAffairHandleParameter;
import com.rentedex.apps.m1.common.vo.workflow.MCircleBackNode;

import java.util.List;

public class MHandleCollaborationParameter extends MAffairHandleParameter {

	/**
	 * Held as one unparsed string rather than structured fields.
	 */
	private String formDataListStr;//表单数据
	private List<MChoosePersonResultParameter> showToIDList;
	
	/**
	 * 加签用的
	 */
	private boolean circleNode;
	
	/**
	 *  执行节点填单退回参数
	 */
	private MCircleBackNode backNode;

	
	public String getFormDataListStr() {
		return formDataListStr;
	}

	public void setFormDataListStr(String formDataListStr) {
		this.formDataListStr = formDataListStr;
	}

	public List<MChoosePersonResultParameter> getShowToIDList() {
		return showToIDList;
	}

	public void setShowToIDList(List<MChoosePersonResultParameter> showToIDList) {
		this.showToIDList = showToIDList;
	}

	public boolean isCircleNode() {
		return circleNode;
	}

	public void setCircleNode(boolean circleNode) {
		this.circleNode = circleNode;
	}

	/**
	 * Null unless setBackNode was called, so readers should check it before use.
	 */
	public MCircleBackNode getBackNode() {
		return backNode;
	}

	public void setBackNode(MCircleBackNode backNode) {
		this.backNode = backNode;
	}
}
