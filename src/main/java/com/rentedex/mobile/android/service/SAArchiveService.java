/*
 * Wraps each archive query from ISAArchiveManager in an AbsAsyncTask that is started at once and
 * handed back to the caller. Every method builds its task around the caller's handler. In
 * doInBackground it gets a manager from SAProviderFactory using that handler's request executor
 * and forwards its arguments unchanged. On OAInterfaceException the task calls setErrorObj with a
 * message resource for that method and returns null, so its result is either the manager's value
 * or null.
 */
package com.rentedex.mobile.android.service;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.connection.AbsAsyncTask;
import com.rentedex.mobile.android.base.connection.AbsSADataProccessHandler;
import com.rentedex.mobile.android.provider.ISAArchiveManager;
import com.rentedex.mobile.android.provider.SAProviderFactory;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveLibrary;
import com.rentedex.oainterface.mobile.archive.entity.RentedexArchiveListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;

import java.util.List;

/**
 * 档案管理Service
 */
public class SAArchiveService {

	/**
	 * Single shared instance, created when the class loads; the private constructor keeps other
	 * code from making more.
	 */
	private static SAArchiveService	service	= new SAArchiveService();
	
	private SAArchiveService(){}
	/**
	 * Returns the shared instance, building one first if the field is null.
	 */
	public static SAArchiveService getInstance(){
		if(service == null){
			service = new SAArchiveService() ;
		}
		return service ;
	}
	
	/**
	 * 获取档案库列表
	 * @param token 用户登录唯一标识
	 * @param companyID 所属单位id
	 * @param handler 数据结果回调接口
	 */
	public AbsAsyncTask<Void,Void,List<RentedexArchiveLibrary>> getArchiveLibraries(final String token,final long companyID,AbsSADataProccessHandler<Void,Void,List<RentedexArchiveLibrary>> handler){
		AbsAsyncTask<Void,Void,List<RentedexArchiveLibrary>> task = new AbsAsyncTask<Void, Void, List<RentedexArchiveLibrary>>(handler) {

			@Override
			protected List<RentedexArchiveLibrary> doInBackground(Void... params) {
				// Stays null when the call fails, and that null is what the task yields on error.
				List<RentedexArchiveLibrary> result = null ;
				try{
					// The manager is looked up inside the try on every run, so it uses this
					// request's handler executor, and an OAInterfaceException thrown while getting
					// it is handled like a failed query.
					ISAArchiveManager manager = SAProviderFactory.getArchiveManager(handler.getRequestExecutor()) ;
					result = manager.getArchiveLibraries(token, companyID);
				}catch(OAInterfaceException e){
					// Only OAInterfaceException is caught; any other exception is not handled in
					// doInBackground.
					setErrorObj(e, R.string.error_getArchiveLibraries) ;
				}
				return result;
			}
			
		};
		// Execution starts before the task is returned, so the caller gets a task already started
		// and needs no further call to start it.
		task.execute() ;
		return task ;
	}
	
	/**
	 * 获取档案列表
	 * @param token 用户登录唯一标识
	 * @param libraryType 档案库类型
	 * @param from 来自
	 * @param startIndex 起始序号
	 * @param rowCount 返回行数
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexPageObject<RentedexArchiveListItem>> getArchiveList(final String token,final String libraryType,final int from,final int startIndex,final int rowCount,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexArchiveListItem>> handler){
		// Same pattern as getArchiveLibraries. libraryType, from, startIndex and rowCount reach
		// the manager as given, with no range check here; for example, startIndex 20 and rowCount
		// 10 are forwarded exactly as 20 and 10.
		AbsAsyncTask<Void,Void,RentedexPageObject<RentedexArchiveListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexArchiveListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexArchiveListItem> doInBackground(Void... params) {
				RentedexPageObject<RentedexArchiveListItem> result = null ;
				try{
					ISAArchiveManager manager = SAProviderFactory.getArchiveManager(handler.getRequestExecutor()) ;
					result = manager.getArchiveList(token, libraryType, from, startIndex, rowCount);
				}catch(OAInterfaceException e){
					// Has its own message resource, so a failed list query is reported differently
					// from a failed library query.
					setErrorObj(e, R.string.error_getArchiveList) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 获取档案数据
	 * @param token 用户登录唯一标识
	 * @param archiveID 档案id
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexArchiveListItem> getArchiveByID(final String token,final long archiveID,AbsSADataProccessHandler<Void,Void,RentedexArchiveListItem> handler){
		AbsAsyncTask<Void,Void,RentedexArchiveListItem> task = new AbsAsyncTask<Void, Void, RentedexArchiveListItem>(handler) {

			@Override
			protected RentedexArchiveListItem doInBackground(Void... params) {
				RentedexArchiveListItem result = null ;
				try{
					ISAArchiveManager manager = SAProviderFactory.getArchiveManager(handler.getRequestExecutor()) ;
					result = manager.getArchiveByID(token, archiveID);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getArchiveByID) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 根据档案库类型获取档案总数
	 * @param token 用户登录唯一标识
	 * @param libraryType 档案库类型
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,Integer> getArchiveTotalByLibrarie(final String token,final String libraryType,AbsSADataProccessHandler<Void,Void,Integer> handler){
		// Returns a boxed Integer, so a failed count comes back as null rather than a number that
		// could be read as zero archives.
		AbsAsyncTask<Void,Void,Integer> task = new AbsAsyncTask<Void, Void, Integer>(handler) {

			@Override
			protected Integer doInBackground(Void... params) {
				Integer result = null ;
				try{
					ISAArchiveManager manager = SAProviderFactory.getArchiveManager(handler.getRequestExecutor()) ;
					result = manager.getArchiveTotalByLibrarie(token, libraryType);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_getArchiveTotalByLibrarie) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
	
	/**
	 * 搜索档案
	 * @param token 用户登录唯一标识
	 * @param keywords 关键字
	 * @param searchType 搜索类别
	 * @param parentIdentifier 父档案id
	 * @param startIndex 起始序号
	 * @param rowCount 返回行数
	 * @param handler 数据处理接口
	 */
	public AbsAsyncTask<Void,Void,RentedexPageObject<RentedexArchiveListItem>> searchArchive(final String token,final String[] keywords,final int searchType,final String parentIdentifier,final int startIndex,final int rowCount,AbsSADataProccessHandler<Void,Void,RentedexPageObject<RentedexArchiveListItem>> handler){
		// The keywords array is captured by reference and read only when doInBackground runs, so
		// changes the caller makes to it after this call returns may reach the manager.
		AbsAsyncTask<Void,Void,RentedexPageObject<RentedexArchiveListItem>> task = new AbsAsyncTask<Void, Void, RentedexPageObject<RentedexArchiveListItem>>(handler) {

			@Override
			protected RentedexPageObject<RentedexArchiveListItem> doInBackground(Void... params) {
				RentedexPageObject<RentedexArchiveListItem> result = null ;
				try{
					ISAArchiveManager manager = SAProviderFactory.getArchiveManager(handler.getRequestExecutor()) ;
					result = manager.searchArchive(token, keywords, searchType, parentIdentifier, startIndex, rowCount);
				}catch(OAInterfaceException e){
					setErrorObj(e, R.string.error_searchArchive) ;
				}
				return result;
			}
			
		};
		task.execute() ;
		return task ;
	}
}
