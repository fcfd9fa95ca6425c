/*
 * Declares form-side remote operations that stand alone, with no call order required. Most methods
 * take a Map of named values or an ID string. Each returns either a plain String or an MString or
 * MBoolean wrapper, so each implementation decides whether a reply is parsed into a wrapper or
 * handed back as raw text.
 */
package com.rentedex.mobile.android.provider.form;

import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.error.M1Exception;

import java.util.Map;

/**
 * 表单ajax请求（计算、预提交、签章、关联等）
 */
public interface MFormAjaxManager {

	String getBarCodeAttachment(Map<String, Object> params) throws M1Exception;

	/**
	 * The only method here that returns MBoolean; it takes two separate strings instead of a
	 * parameter map.
	 */
	MBoolean deleteBarCode(String refrence, String subRefrence) throws M1Exception;

	String getBarcodeParams(Map<String, Object> params) throws M1Exception;

	String decodeBarCode(Map<String, Object> params) throws M1Exception;

	/**
	 * 表单计算
	 */
	MString calculate(Map<String, Object> params) throws M1Exception;

	String dealFormRelation(Map<String, Object> params) throws M1Exception;

	/**
	 * 取签章列表
	 */
	MString getSignatureList(String paramStr) throws M1Exception;

	String showMore(Map<String, Object> params) throws M1Exception;

	String generageSubData(Map<String, Object> params) throws M1Exception;

	String addOrDelDataSubBean(Map<String, Object> params) throws M1Exception;

	/**
	 * 预提交（服务器校验表单数据）
	 */
	MString preSubmitFormData(Map<String, Object> params) throws M1Exception;

	String dealMultiEnumRelation(Map<String, Object> params) throws M1Exception;

	String dealMemberFieldRelation(Map<String, Object> params) throws M1Exception;

	/**
	 * Takes the template ID as a string plus a flowForm flag, rather than a map.
	 */
	String checkTemplateCanUse(String templateIDStr, boolean flowForm) throws M1Exception;

	String showFormRelationRecord(Map<String, Object> params) throws M1Exception;

	String getMArchiveByIDForForm(String archiveIDStr) throws M1Exception;

	String getSignatureListForForm(String paramStr) throws M1Exception;

	String dealLbsFieldRelation(Map<String, Object> params) throws M1Exception;

	/**
	 * 取当前人员的签章key
	 */
	MString getMemberIsignaturKey(Map<String, Object> params) throws M1Exception;

	String dealProjectFieldRelation(Map<String, Object> params) throws M1Exception;

	String showInscribeSignetPic(Map<String, Object> params) throws M1Exception;

	/**
	 * Returns MString like calculate, getSignatureList, preSubmitFormData and
	 * getMemberIsignaturKey, while the neighbouring methods return plain String.
	 */
	MString removeSessionMasterData(Map<String, Object> params) throws M1Exception;

	String getFormatDateValStr(Map<String, Object> params) throws M1Exception;
}
