/*
 * Parses the replies of remote conference calls into entities or plain values. Each method unwraps
 * the reply, reads its content and, on success, builds one of three things: a paged list of
 * conference items, receipts, or a single conference. It can also read the "Result" string as a
 * boolean or a long. On failure each method passes its own code in the 150000 to 150007 range,
 * with the content, to checkErrorResult. When a successful reply has no content, or
 * checkErrorResult returns, the default comes back: null, false or 0.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.resultparser;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConference;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceListItem;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceipt;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexResponseValue;

/**
 * 远程调用中-会议结果的解析器
 *
 */
public class RentedexRemoteConferenceParser extends RentedexRemoteResultParser_Base
{
	/**
	 * 获取未召开会议集合
	 * @param propertyList  远程调用返回数据对象
	 * @return 未召开会议集合 
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexConferenceListItem> getUnconveneConferenceList(PropertyList propertyList) throws OAInterfaceException 
	{
		// Not-yet-held, held and waiting-to-send lists all use this same pattern and item class,
		// so only the failure code tells them apart.
		RentedexPageObject<RentedexConferenceListItem> result=null;
		RentedexResponseValue responseValue=getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				// The page object is created through the remote creator with the item class given,
				// then filled from the whole content, paging data included.
				result= PojoRemoteCreater_Entity.createRentedexPageObject(RentedexConferenceListItem.class);
				result.loadFromPropertyList(property);
			}
		}
		else
		{
			// 150000 marks a failed fetch of the not-yet-held list.
			checkErrorResult(150000, property);
		}
		return result;
	}
	
	/**
	 * 获取已召开会议集合
	 * @param propertyList  远程调用返回数据对象
	 * @return 已召开会议集合 
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexConferenceListItem> getConvenedConferenceList(PropertyList propertyList) throws OAInterfaceException 
	{
		RentedexPageObject<RentedexConferenceListItem> result=null;
		RentedexResponseValue responseValue = getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				result= PojoRemoteCreater_Entity.createRentedexPageObject(RentedexConferenceListItem.class);
				result.loadFromPropertyList(property);
			}
		}
		else
		{
			// 150001 marks a failed fetch of the held list.
			checkErrorResult(150001, property);
		}
		return result;
	}
	
	/**
	 * 获取待发送的会议
	 * @param propertyList  远程调用返回数据对象
	 * @return 待发送的会议  
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexConferenceListItem> getWaitSendConferenceList(PropertyList propertyList) throws OAInterfaceException 
	{
		RentedexPageObject<RentedexConferenceListItem> result=null;
		RentedexResponseValue responseValue=getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				result = PojoRemoteCreater_Entity.createRentedexPageObject(RentedexConferenceListItem.class);
				result.loadFromPropertyList(property);
			}
		}
		else
		{
			// 150002 marks a failed fetch of the waiting-to-send list.
			checkErrorResult(150002, property);
		}
		return result;
	}
	
	/**
	 * 获取会议详情
	 * @param propertyList  远程调用返回数据对象
	 * @return 会议对象  
	 * @throws OAInterfaceException
	 */
	public static RentedexConference getConference(PropertyList propertyList) throws OAInterfaceException 
	{
		RentedexConference result=null;
		RentedexResponseValue responseValue=getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				// A single conference is created and loaded from the entire content rather than
				// from a nested array.
				result = PojoRemoteCreater_Entity.createRentedexConference();
				result.loadFromPropertyList(property);
			}
		}
		else
		{
			// 150003 marks a failed fetch of conference details.
			checkErrorResult(150003, property);
		}
		return result;
	}
	
	/**
	 * 获取会议回执集合
	 * @param propertyList  远程调用返回数据对象
	 * @return 获取会议回执集合  
	 * @throws OAInterfaceException
	 */
	public static RentedexPageObject<RentedexConferenceReceipt> getConferenceReceipts(PropertyList propertyList) throws OAInterfaceException 
	{
		RentedexPageObject<RentedexConferenceReceipt> result=null;
		RentedexResponseValue responseValue = getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				// Receipts use the same page object creation as the conference lists, but typed to
				// receipt entries.
				result=PojoRemoteCreater_Entity.createRentedexPageObject(RentedexConferenceReceipt.class);
				result.loadFromPropertyList(property);
			}
		}
		else
		{
			// 150004 marks a failed receipt-list fetch.
			checkErrorResult(150004, property);
		}
		return result;
	}
	
	/**
	 * 会议回执
	 * @param propertyList  远程调用返回数据对象
	 * @return 会议回执  
	 * @throws OAInterfaceException
	 */
	public static boolean receiptConference(PropertyList propertyList) throws OAInterfaceException 
	{
		boolean result=false;
		RentedexResponseValue responseValue = getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				// Boolean.valueOf returns true only for "true" in any letter case; any other
				// value, or null, gives false, the same as a failed or empty reply.
				result = Boolean.valueOf(property.getString("Result"));
			}
		}
		else
		{
			// 150005 marks a failed receipt submission; false is returned if checkErrorResult
			// returns.
			checkErrorResult(150005, property);
		}	
		return result;
	}
	
	/**
	 * 会议回复
	 * @param propertyList  远程调用返回数据对象
	 * @return 会议回复
	 * @throws OAInterfaceException
	 */
	public static long receiptReply(PropertyList propertyList) throws OAInterfaceException 
	{
		// 0 is returned when a successful reply has no content or when checkErrorResult returns,
		// so a caller cannot tell those cases from a real 0.
		long result=0;
		RentedexResponseValue responseValue = getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				// Long.valueOf parses the "Result" string; a null or non-numeric value throws
				// NumberFormatException instead of returning 0.
				result = Long.valueOf(property.getString("Result"));
			}
		}
		else
		{
			// 150007 is this method's failure code.
			checkErrorResult(150007, property);
		}
		return result;
	}
	
	/**
	 * 添加补充说明
	 * @param propertyList  远程调用返回数据对象
	 * @return 添加补充说明
	 * @throws OAInterfaceException
	 */
	public static long addSupplementInformation(PropertyList propertyList) throws OAInterfaceException 
	{
		// Same flow as receiptReply: a long read from "Result", or 0 by default.
		long result=0;
		RentedexResponseValue responseValue = getResponseValue(propertyList);
		PropertyList property = responseValue.getContent();
		if(responseValue.isSuccess())
		{
			if(property!=null)
			{
				// As in receiptReply, a missing or non-numeric "Result" makes Long.valueOf throw
				// NumberFormatException.
				result = Long.valueOf(property.getString("Result"));
			}
		}
		else
		{
			// 150006 is this method's failure code; it is lower than receiptReply's 150007 even
			// though this method comes later in the class.
			checkErrorResult(150006, property);
		}
		return result;
	}
}
