/*
 * Result for a choice question: the selected options as a string array, a review comment and the
 * text of an other option. getType returns the choice tag, so saved entries carry qType 1. Load
 * and save call the parent step first, so the id and the tag come before choiced, review and
 * otherOption.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexSurveyHandleResultItemForChoice extends RentedexSurveyHandleResultItem
{
	//所选选项
	private String[] choiced;
	//评论
	private String review;
	//其他选项的内容
	private String otherOption;
	
	public RentedexSurveyHandleResultItemForChoice()
	{
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	public String[] getChoiced()
	{
		return choiced;
	}
	public void setChoiced( String[] choiced )
	{
		this.choiced = choiced;
	}
	public void setReview( String review )
	{
		this.review = review;
	}
	public String getReview()
	{
		return review;
	}
	public void setOtherOption( String otherOption )
	{
		this.otherOption = otherOption;
	}
	public String getOtherOption()
	{
		return otherOption;
	}
	
	/**
	 * Returns 1 (C_iQuestionType_Choice); this constant, not any loaded data, decides the tag
	 * written on save.
	 */
	@Override
	public int getType()
	{
		return C_iQuestionType_Choice;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion( propertyList );
		choiced = propertyList.getStringArray( "choiced" );
		review = propertyList.getString( "review" );
		otherOption = propertyList.getString( "otherOption" );
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion( propertyList );
		propertyList.setStringArray( "choiced" , choiced  );
		propertyList.setString( "review" , review );
		propertyList.setString( "otherOption" , otherOption );
	}
}
