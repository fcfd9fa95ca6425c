/*
 * Builds a reverse lookup from a properties resource: each value in the file becomes a key that
 * maps back to its property key. convertTypeName then turns a coded name back into the name it was
 * listed under. Names with no entry pass through unchanged.
 */
package com.rentedex.oainterface.mobile.remote.common.converttypename;

import com.rentedex.oainterface.mobile.common.util.BaseCreater;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 代码名称到类名映射类
 */
public class TypeNameDecoder extends ConvertType_Base {

	private static TypeNameDecoder decodeTypeName = null;

	/**
	 * get a instance of this type. Real type map data loaded on this interface.
	 * */
	public static TypeNameDecoder getInstance(String Path) {
		// Returns decodeTypeName when it has been set; otherwise builds and returns a new decoder
		// loaded from Path.
		if (decodeTypeName != null)
			return decodeTypeName;
		else
			return new TypeNameDecoder(Path);
	}

	private Map<String, String> c2tMapping;

	private TypeNameDecoder(String Path) {
		c2tMapping = BaseCreater.createHashMap();
		this.initTypeNameMapping(Path);
	}

	/**
	 * Adds entries to the existing map without clearing it, so a second call merges in another
	 * resource and overwrites matching keys.
	 */
	public void initTypeNameMapping(String Path) {
		Properties fdata = loadRawData(Path);

		Set<Map.Entry<Object, Object>> datas = fdata.entrySet();
		String key;
		String value;
		for (Map.Entry<Object, Object> data : datas) {
			key = data.getKey().toString();
			value = data.getValue().toString();
			// Stored value-to-key, the reverse of TypeNameEncoder: a line A=b yields b mapped to
			// A. If two keys share a value, the entry the Properties iteration visits last wins.
			c2tMapping.put(value, key);
		}

	}

	@Override
    public String convertTypeName(String elementTypeName) {
		String result = c2tMapping.get(elementTypeName);

		if (result != null)
			return result;
		else
			return elementTypeName;
	}

}
