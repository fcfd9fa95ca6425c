package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 
 * 公告模块Manager接口方法的参数封装工具类.
 *
 */
public class RentedexBulletinMethodParameterUtils
{

    /**
     * 创建获取公告详细信息的接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param bulletinID 公告ID.
     * @param from 消息来源.
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.publicinfo.bulletin.service.IRentedexBulletinManager#getBulletin(String, long, int)
     */
    public static RentedexRequestParameter createGetBulletinParameter(String token, long bulletinID, int from)
    {
        RentedexRequestParameter requestParameter = createBaseBulletinParameter("getBulletin");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // from is an int passed as given, with no range check.
        callParameters.setLong("bulletinID", bulletinID);
        callParameters.setInt("from", from);
        return requestParameter;
    }

    /**
     * 供客户端调用查询公告列表的接口方法的参数.
     * 
     * @param token 令牌字符串
     * @param bulletinTypeID 公告分类ID
     * @param spaceType 公告空间类型
     * @param startIndex 开始条目
     * @param rowCount 每页数量
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.publicinfo.bulletin.service.IRentedexBulletinManager#getBulletinList(String, long, int, int, int)
     */
    public static RentedexRequestParameter createGetBulletinListParameter(String token, long bulletinTypeID,
                                                                        int spaceType, int startIndex, int rowCount)
    {
        // Values are stored by key, so spaceType being set last, although it is the third
        // argument, does not change what each key holds.
        RentedexRequestParameter requestParameter = createBaseBulletinParameter("getBulletinList");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // bulletinTypeID is a long, the same key getBulletinTypes and getBulletinTypeByTypeID use.
        callParameters.setLong("bulletinTypeID", bulletinTypeID);
        // startIndex and rowCount are not range-checked here. Zero or negative values reach the
        // remote call unchanged.
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        callParameters.setInt("spaceType", spaceType);
        return requestParameter;
    }

    /**
     * 创建获取公告阅读详情的接口方法的参数.
     * 
     * @param token 令牌字符串
     * @param bulletinID 公告ID
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.publicinfo.bulletin.service.IRentedexBulletinManager#getBulletinReadDetails(String, long)
     */
    public static RentedexRequestParameter createGetBulletinReadDetailsParameter(String token, long bulletinID)
    {
        RentedexRequestParameter requestParameter = createBaseBulletinParameter("getBulletinReadDetails");
        requestParameter.setToken(token);
        requestParameter.getCallParameters().setLong("bulletinID", bulletinID);
        return requestParameter;
    }

    /**
     * 创建供客户端获取公告分类列表的接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param typeID 父节点ID.
     * @param spaceType 公告空间类型
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.publicinfo.bulletin.service.IRentedexBulletinManager#getBulletinTypes(String, long, int)
     */
    public static RentedexRequestParameter createGetBulletinTypesParameter(String token, long typeID, int spaceType)
    {
        RentedexRequestParameter requestParameter = createBaseBulletinParameter("getBulletinTypes");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // The typeID argument is sent under the key "bulletinTypeID", not "typeID".
        callParameters.setLong("bulletinTypeID", typeID);
        // spaceType uses the same key here as in the list, search and latest-bulletin calls.
        callParameters.setInt("spaceType", spaceType);
        return requestParameter;
    }

    /**
     * 创建供客户端搜索功能调用的接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param keyword 搜索关键字
     * @param type 条件类型
     * @param spaceType 公告空间类型
     * @param startIndex 起始下标.
     * @param rowCount 行数.
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.publicinfo.bulletin.service.IRentedexBulletinManager#searchBulletins(String, String, int, int, int, int)
     */
    public static RentedexRequestParameter createSearchBulletinsParameter(String token, String keyword, int type,
                                                                          int spaceType, int startIndex, int rowCount)
    {
        RentedexRequestParameter requestParameter = createBaseBulletinParameter("searchBulletins");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // keyword is a single string, unlike the archive search, which sends a string array under
        // "keywords".
        callParameters.setString("keyword", keyword);
        // The condition type is stored under the key "type". It is separate from spaceType, which
        // has its own key.
        callParameters.setInt("type", type);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        callParameters.setInt("spaceType", spaceType);
        return requestParameter;
    }

    /**
     * 创建根据类型ID获取公告类型实体的接口方法的参数.
     * 
     * @param token 令牌字符串
     * @param typeID 公告类型ID
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.publicinfo.bulletin.service.IRentedexBulletinManager#getBulletinTypeByTypeID(String, long)
     */
    public static RentedexRequestParameter createGetBulletinTypeByTypeIDParameter(String token, long typeID)
    {
        RentedexRequestParameter requestParameter = createBaseBulletinParameter("getBulletinTypeByTypeID");
        requestParameter.setToken(token);
        // typeID again goes under "bulletinTypeID", matching getBulletinTypes.
        requestParameter.getCallParameters().setLong("bulletinTypeID", typeID);
        return requestParameter;
    }

    /**
     * 创建获取最新公告列表的接口方法的参数.
     * 
     * @param token 令牌字符串
     * @param companyID 单位ID
     * @param spaceType 公告空间类型
     * @param startIndex 开始条目
     * @param rowCount 每页数量
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.publicinfo.bulletin.service.IRentedexBulletinManager#getLatestBulletinList(String, long, int, int, int)
     */
    public static RentedexRequestParameter createGetLatestBulletinListParameter(String token, long companyID,
                                                                              int spaceType, int startIndex,
                                                                              int rowCount)
    {
        RentedexRequestParameter requestParameter = createBaseBulletinParameter("getLatestBulletinList");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // companyID is a long. This method and getLatestBulletinTotal use the same key, so the
        // list and its total refer to the same unit.
        callParameters.setLong("companyID", companyID);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        callParameters.setInt("spaceType", spaceType);
        return requestParameter;
    }

    /**
     * 创建获取最新公告条数的接口方法的参数.
     * 
     * @param token 令牌字符串
     * @param companyID 单位ID
     * @param spaceType 公告空间类型
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.publicinfo.bulletin.service.IRentedexBulletinManager#getLatestBulletinTotal(String, long, int)
     */
    public static RentedexRequestParameter createGetLatestBulletinTotalParameter(String token, long companyID,
                                                                               int spaceType)
    {
        RentedexRequestParameter requestParameter = createBaseBulletinParameter("getLatestBulletinTotal");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // This uses the same companyID and spaceType keys as getLatestBulletinList, so a total and
        // its list stay consistent.
        callParameters.setLong("companyID", companyID);
        callParameters.setInt("spaceType", spaceType);
        return requestParameter;
    }

    /**
     * 创建返回 <code>RentedexRequestParameter</code> 实例并设置方法名字的私有方法.
     * 
     * @param methodName 方法名字.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     */
    private static RentedexRequestParameter createBaseBulletinParameter(String methodName)
    {
        // Every bulletin request targets IRentedexBulletinManager by this exact name, and the method
        // name is matched as text.
        return PojoRemoteCreater_Entity.createRentedexRequestParameter(
        		"com.rentedex.oainterface.mobile.publicinfo.bulletin.service.IRentedexBulletinManager", methodName);
    }

}
