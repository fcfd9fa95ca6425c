package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 
 * 常用语Manager接口方法的参数工具类.
 *
 */
public class RentedexCommonUseWordsParameterUtils
{

    /**
     * 创建批量添加常用语接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param wordsArray 常用语字符串数组.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.common.service.commonusewords.IRentedexCommonUseWordsManager#createMutiCommonUseWords(String, String[])
     */
    public static RentedexRequestParameter createCreateMutiCommonUseWordsParameter(String token, String[] wordsArray)
    {
        RentedexRequestParameter requestParameter = createBaseArchiveParameter("createMutiCommonUseWords");
        requestParameter.setToken(token);
        // The whole array goes in one request under "wordsArray". Null or empty arrays and
        // duplicate entries are not filtered here.
        requestParameter.getCallParameters().setStringArray("wordsArray", wordsArray);
        return requestParameter;
    }

    /**
     * 创建单个添加常用语接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param words 常用语字符串.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.common.service.commonusewords.IRentedexCommonUseWordsManager#createSingleCommonUseWords(String, String)
     */
    public static RentedexRequestParameter createCreateSingleCommonUseWordsParameter(String token, String words)
    {
        RentedexRequestParameter requestParameter = createBaseArchiveParameter("createSingleCommonUseWords");
        requestParameter.setToken(token);
        // A single string is sent under "words", a different key from the batch call's
        // "wordsArray".
        requestParameter.getCallParameters().setString("words", words);
        return requestParameter;
    }

    /**
     * 创建获取常用语列表接口方法的参数.
     * 
     * @param token 令牌字符串.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.common.service.commonusewords.IRentedexCommonUseWordsManager#getCommonUseWords(String)
     */
    public static RentedexRequestParameter createGetCommonUseWordsParameter(String token)
    {
        // Only the token is set. This request carries no call parameters.
        RentedexRequestParameter requestParameter = createBaseArchiveParameter("getCommonUseWords");
        requestParameter.setToken(token);
        return requestParameter;
    }

    /**
     * 创建更新常用语接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param targetID 目标常用语ID
     * @param newWords 更新后的常用语字符串
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.common.service.commonusewords.IRentedexCommonUseWordsManager#updateCommonUseWords(String, long, String)
     */
    public static RentedexRequestParameter createUpdateCommonUseWordsParameter(String token, long targetID,
                                                                             String newWords)
    {
        RentedexRequestParameter requestParameter = createBaseArchiveParameter("updateCommonUseWords");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // targetID is a long naming the entry to replace. newWords is passed as given, including
        // null.
        callParameters.setLong("targetID", targetID);
        callParameters.setString("newWords", newWords);
        return requestParameter;
    }

    /**
     * 创建删除常用语接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param targetID 目标常用语ID
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.common.service.commonusewords.IRentedexCommonUseWordsManager#deleteCommonUseWords(String, long)
     */
    public static RentedexRequestParameter createDeleteCommonUseWordsParameter(String token, long targetID)
    {
        RentedexRequestParameter requestParameter = createBaseArchiveParameter("deleteCommonUseWords");
        requestParameter.setToken(token);
        // The delete request uses the same "targetID" key as the update request.
        requestParameter.getCallParameters().setLong("targetID", targetID);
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
        // Every method in this class goes through this helper, which targets
        // IRentedexCommonUseWordsManager. The name string must match that interface exactly.
        return PojoRemoteCreater_Entity.createRentedexRequestParameter(
        		"com.rentedex.oainterface.mobile.common.service.commonusewords.IRentedexCommonUseWordsManager", methodName);
    }
}
