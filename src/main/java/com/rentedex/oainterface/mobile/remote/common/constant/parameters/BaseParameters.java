/*
 * Holds only compile-time constants: the result wrapper keys, the paging, search and identity
 * request parameter names, the type-tag keys and the business-type values used by the mobile OA
 * interface. As interface fields, they are implicitly public static final. Code that references
 * them gets the literal inlined, so changing a value changes the wire key, and every referencing
 * class must be recompiled.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 基础参数设置常量类
 *
 */
public interface BaseParameters {

	/**
	 * OA提供的各种接口均会返回的通用基础类型
	 * 
	 * 说明：
	 * 只有在业务逻辑无问题的情况下，客户端调用接口时，才会调用该返回结构，如果接口的方法执行中抛了异常，则直接返回到调用者的对应接口Error逻辑中
	 * 例子：
	 * 1.能格式化为字符串的对象会被格式化为字符串
	 * 2.能格式化成基本类型的对象会被格式化为基本类型
	 * 3.复杂类型则会被转换为PropertyMap类型
	 * 
	 * set参数：
	 * 1.值就是转换后的数据
	 * 2.键为该对象的实际类型（如果一个列表中的元素有不同类型，则其会被封装为相应的多种类型，其返回类型也会变成对应的多种）
	 */
	public final static String C_sCommonPrimitiveResult = "Result";
	/**
	 * Paired with "Result" above; the two differ only by the Array suffix.
	 */
	public final static String C_sCommonPrimitiveArrayResult = "ResultArray";
	
	/**
	 * 当接口的返回结果为消息体时，可封装为list,也可封装为String,封装为String后，客户端会自动将其转换为json格式返回给调用端。在最终的结果中 list参数对应的值也是一个json格式的字符串
	 * 针对这种情况，在调用端执行任何业务逻辑之前，需要根据下列参数对返回的结果进行判断
	 */
	public final static String C_sCommonPropertyListResult_SpaceType = "spaceType";
	/**
	 * The void marker is the four-character string "true", not a boolean, so compare it with
	 * String equality.
	 */
	public final static String C_sCommonPropertyListResult_Void = "true";
	/**
	 * Alternative "list" value for the key just above.
	 */
	public final static String C_sCommonPropertyListResult_List = "list";
	
	/**
	 * 分页器中表示起始索引的参数名
	 */
	public final static String C_sCommonParameterName_PagerStartIndex = "startIndex";
	
	/**
	 * 分页器中表示每页显示行数的参数名
	 */
	public final static String C_sCommonParameterName_PagerRowCount = "rowCount";
	
	/**
	 * 存放附件ID标识的参数名
	 */
	public final static String C_sCommonParameterName_AttID = "attID";
	
	/**
	 * 存放调用者是手机端还是pc端的参数
	 * 值为 "phone" 时，调用者是手机端
	 * 值为 "pc" 时，调用者是pc端
	 */
	public final static String C_sCommon_Type = "type";
	
	/**
	 * 存放PropertyMap结构类型的对象的数组的参数名
	 */
	public final static String C_sPropertyListArray_Name = "RentedexResponseArray";

	//数据维护版本控制
	public static final int C_iCommonPropertyList_DefaultVersion = 1;
	
	/**
	 * 存放该使用该key作为HTMLCoder的类型的标识，值为字符串
	 */
	public final static String C_sCommonPropertyList_ListTypeName = "ListTypeName";
	/**
	 * Like "ListTypeName", each type-name key's value is its own constant name spelled out, so all
	 * four stay distinct.
	 */
	public final static String C_sCommonPropertyList_PrimitiveTypeName = "PrimitiveTypeName";
	public final static String C_sCommonPropertyList_PrimitiveArrayTypeName = "PrimitiveArrayTypeName";
	public final static String C_sCommonPropertyList_ErrorTypeName = "ErrorTypeName";
	
	/**
	 * 业务类型标识，值为字符串
	 */
	public final static String C_sCommonBusinessType_Bulletin = "bulletin";
	/**
	 * Business-type values are all lowercase; matching them is exact, so "Flow" would not equal
	 * "flow".
	 */
	public final static String C_sCommonBusinessType_Discussion = "discussion";
	public final static String C_sCommonBusinessType_Flow = "flow";
	public final static String C_sCommonBusinessType_Plan = "plan";
	public final static String C_sCommonBusinessType_Schedule = "schedule";
	public final static String C_sCommonBusinessType_News = "news";
	public final static String C_sCommonBusinessType_Archive = "archive";
	public final static String C_sCommonBusinessType_Survey = "survey";
	
	/**
	 * 所有const类中，值为extendParameters时的参数名，因为这些参数均存放在http的request中，所以其值均为String
	 * 值为key，uid时，存放验证码
	 * 值为key，from时，存放手机端调用还是pc端调用，值为phone表示是手机端，值为pc时，表示是pc端
	 */
	public final static String C_sCommonParameterName_ExtendParameters = "extendParameters";
	/**
	 * Per the Javadoc above, the "from" value uses the same "phone" and "pc" strings as the "type"
	 * parameter.
	 */
	public final static String C_sCommonParameterName_FromExtend = "fromExtend";
	public final static String C_sCommonParameterName_From = "from";
	
	/**
	 * "keyword" is all lowercase, while the document and flow interfaces use "keyWord"; in
	 * string-keyed lookups these are different keys.
	 */
	public final static String C_sCommon_SearchKeyword = "keyword";
	
	/**
	 * 设置调用者的查询参数，与搜索参数结合使用
	 * 值为 true 所有可查询的项目
	 * 值为 false 本项目中可查询的内容
	 */
	public final static String C_sCommon_Request = "reqeust";
	
	/**
	 * 验证码类型的参数名
	 */
	public final static String C_sCommonParameterName_Token = "token";
	/**
	 * Identity keys mostly end in "ID", but "assId" ends in "Id"; callers must use these exact
	 * spellings.
	 */
	public final static String C_sCommonParameterName_PersonID = "personID";
	public final static String C_sCommonParameterName_CompanyID = "companyID";
	public final static String C_sCommonParameterName_DepID = "depID";
	public final static String C_sCommonParameterName_RoleType = "roleType";
	public final static String C_sCommonParameterName_assId = "assId";
}
