/*
 * Parses the replies of remote bulletin calls into bulletin entities. Every method unwraps the
 * reply into a response value and reads its content. On success it loads a single bulletin, a
 * paged bulletin list, read details, or a list of bulletin types. On failure it passes the content
 * and a method-specific code in the 400000 to 400003 range to checkErrorResult. Each method
 * returns null when a successful reply has no content, or when checkErrorResult returns normally,
 * so callers must handle null as well as exceptions.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.BaseCreater;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletin;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinListItem;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinReadInformation;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

import java.util.List;

/**
 * 远程调用中-公告结果的解析器
 */
public class RentedexRemoteBulletinParser extends RentedexRemoteResultParser_Base
{
	/**
	 * 将远程获取到的属性列表转换成指定公告对象
	 * @param propertyList 远程调用返回数据对象
	 * @return 公告对象
	 * @throws OAInterfaceException
	 */
	public static RentedexBulletin getBulletin(PropertyList propertyList)throws OAInterfaceException
	{
		// The result starts as null and is replaced only when the call succeeded and content is
		// present.
		RentedexBulletin rentedexBulletin=null;
		RentedexResponseValue responseValue=getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				// A fresh bulletin comes from the remote creator and is filled directly from the
				// whole content list.
				rentedexBulletin=PojoRemoteCreater_Entity.createRentedexBulletin();
				rentedexBulletin.loadFromPropertyList(property);
			}
		}
		else
		{
			// 400000 is this method's failure code; each of the other bulletin methods uses its
			// own, so the code shows which call failed.
			checkErrorResult(400000, property);
		}
		return rentedexBulletin;
	}
	
	/**
	 * 将远程获取到的属性列表转换成公告分页列表对象
	 * @param propertyList 远程调用返回数据对象
	 * @return 公告分页列表对象
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexBulletinListItem> getBulletinList(PropertyList propertyList) throws OAInterfaceException 
	{
		// Unlike the other methods here, the page object is created through PojoCreater_Entity
		// rather than the remote creator, with the item class given so that it is typed to
		// bulletin list items.
		RentedexPageObject<RentedexBulletinListItem> rentedexPageObject=null;
		RentedexResponseValue responseValue=getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				rentedexPageObject= PojoCreater_Entity.createRentedexPageObject(RentedexBulletinListItem.class);
				// The whole content, holding both paging data and items, is loaded in one call.
				rentedexPageObject.loadFromPropertyList(property);
			}
		}
		else
		{
			checkErrorResult(400001, property);
		}
		return rentedexPageObject;
	}
	
	/**
	 * 将远程获取到的属性列表转换成指定阅读情况对象
	 * @param propertyList 远程调用返回数据对象
	 * @return 公告阅读情况对象
	 * @throws OAInterfaceException
	 */
	public static RentedexBulletinReadInformation getBulletinReadDetails(PropertyList propertyList) throws OAInterfaceException 
	{
		RentedexBulletinReadInformation rentedexBulletinReadInformation=null;
		RentedexResponseValue responseValue=getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				// Read details are built the same way as a single bulletin: one object created and
				// loaded from the entire content.
				rentedexBulletinReadInformation= PojoRemoteCreater_Entity.createRentedexBulletinReadInformation();
				rentedexBulletinReadInformation.loadFromPropertyList(property);
			}
		}
		else
		{
			checkErrorResult(400002, property);
		}
		return rentedexBulletinReadInformation;
	}
	
	/**
	 * 将远程获取到的属性列表转换成指定公告类别对象
	 * @param propertyList 远程调用返回数据对象
	 * @return 公告类别对象
	 * @throws OAInterfaceException
	 */
	@SuppressWarnings("unchecked")
	public static List<RentedexBulletinType> getBulletinTypes(PropertyList propertyList) throws OAInterfaceException 
	{
		List<RentedexBulletinType> result=null;
		RentedexResponseValue responseValue=getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				// Types come from the content's "list" array, one object per entry in array order;
				// an empty array gives an empty list, not null.
				result = BaseCreater.createArrayList();
				PropertyList[] lists = property.getArray("list");
				for (PropertyList p : lists)
				{
					RentedexBulletinType rentedexBulletinType = PojoRemoteCreater_Entity.createRentedexBulletinType();
					rentedexBulletinType.loadFromPropertyList(p);
					result.add(rentedexBulletinType);
				}
			}
		}
		else
		{
			// 400003 marks a failed type fetch; if checkErrorResult returns, result is still null.
			checkErrorResult(400003, property);
		}
		return result;
	}
}
