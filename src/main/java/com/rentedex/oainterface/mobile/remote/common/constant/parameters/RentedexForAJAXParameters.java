package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * 产生AJAX异步请求所需要的返回值参数
 *
 */
public interface RentedexForAJAXParameters {

	
	/**
	 * Runtime lookup name of the AJAX helper manager; it must match the interface name character
	 * for character.
	 */
	String C_sforAJAXManagerName_ForAJAX = "com.rentedex.oainterface.mobile.forAJAX.service.IRentedexForAJAXManger";
	
	/**
	 * 计算表单中两个时间相差的天数，并将其将结果设置在对应时间表单中第三个对应的输入框内
	 * @param k/v   
	        benginDate   String   (2011-01-01) 格式：   开始时间  
	        endDate   String  (2011-01-01)   格式：结束时间
	 * @return 返回相差的天数
	 */
	String C_sforAJAXMethodName_GetDifferDate = "getDifferDate";
	
	/**
	 * 处理后结果： k:workDate 工作日期 v:日期，例如：20110101
	 * @param k/v   
	        benginDate   String   (2011-01-01) 格式，   开始时间  
	        endDate   String  (2011-01-01) 格式   结束时间
	 */
	String C_sforAJAXMethodName_GetWorkDate = "getWorkDate";
	
	/**
	 * 返回（结束时间-开始时间）
	 * @param k/v   
	        benginDateTime   String   (2011-01-01 00:00) 格式，   开始时间  
	        endDateTime   String  (2011-01-01 00:00) 格式   结束时间
	 * @return 返回相差的天数（格式：Day day Hour hour Minute minute Second second）
	 */
	String C_sforAJAXMethodName_GetDifferDateTime = "getDifferDateTime";
	
	/**
	 * Date keys take text such as 2011-01-01, and the DateTime pair adds hours and minutes, as in
	 * 2011-01-01 00:00. getWorkDate returns workDate as digits, for example 20110101.
	 */
	String C_sforAJAXParameterName_BenginDate = "benginDate";
	String C_sforAJAXParameterName_EndDate = "endDate";
	String C_sforAJAXParameterName_BenginDateTime = "benginDateTime";
	String C_sforAJAXParameterName_EndDateTime = "endDateTime";
}
