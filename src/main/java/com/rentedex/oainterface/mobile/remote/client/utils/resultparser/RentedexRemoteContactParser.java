/*
 * Converts the replies of remote contact calls into contact entities. Each method unwraps the
 * reply into a response value and reads its content. On success seven of the methods load a paged
 * list of contacts in their in-use form, covering the private list, private group, system group,
 * department and three searches. The remaining method loads one full contact. On failure each
 * method passes the content and its own code in the 110001 to 110008 range to checkErrorResult.
 * The result is null when a successful reply has no content or when checkErrorResult returns
 * normally.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.PojoCreater_Entity;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_All;
import com.rentedex.oainterface.mobile.contacts.entity.RentedexContactDetail_Use;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

/**
 * 远程调用中-通讯结果的解析器
 * 
 *
 */
public abstract class RentedexRemoteContactParser extends RentedexRemoteResultParser_Base 
{
	/**
	 * 将Result中的内容转换为ContactDetail使用到的对象
	 * @param responseData 调用返回的结果
	 * @return 联系人分页对象
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderPrivateAddressList(PropertyList responseData) throws OAInterfaceException 
	{
		// The response value is read before anything else, since both the success flag and the
		// content come from it.
		RentedexResponseValue responeValue = getResponseValue(responseData);
		RentedexPageObject<RentedexContactDetail_Use> contactItem= null;
		PropertyList content = responeValue.getContent();
		if(responeValue.isSuccess())
		{
			if(content!=null)
			{
				// Contact pages are created through PojoCreater_Entity and typed to in-use contact
				// details; the whole content, paging data included, is then loaded in one call.
				contactItem = PojoCreater_Entity.createRentedexPageObject(RentedexContactDetail_Use.class);
				contactItem.loadFromPropertyList(content);
			}
		}
		else
		{
			// 110004 marks a failed private-list fetch; contactItem is still null if
			// checkErrorResult returns.
			checkErrorResult(110004, content);
		}
		return contactItem;
	}
	
	/**
	 * 将私人组下联系人的返回结果值转换成对象 
	 * @param responseData 调用返回的结果
	 * @return 联系人分页对象
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderPrivateTeam(PropertyList responseData) throws OAInterfaceException 
	{
		// Same flow as viewContactListUnderPrivateAddressList; only the failure code differs.
		RentedexResponseValue responeValue = getResponseValue(responseData);
		RentedexPageObject<RentedexContactDetail_Use> contactItem= null;
		PropertyList content = responeValue.getContent();
		if(responeValue.isSuccess())
		{
			if(content!=null)
			{
				contactItem = PojoCreater_Entity.createRentedexPageObject(RentedexContactDetail_Use.class);
				contactItem.loadFromPropertyList(content);
			}
		}
		else
		{
			// 110002 marks a failed private-group fetch.
			checkErrorResult(110002, content);
		}
		return contactItem;
	}

	/**
	 * 将系统组下联系人的返回结果值转换成对象 
	 * @param responseData 调用返回的结果
	 * @return 联系人分页对象
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderSystemTeam(PropertyList responseData) throws OAInterfaceException 
	{
		// Again the same paged-contact flow, so a change to one of these list methods usually
		// needs repeating in the others.
		RentedexResponseValue responeValue = getResponseValue(responseData);
		RentedexPageObject<RentedexContactDetail_Use> contactItem= null;
		PropertyList content = responeValue.getContent();
		if(responeValue.isSuccess())
		{
			if(content!=null)
			{
				contactItem = PojoCreater_Entity.createRentedexPageObject(RentedexContactDetail_Use.class);
				contactItem.loadFromPropertyList(content);
			}
		}
		else
		{
			// 110003 marks a failed system-group fetch.
			checkErrorResult(110003, content);
		}
		return contactItem;
	}

	/**
	 * 将部门下联系人的返回结果值转换成对象 
	 * @param responseData 调用返回的结果
	 * @return 联系人分页对象
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexContactDetail_Use> viewContactListUnderDepartment(PropertyList responseData) throws OAInterfaceException 
	{
		RentedexResponseValue responeValue = getResponseValue(responseData);
		RentedexPageObject<RentedexContactDetail_Use> contactItem= null;
		PropertyList content = responeValue.getContent();
		if(responeValue.isSuccess())
		{
			if(content!=null)
			{
				contactItem = PojoCreater_Entity.createRentedexPageObject(RentedexContactDetail_Use.class);
				contactItem.loadFromPropertyList(content);
			}
		}
		else
		{
			// 110001 marks a failed department fetch.
			checkErrorResult(110001, content);
		}
		return contactItem;
	}

	/**
	 * 将联系人详情的返回结果值转换成对象 
	 * @param responseData 调用返回的结果
	 * @return 联系人详情对象
	 * @throws OAInterfaceException
	 */
	public static RentedexContactDetail_All viewFullContact(PropertyList responseData) throws OAInterfaceException 
	{
		// The one method here that yields a single contact rather than a page, and the one that
		// uses the remote creator.
		RentedexResponseValue responeValue = getResponseValue(responseData);
		RentedexContactDetail_All contactDetail_All = null;
		PropertyList content = responeValue.getContent();
		if(responeValue.isSuccess())
		{
			if(content!=null)
			{
				// The full-detail object is created by the remote creator and loaded from the
				// entire content, not from a nested array.
				contactDetail_All= PojoRemoteCreater_Entity.createRentedexContactDetail_All();
				contactDetail_All.loadFromPropertyList(content);
			}
		}
		else
		{
			// 110005 marks a failed full-contact fetch.
			checkErrorResult(110005, content);
		}
		return contactDetail_All;
	}

	/**
	 * 将按姓名查询联系人的返回结果值转换成对象 
	 * @param responseData 调用返回的结果
	 * @return 联系人分页对象
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexContactDetail_Use> searchContactsByUsername(PropertyList responseData) throws OAInterfaceException 
	{
		// Name search returns the same paged in-use contact form as the group and department
		// lists.
		RentedexResponseValue responeValue = getResponseValue(responseData);
		RentedexPageObject<RentedexContactDetail_Use> contactItem= null;
		PropertyList content = responeValue.getContent();
		if(responeValue.isSuccess())
		{
			if(content!=null)
			{
				contactItem = PojoCreater_Entity.createRentedexPageObject(RentedexContactDetail_Use.class);
				contactItem.loadFromPropertyList(content);
			}
		}
		else
		{
			// 110006 marks a failed name search.
			checkErrorResult(110006, content);
		}
		return contactItem;
	}

	/**
	 * 将按类型查询联系人的返回结果值转换成对象 
	 * @param responseData 调用返回的结果
	 * @return 联系人分页对象
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexContactDetail_Use> searchContactsByOtype(PropertyList responseData) throws OAInterfaceException 
	{
		// Search by type follows the same steps as the name search.
		RentedexResponseValue responeValue = getResponseValue(responseData);
		RentedexPageObject<RentedexContactDetail_Use> contactItem= null;
		PropertyList content = responeValue.getContent();
		if(responeValue.isSuccess())
		{
			if(content!=null)
			{
				contactItem = PojoCreater_Entity.createRentedexPageObject(RentedexContactDetail_Use.class);
				contactItem.loadFromPropertyList(content);
			}
		}
		else
		{
			// 110007 marks a failed type search.
			checkErrorResult(110007, content);
		}
		return contactItem;
	}

	/**
	 * 将按电话查询联系人的返回结果值转换成对象 
	 * @param responseData 调用返回的结果
	 * @return 联系人分页对象
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexContactDetail_Use> searchContactsByPhone(PropertyList responseData) throws OAInterfaceException 
	{
		// Phone search also yields a paged list of in-use contacts; a success with no content
		// returns null, not an empty page.
		RentedexResponseValue responeValue = getResponseValue(responseData);
		RentedexPageObject<RentedexContactDetail_Use> contactItem= null;
		PropertyList content = responeValue.getContent();
		if(responeValue.isSuccess())
		{
			if(content!=null)
			{
				contactItem = PojoCreater_Entity.createRentedexPageObject(RentedexContactDetail_Use.class);
				contactItem.loadFromPropertyList(content);
			}
		}
		else
		{
			// 110008 marks a failed phone search; if checkErrorResult returns, null is returned.
			checkErrorResult(110008, content);
		}
		return contactItem;
	}
}
