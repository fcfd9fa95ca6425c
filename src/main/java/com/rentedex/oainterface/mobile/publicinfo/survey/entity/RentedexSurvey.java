/*
 * Full survey: the list-item summary plus its questions, anonymity flag, description text,
 * handling state and attachments, serialized through a PropertyList. Both directions call the
 * RentedexSurveyListItem step first, then process the same keys in the same order. Questions are
 * saved with the generic list helper but loaded through a survey-title helper, and the anonymity
 * flag travels as text.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexSurvey extends RentedexSurveyListItem
{
	//调查问卷标题
	private List<RentedexSurveyTitleBase> surveyTitles;
	//是否匿名
	private boolean anonymous;
	//问卷说明
	private String decription;
	//处理状态（参考该类的常量定义）
	private int state;
	/**
	 * Values for state: 0 Undo, 1 Doing, 2 Done. setState and load accept any int without checking
	 * it against these.
	 */
	public static final int C_iHandleState_Undo = 0;
	public static final int C_iHandleState_Doing = 1;
	public static final int C_iHandleState_Done = 2;
	//附件
	private List<RentedexAttachment> attachments;
	
	public RentedexSurvey()
	{
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	public List<RentedexSurveyTitleBase> getSurveyTitles()
	{
		return surveyTitles;
	}
	public void setSurveyTitles( List<RentedexSurveyTitleBase> surveyTitles )
	{
		this.surveyTitles = surveyTitles;
	}
	public boolean isAnonymous()
	{
		return anonymous;
	}
	public void setAnonymous( boolean anonymous )
	{
		this.anonymous = anonymous;
	}
	public String getDecription()
	{
		return decription;
	}
	public void setDecription( String decription )
	{
		this.decription = decription;
	}
	public int getState()
	{
		return state;
	}
	public void setState( int state )
	{
		this.state = state;
	}
	public List<RentedexAttachment> getAttachments()
	{
		return attachments;
	}
	public void setAttachments( List<RentedexAttachment> attachments )
	{
		this.attachments = attachments;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion( propertyList );
		// RentedexSurveyTitleBase is abstract, so titles are loaded through a dedicated helper
		// instead of the class-based list loader. Each saved title carries its titleObjType tag.
		surveyTitles = PropertyListUtils.loadSurveyTitleListFromPropertyList( "surveyTitles", propertyList );
		// Boolean.valueOf gives true only for the text "true" in any letter case; "false", a null
		// string or any other text gives false.
		anonymous = Boolean.valueOf( propertyList.getString( "anonymous" ) );
		decription = propertyList.getString( "decription" );
		state = propertyList.getInt( "state" );
		attachments = PropertyListUtils.loadListFromPropertyList( "attachments" , RentedexAttachment.class, propertyList );
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion( propertyList );
		PropertyListUtils.saveListToPropertyList( "surveyTitles", surveyTitles , propertyList );
		// Written as the text "true" or "false" to match the string parse in load.
		propertyList.setString( "anonymous", String.valueOf( anonymous ) );
		propertyList.setString( "decription" , decription );
		propertyList.setInt( "state" , state );
		PropertyListUtils.saveListToPropertyList( "attachments", attachments, propertyList );
	}

}
