/*
 * Converts between a byte array carried in an Intent and a list of RentedexSelectPerson. Both
 * directions go through a PropertyList named "data", with the list stored under the key "list".
 * The project's byte helpers handle the byte form, and the interface library's helpers handle the
 * list form.
 */
package com.rentedex.mobile.android.contacts.utils;

import android.content.Intent;

import com.rentedex.mobile.android.common.utils.PropertyListUtils;
import com.rentedex.mobile.android.contacts.entity.RentedexSelectPerson;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

import java.util.List;

public class SelectPersonUtils {

	/**
	 * ByteArray转成 List<RentedexSelectPerson>
	 * ，（选人接口传回的ByteArray转成List<RentedexSelectPerson>对象用的）
	 * 
	 * @param data
	 * @return List<RentedexSelectPerson>选人返回数据
	 */
	@SuppressWarnings("unchecked")
	public static List<RentedexSelectPerson> loadListFromByteArray(Intent data) {
		PropertyList p = new PropertyList("data",
				-1);
		List<RentedexSelectPerson> list = null;
		// The bytes are read from the extra "sp_key" and decoded into a PropertyList that replaces
		// p.
		byte[] b = data.getByteArrayExtra("sp_key");
		p = PropertyListUtils.byteToPropertyList(b);
		// If decoding fails, the stack trace is printed and null is returned.
		try {
			list = com.rentedex.oainterface.mobile.common.util.PropertyListUtils.loadListFromPropertyList("list",
							RentedexSelectPerson.class, p);
		} catch (OAInterfaceException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * List<RentedexSelectPerson> 转成byte[]
	 * ，（给选人接口用的）
	 * 
	 * @param list 选人后传回的数据
	 * @return bytes[]
	 */
	public static byte[] saveListToByteArray(List<RentedexSelectPerson> list){
		PropertyList p = new PropertyList("data",
				-1);
		// If saving throws, the trace is only printed and p is still converted to bytes.
		try {
			com.rentedex.oainterface.mobile.common.util.PropertyListUtils.saveListToPropertyList("list",list, p);
		} catch (OAInterfaceException e) {
			e.printStackTrace();
		}
		return PropertyListUtils.propertyListToByte(p);
		
	}

}
