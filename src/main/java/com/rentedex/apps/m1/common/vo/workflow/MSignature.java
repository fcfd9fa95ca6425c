/*
 * Data holder for one signature record: a numeric ID, an int type code and a name.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MSignature extends MBaseVO {

	/**
	 * Codes 1 and 2 are the two values named here for signatureType; setSignatureType itself
	 * accepts any int without checking it.
	 */
	public static int C_iSignatureType_Signature = 1;  //签章
	public static int C_iSignatureType_SignName  = 2;  //签名
	
	private long signatureID;
	private int signatureType;
	private String name;
	
	public long getSignatureID() {
		return signatureID;
	}
	public void setSignatureID(long signatureID) {
		this.signatureID = signatureID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSignatureType() {
		return signatureType;
	}
	public void setSignatureType(int signatureType) {
		this.signatureType = signatureType;
	}
}
