/*
 * Each public builder gets a request from the private base factory, bound to the
 * IRentedexNewsManager interface name and a remote method name. It then sets the caller's token,
 * writes typed entries into the list from getCallParameters and returns that same request. The
 * list is never stored back, so the builders depend on getCallParameters returning the request's
 * own list. The class holds no static fields, so builders share no state and can be called in any
 * order.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * Builds request parameters for IRentedexNewsManager calls. Each builder only fills in fields. None
 * checks its arguments or sends anything.
 */
public class RentedexNewsMethodParameterUtils {
	
	/**
	 * Every news builder goes through here, so the interface name lives in one place; changing it
	 * retargets all news requests at once.
	 */
	private static RentedexRequestParameter createBaseNewsParameter(String methodName) {
		return PojoRemoteCreater_Entity.createRentedexRequestParameter("com.rentedex.oainterface.mobile.publicinfo.news.service.IRentedexNewsManager", methodName);
	}

	/**
	 * 得到一个根据批定获取一个news的方法参数
	 * @param token
	 * @param newsID
	 * @param from
	 * @return
	 */
	public static RentedexRequestParameter createGetNewsParameter(String token, long newsID, int from) {
		// For example, createGetNewsParameter(token, 42, 1) gives method "getNews" with newsID
		// stored as the long 42 and from as the int 1.
		RentedexRequestParameter requestParameter = createBaseNewsParameter("getNews");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("newsID", newsID);
		parameters.setInt("from", from);
		return requestParameter;
	}
	
	/**
	 * 得到有某些新闻栏目下的新闻列表
	 * @param token 管理器服务返回的凭据
	 * @param newsType 要获取的新闻的栏目ID
	 * @param spaceType 要获取的新闻所在的Space类型
	 * @param startIndex 开始的分页索引
	 * @param rowCount 要获取的行数，如果要获取所有数据传入Integer.MAX_VALUE
	 * @return
	 */
	public static RentedexRequestParameter createGetNewsListParameter(String token,
			long newsType, int spaceType, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseNewsParameter("getNewsList");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// The newsType argument is written under the key "newsTypeID", not "newsType".
		parameters.setLong("newsTypeID", newsType);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setInt("spaceType", spaceType);
		return requestParameter;
	}

	/**
	 * 得到新闻栏目
	 * @param token
	 * @param newsTypeID 要获取的新闻栏目的ID,注意：如果需要得到一个新闻空间下的所有新闻栏目，请传入该空间绑定了的newsType
	 * @param spaceType 要获取的新闻栏目所在的空间类型
	 * @return
	 */
	public static RentedexRequestParameter createGetNewsTypesParameter(String token,
			long newsTypeID, int spaceType) {
		// The remote method is the singular "getNewsType", although the builder's name is plural.
		RentedexRequestParameter requestParameter = createBaseNewsParameter("getNewsType");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("newsTypeID", newsTypeID);
		parameters.setInt("spaceType", spaceType);
		return requestParameter;
	}

	/**
	 * 根据关键字搜索新闻列表
	 * @param token
	 * @param keyword
	 * @param type 查询的类型 0:全文检索 1: 按标题检索 2: 按照创建时间检索  
	 * @param spaceType
	 * @param startIndex
	 * @param rowCount
	 * @return
	 */
	public static RentedexRequestParameter createSearchNewses(String token,
			String keyword, int type, int spaceType, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseNewsParameter("searchNewses");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setString("keyword", keyword);
		// No range check is made on type, so values outside the documented modes reach the server
		// as given.
		parameters.setInt("type", type);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setInt("spaceType", spaceType);
		return requestParameter;
	}

	public static RentedexRequestParameter createGetNewsTypeByTypeIDParameter(
			String token, long typeID) {
		RentedexRequestParameter requestParameter = createBaseNewsParameter("getNewsTypeByTypeID");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// Like createGetNewsTypesParameter, this uses the key "newsTypeID" even though the
		// argument is named typeID.
		parameters.setLong("newsTypeID", typeID);
		return requestParameter;
	}

	/**
	 * Builds a paged "getLatestNewsList" request filtered by companyID and spaceType; startIndex
	 * and rowCount are written unchecked.
	 */
	public static RentedexRequestParameter createGetLatestNewsListParameter(
			String token, long companyID, int spaceType, int startIndex, int rowCount) {
		RentedexRequestParameter requestParameter = createBaseNewsParameter("getLatestNewsList");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("companyID", companyID);
		parameters.setInt("startIndex", startIndex);
		parameters.setInt("rowCount", rowCount);
		parameters.setInt("spaceType", spaceType);
		return requestParameter;
	}

	/**
	 * Writes the same companyID and spaceType keys as createGetLatestNewsListParameter but no
	 * paging keys.
	 */
	public static RentedexRequestParameter createGetLatestNewsTotalParameter(
			String token, long companyID, int spaceType) {
		RentedexRequestParameter requestParameter = createBaseNewsParameter("getLatestNewsTotal");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		parameters.setLong("companyID", companyID);
		parameters.setInt("spaceType", spaceType);
		return requestParameter;
	}
}
