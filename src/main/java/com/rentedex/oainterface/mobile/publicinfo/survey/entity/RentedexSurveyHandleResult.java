/*
 * One handler's result for a survey: an id, the handler person and a list of per-question result
 * items, stored in a PropertyList. Save writes the items with the generic list helper, each item
 * adding its own qType tag, and load rebuilds them through a helper for the abstract item type. It
 * extends DataPojo_Base directly, and its own load and save read and write id, handler and
 * processResults.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexSurveyHandleResult extends DataPojo_Base
{
	//ID
	private long id;
	//处理人
	private RentedexPerson handler;
	//调查问卷题目具体的处理结果
	private List<RentedexSurveyHandleResultItem> processResults;
	
	public RentedexSurveyHandleResult()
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
	public List<RentedexSurveyHandleResultItem> getProcessResults()
	{
		return processResults;
	}
	public void setProcessResults(
			List<RentedexSurveyHandleResultItem> processResults )
	{
		this.processResults = processResults;
	}
	public void setHandler( RentedexPerson handler )
	{
		this.handler = handler;
	}
	public RentedexPerson getHandler()
	{
		return handler;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		id = propertyList.getLong( "id" );
		handler = propertyList.getEntityData( "handler" , RentedexPerson.class );
		// RentedexSurveyHandleResultItem is abstract, so items are loaded through a dedicated
		// helper. Each saved item carries its qType tag from getType().
		processResults = PropertyListUtils.loadHandleResultItemListFromPropertyList( "processResults" , propertyList );
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		// Keys mirror load: "id" as a long, "handler" as a nested person, "processResults" as a
		// list. A key renamed on one side alone loses that field.
		propertyList.setLong( "id", id );
		propertyList.setEntityData( "handler" , handler );
		PropertyListUtils.saveListToPropertyList( "processResults" , processResults , propertyList );
	}
}
