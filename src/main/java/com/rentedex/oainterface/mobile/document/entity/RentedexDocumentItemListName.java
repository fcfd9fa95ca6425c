/*
 * Plain holder for one named list of document items together with a total count. Unlike the other
 * entities here, it does not extend DataPojo_Base and has no PropertyList load or save methods.
 */
package com.rentedex.oainterface.mobile.document.entity;

import java.util.List;

public class RentedexDocumentItemListName
{

	/**
	 * Calls Object's constructor; there is no type name or version to record.
	 */
	public RentedexDocumentItemListName()
	{
		super();	
	}

	/**
	 * 文件列表数据集名称，是显示文本
	 */
	private String  propertyListName;
	/**
	 * 总共文件数量
	 */
	private int     total;
	/**
	 * List<RentedexDocumentListItem> 列表项集合
	 */
	private List<RentedexDocumentListItem>    documentListItems;

	public String getPropertyListName()
	{
		return propertyListName;
	}

	public void setPropertyListName(String propertyListName)
	{
		this.propertyListName = propertyListName;
	}

	/**
	 * total is set separately and is never computed from documentListItems, so it can differ from
	 * the list's size.
	 */
	public int getTotal()
	{
		return total;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	public List<RentedexDocumentListItem> getDocumentListItems()
	{
		return documentListItems;
	}

	public void setDocumentListItems(
			List<RentedexDocumentListItem> documentListItems)
	{
		this.documentListItems = documentListItems;
	}
}
