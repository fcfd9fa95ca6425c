/*
 * Summary of one survey for list views: id, survey type, title, receivers, issuer, issue and end
 * times and read count, carried in a PropertyList. Load and save both run the RentedexListItem
 * step first, then handle the eight keys in the same order. receivers can hold several
 * organization objects; it is saved with the generic list helper and read back with an
 * organization-list helper. Both dates are kept as strings and are never parsed or compared here.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObj;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * Survey summary as shown in a list. RentedexSurvey extends it with questions, state and
 * attachments.
 */
public class RentedexSurveyListItem extends RentedexListItem
{
	//ID
	private long id;
	//所属调查问卷类型
	private RentedexSurveyType surveyType;
	//标题
	private String title;
	//调查对象（可多选）
	private List<RentedexOrganizationObj> receivers;
	//发起人
	private RentedexPerson issuer;
	//发起时间
	private String issueDate;
	//结束时间
	private String endTime;
	//被阅读次数
	private int hits;
	/**
	 * Sets fTypeName from the runtime class, so a RentedexSurvey or RentedexSurveyAfterHandle
	 * records its own class name, with version 1.
	 */
	public RentedexSurveyListItem()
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
	public RentedexSurveyType getSurveyType()
	{
		return surveyType;
	}
	public void setSurveyType( RentedexSurveyType surveyType )
	{
		this.surveyType = surveyType;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle( String title )
	{
		this.title = title;
	}
	public List<RentedexOrganizationObj> getReceivers()
	{
		return receivers;
	}
	public void setReceivers( List<RentedexOrganizationObj> receivers )
	{
		this.receivers = receivers;
	}
	public RentedexPerson getIssuer()
	{
		return issuer;
	}
	public void setIssuer( RentedexPerson issuer )
	{
		this.issuer = issuer;
	}
	public String getIssueDate()
	{
		return issueDate;
	}
	public void setIssueDate( String issueDate )
	{
		this.issueDate = issueDate;
	}	
	public String getEndTime()
	{
		return endTime;
	}

	public void setEndTime( String endTime )
	{
		this.endTime = endTime;
	}

	public void setHits( int hits )
	{
		this.hits = hits;
	}
	public int getHits()
	{
		return hits;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion( propertyList );
		id = propertyList.getLong( "id" );
		surveyType = propertyList.getEntityData( "surveyType" , RentedexSurveyType.class );
		title = propertyList.getString( "title" );
		// Read through the organization-list helper, which pairs with the generic
		// saveListToPropertyList call under the same "receivers" key.
		receivers = PropertyListUtils.loadOrganizationListFromPropertyList( "receivers" , propertyList );
		issuer = propertyList.getEntityData( "issuer" , RentedexPerson.class );
		issueDate = propertyList.getString( "issueDate" );
		// endTime is kept as the stored string; nothing here checks it against issueDate.
		endTime = propertyList.getString( "endTime" );
		hits = propertyList.getInt( "hits" );
	}
	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion( propertyList );
		// Key names and order mirror load, so a subclass that calls super gets all eight fields
		// saved before its own.
		propertyList.setLong( "id" , id );
		propertyList.setEntityData( "surveyType" , surveyType );
		propertyList.setString( "title" , title );
		PropertyListUtils.saveListToPropertyList( "receivers" , receivers , propertyList );
		propertyList.setEntityData( "issuer" , issuer );
		propertyList.setString( "issueDate" , issueDate );
		propertyList.setString( "endTime" , endTime );
		propertyList.setInt( "hits" , hits );
	}
}
