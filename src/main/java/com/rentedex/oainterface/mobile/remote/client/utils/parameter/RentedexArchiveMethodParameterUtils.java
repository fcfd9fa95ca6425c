package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 
 * 档案管理Manager接口方法参数的工具类.
 *
 */
public class RentedexArchiveMethodParameterUtils
{

    /**
     * 创建获取档案库列表接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param companyID 用户所在单位ID.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.archive.service.IRentedexArchiveManager#getArchiveLibraries(String, long)
     */
    public static RentedexRequestParameter createGetArchiveLibrariesParameter(String token, long companyID)
    {
        // The method name string must equal the interface method named in the @see tag. The key
        // below must equal the server-side parameter name.
        RentedexRequestParameter requestParameter = createBaseArchiveParameter("getArchiveLibraries");
        requestParameter.setToken(token);
        // companyID is sent as a long under the key "companyID", the same key the bulletin and
        // conference utils use for unit IDs.
        requestParameter.getCallParameters().setLong("companyID", companyID);
        return requestParameter;
    }

    /**
     * 创建获取档案列表接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param libraryType 档案库类型.
     * @param from 档案状态.
     * @param startIndex 起始下标.
     * @param rowCount 行数.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.archive.service.IRentedexArchiveManager#getArchiveList(String, String, int, int, int)
     */
    public static RentedexRequestParameter createGetArchiveListParameter(String token, String libraryType, int from,
                                                                       int startIndex, int rowCount)
    {
        RentedexRequestParameter requestParameter = createBaseArchiveParameter("getArchiveList");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // libraryType is passed through unchanged. A null or empty value is not replaced or
        // rejected here.
        callParameters.setString("libraryType", libraryType);
        // from, startIndex and rowCount are stored as given, with no range check, so zero or
        // negative values reach the remote call as they are.
        callParameters.setInt("from", from);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        return requestParameter;
    }

    /**
     * 创建用档案ID获取档案实体接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param archiveID 档案ID.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.archive.service.IRentedexArchiveManager#getArchiveByID(String, long)
     */
    public static RentedexRequestParameter createGetArchiveByIDParameter(String token, long archiveID)
    {
        RentedexRequestParameter requestParameter = createBaseArchiveParameter("getArchiveByID");
        requestParameter.setToken(token);
        requestParameter.getCallParameters().setLong("archiveID", archiveID);
        return requestParameter;
    }

    /**
     * 创建根据档案类型获取档案总数的接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param libraryType 档案库类型.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.archive.service.IRentedexArchiveManager#getArchiveTotalByLibrarie(String, String)
     */
    public static RentedexRequestParameter createGetArchiveTotalByLibrarieParameter(String token, String libraryType)
    {
        RentedexRequestParameter requestParameter = createBaseArchiveParameter("getArchiveTotalByLibrarie");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // This uses the same "libraryType" key as getArchiveList, so both calls see the value
        // under one name.
        callParameters.setString("libraryType", libraryType);
        return requestParameter;
    }

    /**
     * 创建搜索档案接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param keywords 搜索关键字.
     * @param searchType 搜索区域.
     * @param parentIdentifier 父节点ID.
     * @param startIndex 起始下标.
     * @param rowCount 行数.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.archive.service.IRentedexArchiveManager#searchArchive(String, String[], int, String, int, int)
     */
    public static RentedexRequestParameter createSearchArchiveParameter(String token, String[] keywords, int searchType,
                                                                      String parentIdentifier, int startIndex,
                                                                      int rowCount)
    {
        RentedexRequestParameter requestParameter = createBaseArchiveParameter("searchArchive");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // searchType is stored under the key "type", not "searchType".
        callParameters.setInt("type", searchType);
        // The keywords array is sent whole as a string array. Null or empty arrays are not checked
        // here.
        callParameters.setStringArray("keywords", keywords);
        // parentIdentifier is a string here, although other utils pass parent IDs as longs.
        callParameters.setString("parentIdentifier", parentIdentifier);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        return requestParameter;
    }

    /**
     * 创建返回 <code>RentedexRequestParameter</code> 实例并设置方法名字的私有方法.
     * 
     * @param methodName 方法名字.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     */
    private static RentedexRequestParameter createBaseArchiveParameter(String methodName)
    {
        // Every archive request is addressed by this fully qualified interface name plus the
        // method name. Both strings must match the remote IRentedexArchiveManager exactly, so
        // renaming the interface or a method there means changing the strings in this class too.
        return PojoRemoteCreater_Entity.createRentedexRequestParameter(
        		"com.rentedex.oainterface.mobile.archive.service.IRentedexArchiveManager", methodName);
    }

}
