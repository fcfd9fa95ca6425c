/*
 * Describes a survey category as a public-info board type. It extends the shared type with a flag
 * for outside participation and an auditor person. Unlike the survey title classes, load and save
 * handle their own fields first and call the superclass last, and both methods keep that same
 * order and the same keys. The flag is stored as a string and the auditor as a nested
 * RentedexPerson entity.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.publicinfo.common.entity.RentedexPublicInfoType;

/**
 * 调查管理-调查类别<br>
 *
 */
public class RentedexSurveyType extends RentedexPublicInfoType {

	/**
	 * 外部人员参与权限
	 */
	private boolean outterPermit;

	/**
	 * 审核人
	 */
	private RentedexPerson auditor;

	/**
	 * 构造方法
	 */
	public RentedexSurveyType() {
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	@Override
	public int getPublicInfoBoardType() {
		// Fixes the board type to the survey constant defined on the parent type.
		return RentedexPublicInfoType.C_iPublicInfoBoardType_Survey;
	}

	/**
	 * @return 外部人员参与权限 获取外部人员参与权限
	 */
	public boolean isOutterPermit() {
		return outterPermit;
	}

	/**
	 * @param outterPermit
	 *            外部人员参与权限 设置外部人员参与权限
	 */
	public void setOutterPermit(boolean outterPermit) {
		this.outterPermit = outterPermit;
	}

	/**
	 * @return 审核人 获取审核人
	 */
	public RentedexPerson getAuditor() {
		return auditor;
	}

	/**
	 * @param auditor
	 *            审核人 设置审核人
	 */
	public void setAuditor(RentedexPerson auditor) {
		this.auditor = auditor;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		// Only "true", in any letter case, reads as true; a null string or any other text reads as
		// false.
		outterPermit = Boolean.valueOf(aPropertyList.getString("outterPermit"));
		auditor = aPropertyList.getEntityData("auditor", RentedexPerson.class);
		super.loadFromPropertyList_currentVersion(aPropertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		aPropertyList.setString("outterPermit", String.valueOf(outterPermit));
		// The auditor is written as a whole nested entity, and load reads it back with the
		// RentedexPerson class.
		aPropertyList.setEntityData("auditor", auditor);
		super.saveToPropertyList_currentVersion(aPropertyList);
	}
}
