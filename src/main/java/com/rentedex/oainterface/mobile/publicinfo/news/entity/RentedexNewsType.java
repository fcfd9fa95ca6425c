/*
 * News board type: a RentedexPublicInfoType that reports the news board constant and adds an
 * auditor person, stored under the "auditor" key alongside the inherited fields.
 */
package com.rentedex.oainterface.mobile.publicinfo.news.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.publicinfo.common.entity.RentedexPublicInfoType;

public class RentedexNewsType extends RentedexPublicInfoType
{
	private RentedexPerson auditor;
	
	public RentedexNewsType()
	{
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	/**
	 * Fixed to the news board constant, so every instance of this class reports itself as a news
	 * board whatever data was loaded.
	 */
	@Override
	public int getPublicInfoBoardType()
	{
		return RentedexPublicInfoType.C_iPublicInfoBoardType_News;
	}

	public RentedexPerson getAuditor()
	{
		return auditor;
	}
	public void setAuditor( RentedexPerson auditor )
	{
		this.auditor = auditor;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		// Here the auditor is read before the inherited fields, while save writes it after them;
		// both sides use the same key.
		auditor = propertyList.getEntityData( "auditor" , RentedexPerson.class );
		super.loadFromPropertyList_currentVersion( propertyList );
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion( propertyList );
		propertyList.setEntityData( "auditor" , auditor );
	}	
}
