/*
 * Result for a QA question: one answer string on top of the inherited id. getType returns 2, so
 * saved entries carry that qType, and save and load call the parent first, so the id and the tag
 * are handled before "answer".
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexSurveyHandleResultItemForQA extends
		RentedexSurveyHandleResultItem
{
	//回答内容
	private String answer;
	
	public RentedexSurveyHandleResultItemForQA()
	{
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	public String getAnswer()
	{
		return answer;
	}
	public void setAnswer( String answer )
	{
		this.answer = answer;
	}

	@Override
	public int getType()
	{
		return C_iQuestionType_QA;
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion( propertyList );
		propertyList.setString( "answer" , answer );
	}

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion( propertyList );
		// Mirrors the "answer" key written in save; the tag written by the parent is not read back
		// here.
		answer = propertyList.getString( "answer" );
	}
}
