package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 
 * 协同流程图Manager接口方法的参数工具类.
 *
 */
public class RentedexChartFlowMethodParameterUtils
{

    /**
     * 创建分页获取流程图库列表的接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param parentID 流程图库父节点ID.
     * @param startIndex 起始下标
     * @param rowCount 行数
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.chart.service.IRentedexChartFlowManager#getFlowChartLibrary(String, long, int, int)
     */
    public static RentedexRequestParameter createGetFlowChartLibraryParameter(String token, long parentID, int startIndex,
                                                                            int rowCount)
    {
        RentedexRequestParameter requestParameter = createBaseAttchmentContentParameter("getFlowChartLibrary");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // parentID is a long, and startIndex and rowCount are ints. None is range-checked here.
        callParameters.setLong("parentID", parentID);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        return requestParameter;
    }

    /**
     * 创建获取流程图库中的模板列表的接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param libraryID 流程图库ID
     * @param startIndex 起始下标
     * @param rowCount 行数
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.chart.service.IRentedexChartFlowManager#getFlowChartListItem(String, long, int, int)
     */
    public static RentedexRequestParameter createGetFlowChartListItemParameter(String token, long libraryID,
                                                                             int startIndex, int rowCount)
    {
        RentedexRequestParameter requestParameter = createBaseAttchmentContentParameter("getFlowChartListItem");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // libraryID is sent as a long under its own key, separate from the "parentID" used for
        // library lists.
        callParameters.setLong("libraryID", libraryID);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        return requestParameter;
    }

    /**
     * 根据模板Id获取流程图的接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param chartID 流程图ID
     * @param name 模板名字
     * @param attitudeCon 态度授权代码数组
     * @param flowCon 流程授权代码数组
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.chart.service.IRentedexChartFlowManager#getFlowChart(String, long, String, int[], int[])
     */
    public static RentedexRequestParameter createGetFlowChartParameter(String token, long chartID, String name,
                                                                     int[] attitudeCon, int[] flowCon)
    {
        RentedexRequestParameter requestParameter = createBaseAttchmentContentParameter("getFlowChart");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        callParameters.setLong("chartID", chartID);
        callParameters.setString("name", name);
        // attitudeCon and flowCon are sent as int arrays as given. Null or empty arrays are not
        // checked here.
        callParameters.setIntArray("attitudeCon", attitudeCon);
        callParameters.setIntArray("flowCon", flowCon);
        return requestParameter;
    }

    /**
     * 创建返回 <code>RentedexRequestParameter</code> 实例并设置方法名字的私有方法.
     * 
     * @param methodName 方法名字.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     */
    private static RentedexRequestParameter createBaseAttchmentContentParameter(String methodName)
    {
        // This helper targets IRentedexChartFlowManager. All three methods in this class go through
        // it, so the name string must match that interface exactly.
        return PojoRemoteCreater_Entity.createRentedexRequestParameter(
        		"com.rentedex.oainterface.mobile.chart.service.IRentedexChartFlowManager", methodName);
    }
}
