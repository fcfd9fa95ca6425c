/*
 * Turns the property-list replies of remote archive calls into entity objects. Each method first
 * unwraps the reply into a response value. On success it builds either a list of archive libraries
 * from the content's "list" array or a paged object of archive items. On failure it passes a
 * method-specific code and the content to checkErrorResult. A successful reply with no content, or
 * a failure from which checkErrorResult returns, leaves the result null.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveLibrary;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.BaseCreater;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

import java.util.List;

/**
 * 远程调用中-档案柜结果的解析器
 *
 */
public abstract class RentedexRemoteArchiveParser extends RentedexRemoteResultParser_Base
{
	/**
	 * 获取档案柜数据集合
	 * @param responseData  调用返回的结果
	 * @return 获取数据后的档案柜对象集合
	 * @throws OAInterfaceException
	 */
	@SuppressWarnings("unchecked")
	public static List<RentedexArchiveLibrary> getArchiveLibrarieItem(PropertyList  responseData) throws OAInterfaceException
	{
		RentedexResponseValue responeValue = getResponseValue(responseData);
		List<RentedexArchiveLibrary> libraries = null;
		PropertyList content = responeValue.getContent();
		if(responeValue.isSuccess())
		{
			if(content!=null)
			{
				// One library object is created and loaded for each entry of the "list" array, in
				// array order, so an empty array gives an empty list rather than null.
				libraries = BaseCreater.createArrayList();
				PropertyList[] lists = content.getArray("list");
				for (PropertyList p : lists)
				{
					RentedexArchiveLibrary library = PojoRemoteCreater_Entity.createRentedexArchiveLibrary();
					library.loadFromPropertyList(p);
					libraries.add(library);
				}
			}
		}
		else
		{
			// Code 80001 marks a failed library fetch; if checkErrorResult returns normally, the
			// method still returns null.
			checkErrorResult(80001, content);
		}
		return libraries;
	}
	
	/**
	 * 获取指定档案柜下的档案数据
	 * @param responseData  调用返回的结果
	 * @return 获取数据后的档案数据集合
	 * @throws OAInterfaceException
	 */
	@SuppressWarnings("unchecked")
	public static RentedexPageObject<RentedexArchiveListItem>  getArchiveItem(PropertyList  responseData) throws OAInterfaceException
	{
		RentedexResponseValue responeValue = getResponseValue(responseData);
		RentedexPageObject<RentedexArchiveListItem> archiveListItem = null;
		PropertyList content = responeValue.getContent();
		if(responeValue.isSuccess())
		{
			if(content!=null)
			{
				// The whole content, not one array inside it, is loaded into the page object, so
				// paging data and items both come from this single list.
				archiveListItem = PojoCreater_Entity.createRentedexPageObject(RentedexArchiveListItem.class);
				archiveListItem.loadFromPropertyList(content);
			}
		}
		else
		{
			// 80002 is this method's failure code, separate from the 80001 used for libraries.
			checkErrorResult(80002, content);
		}
		return archiveListItem;
	}
	
}
