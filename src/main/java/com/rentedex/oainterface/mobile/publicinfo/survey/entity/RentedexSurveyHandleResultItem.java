/*
 * Abstract result for one survey question, carrying an id and a question-type tag. Subclasses
 * report the tag through getType: 1 for choice, 2 for QA. Save writes the id and the tag under
 * "qType"; load reads only the id, since getType is fixed per subclass.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public abstract class RentedexSurveyHandleResultItem extends DataPojo_Base
{
	public static final String C_sQuestionType = "qType";
	public static final int C_iQuestionType_Choice = 1;
	public static final int C_iQuestionType_QA = 2;

	//ID
	private long id;

	public RentedexSurveyHandleResultItem()
	{
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	public long getId()
	{
		return id;
	}
	public void setId( long id )
	{
		this.id = id;
	}

	//类型
	public abstract int getType();

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		id = propertyList.getLong( "id" );
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		propertyList.setLong( "id" , id  );
		propertyList.setInt( C_sQuestionType, getType() );
	}
}
