package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 
 * 附件在线查看Manager接口方法的参数封装工具类.
 *
 */
public class RentedexAttachmentContentMethodParameterUtils
{

    /**
     * 创建在线查看附件内容接口方法的参数.
     * 
     * @param token 令牌字符串
     * @param attID 附件ID
     * @param pageNum 页码
     * @param perPageWords 每页字符长度
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.common.service.attachment.IRentedexAttachmentContentManager#viewAttchmentContent(String, long, int, int)
     */
    public static RentedexRequestParameter createViewAttchmentContentParameter(String token, long attID, int pageNum,
                                                                             int perPageWords)
    {
        // The name must be spelled exactly as the interface method viewAttchmentContent, or the
        // remote method will not be found.
        RentedexRequestParameter requestParameter = createBaseAttchmentContentParameter("viewAttchmentContent");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // attID goes as a long. pageNum and perPageWords go as ints with no range check, so zero
        // or negative values pass through unchanged.
        callParameters.setLong("attID", attID);
        callParameters.setInt("pageNum", pageNum);
        callParameters.setInt("perPageWords", perPageWords);
        return requestParameter;
    }

    /**
     * 创建根据type类型获取附件内容接口方法的参数.
     * 
     * @param token 令牌字符串
     * @param attID 附件ID
     * @param pageNum 页码
     * @param perPageWords 每页字符长度
     * @param type 附件类型
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.common.service.attachment.IRentedexAttachmentContentManager#viewAttchmentContentByType(String, long, int, int, String)
     */
    public static RentedexRequestParameter createViewAttchmentContentByTypeParameter(String token, long attID,
                                                                                   int pageNum, int perPageWords,
                                                                                   String type)
    {
        // The ByType variant sends the same three keys as viewAttchmentContent and adds only the
        // "type" string.
        RentedexRequestParameter requestParameter = createBaseAttchmentContentParameter("viewAttchmentContentByType");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        callParameters.setLong("attID", attID);
        callParameters.setInt("pageNum", pageNum);
        callParameters.setInt("perPageWords", perPageWords);
        // type is passed as given. A null value is not filtered out here.
        callParameters.setString("type", type);
        return requestParameter;
    }

    /**
     * 创建在线查看文档附件内容接口方法的参数.
     * 
     * @param token 令牌字符串
     * @param attID 附件ID
     * @param pageNum 页码
     * @param perPageWords 每页字符长度
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.common.service.attachment.IRentedexAttachmentContentManager#viewTextAttachment(String, long, int, int)
     */
    public static RentedexRequestParameter createViewTextAttachmentParameter(String token, long attID, int pageNum,
                                                                           int perPageWords)
    {
        // The keys are identical to viewAttchmentContent. Only the method name selects a different
        // remote method.
        RentedexRequestParameter requestParameter = createBaseAttchmentContentParameter("viewTextAttachment");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        callParameters.setLong("attID", attID);
        callParameters.setInt("pageNum", pageNum);
        callParameters.setInt("perPageWords", perPageWords);
        return requestParameter;
    }

    /**
     * 创建根据type类型获取文档附件内容接口方法的参数.
     * 
     * @param token 令牌字符串
     * @param attID 附件ID
     * @param pageNum 页码
     * @param perPageWords 每页字符长度
     * @param type 附件类型
     * 
     * @return 封装方法参数信息的 <code>RentedexRequestParameter</code> .
     * 
     * @see com.rentedex.oainterface.mobile.common.service.attachment.IRentedexAttachmentContentManager#viewTextAttachmentByType(String, long, int, int, String)
     */
    public static RentedexRequestParameter createViewTextAttachmentByTypeParameter(String token, long attID, int pageNum,
                                                                                 int perPageWords, String type)
    {
        // This adds "type" to the viewTextAttachment keys, mirroring the ByType pair above.
        RentedexRequestParameter requestParameter = createBaseAttchmentContentParameter("viewTextAttachmentByType");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        callParameters.setLong("attID", attID);
        callParameters.setInt("pageNum", pageNum);
        callParameters.setInt("perPageWords", perPageWords);
        callParameters.setString("type", type);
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
        // All four methods here target IRentedexAttachmentContentManager by this exact name, and the
        // method name is matched as text against it.
        return PojoRemoteCreater_Entity.createRentedexRequestParameter(
        		"com.rentedex.oainterface.mobile.common.service.attachment.IRentedexAttachmentContentManager", methodName);
    }

}
