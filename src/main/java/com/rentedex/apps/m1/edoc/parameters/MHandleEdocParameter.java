/*
 * Extends the shared affair-handling parameters with three strings for a document: form content,
 * plus a message and a type with the qp_ prefix, each stored as given.
 */
package com.rentedex.apps.m1.edoc.parameters;

import com.rentedex.apps.m1.common.parameters.opinion.MAffairHandleParameter;

public class MHandleEdocParameter extends  MAffairHandleParameter {
	
	private String edocFormStr;
	
	private String qp_message;
	
	/**
	 * Any string is accepted; the two values named beside it are not enforced.
	 */
	private String qp_type;//keyborad  image

	public String getQp_message() {
		return qp_message;
	}

	public void setQp_message(String qp_message) {
		this.qp_message = qp_message;
	}

	public String getQp_type() {
		return qp_type;
	}

	public void setQp_type(String qp_type) {
		this.qp_type = qp_type;
	}

	public String getEdocFormStr() {
		return edocFormStr;
	}

	public void setEdocFormStr(String edocFormStr) {
		this.edocFormStr = edocFormStr;
	}


}
