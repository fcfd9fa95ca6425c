package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 获取常用语模版
 * 
 */
public interface RentedexCommonUseWordsParameters {

	 /**
	  * Runtime lookup name of the common-words manager.
	  */
	 String C_sCommonUseWordsManagerName_CommonUseWords = "com.rentedex.oainterface.mobile.common.service.commonusewords.IRentedexCommonUseWordsManager";
	 
	/**
	 * 获取模版列表
	 * 
	 * @param k/v
	 *            k: 调用端平台类型及版本号，目前只有两个，iphone-1.0，andriod-1.0 必选
	 * @return 常用提醒语列表
	 */
	 String C_sCommonUseWordsMethodName_GetCommonUseWords = "getCommonUseWords";

	/**
	 * 删除常用语模版
	 * 
	 * @param k/v
	 *            k: targetID 常用语模版标识符 必选
	 * @return 常用提醒语模版修改保存结果（0：失败，1：成功）
	 */
	 String C_sCommonUseWordsMethodName_DeleteCommonUseWords = "deleteCommonUseWords";

	/**
	 * 修改保存常用语模版（单条）
	 * 
	 * @param k/v
	 *            k: targetID 常用语类型标识：0-个人；1-系统 必选 k: words 常用语内容
	 *            v： oldWords 原常用语 newWords 新常用语
	 * @return 修改保存结果（0：失败，1：成功）
	 */
	 String C_sCommonUseWordsMethodName_UpdateCommonUseWords = "updateCommonUseWords";

	/**
	 * 保存常用语模版（单条或多条）
	 * 
	 * @param k/v
	 *            k: wordsArray 常用语类型标识：0-个人；1-系统 必选 ,新常用语数组 v:targetID 常用语类型标识：0-个人; 1-系统
	 *            （注：该字段选填，如果此字段有值，则保存多条常用语，且走数组形式；否则走单条保存）
	 * @return 保存结果（0：失败，1：成功）
	 */
	 String C_sCommonUseWordsMethodName_CreateMutiCommonUseWords = "createMutiCommonUseWords";
	 /**
	  * Single-item save; the multi-item method above applies when targetID accompanies a words
	  * array.
	  */
	 String C_sCommonUseWordsMethodName_CreateSingleCommonUseWords = "createSingleCommonUseWords";
	
	/**
	 * The meaning of targetID depends on the method: for delete it identifies a template, for
	 * update and save it is the 0 personal / 1 system flag.
	 */
	String C_sCommonUseWordsParameterName_TargetID = "targetID";
	String C_sCommonUseWordsParameterName_WordsArray = "wordsArray";
	String C_sCommonUseWordsParameterName_NewWords = "newWords";
	String C_sCommonUseWordsParameterName_Words = "words";
}
