package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

/**
 * Method and key names for the flow chart service. They are matched as strings at runtime, so any
 * spelling change breaks calls.
 */
public interface RentedexChartFlowParameters {

	String C_sChartFlowManagerName_ChartFlow = "com.rentedex.oainterface.mobile.chart.service.IRentedexChartFlowManager";

	/**
	 * 获取流转图主列表 返回格式： sn 序号 name 详细名称 flowCon 流向内容 attitudeCon 态度内容 status
	 * 关联消息状态 subject 主题
	 */
	String C_sChartFlowMethodName_GetFlowChartListItem = "getFlowChartListItem";

	String C_sChartFlowMethodName_GetFlowChart = "getFlowChart";

	String C_sChartFlowMethodName_GetFlowChartLibrary = "getFlowChartLibrary";

	// 流转图名称
	String C_sChartFlowParameterName_Name = "name";

	// 公文ID
	String C_sChartFlowParameterName_ChartID = "chartID";

	// 父节点ID
	String C_sChartFlowParameterName_ParentID = "parentID";

	// 流向内容
	String C_sChartFlowParameterName_FlowCon = "flowCon";

	// 态度内容
	String C_sChartFlowParameterName_AttitudeCon = "attitudeCon";

	// ID
	String C_sChartFlowParameterName_LibraryID = "libraryID";
}
