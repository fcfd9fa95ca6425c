package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * Holds one data association: an input field, an output field and a source type. The type
 * constants here are 1 to 3, while RentedexExtendFieldDefine uses the same names for 16 to 18, so
 * the two sets cannot be swapped.
 */
public class RentedexDataAssociate extends DataPojo_Base
{
	/**
	 * 表单数据关联类型为：由列表选择
	 */
	public final static int DATAASSOCIATETYPE_SELECT = 1;
	/**
	 * 表单数据关联类型为：由人员选择
	 */
	public final static int DATAASSOCIATETYPE_PERSON = 2;
	/**
	 * 表单数据关联类型为：主表数据&子表数据
	 */
	public final static int DATAASSOCIATETYPE_FORM = 3;

	/**
	 * 关联表单字段inputName
	 */
	private String refInput;
	/**
	 * 输出字段inputName
	 */
	private String refOutInput;
	/**
	 * 数据来源类型
	 * @see #DATAASSOCIATETYPE_FORM
	 * @see #DATAASSOCIATETYPE_PERSON
	 * @see #DATAASSOCIATETYPE_SELECT
	 */
	private int type;
	
	public RentedexDataAssociate()
	{
		this.fTypeName = this.getClass().getName();
	    this.fVersion = 1;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRefInput() {
		return refInput;
	}
	public void setRefInput(String refInput) {
		this.refInput = refInput;
	}
	public String getRefOutInput() {
		return refOutInput;
	}
	public void setRefOutInput(String refOutInput) {
		this.refOutInput = refOutInput;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		this.refInput = data.getString("refInput");
		this.refOutInput = data.getString("refOutInput");
		// Passed through as a plain int with no range check. Values other than 1 to 3 survive a
		// round trip unchanged.
		this.type = data.getInt("type");
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList data)throws OAInterfaceException
	{
		data.setString("refInput", this.refInput);
		data.setString("refOutInput", this.refOutInput);
		data.setInt("type", this.type);
	}
}
