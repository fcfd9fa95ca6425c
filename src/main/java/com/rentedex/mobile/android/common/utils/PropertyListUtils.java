/*
 * Converts PropertyList objects to byte arrays and back, and carries them between components
 * inside Intents. Serialization uses a shared Jackson ObjectMapper that is created on first use
 * and set up by initJOSNTools. Decoding uses PropertyList.loadFromStream. makeCallIntent and
 * getCallParameters form a pair linked by the same extra name.
 */
package com.rentedex.mobile.android.common.utils;

import android.content.Intent;
import android.util.Log;

import com.rentedex.mobile.android.base.json.CustomVisibleChecker;
import com.rentedex.oainterface.common.PropertyList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.ObjectMapper;

public class PropertyListUtils {
	/**
	 * This extra key is shared by makeCallIntent and getCallParameters; changing it on one side
	 * breaks the other.
	 */
	private static final String C_sFormParamName = "saFormParam";
	/**
	 * Created on the first call to either serializing method and reused by every later call.
	 */
	private static ObjectMapper mapper = null;
	
	public static Intent makeCallIntent(String aAction,PropertyList aParam) {
		if (mapper == null) {
			initJOSNTools();
		}
		
		Intent result = new Intent(aAction);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// If serialization throws, the error is only logged and the Intent still carries
			// whatever bytes were written, which may be an empty array.
			mapper.writeValue(out, aParam);
		} catch (Exception e) {
			Log.i("tag", "convert object to json error!");
		}
		result.putExtra(C_sFormParamName, out.toByteArray());
		return result;
	}

	public static byte[] propertyListToByte(PropertyList p) {
		if (mapper == null) {
			initJOSNTools();
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			mapper.writeValue(out, p);
		} catch (Exception e) {
			Log.i("error", "convert object to json error!");
		}
		return out.toByteArray();
	}

	/**
	 * Returns null for null input or when loading throws an IOException.
	 */
	public static PropertyList byteToPropertyList(byte[] data) {
		PropertyList result = null;
		if(data ==null)
			return null;
		result = new PropertyList("", 0);
		
		ByteArrayInputStream fin = new ByteArrayInputStream(data);
			try {
				result.loadFromStream(fin);
			} catch (IOException e) {
				Log.i("error","change  byteToPropertyList error");
				result =null;
			}
			
		return result;
	}
	
	public static PropertyList getCallParameters(Intent aIntent) {
		PropertyList result = null;

		if (aIntent != null) {
			byte[] fdata = aIntent.getByteArrayExtra(C_sFormParamName);
			if (fdata != null) {
				result = new PropertyList("", 0);

				ByteArrayInputStream fin = new ByteArrayInputStream(fdata);
				long start = System.currentTimeMillis();
				try {
					// Logs the raw payload decoded as UTF-8, and afterwards the load time in
					// milliseconds.
					Log.v("tag14", new String(fdata,"utf8"));
					// An IOException here is swallowed, so the caller gets the PropertyList as far
					// as it was loaded. Null comes back only for a null Intent or a missing extra.
					result.loadFromStream(fin);
				} catch (IOException e) {
				}
				Log.v("stream",""+(System.currentTimeMillis()-start));

			}
		}
		return result;
	}
	
	private static void initJOSNTools() {
		mapper = new ObjectMapper();
		// The first visibility argument is PUBLIC_ONLY and the other four are NONE. The
		// PropertyList ignore key is added as a filter, so only members that pass this checker are
		// written to JSON.
		CustomVisibleChecker v = new CustomVisibleChecker(
				JsonAutoDetect.Visibility.PUBLIC_ONLY, JsonAutoDetect.Visibility.NONE, JsonAutoDetect.Visibility.NONE,
				JsonAutoDetect.Visibility.NONE, JsonAutoDetect.Visibility.NONE);
	    v.addFilterKey(CustomVisibleChecker.C_sIgoreField_PropertyList);
		mapper.setVisibilityChecker(v);
	}	
}
