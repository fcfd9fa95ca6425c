/*
 * Converts the replies of remote attachment-viewing calls into text pager objects. Both methods
 * follow the same steps: unwrap the reply, then on success create a text pager and load it from
 * the content, or on failure pass the content to checkErrorResult. The two methods differ only in
 * that failure code. The result is null when a successful reply has no content, or when
 * checkErrorResult returns without throwing.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexTextPager;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

/**
 * 远程调用中-附件信息结果的解析器
 * 
 *
 */
public abstract class RentedexRemoteAttachmentContentParser extends RentedexRemoteResultParser_Base 
{
	/**
	 * 将Result中的内容转换为文本内容对象
	 * @param propertyList  远程调用返回结果
	 * @return 文本内容对象
	 * @throws OAInterfaceException
	 */
	public static RentedexTextPager getViewAttchmentContent(PropertyList propertyList) throws OAInterfaceException 
	{
		// The result stays null unless a successful reply carries content.
		RentedexTextPager rentedexTextPager=null;
		RentedexResponseValue responseValue=getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				rentedexTextPager= PojoRemoteCreater_Entity.createRentedexTextPager();
				rentedexTextPager.loadFromPropertyList(property);
			}
		}
		else
		{
			// 160000 is the failure code for this call; getViewTextAttachment uses 160001.
			checkErrorResult(160000, property);
		}
		return rentedexTextPager;
	}
	
	/**
	 * 将Result中的文件内容属性列表转换为文本内容对象
	 * @param propertyList  远程调用返回结果
	 * @return 文本内容对象
	 * @throws OAInterfaceException
	 */
	public static RentedexTextPager getViewTextAttachment(PropertyList propertyList) throws OAInterfaceException 
	{
		// Same flow as getViewAttchmentContent, so both return a text pager loaded the same way;
		// only the error code tells their failures apart.
		RentedexTextPager rentedexTextPager = null;
		RentedexResponseValue responseValue = getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				rentedexTextPager = PojoRemoteCreater_Entity.createRentedexTextPager();
				rentedexTextPager.loadFromPropertyList(property);
			}
		}
		else
		{
			checkErrorResult(160001, property);
		}
		return rentedexTextPager;
	}
}
