package com.rentedex.m1.utils.json;

import com.rentedex.m1.base.error.BaseErrorConstant;
import com.rentedex.m1.base.error.M1Exception;

import org.codehaus.jackson.type.TypeReference;

/**
 * 功能：JSON 与实体之间的转换（Jackson）
 */
public class JSONUtil {

	/**
	 * 功能：把实体写成 JSON 字符串（发往服务器的参数）
	 */
	public static String writeEntityToJSONString(Object entity) throws M1Exception {
		try {
			return ObjectMapperFactory.getInstance().writeValueAsString(entity);
		} catch (Exception e) {
			throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_ResolveRemotDataError, "JSON Write Error", e.toString());
		}
	}

	/**
	 * 功能：把实体写成 JSON 字符串给 CMP 页面使用，数字输出为字符串，日期输出为 yyyy-MM-dd HH:mm
	 */
	public static String writeEntityToJSONStringCMP(Object entity) throws M1Exception {
		try {
			return ObjectMapperFactory.getInstance2().writeValueAsString(entity);
		} catch (Exception e) {
			throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_ResolveRemotDataError, "JSON Write Error", e.toString());
		}
	}

	/**
	 * 功能：把 JSON 字符串解析为指定类型，空串返回 null
	 */
	public static <T> T parseJSONString(String json, Class<T> valueType) throws M1Exception {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return ObjectMapperFactory.getInstance().readValue(json, valueType);
		} catch (Exception e) {
			throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_ResolveRemotDataError, "Resolve Remot DataError", e.toString());
		}
	}

	/**
	 * 功能：把 JSON 字符串解析为泛型类型（如 MList&lt;T&gt;），空串返回 null
	 */
	public static <T> T parseJSONString(String json, TypeReference<T> valueTypeRef) throws M1Exception {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return ObjectMapperFactory.getInstance().<T>readValue(json, valueTypeRef);
		} catch (Exception e) {
			throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_ResolveRemotDataError, "Resolve Remot DataError", e.toString());
		}
	}
}
