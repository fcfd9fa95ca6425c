/*
 * Hands out the type-name converters used between the presentation layer and the back end.
 * getEncoder and getDecoder both build from the same t2c mapping resource, so decoding uses the
 * same table that encoding does.
 */
package com.rentedex.oainterface.util;

import com.rentedex.oainterface.common.IConvertTypeName;
import com.rentedex.oainterface.mobile.remote.common.converttypename.TypeNameDecoder;
import com.rentedex.oainterface.mobile.remote.common.converttypename.TypeNameEncoder;

/**
 * 
 * 提供类型名称的转换器
 * 
 */
public class ConvertTypeNameFactory {
	/**
	 * 类型名称(表示层->后台)的转换文件名
	 */
	private final static String C_sTypeNameConvertFile_T2C = "com/rentedex/oainterface/mobile/remote/server/resources/typenamemapping/t2c.properties";

	/**
	 * 获得表示层到后台类型名的转换器
	 * 
	 * @return 类型名编码器
	 */
	public static IConvertTypeName getEncoder() {
		return TypeNameEncoder.getInstance(C_sTypeNameConvertFile_T2C);
	}

	/**
	 * 获得后台到表示层类型名的转换器
	 * 
	 * @return 类型名解码器
	 */
	public static IConvertTypeName getDecoder() {
		return TypeNameDecoder.getInstance(C_sTypeNameConvertFile_T2C);
	}
}
