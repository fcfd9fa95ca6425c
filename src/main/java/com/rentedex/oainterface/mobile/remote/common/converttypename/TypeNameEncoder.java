/*
 * Builds a forward lookup from a properties resource that maps each property key to its value, so
 * convertTypeName encodes a name by its entry and passes unknown names through unchanged. A
 * separate static helper, initfilterNameMapping, loads another resource the same way. It returns
 * that map to the caller instead of storing it in an encoder.
 */
package com.rentedex.oainterface.mobile.remote.common.converttypename;

import com.rentedex.oainterface.mobile.common.util.BaseCreater;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 类名到代码名称映射类
 */
public class TypeNameEncoder extends ConvertType_Base {

	private static TypeNameEncoder encodeTypeName = null;

	/**
	 * get a instance of this type. Real type map data loaded on this interface.
	 * */
	public static TypeNameEncoder getInstance(String Path) {
		if (encodeTypeName != null)
			return encodeTypeName;
		else
			return new TypeNameEncoder(Path);
	}

	private Map<String, String> t2cMapping;

	private TypeNameEncoder(String Path) {
		t2cMapping = BaseCreater.createHashMap();
		this.initTypeNameMapping(Path);
	}

	/**
	 * Like the decoder, this adds entries without clearing, so repeated calls accumulate and
	 * overwrite matching keys.
	 */
	public void initTypeNameMapping(String Path) {
		Properties fdata = loadRawData(Path);

		Set<Map.Entry<Object, Object>> datas = fdata.entrySet();
		String key;
		String value;
		for (Map.Entry<Object, Object> data : datas) {
			key = data.getKey().toString();
			value = data.getValue().toString();
			// A line A=b maps A to b.
			t2cMapping.put(key, value);
		}
	}

	/**
	 * 初始化某一类属性名 key：原始属性名，value：转化后名称
	 * 
	 * @param filtername
	 *            属性名转化存储的文件名
	 */
	public static Map<String, String> initfilterNameMapping(String filtername) {
		// This local map shadows the t2cMapping field, so the instance mapping is neither read nor
		// changed here; a missing resource gives an empty map.
		Map<String, String> t2cMapping = BaseCreater.createHashMap();

		Properties fdata = loadRawData(filtername);
		Set<Map.Entry<Object, Object>> datas = fdata.entrySet();
		String key;
		String value;
		for (Map.Entry<Object, Object> data : datas) {
			key = data.getKey().toString();
			value = data.getValue().toString();
			t2cMapping.put(key, value);
		}
		return t2cMapping;
	}

	@Override
    public String convertTypeName(String elementTypeName) {
		// elementTypeName convert to element TypeName .
		String encodingName = t2cMapping.get(elementTypeName);

		// Example: with A mapped to b, converting A gives b and converting C gives C.
		if (encodingName != null){
			return encodingName;
		}else{
			return elementTypeName;
		}
	}
}
