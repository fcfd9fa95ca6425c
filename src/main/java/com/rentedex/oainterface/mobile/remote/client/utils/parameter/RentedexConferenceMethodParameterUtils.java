package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceReceiptForHandle;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 
 * 会议模块Manager接口方法的参数工具类.
 *
 */
public class RentedexConferenceMethodParameterUtils
{

    /**
     * Every conference request targets IRentedexConferenceManager by this exact name, and the method
     * name is matched as text.
     */
    private static RentedexRequestParameter createBaseConferenceParameter(String methodName)
    {
        return PojoRemoteCreater_Entity.createRentedexRequestParameter(
        		"com.rentedex.oainterface.mobile.conference.service.IRentedexConferenceManager", methodName);
    }

    /**
     * 创建用户会议列表接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param companyID 所在单位ID
     * @param type 会议类型
     * @param requestType 页面请求类型
     * @param date 日期
     * @param startIndex 起始下标
     * @param rowCount 行数
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.conference.service.IRentedexConferenceManager#getConferenceList(String, long, int, int, String, int, int)
     */
    public static RentedexRequestParameter createGetConferenceListParameter(String token, long companyID, int type,
                                                                          int requestType, String date, int startIndex,
                                                                          int rowCount)
    {
        RentedexRequestParameter requestParameter = createBaseConferenceParameter("getConferenceList");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        callParameters.setLong("companyID", companyID);
        callParameters.setInt("type", type);
        callParameters.setInt("requestType", requestType);
        // date is passed as a string. Its format is not checked or converted here.
        callParameters.setString("date", date);
        // startIndex and rowCount are not range-checked, so zero or negative values pass through
        // unchanged.
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        return requestParameter;
    }

    /**
     * 创建根据会议id获取会议详细信息的接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param conferenceID 会议ID.
     * @param receiptNum 回执单号.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.conference.service.IRentedexConferenceManager#getConference(String, long, int)
     */
    public static RentedexRequestParameter createGetConferenceParameter(String token, long conferenceID, int receiptNum)
    {
        RentedexRequestParameter requestParameter = createBaseConferenceParameter("getConference");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // Values are stored by key, so setting receiptNum before conferenceID does not change the
        // request.
        callParameters.setInt("receiptNum", receiptNum);
        callParameters.setLong("conferenceID", conferenceID);
        return requestParameter;
    }

    /**
     * 获取会议参会人的回执列表和状态.
     * 
     * @param token 令牌字符串.
     * @param conferenceID 会议ID.
     * @param startIndex 起始下标.
     * @param rowCount 行数.
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.conference.service.IRentedexConferenceManager#getConferenceReceipts(String, long, int, int)
     */
    public static RentedexRequestParameter createGetConferenceReceiptsParameter(String token, long conferenceID,
                                                                              int startIndex, int rowCount)
    {
        RentedexRequestParameter requestParameter = createBaseConferenceParameter("getConferenceReceipts");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        callParameters.setLong("conferenceID", conferenceID);
        callParameters.setInt("startIndex", startIndex);
        callParameters.setInt("rowCount", rowCount);
        return requestParameter;
    }

    /**
     * 回执会议接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param assigneeId 指定回执ID
     * @param conferenceReceipt 会议回执实体对象
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @throws OAInterfaceException
     */
    public static RentedexRequestParameter createReceiptConferenceParameter(String token, long assigneeId,
                                                                          RentedexConferenceReceiptForHandle conferenceReceipt)
        throws OAInterfaceException
    {
        RentedexRequestParameter requestParameter = createBaseConferenceParameter("receiptConference");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        // assigneeId keeps this exact lower-case "Id" spelling as its key, unlike the "ID" keys
        // elsewhere in this class.
        callParameters.setLong("assigneeId", assigneeId);
        // The receipt is stored as entity data. The declared OAInterfaceException propagates, and
        // no request is returned in that case.
        callParameters.setEntityData("conferenceReceipt", conferenceReceipt);
        return requestParameter;
    }

    /**
     * 获取会议总结信息接口方法的参数.
     * 
     * @param token 令牌字符串.
     * @param conferenceID 会议ID.
     * @param companyId 所在单位ID
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.conference.service.IRentedexConferenceManager#getSummaryMessage(String, long, long)
     */
    public static RentedexRequestParameter createGetSummaryMessageParameter(String token, long conferenceID, long companyId)
    {
        RentedexRequestParameter requestParameter = createBaseConferenceParameter("getSummaryMessage");
        requestParameter.setToken(token);
        PropertyList callParameters = requestParameter.getCallParameters();
        callParameters.setLong("conferenceID", conferenceID);
        // The companyId argument is stored under the key "companyID", capital D, matching
        // getConferenceList and getConferenceSummary.
        callParameters.setLong("companyID", companyId);
        return requestParameter;
    }

    /**
     * 会议总结信息.
     * 
     * @param token 令牌字符串.
     * @param companyId 所在单位ID
     * 
     * @return 封装了方法参数信息的 <code>RentedexRequestParameter</code>.
     * 
     * @see com.rentedex.oainterface.mobile.conference.service.IRentedexConferenceManager#getConferenceSummary(String, long)
     */
    public static RentedexRequestParameter createGetConferenceSummaryParameter(String token, long companyId)
    {
        RentedexRequestParameter requestParameter = createBaseConferenceParameter("getConferenceSummary");
        requestParameter.setToken(token);
        // This uses the same "companyID" key as getSummaryMessage, although this method sends no
        // conference ID.
        requestParameter.getCallParameters().setLong("companyID", companyId);
        return requestParameter;
    }

}
