/*
 * Pairs an operation id with a display name; the constants supply the ids for eight operation
 * kinds.
 */
package com.rentedex.mobile.android.common.entity;

public class ProssOperEntity {
	/**
	 * The ids run from 1 to 8 with no gaps; the constructor and setOperId accept any int without
	 * checking it against them.
	 */
	public static final int  C_iProssOperID_Ht=1;
	/**转送*/
	public static final int C_iProssOperID_ZZ=2;
	/**暂存待办*/
	public static final int C_iProssOperID_ZC=3;
	/**加签*/
	public static final int C_iProssOperID_Add=4;

	public static final int C_iProssOperID_Hq=5;
	public static final int C_iProssOperID_Zh=6;
	public static final int C_iProssOperID_CY=7;
	public static final int C_iProssOperID_CX=8;
	private int operId;
	private String operName;
	public ProssOperEntity(int aiOperId,String aOperName){
		this.operId=aiOperId;
		this.operName=aOperName;
	}
	
	public String getOperName() {
		return operName;
	}
	public void setOperName(String operName) {
		this.operName = operName;
	}
	public int getOperId() {
		return operId;
	}
	public void setOperId(int operId) {
		this.operId = operId;
	}
}
