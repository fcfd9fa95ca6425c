/*
 * Summary record for one news item: id, title, read count, issuer, board type and issue date,
 * moved to and from a PropertyList under keys matching the field names. Load and save both run the
 * RentedexListItem step first, then handle their own six keys in the same order, so a subclass
 * that calls super gets all of them. issuer and type are nested entities read back by class, and
 * issueDate is kept as an unparsed string.
 */
package com.rentedex.oainterface.mobile.publicinfo.news.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 * Summary of a news item as shown in a list. RentedexNews extends it with the full body.
 */
public class RentedexNewsListItem extends RentedexListItem
{
	//ID
	private long id;
	//标题
	private String title;
	//被阅读次数
	private int hits;
	//发起人
	private RentedexPerson issuer;
	//所属新闻讨论板块
	private RentedexNewsType type;
	//发布时间
	private String issueDate;
	
	/**
	 * Records the runtime class name in fTypeName with version 1; subclasses such as RentedexNews
	 * assign both again after this runs.
	 */
	public RentedexNewsListItem()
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
	public String getTitle()
	{
		return title;
	}
	public void setTitle( String title )
	{
		this.title = title;
	}
	public int getHits()
	{
		return hits;
	}
	public void setHits( int hits )
	{
		this.hits = hits;
	}
	public RentedexPerson getIssuer()
	{
		return issuer;
	}
	public void setIssuer( RentedexPerson issuer )
	{
		this.issuer = issuer;
	}
	public void setType( RentedexNewsType type )
	{
		this.type = type;
	}
	public RentedexNewsType getType()
	{
		return type;
	}
	public String getIssueDate()
	{
		return issueDate;
	}
	public void setIssueDate( String issueDate )
	{
		this.issueDate = issueDate;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion( propertyList );
		// Each key read here must match the one written in saveToPropertyList_currentVersion;
		// renaming one side alone breaks the round trip of that field.
		id = propertyList.getLong( "id" );
		title = propertyList.getString( "title" );
		hits = propertyList.getInt( "hits" );
		issuer = propertyList.getEntityData( "issuer" , RentedexPerson.class );
		type = propertyList.getEntityData( "type" , RentedexNewsType.class );
		issueDate = propertyList.getString( "issueDate" );
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion( propertyList );
		propertyList.setLong( "id", id );
		propertyList.setString( "title", title );
		propertyList.setInt( "hits", hits );
		propertyList.setEntityData( "issuer" , issuer );
		propertyList.setEntityData( "type" , type );
		propertyList.setString( "issueDate", issueDate );
	}
}
