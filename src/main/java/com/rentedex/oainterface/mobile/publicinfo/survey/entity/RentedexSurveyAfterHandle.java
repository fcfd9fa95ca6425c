/*
 * A RentedexSurvey extended with one RentedexSurveyHandleResult, nested under the "result" key and
 * read and written after every inherited survey field.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexSurveyAfterHandle extends RentedexSurvey
{
	private RentedexSurveyHandleResult result;
	
	public RentedexSurveyAfterHandle()
	{
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	public void setResult( RentedexSurveyHandleResult result )
	{
		this.result = result;
	}
	public RentedexSurveyHandleResult getResult()
	{
		return result;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion( propertyList );
		// Read back as a RentedexSurveyHandleResult entity, the same type the setter takes and
		// save writes.
		result = propertyList.getEntityData( "result" , RentedexSurveyHandleResult.class );
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion( propertyList );
		propertyList.setEntityData( "result" , result );
	}	
}
