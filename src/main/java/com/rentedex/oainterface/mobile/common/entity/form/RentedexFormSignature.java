/*
 * Holds one form signature field's id, name and signature type, and copies these three values to
 * and from a PropertyList under the keys "id", "name" and "signatureType".
 */
package com.rentedex.oainterface.mobile.common.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexFormSignature extends DataPojo_Base {
	
	private long	id; //字段ID
	private String	name; //字段名称，不是显示名称
	private int signatureType;
	
	/**
	 * Expected values for signatureType; nothing in this class checks that a loaded or set value
	 * is one of them.
	 */
	public static int C_iSignatureType_Signature	= 1; //图片签章
	public static int C_iSignatureType_SignName		= 2; //电子签名
	
	public RentedexFormSignature()
	{
		super();
		
		// Records this class's name and version 1 in the inherited fields; the two overrides below
		// define the layout for that version.
		this.fTypeName = RentedexFormSignature.class.getName();
		this.fVersion = 1;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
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

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList key)throws OAInterfaceException {
		// Reads the same three keys the save method writes, so a key renamed in one method must be
		// renamed in the other.
		this.id = key.getLong("id");
		this.name = key.getString("name");
		this.signatureType = key.getInt("signatureType");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList key)throws OAInterfaceException {
		key.setLong("id", this.id);
		key.setString("name", name);
		key.setInt("signatureType", this.signatureType);
	}

	
	
}
