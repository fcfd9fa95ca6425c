/*
 * Builds the request objects for calls to the discussion manager service. Each public method gets
 * a request naming the remote method from createBaseDiscussionParameter, attaches the caller's
 * token, writes its arguments into the request's call-parameter list under fixed string keys, and
 * returns the request. Nothing is sent from here and no state is kept between calls, so the
 * methods can be called in any order. The key strings, not the Java parameter names, are what ends
 * up in the list, so renaming a Java parameter is harmless but changing a key string changes the
 * request.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.publicinfo.discussion.entity.RentedexDiscussionReplyForHandle;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 讨论接口方法参数生成工具类
 */
public class RentedexDiscussionMethodParameterUtils {
	/**
	 * 创建获取指定讨论信息的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param discussionID
	 * @return
	 */
	public static RentedexRequestParameter createGetDiscussionParameter(String token, long discussionID) {
		// The method name string is the only thing that tells requests built from the same base
		// apart, so it must match the remote operation exactly.
		RentedexRequestParameter parameter = createBaseDiscussionParameter("getDiscussion");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("discussionID", discussionID);
		return parameter;
	}

	/**
	 * 创建获取指定类型下所属讨论信息的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param discussionTypeID
	 *            讨论板块ID
	 * @param spaceType
	 * 
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetDiscussionListParameter(String token, long discussionTypeID,int spaceType, int startIndex,
			int rowCount) {
		// startIndex and rowCount form the paging window and are written as given, with no range
		// check, so a zero or negative rowCount reaches the request unchanged.
		RentedexRequestParameter parameter = createBaseDiscussionParameter("getDiscussionList");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("discussionTypeID", discussionTypeID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		param.setInt("spaceType", spaceType);
		return parameter;
	}
	/**
	 * 创建获取指定讨论信息的回复列表的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param discussionID
	 * @param extParam
	 *            如果没有最新回复ID，则说明是加载最新的总回复数个回复，如果有，则根据该值获取大于该ID的最新回复
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetDiscussionReplyParameter(String token, long discussionID, long extParam, int startIndex, int rowCount) {
		RentedexRequestParameter parameter = createBaseDiscussionParameter("getDiscussionReply");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("discussionID", discussionID);
		// extParam is stored as a plain long next to the paging values, and its value is not
		// inspected here.
		param.setLong("extParam", extParam);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		return parameter;
	}

	/**
	 * 创建回复指定的讨论的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param discussionReplyForHandle
	 * @return
	 * @throws OAInterfaceException
	 */
	public static RentedexRequestParameter createReplyDiscussionParameter(String token, RentedexDiscussionReplyForHandle discussionReplyForHandle)
			throws OAInterfaceException {
		RentedexRequestParameter parameter = createBaseDiscussionParameter("replyDiscussion");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		// The whole reply entity goes in as one entry through setEntityData; it is the only
		// entity-valued entry in this class, and every other entry is a number or a string.
		param.setEntityData("discussionReplyForHandle", discussionReplyForHandle);
		return parameter;
	}

	/**
	 * 创建获取讨论类型列表的接口请求参数
	 * 
	 * @param token
	 * @param typeID
	 * @param spaceType
	 * @return
	 * @throws OAInterfaceException
	 */
	public static RentedexRequestParameter createGetDiscussionTypesParameter(String token, long typeID,int spaceType) throws OAInterfaceException{
		RentedexRequestParameter parameter = createBaseDiscussionParameter("getDiscussionTypes");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		// typeID is stored under the key discussionTypeID, the same key that the list and
		// single-type builders use, so the Java parameter name never appears in the request.
		param.setLong("discussionTypeID", typeID);
		param.setInt("spaceType", spaceType);
		return parameter;
	}
	
	/**
	 * 创建根据标题或内容搜索讨论事项
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param keyword
	 * @param type
	 *            1表示查询discussion表中数据；2表示查询replay表中数据
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createSearchDiscussions(String token, String keyword, int type,int spaceType, int startIndex,
			int rowCount) {
		RentedexRequestParameter parameter = createBaseDiscussionParameter("searchDiscussions");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		// The keyword is stored exactly as passed, with no trimming and no empty or null check,
		// and type is written as a raw int with no range check.
		param.setString("keyword", keyword);
		param.setInt("type", type);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		param.setInt("spaceType", spaceType);
		return parameter;
	}

	/**
	 * 获取指定讨论类型的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param typeID
	 *            讨论板块id
	 * @return
	 */
	public static RentedexRequestParameter createGetDiscussionTypeByTypeIDParameter(String token, long typeID) {
		RentedexRequestParameter parameter = createBaseDiscussionParameter("getDiscussionTypeByTypeID");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setLong("discussionTypeID", typeID);
		return parameter;
	}

	/**
	 * 获取最新讨论信息的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param companyID
	 *            公司ID
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createGetLatestDiscussionListParameter(String token, long companyID,int spaceType, int startIndex, int rowCount) {
		RentedexRequestParameter parameter = createBaseDiscussionParameter("getLatestDiscussionList");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		// companyID scopes the latest list, and the paging values and spaceType are added after it
		// as independent keyed entries.
		param.setLong("companyID", companyID);
		param.setInt("startIndex", startIndex);
		param.setInt("rowCount", rowCount);
		param.setInt("spaceType", spaceType);
		return parameter;
	}

	/**
	 * 获取最新讨论总数的接口请求参数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param companyID
	 * @return
	 */
	public static RentedexRequestParameter createGetLatestDiscussionTotalParameter(String token, long companyID,int spaceType) {
		RentedexRequestParameter parameter = createBaseDiscussionParameter("getLatestDiscussionTotal");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		// Takes the same companyID and spaceType as the latest-list builder but no paging window,
		// so one count request can be paired with any number of page requests for the same
		// filters.
		param.setLong("companyID", companyID);
		param.setInt("spaceType", spaceType);
		return parameter;
	}

	/**
	 * This is the shared first step of every builder in this class. It fixes the target interface
	 * name so that only the method name varies, and a new builder must start here to address the
	 * same service.
	 */
	private static RentedexRequestParameter createBaseDiscussionParameter(String methodName) {
		RentedexRequestParameter parameter = PojoRemoteCreater_Entity.createRentedexRequestParameter(
				"com.rentedex.oainterface.mobile.publicinfo.discussion.service.IRentedexDiscussionManager", methodName);
		return parameter;
	}
}
