/*
 * Fetches public news data from the server through an injected request executor and turns each
 * reply into news entities. Every method follows the same three steps: a static helper builds the
 * request parameter from the caller's arguments, the executor is given that parameter plus an
 * anonymous handler, and the handler's getResult turns the reply's PropertyList into the return
 * type. Single records and page objects are filled with loadFromPropertyList on a fresh instance,
 * type lists are read from the "list" key, and the latest-news total from the "Result" key. The
 * executor field is the only state and is set once in the constructor.
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISANewsManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNews;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsListItem;
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsType;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexNewsMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * 公告管理Manager
 * 
 */
public class SANewsManagerHttpImpl implements ISANewsManager {
	
	/**
	 * 数据请求执行器
	 */
	private IDataRequestExecutor dataRequestExecutor;

	/**
	 * Every request method calls the stored executor, and the constructor does no null check, so a
	 * null executor only fails, with a NullPointerException, on the first request.
	 */
	public SANewsManagerHttpImpl(IDataRequestExecutor dataRequestExecutor){
		this.dataRequestExecutor = dataRequestExecutor;
	}
	
	/**
	 * Builds the request from token, news ID and from, then maps the response into a new
	 * RentedexNews.
	 */
	@Override
	public RentedexNews getNews(String token,long newsID,int from) 
			throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexNewsMethodParameterUtils.createGetNewsParameter(token, newsID, from);
		// 执行请求
		RentedexNews result = dataRequestExecutor.executeRequest(rd, 
			new AbsBizHttpResponseHandler<RentedexNews>() {
				// 结果转换
				@Override
				public RentedexNews getResult(PropertyList p) throws OAInterfaceException {
					// A fresh entity is created for each reply and filled from the PropertyList by
					// loadFromPropertyList.
					RentedexNews news = new RentedexNews();
					news.loadFromPropertyList(p);
					return news;
				}
		});
		//返回
		return result;
	}

	/**
	 * startIndex and rowCount go to the parameter helper unchanged, so paging rules such as
	 * whether the index starts at zero are decided by the helper or the server, not here.
	 */
	@Override
	public RentedexPageObject<RentedexNewsListItem> getNewsList(String token, long newsTypeID,
			int spaceType, int startIndex, int rowCount)
			throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexNewsMethodParameterUtils.createGetNewsListParameter(token, newsTypeID, spaceType, startIndex, rowCount);
		// 执行请求
		RentedexPageObject<RentedexNewsListItem> result = dataRequestExecutor.executeRequest(rd, 
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexNewsListItem>>() {
					// 结果转换
					@Override
					public RentedexPageObject<RentedexNewsListItem> getResult(PropertyList p) throws OAInterfaceException {
						// The element class is passed explicitly because the generic argument is
						// erased at runtime; the class object is the only item-type information
						// the page object receives here.
						RentedexPageObject<RentedexNewsListItem> newsList = new RentedexPageObject<RentedexNewsListItem>(RentedexNewsListItem.class);					
						newsList.loadFromPropertyList(p);
						return newsList;
					}
					
		});
		//返回
		return result;
	}	
	
	@Override
	public List<RentedexNewsType> getNewsTypes(String token, long typeID, int spaceType) 
			throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexNewsMethodParameterUtils.createGetNewsTypesParameter(token,typeID,spaceType);
		// 执行请求
		List<RentedexNewsType> result = dataRequestExecutor.executeRequest(rd, 
				new AbsBizHttpResponseHandler<List<RentedexNewsType>>() {
					// Unlike getNewsTypeByTypeID, the reply is not loaded into one entity; each
					// entry under the "list" key is converted to a RentedexNewsType.
					@Override
					// 结果转换
					public List<RentedexNewsType> getResult(PropertyList p) throws OAInterfaceException {
						//解析return为List-->RentedexNewsType
						return PropertyListUtils.loadListFromPropertyList("list", RentedexNewsType.class, p);
					}			
		});

		//返回
		return result;
	}

	/**
	 * Same paging shape as getNewsList, but the request is built from a keyword and type instead
	 * of a news type ID; the reply is parsed the same way.
	 */
	@Override
	public RentedexPageObject<RentedexNewsListItem> searchNewses(String token,
			String keyword, int type, int spaceType, int startIndex,
			int rowCount) throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexNewsMethodParameterUtils.createSearchNewses(token, keyword, type, spaceType, startIndex, rowCount);
		// 执行请求
		RentedexPageObject<RentedexNewsListItem> result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexNewsListItem>>() {
					// 结果转换
					@Override
					public RentedexPageObject<RentedexNewsListItem> getResult(PropertyList p) throws OAInterfaceException {
						RentedexPageObject<RentedexNewsListItem> search = new RentedexPageObject<RentedexNewsListItem>(RentedexNewsListItem.class);					
						search.loadFromPropertyList(p);
						return search;
					}
					
		});
		//返回
		return result;
	}

	@Override
	public RentedexNewsType getNewsTypeByTypeID(String token, long typeID)
			throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexNewsMethodParameterUtils.createGetNewsTypeByTypeIDParameter(token, typeID);
		// 执行请求
		RentedexNewsType result = dataRequestExecutor.executeRequest(rd, 
				new AbsBizHttpResponseHandler<RentedexNewsType>() {
					// 结果转换
					@Override
					public RentedexNewsType getResult(PropertyList p) throws OAInterfaceException {
						// One RentedexNewsType is built from the whole reply, where getNewsTypes
						// instead reads a list of them.
						RentedexNewsType type = new RentedexNewsType();
						type.loadFromPropertyList(p);
						return type;
					}
		});
		//返回
		return result;
	}

	/**
	 * Latest news is scoped by companyID and spaceType rather than by a news type; the reply maps
	 * to the same page object as the other list calls.
	 */
	@Override
	public RentedexPageObject<RentedexNewsListItem> getLatestNewsList(String token,
			long companyID, int spaceType, int startIndex, int rowCount)
			throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexNewsMethodParameterUtils.createGetLatestNewsListParameter(token, companyID,spaceType, startIndex, rowCount);
		// 执行请求
		RentedexPageObject<RentedexNewsListItem> result = dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexNewsListItem>>() {
					// 结果转换
					@Override
					public RentedexPageObject<RentedexNewsListItem> getResult(PropertyList p) throws OAInterfaceException {
						RentedexPageObject<RentedexNewsListItem> newsList = new RentedexPageObject<RentedexNewsListItem>(RentedexNewsListItem.class);					
						newsList.loadFromPropertyList(p);
						return newsList;
					}				
		});
		//返回
		return result;
	}

	/**
	 * The count is read from the reply's "Result" key; the handler yields an Integer that is
	 * unboxed into an int, so a null result from the executor would throw NullPointerException
	 * here.
	 */
	@Override
	public int getLatestNewsTotal(String token, long companyID, int spaceType)
			throws OAInterfaceException {
		// 请求参数构造
		RentedexRequestParameter rd = RentedexNewsMethodParameterUtils.createGetLatestNewsTotalParameter(token, companyID, spaceType);
		// 执行请求
		int result = dataRequestExecutor.executeRequest(rd, 
				new AbsBizHttpResponseHandler<Integer>() {
				// 结果转换
				@Override
				public Integer getResult(PropertyList p) throws OAInterfaceException {
					int newsTodo = p.getInt("Result");
				return newsTodo;
				}
		});
		//返回
		return result;
	}
}
