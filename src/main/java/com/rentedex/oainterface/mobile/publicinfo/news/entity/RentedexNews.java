/*
 * Full news article: the list-item summary fields plus body content, attachments and associated
 * documents, all carried through a PropertyList. Loading and saving each run the
 * RentedexNewsListItem step first, so the summary keys (id, title, hits, issuer, type, issueDate)
 * are handled before the body, in the same order both ways. Content goes through a dedicated
 * helper, while the two lists use the generic list helpers keyed "attachments" and
 * "associateDocuments".
 */
package com.rentedex.oainterface.mobile.publicinfo.news.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexNews extends RentedexNewsListItem
{
	//正文
	private RentedexContent content;
	//附件
	private List<RentedexAttachment> attachments;
	//关联文档
	private List<RentedexAssociateDocument> associateDocuments;
	
	/**
	 * Sets fTypeName to the runtime class name and the version to 1. The superclass constructor
	 * runs first, so these assignments are the ones that stand for a RentedexNews.
	 */
	public RentedexNews()
	{
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	public RentedexContent getContent()
	{
		return content;
	}
	public void setContent( RentedexContent content )
	{
		this.content = content;
	}
	public List<RentedexAttachment> getAttachments()
	{
		return attachments;
	}
	public void setAttachments( List<RentedexAttachment> attachments )
	{
		this.attachments = attachments;
	}
	public List<RentedexAssociateDocument> getAssociateDocuments()
	{
		return associateDocuments;
	}
	public void setAssociateDocuments( List<RentedexAssociateDocument> associateDocuments )
	{
		this.associateDocuments = associateDocuments;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		// Reads the inherited summary fields first; without this call id, title and the other
		// summary fields would stay unset on a loaded article.
		super.loadFromPropertyList_currentVersion( propertyList );
		content = PropertyListUtils.loadContentFromPropertyList( propertyList );
		attachments = PropertyListUtils.loadListFromPropertyList( "attachments", RentedexAttachment.class, propertyList );
		associateDocuments = PropertyListUtils.loadListFromPropertyList( "associateDocuments", RentedexAssociateDocument.class, propertyList );
	}

	@Override
	protected void saveToPropertyList_currentVersion(
			PropertyList propertyList ) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion( propertyList);
		PropertyListUtils.saveContentToPropertyList( content , propertyList );
		PropertyListUtils.saveListToPropertyList( "attachments", attachments , propertyList );
		PropertyListUtils.saveListToPropertyList( "associateDocuments", associateDocuments , propertyList );
	}
}
