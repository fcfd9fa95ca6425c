/*
 * Turns a byte array into a PropertyList by loading it from an in-memory stream.
 */
package com.rentedex.oainterface.util;

import com.rentedex.mobile.android.base.io.AssistByteArrayInputStream;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class PropertyListUtils
{
	public static PropertyList getPropertyListFromByteArray(byte[] ABytes) throws OAInterfaceException
	{
		PropertyList fPList = null;
		// A null input returns null rather than an empty list. A read failure becomes
		// OAInterfaceException code 2000000 with an empty message.
		if (ABytes != null)
		{
			fPList = new PropertyList("", 1);
			ByteArrayInputStream fin = new AssistByteArrayInputStream(ABytes);
			try
			{
				fPList.loadFromStream(fin);
			}
			catch (IOException e)
			{
				throw new OAInterfaceException(2000000, "");
			}
		}
		return fPList;
	}
}
