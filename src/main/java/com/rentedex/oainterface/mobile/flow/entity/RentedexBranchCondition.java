/*
 * Describes one branch condition in a flow: condition type, forced-selection type, match area,
 * perform mode, and three strings for the condition, its Chinese text and a memo. Each field is
 * saved and loaded under a key equal to its own name, in the same order both ways. The code
 * constants are static but not final, so they are not compile-time constants and cannot serve as
 * switch case labels.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexBranchCondition extends DataPojo_Base{
	
	
	/**
	 * 分支条件类型：
	 * 	1.手动分支条件
	 * 	2.自动分支条件-表单类型
	 * 	3.自动分支条件-一般类型
	 */
	public static int C_iConditionType_Manual           = 1;
	/**
	 * Codes for conditionType: 1 manual, 2 automatic form, 3 automatic general.
	 */
	public static int C_iConditionType_AutomaticForm    = 2;
	public static int C_iConditionType_AutomaticGeneral = 3;

	/**
	 * 强制选择人员类型
	 * 	1.满足条件必须选人
	 * 	2.不满足条件必须选人（表单触犯多选人，强制选人，同时还要判断这个分支条件的结果）
	 */
	public static int C_iForceType_Condition           = 1;  
	/**
	 * Codes for forceType: 1 means a person must be chosen when the condition holds, 2 when it
	 * does not.
	 */
	public static int C_iForceType_NnCondition         = 2;
	
	/**
	 * 表单条件维度
	 * 	1.部门
	 * 	2.单位
	 * 	3.组织
	 * 	4.表单字段
	 */
	public static int C_iMatchArea_Department     	   = 1;
	/**
	 * Codes for matchArea: 1 department, 2 company, 3 group, 4 form field.
	 */
	public static int C_iMatchArea_Company        	   = 2;
	public static int C_iMatchArea_Group          	   = 3;
	public static int C_iMatchArea_FormData                      = 4;

	
	/**
	 * No constants in this class define perform mode values; it is kept as a plain int.
	 */
	private int performMode;
	private int conditionType;
	private int forceType;
	private int matchArea;
	private String conditionString;
	/**
	 * Kept beside conditionString with nothing here tying the two together, so each must be set on
	 * its own.
	 */
	private String conditionStringChinese;
	private String conditionMemo;
	
	public String getConditionString() {
		return conditionString;
	}
	public void setConditionString(String conditionString) {
		this.conditionString = conditionString;
	}
	
	public String getConditionStringChinese() {
		return conditionStringChinese;
	}
	public void setConditionStringChinese(String conditionStringChinese) {
		this.conditionStringChinese = conditionStringChinese;
	}
	
	public String getConditionMemo() {
		return conditionMemo;
	}
	public void setConditionMemo(String conditionMemo) {
		this.conditionMemo = conditionMemo;
	}
	
	public int getMatchArea() {
		return matchArea;
	}
	public void setMatchArea(int matchArea) {
		this.matchArea = matchArea;
	}
	
	public int getConditionType() {
		return conditionType;
	}
	public void setConditionType(int conditionType) {
		this.conditionType = conditionType;
	}
	
	public int getForceType() {
		return forceType;
	}
	public void setForceType(int forceType) {
		this.forceType = forceType;
	}
	
	public int getPerformMode() {
		return performMode;
	}
	public void setPerformMode(int performMode) {
		this.performMode = performMode;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		// Every key read here must match a key written in saveToPropertyList_currentVersion; a
		// renamed key on one side leaves the field at its default on load.
		performMode = pl.getInt("performMode");
		conditionType = pl.getInt("conditionType");
		forceType = pl.getInt("forceType");
		matchArea = pl.getInt("matchArea");
		conditionString = pl.getString("conditionString");
		conditionStringChinese = pl.getString("conditionStringChinese");
		conditionMemo = pl.getString("conditionMemo");
	}
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		
		pl.setInt("performMode",performMode);
		pl.setInt("conditionType",conditionType);
		pl.setInt("forceType",forceType);
		pl.setInt("matchArea",matchArea);
		pl.setString("conditionString",conditionString);
		pl.setString("conditionStringChinese",conditionStringChinese);
		pl.setString("conditionMemo",conditionMemo);
		
	}
	
	
}
