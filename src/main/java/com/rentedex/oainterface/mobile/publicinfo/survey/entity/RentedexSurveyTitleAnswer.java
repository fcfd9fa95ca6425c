/*
 * One respondent's answer text for a survey question, with its id, the respondent and the answer
 * time as a string. It extends DataPojo_Base directly, and its load and save handle the four keys
 * id, answer, respondent and answerTime in the same order both ways.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

public class RentedexSurveyTitleAnswer extends DataPojo_Base
{
	//ID
	private long id;
	//回答内容
	private String answer;
	//回答人
	private RentedexPerson respondent;
	//回答时间
	private String answerTime;
	public RentedexSurveyTitleAnswer()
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
	public String getAnswer()
	{
		return answer;
	}
	public void setAnswer( String answer )
	{
		this.answer = answer;
	}
	public RentedexPerson getRespondent()
	{
		return respondent;
	}
	public void setRespondent( RentedexPerson respondent )
	{
		this.respondent = respondent;
	}
	public String getAnswerTime()
	{
		return answerTime;
	}
	public void setAnswerTime( String answerTime )
	{
		this.answerTime = answerTime;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		id = propertyList.getLong( "id" );
		answer = propertyList.getString( "answer" );
		// respondent is a nested RentedexPerson entity read back by class, matching the
		// setEntityData call in save.
		respondent = propertyList.getEntityData( "respondent" , RentedexPerson.class );
		// answerTime stays a plain string, and no format is enforced here.
		answerTime = propertyList.getString( "answerTime" );
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		propertyList.setLong( "id", id );
		propertyList.setString( "answer", answer );
		propertyList.setEntityData( "respondent" , respondent );
		propertyList.setString( "answerTime" , answerTime );
	}
}
