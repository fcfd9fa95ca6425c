/*
 * Serves bulletin data (single bulletins, pages of list items, type lists, read details and
 * counts) by wrapping each ISABulletinManager call in an AbsAsyncTask that is executed before it
 * is returned. Every method creates its task around the caller's handler. doInBackground gets a
 * manager from SAProviderFactory with that handler's request executor, forwards the arguments
 * unchanged and returns the manager's result. If an OAInterfaceException occurs, the task returns
 * null and passes the exception to setErrorObj with a message resource chosen for that method. The
 * single service instance holds no other state, so calls do not depend on one another.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISABulletinManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletin;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinListItem;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinReadInformation;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinType;

import java.util.List;

public class SABulletinService {
	/**
	 * Eagerly built shared instance; the private constructor below leaves getInstance as the only
	 * way to reach it.
	 */
	private static SABulletinService	service	= new SABulletinService();
	
	private SABulletinService(){}
	/**
	 * Returns the shared instance, creating it first when the field is null.
	 */
	public static SABulletinService getInstance(){
		if(service == null){
			service = new SABulletinService() ;
		}
		return service ;
	}
	
	/**
	 * 根据公告id获取部分详细公告数据
	 * @param token 用户登录唯一标识
	 * @param bulletinID 公告id
	 * @param from 公共信息发起来源
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexBulletin> getBulletin(final String token,final long bulletinID ,final int from ,AbsSADataProccessHandler<Void,Void,RentedexBulletin> handler){
		// Looks up one bulletin by bulletinID; from is passed through to the manager without
		// interpretation here.
		AbsAsyncTask<Void,Void,RentedexBulletin> task = new AbsAsyncTask<Void, Void, RentedexBulletin>(handler) {

			@Override
			protected RentedexBulletin doInBackground(Void... params) {
				// Default for the error path: if getBulletin throws OAInterfaceException, this
				// null is what the task returns.
				RentedexBulletin result = null ;
				try{
					// A new manager is requested on every run, so it is tied to this handler's
					// request executor and not to any earlier call's.
					ISABulletinManager manager = SAProviderFactory.getBulletinManager(handler.getRequestExecutor()) ;
					result = manager.getBulletin(token, bulletinID,from);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getBulletin) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 获取公告列表
	 * @param token 用户登录唯一标识
	 * @param bulletinTypeID 公告类别
	 * @param spaceType 公告空间
	 * @param startIndex 起始序号
	 * @param rowCount 返回行数
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexPageObject<RentedexBulletinListItem>> getBulletinList(final String token,final long bulletinTypeID,final int spaceType, final int startIndex ,final int rowCount ,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexBulletinListItem>> handler){
		// Pages are requested by startIndex and rowCount exactly as the caller gives them. For
		// example, startIndex 40 with rowCount 20 reaches getBulletinList as 40 and 20, with no
		// adjustment.
		AbsAsyncTask<Void,Void,RentedexPageObject<RentedexBulletinListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexBulletinListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexBulletinListItem> doInBackground(Void... params) {
				RentedexPageObject<RentedexBulletinListItem> result = null ;
				try{
					ISABulletinManager manager = SAProviderFactory.getBulletinManager(handler.getRequestExecutor()) ;
					result = manager.getBulletinList(token, bulletinTypeID,spaceType, startIndex, rowCount);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getBulletinList) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 获取公告阅读详情
	 * @param token 用户登录唯一标识
	 * @param bulletinID 公告id
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexBulletinReadInformation> getBulletinReadDetails(final String token,final long bulletinID,AbsSADataProccessHandler<Void,Void,RentedexBulletinReadInformation> handler){
		// Fetches the read details for bulletinID as a RentedexBulletinReadInformation, or null
		// when the request fails.
		AbsAsyncTask<Void,Void,RentedexBulletinReadInformation> task = new AbsAsyncTask<Void, Void, RentedexBulletinReadInformation>(handler) {

			@Override
			protected RentedexBulletinReadInformation doInBackground(Void... params) {
				RentedexBulletinReadInformation result = null ;
				try{
					ISABulletinManager manager = SAProviderFactory.getBulletinManager(handler.getRequestExecutor()) ;
					result = manager.getBulletinReadDetails(token, bulletinID);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getBulletinReadDetails) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 获取公告公告类别
	 * @param token 用户登录唯一标识
	 * @param typeID 公告类别id
	 * @param spaceType 公告空间
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,List<RentedexBulletinType>> getBulletinTypes(final String token,final long typeID,final int spaceType,AbsSADataProccessHandler<Void,Void,List<RentedexBulletinType>> handler){
		// Both typeID and spaceType go to getBulletinTypes. The result is a List, and null rather
		// than an empty list signals failure.
		AbsAsyncTask<Void,Void,List<RentedexBulletinType>> task = new AbsAsyncTask<Void, Void, List<RentedexBulletinType>>(handler) {

			@Override
			protected List<RentedexBulletinType> doInBackground(Void... params) {
				List<RentedexBulletinType> result = null ;
				try{
					ISABulletinManager manager = SAProviderFactory.getBulletinManager(handler.getRequestExecutor()) ;
					result = manager.getBulletinTypes(token, typeID,spaceType);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getBulletinTypes) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 搜索公告
	 * @param token 用户登录唯一标识
	 * @param keyword 关键字
	 * @param type 搜索范围
	 * @param spaceType 公告空间
	 * @param startIndex 起始序号
	 * @param rowCount 返回行数
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexPageObject<RentedexBulletinListItem>> searchBulletins(final String token,final String keyword ,final int type,final int spaceType,final int startIndex,final int rowCount,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexBulletinListItem>> handler){
		// Takes a single keyword string, unlike the archive search's keyword array. It forwards
		// keyword, type, spaceType, startIndex and rowCount in that order.
		AbsAsyncTask<Void,Void,RentedexPageObject<RentedexBulletinListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexBulletinListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexBulletinListItem> doInBackground(Void... params) {
				RentedexPageObject<RentedexBulletinListItem> result = null ;
				try{
					ISABulletinManager manager = SAProviderFactory.getBulletinManager(handler.getRequestExecutor()) ;
					result = manager.searchBulletins(token, keyword, type,spaceType, startIndex, rowCount);
				}catch(OAInterfaceException e){
					// Search failures use error_searchBulletins, separate from the list messages,
					// so a failed search carries its own message resource.
					setErrorObj(e, R.string.error_searchBulletins) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 根据TypeID获取公告类型
	 * @param token 用户登录唯一标识
	 * @param typeID 公告类别
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexBulletinType> getBulletinTypeByTypeID(final String token,final long typeID,AbsSADataProccessHandler<Void,Void,RentedexBulletinType> handler){
		// Resolves a single RentedexBulletinType by typeID, whereas getBulletinTypes returns a
		// list for a typeID and spaceType.
		AbsAsyncTask<Void,Void,RentedexBulletinType> task = new AbsAsyncTask<Void, Void,RentedexBulletinType>(handler) {

			@Override
			protected RentedexBulletinType doInBackground(Void... params) {
				RentedexBulletinType result = null ;
				try{
					ISABulletinManager manager = SAProviderFactory.getBulletinManager(handler.getRequestExecutor()) ;
					result = manager.getBulletinTypeByTypeID(token, typeID);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getBulletinTypeByTypeID) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 获取最新公告列表
	 * @param token 用户登录唯一标识
	 * @param companyID 所属单位id
	 * @param spaceType 公告空间
	 * @param startIndex 起始序号
	 * @param rowCount 返回行数
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexPageObject<RentedexBulletinListItem>> getLatestBulletinList(final String token,final long companyID,final int spaceType,final int startIndex,final int rowCount,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexBulletinListItem>> handler){
		// Same paging rule as getBulletinList, but keyed by companyID instead of a bulletin type.
		AbsAsyncTask<Void,Void,RentedexPageObject<RentedexBulletinListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexBulletinListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexBulletinListItem> doInBackground(Void... params) {
				RentedexPageObject<RentedexBulletinListItem> result = null ;
				try{
					ISABulletinManager manager = SAProviderFactory.getBulletinManager(handler.getRequestExecutor()) ;
					result = manager.getLatestBulletinList(token, companyID,spaceType, startIndex, rowCount);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getLatestBulletinList) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 获取最新公告数量
	 * @param token 用户登录唯一标识
	 * @param companyID 所属单位id
	 * @param spaceType 公告空间
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,Integer> getLatestBulletinTotal(final String token,final long companyID,final int spaceType,AbsSADataProccessHandler<Void,Void,Integer> handler){
		// Returns the count as a boxed Integer that is null on failure, so a caller must not unbox
		// it without checking.
		AbsAsyncTask<Void,Void,Integer> task = new AbsAsyncTask<Void, Void, Integer>(handler) {

			@Override
			protected Integer doInBackground(Void... params) {
				Integer result = null ;
				try{
					ISABulletinManager manager = SAProviderFactory.getBulletinManager(handler.getRequestExecutor()) ;
					result = manager.getLatestBulletinTotal(token, companyID,spaceType);
				}catch(OAInterfaceException e){
					// Reported with error_getLatestBulletinTotal, distinct from
					// error_getLatestBulletinList.
					setErrorObj(e, R.string.error_getLatestBulletinTotal) ;
				}
				return result;
			}
			
		};
		// Executed before return, as in the other methods, so the caller only keeps the returned
		// task.
		task.execute() ;
		return task ;
	}
}
